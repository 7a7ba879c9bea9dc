/*
 * Configures the moderators' replay list over Replay rows. setUpFilters hides ids and raw data,
 * renames the descriptive columns, and formats the time taken and the update time. It then places
 * date, user, puzzle, name and mode first, after the rank column if the model shows one.
 */
package prinedor.hcg.gui.view.tables;

import prinedor.hcg.database.Replay;

import java.sql.Timestamp;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The moderators' list of stored solutions (games played and algorithm runs) to replay.
 */
public class AdminReplayTable extends TableView<Replay> {

	private static final long serialVersionUID = -4012596353860236147L;

	public AdminReplayTable() {
		super("Replays");
	}

	@Override
	public void setUpFilters() {
		// Removed before any lookup, so the renderer and width calls below only touch fields that
		// stay shown.
		String[] toRemove = new String[] { "puzzle_data", "solution_id", "puzzle_id", "user_id", "user_visible",
				"vertex_coords", "xp_score", "solution_data", "number_of_edges", "number_vertices" };
		for (String field : toRemove) {
			removeColumnByFieldName(field);
		}

		setHeaderNameByFieldName("user_name", "User");
		setHeaderNameByFieldName("puzzle_name", "Puzzle");
		setHeaderNameByFieldName("name", "Name");
		setHeaderNameByFieldName("mode", "Mode");
		setHeaderNameByFieldName("finished", "Done");
		setHeaderNameByFieldName("score", "Score");
		setHeaderNameByFieldName("time_taken", "Time");
		setHeaderNameByFieldName("last_update", "Date/Time");

		getTableColumnByFieldName("time_taken").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 3601238934577162304L;
			{
				// The instance initializer right-aligns the duration once per renderer, so the
				// numbers line up in the column.
				setHorizontalAlignment(SwingConstants.RIGHT);
			}

			@Override
			public void setValue(Object value) {
				// formatTimeTaken turns a null duration into empty text; non-null values are
				// passed to Resources for formatting.
				setText(formatTimeTaken((Long) value));
			}
		});
		getTableColumnByFieldName("last_update").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = -8837205713003315766L;

			@Override
			public void setValue(Object value) {
				setText(formatTimestamp((Timestamp) value));
			}
		});
		getTableColumnByFieldName("puzzle_name").setPreferredWidth(120);
		getTableColumnByFieldName("last_update").setPreferredWidth(140);

		// after the rank column
		String[] order = { "last_update", "user_name", "puzzle_name", "name", "mode" };
		// With ranks shown, view column 0 is the rank, so "last_update" goes to 1 and "mode" to 5;
		// without ranks they go to 0 and 4.
		int first = myBTM.showRanks() ? 1 : 0;
		for (int i = 0; i < order.length; i++) {
			moveColumn(getViewIndexFromFieldName(order[i]), first + i);
		}
	}
}
