/*
 * Configures the moderators' puzzle table over PlayablePuzzle rows. setUpFilters is run again by
 * the TableView base whenever the model or its columns change. Each run strips the internal
 * fields, renames and sizes what is left, installs the difficulty, timestamp and creator
 * renderers, and moves seven columns to the front. The username given at construction is compared
 * with each creator cell, so the viewer's own puzzles are bolded.
 */
package prinedor.hcg.gui.view.tables;

import prinedor.hcg.database.PlayablePuzzle;

import java.awt.Component;
import java.awt.Font;
import java.sql.Timestamp;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The moderators' list of every puzzle of one game, with its visibility, access level and
 * difficulty (a tutorial-level puzzle still lacking its tutorial is starred). The moderator's own
 * puzzles show their creator in bold.
 */
public class AdminGenericPuzzleTableView extends TableView<PlayablePuzzle> {

	private static final long serialVersionUID = -6677104618926522873L;

	/**
	 * Compared by equals with each creator cell's value; a null username matches no cell.
	 */
	private String username;

	public AdminGenericPuzzleTableView(String username) {
		super("Puzzles");
		this.username = username;
	}

	@Override
	public void setUpFilters() {
		// Once removed, these fields have no view column, so only fields left shown may be sized
		// or given renderers below.
		String[] toRemove = new String[] { "problem_id", "graph_id", "user_id", "puzzle_data", "puzzle_type",
				"score_factor", "description", "message", "is_multi_edit_puzzle", "tutorial_data", "is_playable",
				"userBest", "globalBest", "status", "selected", "graph_name" };
		for (String field : toRemove) {
			removeColumnByFieldName(field);
		}

		setHeaderNameByFieldName("puzzle_id", "ID");
		setHeaderNameByFieldName("name", "Puzzle");
		setHeaderNameByFieldName("difficulty", "Difficulty");
		setHeaderNameByFieldName("visibility", "Visibility");
		setHeaderNameByFieldName("access_level", "Access");
		setHeaderNameByFieldName("creator", "Creator");
		setHeaderNameByFieldName("number_vertices", "Size");
		setHeaderNameByFieldName("last_update", "Updated");

		getTableColumnByFieldName("puzzle_id").setPreferredWidth(35);
		getTableColumnByFieldName("name").setPreferredWidth(150);
		getTableColumnByFieldName("number_vertices").setPreferredWidth(30);
		// The renderer gets myBTM, which the base sets only when a BetterTableModel is installed,
		// so this runs after such a model is present.
		getTableColumnByFieldName("difficulty").setCellRenderer(new DifficultyRenderer(myBTM));
		getTableColumnByFieldName("last_update").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1452281604283924178L;

			@Override
			public void setValue(Object value) {
				// The column's values must be Timestamps or null; null shows as empty text through
				// formatTimestamp.
				setText(formatTimestamp((Timestamp) value));
			}
		});
		getTableColumnByFieldName("creator").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = -3130389208740125893L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if (value != null && value.equals(username)) {
					c.setFont(c.getFont().deriveFont(Font.BOLD));
				}
				return c;
			}
		});

		// Moving each field to index i in turn fixes the order from the left: moveColumn(3, 1) on
		// "name" slides the columns at 1 and 2 one place right without disturbing index 0. The
		// columns not listed follow these seven in their previous relative order.
		String[] order = { "puzzle_id", "name", "difficulty", "visibility", "access_level", "number_vertices", "creator" };
		for (int i = 0; i < order.length; i++) {
			moveColumn(getViewIndexFromFieldName(order[i]), i);
		}
	}
}
