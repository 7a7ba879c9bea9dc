/*
 * Places and removes pebbles on Optimize It instances and checks state, score and the solvability
 * flag; currentPuzzleDataToString gives O, then the pebbles per vertex. In these tests the flag is
 * set by a Check It run or by a binding Try It win passed to sendAlgorithmResult, and a later
 * removal clears it.
 */
package prinedor.hcg.games.pebble.optimizeit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.games.pebble.algorithms.solvability.IsSolvableBest;
import prinedor.hcg.games.pebble.rockit.RockItInstance;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AlgorithmInterface;
import prinedor.hcg.graph.algorithm.AlgorithmWrapper;
import prinedor.hcg.model.PuzzleInstanceFactory;
import prinedor.hcg.util.My;

/**
 * The Optimize It jobs through the program's own classes, against the stand-in server.
 */
public class OptimizeItInstanceTest extends StandInClient {
	private static final String PATH3 = "U\n3\n1\n0 2\n1";
	private static final String PATH3_COORDS = "100,100 150,150 200,100";

	private static Vertex v(OptimizeItInstance game, int i) {
		return game.getVertices().get(i);
	}

	/**
	 * What Check It does: runs the first algorithm registered for the game on the puzzle.
	 */
	private static void check(OptimizeItInstance game) {
		Class<?> first = DataSource.getDS().getProblems().getAlgorithmsThatPlay("Optimize It").get(0).getTheClass();
		// The first entry must be IsSolvableBest, the check whose answers the later assertions
		// expect.
		assertEquals(IsSolvableBest.class, first);
		new AlgorithmWrapper((AlgorithmInterface<?>) My.createInstance(first), game).run();
	}

	@Test
	public void placingAndRemovingSetTheScore() {
		OptimizeItInstance game = PuzzleInstanceFactory.createPuzzleInstance(PATH3, PATH3_COORDS, "O");
		// 1 then 2 on vertex 1 make 3 and taking 1 leaves 2, while the removal from empty vertex 0
		// changes nothing; the score equals the 2 pebbles placed.
		game.addPebbles(v(game, 1), 1);
		game.addPebbles(v(game, 1), 2);
		game.removePebbles(v(game, 1), 1);
		game.removePebbles(v(game, 0), 1);
		assertEquals("O0 2 0", game.currentPuzzleDataToString());
		assertEquals(2, game.getScore());
		assertEquals(1, game.getNumberCoveredVertices());
		// The undo restores the pebble taken from vertex 1, so the removal from empty vertex 0
		// left no step of its own.
		game.undo();
		assertEquals("O0 3 0", game.currentPuzzleDataToString());
	}

	@Test
	public void checkItTellsASolvablePlacementFromAnUnsolvableOneAndAChangeForgetsIt() {
		// Vertex 2 joins 1, 3 and 4, and 1 joins 0; with two pebbles on vertex 1 and one each on 3
		// and 4, vertex 1 can send a pebble to 0 or 2, so every vertex can be reached.
		OptimizeItInstance game = PuzzleInstanceFactory.createPuzzleInstance("U\n5\n1\n2 0\n3 1 4\n2\n2",
				"100,100 150,150 200,100 250,150 300,100", "O");
		game.performEvents("+1 1|+1 1|+3 1|+4 1|");
		assertFalse(game.isCurrentStateValidSolution());
		check(game);
		assertTrue(game.isCurrentStateValidSolution());
		assertEquals("O0 2 0 1 1", game.currentPuzzleDataToString());
		game.removePebbles(v(game, 4), 1);
		assertFalse("a new placement is unknown until checked", game.isCurrentStateValidSolution());

		// On the path 0-1-2-3 the two pebbles on vertex 0 put one pebble on 1 and stop there, and
		// the single pebble on 3 cannot move.
		game = PuzzleInstanceFactory.createPuzzleInstance("U\n4\n1\n2 0\n3 1\n2",
				"100,100 150,150 200,100 250,150", "O2 0 0 1");
		check(game);
		assertFalse("node 2 cannot be reached", game.isCurrentStateValidSolution());
	}

	@Test
	public void tryItPlaysThePlacementAsRockItAndItsWinCounts() {
		OptimizeItInstance game = PuzzleInstanceFactory.createPuzzleInstance(PATH3, PATH3_COORDS, "O");
		game.addPebbles(v(game, 1), 2);
		RockItInstance sandbox = (RockItInstance) game.getTryItInstanceForUseOnPlayScreen();
		sandbox.stopTimer();
		assertEquals("P0 2 0", sandbox.currentPuzzleDataToString());
		assertFalse(sandbox.canUndo());
		// Moving 1 to 0 spends both pebbles, recycle restores them while vertex 0 stays covered,
		// and moving 1 to 2 then covers all three vertices.
		sandbox.movePebble(sandbox.getVertices().get(1), sandbox.getVertices().get(0));
		sandbox.recycle();
		sandbox.movePebble(sandbox.getVertices().get(1), sandbox.getVertices().get(2));
		assertTrue(sandbox.isCurrentStateValidSolution());
		assertTrue(game.tryItResultsAreBinding());
		game.sendAlgorithmResult(true);
		assertTrue("a binding win makes the placement solvable", game.isCurrentStateValidSolution());
	}

	@Test
	public void aSavedSolutionReplaysToTheSameState() {
		OptimizeItInstance game = PuzzleInstanceFactory.createPuzzleInstance(PATH3, PATH3_COORDS, "O1 0 0");
		// Add 3 on vertex 2, remove the one on 0, undo and redo that removal, then add 1 on vertex
		// 1: the solution string must replay to O0 1 3 together with its undo steps.
		game.addPebbles(v(game, 2), 3);
		game.removePebbles(v(game, 0), 1);
		game.undo();
		game.redo();
		game.addPebbles(v(game, 1), 1);
		String solution = game.getSolutionAsString();

		OptimizeItInstance fresh = PuzzleInstanceFactory.createPuzzleInstance(PATH3, PATH3_COORDS, "O1 0 0");
		fresh.setSolutionData(solution);
		fresh.stopTimer();
		assertEquals("O0 1 3", fresh.currentPuzzleDataToString());
		assertEquals(game.getScore(), fresh.getScore());
		fresh.undo();
		assertEquals("O0 0 3", fresh.currentPuzzleDataToString());
	}
}
