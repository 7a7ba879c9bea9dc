/*
 * Checks how a TableRow subclass fills itself from a JDBC ResultSet. A dynamic proxy stands for a
 * result set on one row, answering by column label from a map. The assertions show which fields
 * are read, and that names and ints are converted to enums, a long survives, and missing columns
 * keep their defaults.
 */
package prinedor.hcg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TableRowTest {

	/**
	 * A result set positioned on one row with the given columns.
	 */
	static ResultSet row(final Map<String, Object> columns) {
		// Every call's first argument is taken as the column label, so only label-based calls are
		// supported; an unknown label raises SQLException.
		return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class },
				(proxy, method, args) -> {
					if (!columns.containsKey(args[0])) {
						throw new SQLException("no column " + args[0]);
					}
					Object v = columns.get(args[0]);
					switch (method.getName()) {
					// Any present column reports index 1.
					case "findColumn": return 1;
					// Null reads as 0 and false, the way JDBC getters report SQL NULL.
					case "getInt": return v == null ? 0 : ((Number) v).intValue();
					case "getLong": return v == null ? 0L : ((Number) v).longValue();
					case "getBoolean": return v != null && (Boolean) v;
					case "getString": return v == null ? null : v.toString();
					// Other getters, such as getTimestamp or getObject, return the stored object
					// as it is.
					default: return v;
					}
				});
	}

	@Test
	public void resultSetFillsDBFieldsOfTheRowAndItsSuperclassesByColumnName() {
		Timestamp t = new Timestamp(123456789L);
		Map<String, Object> c = new HashMap<String, Object>();
		c.put("puzzle_id", 7);
		c.put("name", "Star");
		c.put("visibility", "hidescores");
		c.put("puzzle_type", null);
		c.put("difficulty", 4);
		c.put("last_update", t);
		c.put("userBest", 12);
		c.put("is_playable", true);
		c.put("tutorial_data", null);
		c.put("status", "running"); // a display field, not a column: never read

		// The constructor fills the fields of PlayablePuzzle and its superclasses by column name.
		PlayablePuzzle p = new PlayablePuzzle(row(c));

		assertEquals(7, p.getPuzzleID());
		assertEquals("Star", p.getName());
		// The string "hidescores" becomes the enum constant with the same name.
		assertEquals(Puzzle.VisibilityType.hidescores, p.getVisibility());
		assertNull(p.getPuzzletype());
		// The int 4 becomes challenging, the same 1-based mapping GenericCacheTest builds with
		// values()[d - 1].
		assertEquals(Puzzle.DifficultyType.challenging, p.getDifficulty());
		assertEquals(t, p.getLastUpdate());
		assertEquals(12, p.getUserBest());
		assertTrue(p.getIsPlayable());
		// Though status has an entry in the map, the field stays null.
		assertNull(p.getStatus());
		// columns absent from the result set keep their defaults
		assertEquals(0, p.getIsMultiEditPuzzle());
		assertEquals(0, p.getGlobalBest());

		Map<String, Object> s = new HashMap<String, Object>();
		// 5,000,000,000 is above the int maximum of 2,147,483,647, so time_taken keeps its value
		// only if it is read as a long.
		s.put("time_taken", 5000000000L);
		// The mode name maps to Solution.Mode.ALGORITHM, and a Replay fills its puzzle data from
		// the same row.
		s.put("mode", "ALGORITHM");
		s.put("puzzle_data", "P4 0 1 0");
		Replay r = new Replay(row(s));
		assertEquals(5000000000L, r.getTimeTaken());
		assertEquals(Solution.Mode.ALGORITHM, r.getMode());
		assertEquals("P4 0 1 0", r.getPuzzleData());
	}
}
