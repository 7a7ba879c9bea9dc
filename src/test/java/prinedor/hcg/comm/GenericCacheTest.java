/*
 * Checks GenericCache's merge and sort rules on hand-built rows. Rows added later replace earlier
 * rows with the same id, and the newest row timestamp becomes the cache's last update. That value
 * is recomputed on removal. Sorting orders puzzles by difficulty, then by name, and orders graphs
 * by name.
 */
package prinedor.hcg.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import prinedor.hcg.database.GraphWithUsage;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Puzzle;

public class GenericCacheTest {

	/**
	 * Difficulty is 1-based: 1 maps to the first DifficultyType constant, as values()[difficulty -
	 * 1].
	 */
	private static PlayablePuzzle puzzle(int id, String name, int difficulty, long time) {
		PlayablePuzzle p = new PlayablePuzzle();
		p.setPuzzleID(id);
		p.setName(name);
		p.setDifficulty(Puzzle.DifficultyType.values()[difficulty - 1]);
		p.setLastUpdate(new Timestamp(time));
		return p;
	}

	@Test
	public void sinceResultsReplaceRowsWithTheSameIdAndAddNewOnes() {
		GenericCache<PlayablePuzzle> cache = new GenericCache<PlayablePuzzle>();
		// A new cache has no rows, so there is no last update yet.
		assertNull(cache.getLastUpdate());
		cache.addAll(new ArrayList<PlayablePuzzle>(Arrays.asList(puzzle(1, "a", 2, 100), puzzle(2, "b", 2, 300))));
		assertNotNull(cache.getLastCheckTime());
		// The last update is the newest row time: rows at 100 and 300 give 300.
		assertEquals(300, cache.getLastUpdate().getTime());

		// Id 1 is replaced ("a" becomes "a2" at 400) and id 3 is new, so the size is 3 and "a" can
		// no longer be found by name.
		cache.addAll(new ArrayList<PlayablePuzzle>(Arrays.asList(puzzle(1, "a2", 2, 400), puzzle(3, "c", 2, 350))));

		assertEquals(3, cache.size());
		assertEquals("a2", cache.getItemWithIdentifier(1).getName());
		assertEquals(3, cache.getItemWithName("c").getPuzzleID());
		assertNull(cache.getItemWithName("a"));
		assertEquals(400, cache.getLastUpdate().getTime());

		cache.removeItemWithIdentifier(1);
		// Removing the row at 400 drops the last update to the newest remaining, 350 (id 3) rather
		// than 300 (id 2).
		assertEquals(350, cache.getLastUpdate().getTime());
	}

	@Test
	public void sortPutsPuzzlesByDifficultyThenNameAndGraphsByName() {
		GenericCache<PlayablePuzzle> cache = new GenericCache<PlayablePuzzle>();
		// Difficulties 2, 5, 5, 1 sort as q (1), z (2), then a and y tied at 5 and ordered by
		// name, giving ids 4, 1, 3, 2.
		cache.addAll(new ArrayList<PlayablePuzzle>(Arrays.asList(puzzle(1, "z", 2, 1), puzzle(2, "y", 5, 1),
				puzzle(3, "a", 5, 1), puzzle(4, "q", 1, 1))));
		cache.sort();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (PlayablePuzzle p : cache.getCacheObjects()) {
			ids.add(p.getPuzzleID());
		}
		assertEquals(Arrays.asList(4, 1, 3, 2), ids);

		GenericCache<GraphWithUsage> graphs = new GenericCache<GraphWithUsage>();
		for (String name : new String[] { "Petersen", "Blank", "Cube" }) {
			GraphWithUsage g = new GraphWithUsage(new prinedor.hcg.database.Graph());
			// Ids come out as Petersen 160, Blank 116 and Cube 107, an order unlike the names, so
			// the result below shows the sort goes by name.
			g.setGraphID(name.length() * 10 + name.charAt(0));
			g.setGraphName(name);
			graphs.addItem(g);
		}
		graphs.sort();
		// The expected text assumes each graph's toString gives its name.
		assertEquals("[Blank, Cube, Petersen]", graphs.getCacheObjects().toString());
	}
}
