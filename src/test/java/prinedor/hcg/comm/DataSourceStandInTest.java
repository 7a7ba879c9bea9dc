/*
 * Runs one ordered end-to-end test against the GameServer started in this JVM. It connects a
 * DataSource and checks the preloaded problems, families, graphs and puzzles. It then creates a
 * fresh account, logs in, saves and renames a solution, and reads the solution back along with the
 * high scores. Each step needs the one before: logging in needs the inserted user, and the
 * solution needs the logged-in user's id.
 */
package prinedor.hcg.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import prinedor.hcg.database.GraphWithUsage;
import prinedor.hcg.database.HighScore;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.User;
import standin.GameServer;

/**
 * The client's own DataSource against the stand-in game server, started in this JVM.
 */
public class DataSourceStandInTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// JUnit runs this once before the class's tests; the same startShared call is used by
		// other test classes.
		GameServer.startShared();
	}

	@Test
	public void connectPreloadLogInSaveASolutionAndLogOut() {
		DataSource ds = DataSource.createDS(false);
		assertNotNull("connected and preloaded", ds);
		// The connection must have gone to the server named by the hcg.server system property.
		assertEquals(System.getProperty("hcg.server"), DataSource.serverName);

		assertEquals('P', ds.getProblems().getProblem("Rock It").getEncoding_character());
		assertEquals("Power Graph", ds.getProblemFamilyForPuzzle("Power Zones").getName());
		// Accumulated with |=, so one editable graph named Blank anywhere in the list is enough.
		boolean blank = false;
		for (GraphWithUsage g : ds.getAllGraphs()) {
			blank |= g.getGraphName().equals("Blank") && g.isEditable();
		}
		assertTrue(blank);
		ArrayList<PlayablePuzzle> rockIt = ds.getAllPuzzlesForGame("Rock It");
		assertFalse(rockIt.isEmpty());
		PlayablePuzzle puzzle = rockIt.get(0);
		assertEquals('P', puzzle.getPuzzleData().charAt(0));
		assertNotNull(ds.getGraphForPuzzle(puzzle.getPuzzleID()));

		// a new account, so that other tests on the shared server do not change its scores
		String name = "ds" + System.nanoTime();
		// True before the insert and false after it, so the new account is visible to the next
		// query at once.
		assertTrue(ds.isUniqueUserName(name));
		assertTrue(ds.insertUser(new User(name, name + "@mail.example", 0, "blue", 1990, " ", null,
				User.ComputerExperience.novice, User.Education.none, "Dee", "Ess", "Other"), "secret"));
		assertFalse(ds.isUniqueUserName(name));

		// A wrong password returns null and leaves no user logged in.
		assertNull(ds.logInUser(name, "wrong"));
		assertNull(ds.getUser());
		User u = ds.logInUser(name, "secret");
		assertNotNull(u);
		assertEquals("regular", u.getUserType());
		// A new account starts with a global high score of 0, so the later 35 can only come from
		// the inserted solution.
		assertEquals(0, ds.getGlobalHighScore());

		Solution s = new Solution(-1, puzzle.getPuzzleID(), u.getUserID(), "m0 1|m0 1|m1 2|m2 3", "first", 1, 1, 4,
				2500L, null, 35, Solution.Mode.GAME);
		// The returned id must be positive; it is then used both to rename the solution and to
		// match it in the user's list.
		int id = ds.insertSolution(s);
		assertTrue(id > 0);
		// Inserting the solution lifts the global score from 0 to 35, the 35 passed to the
		// Solution constructor.
		assertEquals(35, ds.getGlobalHighScore());
		// Renaming changes only the name; the data read back below is still the inserted string.
		assertTrue(ds.updateSolution(id, "best", 1));
		ArrayList<Solution> mine = ds.getUserSolutions(u.getUserID(), puzzle.getPuzzleID());
		assertEquals(1, mine.size());
		assertEquals(id, mine.get(0).getSolutionID());
		assertEquals("best", mine.get(0).getName());
		assertEquals("m0 1|m0 1|m1 2|m2 3", mine.get(0).getSolutionData());
		int best = -1;
		// Only this account's entry counts; if several matched, the last one wins, and none would
		// leave -1.
		for (HighScore h : ds.getHighScores(puzzle.getPuzzleID(), true)) {
			best = h.getUserName().equals(name) ? h.getScore() : best;
		}
		assertEquals(4, best);

		assertTrue(ds.logOutUser());
		assertNull(ds.getUser());
	}
}
