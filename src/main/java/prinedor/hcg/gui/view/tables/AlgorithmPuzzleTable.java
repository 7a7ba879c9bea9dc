/*
 * Shows puzzles in a table for algorithm work. setUpFilters hides the model columns that are not
 * displayed and renames and sizes the rest. It gives the name column a renderer that turns LaTeX
 * into HTML, and the type column one that shows a problem name instead of its numeric id. It then
 * reorders the columns. Every column is found by its field name, so each string here must match a
 * field of the puzzle rows, and the final moveColumn calls work on the view positions left after
 * the removals.
 */
package prinedor.hcg.gui.view.tables;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.util.My;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Displays a list of puzzles
 * 
 * @see prinedor.hcg.gui.view.tables.TableView
 *
 */
public class AlgorithmPuzzleTable extends TableView<PlayablePuzzle> {

	private static final long serialVersionUID = 7912716298666863799L;

	public AlgorithmPuzzleTable(String tableTitle) {
		super(tableTitle);
	}

	@Override
	public void setUpFilters() {
		removeColumnByFieldName("graph_id");
		removeColumnByFieldName("user_id");
		removeColumnByFieldName("puzzle_data");
		removeColumnByFieldName("puzzle_type");
		removeColumnByFieldName("score_factor");
		removeColumnByFieldName("description");
		removeColumnByFieldName("message");
		removeColumnByFieldName("is_multi_edit_puzzle");
		removeColumnByFieldName("difficulty");
		removeColumnByFieldName("tutorial_data");
		removeColumnByFieldName("is_playable");
		removeColumnByFieldName("tutorial_data");
		removeColumnByFieldName("userBest");
		removeColumnByFieldName("visibility");
		removeColumnByFieldName("access_level");
		removeColumnByFieldName("globalBest");
		removeColumnByFieldName("graph_name");

		setHeaderNameByFieldName("name","Puzzle");
		setHeaderNameByFieldName("selected"," ");
		setHeaderNameByFieldName("status","Status");
		setHeaderNameByFieldName("number_vertices", "Size");
		setHeaderNameByFieldName("problem_id", "Type");
		setHeaderNameByFieldName("puzzle_id", "ID");

		getTableColumnByFieldName("puzzle_id").setPreferredWidth(40);
		getTableColumnByFieldName("selected").setPreferredWidth(20);
		getTableColumnByFieldName("name").setPreferredWidth(150);
		getTableColumnByFieldName("last_update").setPreferredWidth(150);
		getTableColumnByFieldName("status").setPreferredWidth(40);
		getTableColumnByFieldName("creator").setPreferredWidth(40);
		getTableColumnByFieldName("number_vertices").setPreferredWidth(20);
		getTableColumnByFieldName("problem_id").setPreferredWidth(40);
		
		getTableColumnByFieldName("name").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 4007702099782370547L;

			public void setValue(Object value) {
	        	String text = (String)value;
	        	// Render any LaTeX in the puzzle name using the simple HTML renderer
	        	if(My.containsLaTeX(text)) {
	        		setText(My.simpleLatexToHTML(text));
	        		// The height applies to the whole table, not just this row, and is set only
	        		// when it differs, so repeated painting does not keep changing the row height
	        		// and relaying out the table; once any LaTeX name has been shown, every row
	        		// stays 25 pixels high.
	        		if(getRowHeight()!=25) {
	        			setRowHeight(25);
	        		}
	        	}
	        	else {
	        		setText(text);
	        	}
	        }
		});	
		

		getTableColumnByFieldName("problem_id").setCellRenderer(new DefaultTableCellRenderer() {
			
            private static final long serialVersionUID = 8052758152443952000L;

            public void setValue(Object value) {
	            Integer problemID = (Integer)value;
	            // Each paint of a cell looks the problem up by its id through the shared data
	            // source and shows its name, so every id in this column must match a loaded
	            // problem.
	            setText(DataSource.getDS().getProblems().getProblemFromID(problemID).getName());
            }
        });
		
	
		// Rearrange the column order
		moveColumn(2,0);
		// Each move uses the view positions left by the previous one, so these four calls must
		// stay in this order; removing or adding a column above shifts which columns they move.
		moveColumn(5,1);
		moveColumn(5,2);
		moveColumn(4,3);
	}
}
