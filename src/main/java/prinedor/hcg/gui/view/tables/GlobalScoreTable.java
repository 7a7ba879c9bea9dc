/*
 * Shows the global score ranking with the current player's name in green. setUpFilters fixes the
 * columns in place and turns off sorting and row selection. It then renames and sizes the columns
 * and installs the name renderer, which compares each name with the userName given to the
 * constructor.
 */
package prinedor.hcg.gui.view.tables;

import prinedor.hcg.database.GlobalScore;
import prinedor.hcg.gui.Resources;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Display global scores
 */
public class GlobalScoreTable extends TableView<GlobalScore> {

	private static final long serialVersionUID = 8860282405515980747L;
	
	// The user name of the current player, if known
	private String userName = null;

	/**
	 * Create the global score table
	 * 
	 * @param userName
	 */
	public GlobalScoreTable(String userName) {
		super("Global Scores");
		this.userName = userName;
	}
		
	/**
	 * Create the global score table without a current player
	 */
	public GlobalScoreTable() {
		super("Global Scores");
	}
	
	/**
	 * Set up display/renderers
	 */
	public void setUpFilters() {
		getTableHeader().setReorderingAllowed(false);
		// Without a row sorter, rows appear in the order the model holds them, and a header click
		// cannot re-sort them.
		setRowSorter(null);
		setRowSelectionAllowed(false);
		
		setHeaderNameByFieldName("user_name","Player");
		setHeaderNameByFieldName("level","Level");
		setHeaderNameByFieldName("global_score","Points");
		setHeaderNameByFieldName("puzzles_played","# Plays");
	
		// Set the default width of the # column
		getColumnModel().getColumn(0).setPreferredWidth(40);
		
		getTableColumnByFieldName("user_name").setPreferredWidth(110);
		getTableColumnByFieldName("level").setPreferredWidth(40);
		getTableColumnByFieldName("global_score").setPreferredWidth(60);
		getTableColumnByFieldName("puzzles_played").setPreferredWidth(60);

		getTableColumnByFieldName("user_name").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 905287407672782920L;

			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				String name = (String)value;

				if(name.equals(userName)) {
					c.setForeground(Resources.GREEN);
				}
				else {
					// The renderer is one component reused for every cell, and setForeground also
					// stores the unselected color, so black must be set back explicitly or green
					// would carry onto later rows; with no userName, every name is black.
					c.setForeground(Resources.BLACK);
				}
				
				return c;
			}
		});
	}
}
