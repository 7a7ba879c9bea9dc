/*
 * Tests how the table view looks up columns by field name. A header set by field name must survive
 * a reload of the model's rows. Removing or renaming a field that has no column must change
 * nothing. Both tests build a high-score table on a BetterTableModel filled by scores with one row
 * per player.
 */
package prinedor.hcg.gui.view.tables;

import static org.junit.Assert.assertEquals;

import prinedor.hcg.database.HighScore;
import prinedor.hcg.model.BetterTableModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * A table finds its columns by field name, and keeps its filters when its rows are reloaded.
 */
public class TableViewTest {

	@Test
	public void filtersAreAppliedAgainWhenTheRowsAreReloaded() {
		HighScoreTable table = new HighScoreTable("ann", true);
		BetterTableModel<HighScore> model = new BetterTableModel<HighScore>(scores("ann"), HighScore.class);
		model.setShowRank(true);
		table.setModel(model);
		assertEquals("Player", table.getTableColumnByFieldName("user_name").getHeaderValue());

		// setData swaps in two new rows; the header name and the field lookups must still apply to
		// them.
		model.setData(scores("bob", "cy"));
		assertEquals(2, table.getRowCount());
		assertEquals("Player", table.getTableColumnByFieldName("user_name").getHeaderValue());
		assertEquals("bob", table.getValueAt(0, table.getViewIndexFromFieldName("user_name")));
	}

	@Test
	public void aFieldThatIsNotShownIsIgnored() {
		HighScoreTable table = new HighScoreTable("ann", false);
		table.setModel(new BetterTableModel<HighScore>(scores("ann"), HighScore.class));
		int columns = table.getColumnCount();
		table.removeColumnByFieldName("no_such_field");
		table.setHeaderNameByFieldName("no_such_field", "Nothing");
		table.removeColumnByFieldName("score");
		// Removing score twice takes away only one column; the second call, like the unknown field
		// above, is ignored.
		table.removeColumnByFieldName("score");
		assertEquals(columns - 1, table.getColumnCount());
		assertEquals(-1, table.getViewIndexFromFieldName("score"));
	}

	/**
	 * Each player gets one row with the same values, so only the name tells the rows apart.
	 */
	private static ArrayList<HighScore> scores(String... players) {
		ArrayList<HighScore> rows = new ArrayList<HighScore>();
		for (String player : Arrays.asList(players)) {
			rows.add(new HighScore(player, 3, 1000L, null));
		}
		return rows;
	}
}
