/*
 * Configures the moderators' graph list over GraphWithUsage rows. setUpFilters hides the adjacency
 * list, coordinates and owner id, renames and widens the remaining columns, and formats the update
 * time. It then puts id, name, usage and editable first.
 */
package prinedor.hcg.gui.view.tables;

import prinedor.hcg.database.GraphWithUsage;

import java.sql.Timestamp;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The moderators' list of stored graphs, with how many puzzles use each.
 */
public class AdminGraphTable extends TableView<GraphWithUsage> {

	private static final long serialVersionUID = 2315734219930715541L;

	/**
	 * @param username the moderator viewing the list (every graph is listed whoever made it)
	 */
	public AdminGraphTable(String username) {
		// The username is not stored; only the title is passed on, and getTitle returns it.
		super("Graphs");
	}

	@Override
	public void setUpFilters() {
		removeColumnByFieldName("adjacency_list");
		removeColumnByFieldName("vertex_coords");
		removeColumnByFieldName("user_id");

		setHeaderNameByFieldName("graph_id", "ID");
		setHeaderNameByFieldName("graph_name", "Graph");
		setHeaderNameByFieldName("usage", "Puzzles");
		setHeaderNameByFieldName("editable", "Editable");
		setHeaderNameByFieldName("last_update", "Updated");

		getTableColumnByFieldName("graph_id").setPreferredWidth(40);
		getTableColumnByFieldName("graph_name").setPreferredWidth(160);
		// Null update times show as empty text; any other non-Timestamp value would not pass the
		// cast.
		getTableColumnByFieldName("last_update").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = -1180553264839045722L;

			@Override
			public void setValue(Object value) {
				setText(formatTimestamp((Timestamp) value));
			}
		});

		// Each field is moved to index i in turn, so these four lead in this order and the other
		// shown columns follow them.
		String[] order = { "graph_id", "graph_name", "usage", "editable" };
		for (int i = 0; i < order.length; i++) {
			moveColumn(getViewIndexFromFieldName(order[i]), i);
		}
	}
}
