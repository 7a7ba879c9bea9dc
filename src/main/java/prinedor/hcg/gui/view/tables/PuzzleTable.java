/*
 * Lists the puzzles a player can choose, graying out locked ones and marking moderator or admin
 * puzzles with a leading star. setUpFilters hides many model columns, then names and sizes
 * difficulty, name and the two best-score columns. It reorders them and installs four renderers;
 * each maps its view row to a model row and reads the whole puzzle from myBTM to decide color and
 * text. getToolTipText uses the same mapping to explain why a locked row cannot be played. A best
 * score of -1 shows as three dashes, and a puzzle with hidden scores shows a question mark for the
 * global best.
 */
package prinedor.hcg.gui.view.tables;

import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Puzzle;
import prinedor.hcg.gui.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The puzzles a user will play
 *
 */
public class PuzzleTable extends TableView<PlayablePuzzle> {

	private static final long serialVersionUID = 1043747470193981813L;
	
	/**
	 * Shared gray used by every renderer here for puzzles that are not playable yet.
	 */
	Color gray = Resources.DARKER_GRAY;

	public PuzzleTable(String tableTitle) {
		super(tableTitle);
	}
	
	@Override
	public String getToolTipText(MouseEvent e) {
		Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);
		// rowAtPoint gives -1 when the pointer is below the last row, so the range check stops a
		// bad lookup; the view row is converted because sorting can make view order and model
		// order differ.
		if((rowIndex>=0)&&(rowIndex<getRowCount())) {
			int realRowIndex = convertRowIndexToModel(rowIndex);
			PlayablePuzzle pp = myBTM.getRow(realRowIndex);
			if(pp.getIsPlayable()) {
				return null;
			}
			else {
				return "Play easier puzzles to unlock this one";				
			}
		}
		else {
			return null;
		}
	}

	@Override
	public void setUpFilters() {
		removeColumnByFieldName("puzzle_id");
		removeColumnByFieldName("problem_id");
		removeColumnByFieldName("graph_id");
		removeColumnByFieldName("user_id");
		removeColumnByFieldName("puzzle_data");
		removeColumnByFieldName("visibility");
		removeColumnByFieldName("puzzle_type");
		removeColumnByFieldName("access_level");
		removeColumnByFieldName("score_factor");
		removeColumnByFieldName("last_update");
		removeColumnByFieldName("creator");
		removeColumnByFieldName("description");
		removeColumnByFieldName("message");
		removeColumnByFieldName("is_playable");
		removeColumnByFieldName("is_multi_edit_puzzle");
		removeColumnByFieldName("tutorial_data");
		removeColumnByFieldName("status");
		removeColumnByFieldName("selected");
		removeColumnByFieldName("number_vertices");
		removeColumnByFieldName("graph_name");
		setHeaderNameByFieldName("difficulty","Difficulty");

		setHeaderNameByFieldName("name","Puzzle");
		setHeaderNameByFieldName("userBest","Your Best");
		setHeaderNameByFieldName("globalBest","Global Best");

		getTableColumnByFieldName("difficulty").setPreferredWidth(50);
		getTableColumnByFieldName("name").setPreferredWidth(120);
		getTableColumnByFieldName("userBest").setPreferredWidth(30);
		getTableColumnByFieldName("globalBest").setPreferredWidth(30);

		// These moves use view positions after the removals above, and the second one sees the
		// order left by the first.
		moveColumn(2,0);
		moveColumn(3,1);

		getTableColumnByFieldName("name").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = -1325458523258921774L;

			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				
		    	Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				PlayablePuzzle pg = myBTM.getRow(table.convertRowIndexToModel(row));
				// Locked puzzles are always gray; otherwise moderator or admin puzzles are red,
				// puzzles the player has a score on (userBest not -1) are green, and the rest are
				// black.
				if(!pg.getIsPlayable()) {
					c.setForeground(gray);
				}
				else {
					if(pg.getAccessLevel().equals("moderator") || pg.getAccessLevel().equals("admin")) {
						c.setForeground(Resources.RED);
	                }
	                else if(pg.getUserBest() != -1) {
	                	c.setForeground(Resources.GREEN);
	                }
	                else {
	                	c.setForeground(Resources.BLACK);
	                }
				}
                // The star is added for moderator and admin puzzles whether locked or not;
                // repainting with the new text keeps the color set above for unselected rows,
                // because setForeground also stored it as the unselected color that this second
                // call reapplies.
                if(pg.getAccessLevel().equals("moderator") || pg.getAccessLevel().equals("admin")) {
                	c = super.getTableCellRendererComponent(table, "*"+(String)value, isSelected, hasFocus, row, column);
                }
                
                return c;
			}
		});
		
		DefaultTableCellRenderer dtr = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = -6959143490274591135L;

			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				PlayablePuzzle pg = myBTM.getRow(table.convertRowIndexToModel(row));
				// Difficulty colors apply only to playable puzzles, from light blue for tutorials
				// to red for difficult ones.
				if(pg.getIsPlayable()) {
					Puzzle.DifficultyType enumValue = (Puzzle.DifficultyType)(value);
					// This depends on the puzzle difficulty
					switch(enumValue) {
					case tutorial:
						c.setForeground(Resources.LIGHT_BLUE);
						break;
					case easy:
						c.setForeground(Resources.GREEN);
						break;
					case intermediate:
						c.setForeground(Resources.OLIVE);
						break;
					case challenging:
						c.setForeground(Resources.ORANGE);
						break;
					case difficult:
						c.setForeground(Resources.RED);
						break;
					default:
						c.setForeground(Resources.BLACK);
						break;
					}
				}
				else {
					c.setForeground(gray);
				}
				
				return c;
			}
			
		};
		
		// The column is found by its current view position, looked up after the moves above,
		// because the column model indexes columns in view order.
		getColumnModel().getColumn(getViewIndexFromFieldName("difficulty")).setCellRenderer(dtr);
		
        DefaultTableCellRenderer scoreRend = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 6977750746404927631L;

			public Component getTableCellRendererComponent(JTable table, Object value,
	                boolean isSelected, boolean hasFocus, int row, int column) {
				PlayablePuzzle pg = myBTM.getRow(table.convertRowIndexToModel(row));
		    	Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		    	// Centering is reapplied on each paint, for both the dash text and real scores.
		    	setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		    	// A value of -1 means no score; for example, a playable, unselected row with
		    	// userBest -1 shows --- in red, while a selected row keeps the selection color
		    	// because its foreground is left alone.
		    	if((Integer)value == -1) {
                    c = super.getTableCellRendererComponent(table, "---", isSelected, hasFocus, row, column);
                    if(!pg.getIsPlayable()) {
        				c.setForeground(gray);
        			}
                    else if(!isSelected) {
                    	c.setForeground(Resources.RED);
                    }
                }
                else {
                	if(!pg.getIsPlayable()) {
        				c.setForeground(gray);
        			}
        			else if(!isSelected) {
                    	c.setForeground(Resources.BLACK);
        			}
                }
                return c;
            }
        };
        
        DefaultTableCellRenderer globalScoreRend = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 8505666424751004761L;

			public Component getTableCellRendererComponent(JTable table, Object value,
	                boolean isSelected, boolean hasFocus, int row, int column) {
				PlayablePuzzle pg = myBTM.getRow(table.convertRowIndexToModel(row));
		    	Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		    	setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		    	// Hidden scores are checked before the -1 case, so such a puzzle shows ? even when
		    	// no global best exists.
		    	if(pg.getVisibility()==Puzzle.VisibilityType.hidescores) {
		    		c = super.getTableCellRendererComponent(table, "?", isSelected, hasFocus, row, column);
		    		if(!pg.getIsPlayable()) {
	    				c.setForeground(gray);
		    		}
		    		else if(!isSelected) {
		    			c.setForeground(Resources.BLACK);
		    		}
                    
		    	}
		    	else if((Integer)value == -1) {
                    c = super.getTableCellRendererComponent(table, "---", isSelected, hasFocus, row, column);
                    if(!pg.getIsPlayable()) {
        				c.setForeground(gray);
        			}
                    else if(!isSelected) {
                    	c.setForeground(Resources.RED);
                    }
                }
                else {
                	if(!pg.getIsPlayable()) {
        				c.setForeground(gray);
        			}
        			else if(!isSelected) {
                    	c.setForeground(Resources.BLACK);
        			}
                }
                return c;
            }
        };
		
        getColumnModel().getColumn(getViewIndexFromFieldName("globalBest")).setCellRenderer(globalScoreRend);
        getColumnModel().getColumn(getViewIndexFromFieldName("userBest")).setCellRenderer(scoreRend);
	}
}
