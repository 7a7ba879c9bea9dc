/*
 * Shows replays of algorithm solutions. setUpFilters hides the listed model columns and renames
 * the rest. It also installs renderers that turn the elapsed time and the last update moment into
 * text. Column lookups go by field name, so each string here must match a field of the replay
 * rows.
 */
package prinedor.hcg.gui.view.tables;

import prinedor.hcg.database.Replay;

import java.sql.Timestamp;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The list of algorithm solutions
 */
public class AlgorithmSolutionsTable extends TableView<Replay> {

	private static final long serialVersionUID = -7402725022269155221L;

	public AlgorithmSolutionsTable() {
		super("Algorithm Solutions");
	}

	@Override
	public void setUpFilters() {
		String[] toRemove = new String[] {
				"puzzle_data", "solution_id", "puzzle_id", "user_id", 
				"tutorial", "user_visible", "vertex_coords", "xp_score",
				"mode", "name", "finished", "score"
			};
				
		for(int i=0;i<toRemove.length;i++) {
			removeColumnByFieldName(toRemove[i]);
		}
		
		setHeaderNameByFieldName("user_name","User");
		setHeaderNameByFieldName("puzzle_name","Puzzle");
		setHeaderNameByFieldName("time_taken","Time");
		setHeaderNameByFieldName("last_update","Date/Time");
		setHeaderNameByFieldName("number_vertices","Vertices");
		setHeaderNameByFieldName("number_of_edges","Edges");
		setHeaderNameByFieldName("solution_data", "Result");
		
		getTableColumnByFieldName("time_taken").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 298358213261845068L;
			{
				setHorizontalAlignment(SwingConstants.RIGHT);
			}
			@Override
			public void setValue(Object value) {
				setText(formatTimeTaken((Long)value));
			}
		});
		
		getTableColumnByFieldName("last_update").setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 735812687860112094L;
			
			public void setValue(Object value) {
				// Each value is cast to Timestamp before formatting, and this renderer keeps the
				// default alignment, unlike the time column.
				setText(formatTimestamp((Timestamp)value));
			}
		});
		
		getTableColumnByFieldName("puzzle_name").setPreferredWidth(120);
		getTableColumnByFieldName("last_update").setPreferredWidth(140);
		getTableColumnByFieldName("number_vertices").setPreferredWidth(30);
		getTableColumnByFieldName("number_of_edges").setPreferredWidth(30);
		getTableColumnByFieldName("time_taken").setPreferredWidth(60);

	}
}
