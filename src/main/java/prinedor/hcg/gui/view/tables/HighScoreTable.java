/*
 * Shows the best scores for one puzzle, titled by whether lower or higher scores rank first, with
 * the current player in green. setUpFilters locks the column order and removes sorting and row
 * selection. It renames and sizes the four named columns. It installs three renderers: name
 * coloring, right-aligned elapsed time, and a date column that shows nothing when no timestamp is
 * stored.
 */
package prinedor.hcg.gui.view.tables;

import prinedor.hcg.database.HighScore;
import prinedor.hcg.gui.Resources;

import java.awt.Component;
import java.sql.Timestamp;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class HighScoreTable extends TableView<HighScore> {
	
	private static final long serialVersionUID = -4036163469738201269L;
	// The user name of the current player, if known
	private String userName = null;
	
	/**
	 * Set up the highscore table for a new puzzle
	 * 
	 * @param userName	the user name of this player
	 * @param lowerScoreBetter whether a lower score is better
	 */
	public HighScoreTable(String userName, boolean lowerScoreBetter) {
		super("Best Scores " + (lowerScoreBetter ? "(lower better)" : "(higher better)" ));
		this.userName = userName;
	}
	
	public void setUpFilters() {
		getTableHeader().setReorderingAllowed(false);
		// Removing the sorter keeps rows in model order, so header clicks cannot reorder the list.
		setRowSorter(null);
		setRowSelectionAllowed(false);
		
		setHeaderNameByFieldName("user_name","Player");
		setHeaderNameByFieldName("score","Score");
		setHeaderNameByFieldName("time_taken","Time");
		setHeaderNameByFieldName("last_update","When");
	
		// Set the default width of the # column
		getColumnModel().getColumn(0).setPreferredWidth(30);
		
		getTableColumnByFieldName("user_name").setPreferredWidth(60);
		getTableColumnByFieldName("score").setPreferredWidth(30);
		getTableColumnByFieldName("time_taken").setPreferredWidth(60);
		getTableColumnByFieldName("last_update").setPreferredWidth(75);

		getTableColumnByFieldName("user_name").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = -5574859468867369229L;

			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				String name = (String)value;

				if(name.equals(userName)) {
					c.setForeground(Resources.GREEN);
				}
				else {
					// Black is set back here because the single renderer component is reused for
					// each cell, and setForeground keeps the color for later cells too, so a green
					// name would otherwise color the rows after it.
					c.setForeground(Resources.BLACK);
				}
				
				return c;
			}
		});

		getTableColumnByFieldName("time_taken").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = -3762841309505686301L;
			{
				setHorizontalAlignment(SwingConstants.RIGHT);
			}
			@Override
			public void setValue(Object value) {
				setText(Resources.formatTimeTaken((Long)value));
			}
			
		});
		
		getTableColumnByFieldName("last_update").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = -4864861343124916638L;
			
			public void setValue(Object value) {
				// A null timestamp becomes empty text rather than reaching the formatter.
				if(value!=null) {
					setText(Resources.formatTimestamp((Timestamp)value));
				}
				else {
					setText("");
				}
			}
		});
	}
}
