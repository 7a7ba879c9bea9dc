/*
 * Configures the table of an algorithm run's results over SolutionWithPuzzle rows. setUpFilters
 * hides ids and game-only fields, labels the solution name as the algorithm and its data as the
 * result, and formats the duration and update time. The columns are not moved, so the model's
 * field order decides their positions.
 */
package prinedor.hcg.gui.view.tables;

import prinedor.hcg.database.SolutionWithPuzzle;

import java.sql.Timestamp;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The solutions an algorithm run produced, one row a puzzle.
 */
public class SolutionTable extends TableView<SolutionWithPuzzle> {

	private static final long serialVersionUID = -1707760577386516449L;

	public SolutionTable() {
		super("Solutions");
	}

	@Override
	public void setUpFilters() {
		String[] toRemove = new String[] { "solution_id", "puzzle_id", "user_id", "user_visible", "vertex_coords",
				"xp_score", "mode", "finished", "score" };
		for (String field : toRemove) {
			removeColumnByFieldName(field);
		}
		setHeaderNameByFieldName("puzzle_name", "Puzzle");
		setHeaderNameByFieldName("name", "Algorithm");
		setHeaderNameByFieldName("solution_data", "Result");
		setHeaderNameByFieldName("time_taken", "Time");
		setHeaderNameByFieldName("last_update", "Date/Time");
		setHeaderNameByFieldName("number_vertices", "Vertices");
		setHeaderNameByFieldName("number_of_edges", "Edges");

		getTableColumnByFieldName("time_taken").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 5093446216367281151L;
			{
				// Right alignment is set once, in the renderer's initializer, rather than on every
				// setValue call.
				setHorizontalAlignment(SwingConstants.RIGHT);
			}

			@Override
			public void setValue(Object value) {
				// The column's values must be Long or null; null shows as empty text.
				setText(formatTimeTaken((Long) value));
			}
		});
		getTableColumnByFieldName("last_update").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 6171694823542306522L;

			@Override
			public void setValue(Object value) {
				setText(formatTimestamp((Timestamp) value));
			}
		});
	}
}
