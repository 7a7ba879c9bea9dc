/*
 * Plays Rock It instances: a move takes two pebbles off a vertex and puts one on a neighbour,
 * covering it, and the game locks once every vertex is covered. currentPuzzleDataToString gives P
 * and the pebbles per vertex, then after a colon the covered vertices that hold no pebble. The
 * score counts each successful move, undo, redo and recycle, and replayed event strings and
 * resumed saved solutions must reach the same strings and score.
 */
package prinedor.hcg.games.pebble.rockit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.events.game.PuzzleCompletedEvent;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstanceFactory;
import prinedor.hcg.model.ReplayInstance;

/**
 * The Rock It jobs through the program's own classes, against the stand-in server.
 */
public class RockItInstanceTest extends StandInClient {
	private static final String PATH4 = "U\n4\n1\n2 0\n3 1\n2";
	private static final String PATH4_COORDS = "100,100 150,150 200,100 250,150";
	private static final String PATH3 = "U\n3\n1\n0 2\n1";
	private static final String PATH3_COORDS = "100,100 150,150 200,100";

	private static Vertex v(RockItInstance game, int i) {
		return game.getVertices().get(i);
	}

	@Test
	public void aMoveTakesTwoOffAValidSourceAndPutsOneOnANeighbour() {
		// Path 0-1-2-3 with four pebbles on 0 and one on 2; the three refused moves below leave
		// both state and score untouched.
		RockItInstance game = PuzzleInstanceFactory.createPuzzleInstance(PATH4, PATH4_COORDS, "P4 0 1 0");
		assertEquals("2 of 4 nodes start covered", 2, game.getNumberCoveredVertices());
		assertFalse("no pebble on the source", game.movePebble(v(game, 1), v(game, 0)));
		assertFalse("one pebble is not enough", game.movePebble(v(game, 2), v(game, 3)));
		assertFalse("not a neighbour", game.movePebble(v(game, 0), v(game, 2)));
		assertEquals("P4 0 1 0", game.currentPuzzleDataToString());
		assertEquals(0, game.getScore());

		// Taking 2 from vertex 0 and adding 1 on vertex 1 gives 2 1 1 0; every covered vertex
		// still holds a pebble, so no colon part is printed.
		assertTrue(game.movePebble(v(game, 0), v(game, 1)));
		assertEquals("P2 1 1 0", game.currentPuzzleDataToString());
		assertTrue(game.isCovered(v(game, 1)));
		game.undo();
		assertEquals("P4 0 1 0", game.currentPuzzleDataToString());
		assertFalse("undo uncovers what the move covered", game.isCovered(v(game, 1)));
		game.redo();
		assertTrue(game.isCovered(v(game, 1)));
		assertEquals("move, undo, redo", 3, game.getScore());
	}

	@Test
	public void recycleKeepsTheGreenNodesAndTheGameEndsWhenAllAreCovered() {
		final RockItInstance game = PuzzleInstanceFactory.createPuzzleInstance(PATH3, PATH3_COORDS, "P0 2 0");
		// An array so the listener lambda can write to it; it records the score at the moment
		// PuzzleCompletedEvent is sent.
		final int[] scoreSavedAtTheEnd = { -1 };
		game.addObserver((o, e) -> {
			if (e instanceof PuzzleCompletedEvent) scoreSavedAtTheEnd[0] = game.getScore();
		});
		game.movePebble(v(game, 1), v(game, 0));
		assertEquals("node 1 stays covered without pebbles", "P1 0 0:1", game.currentPuzzleDataToString());
		// Recycle puts back the starting two pebbles on vertex 1, while vertex 0 stays covered and
		// is listed after the colon.
		game.recycle();
		assertEquals("P0 2 0:0", game.currentPuzzleDataToString());
		game.undo();
		assertEquals("P1 0 0:1", game.currentPuzzleDataToString());
		game.redo();
		assertFalse(game.isLocked());
		game.movePebble(v(game, 1), v(game, 2));
		assertTrue("every node is covered: the game has ended", game.isLocked());
		assertTrue(game.isCurrentStateValidSolution());
		assertEquals("move, recycle, undo, redo, move", 5, game.getScore());
		assertEquals("the winning move counts when the game ends", 5, scoreSavedAtTheEnd[0]);
	}

	@Test
	public void theHelpDemosReplay() {
		RockItInstance path = PuzzleInstanceFactory.createPuzzleInstance(PATH4, PATH4_COORDS, "P4 0 1 0");
		// From 4 0 1 0 the moves give 2 1 1 0, then 0 2 1 0, 0 0 2 0 and 0 0 0 1, leaving 0, 1 and
		// 2 covered without pebbles.
		new ReplayInstance(path, "m0 1|m0 1|m1 2|m2 3").toEnd();
		assertEquals("P0 0 0 1:0 1 2", path.currentPuzzleDataToString());
		assertTrue(path.isCurrentStateValidSolution());

		RockItInstance wheel = PuzzleInstanceFactory.createPuzzleInstance("U\n8\n1 3 4 2\n5 4 0\n0 4 5\n5 0 4\n1 0 2 3 7\n6 3 1 2\n7 5\n6 4",
				"60,112 125,50 125,175 125,112 200,150 200,75 270,75 270,150", "P0 0 0 4 0 0 0 0");
		// Both n and m tokens move a pebble here, z undoes and r recycles; undone moves leave
		// their vertices uncovered, so 6 and 1 are missing from the covered list. The 13 tokens,
		// nine moves, two undos and two recycles, each add one to the score.
		ReplayInstance replay = new ReplayInstance(wheel, "n3 5|m3 5|n5 6|z|n5 1|z|n5 2|r|n3 4|m3 4|n4 7|r|n3 0|");
		replay.toEnd();
		assertEquals("P1 0 0 2 0 0 0 0:2 4 5 7", wheel.currentPuzzleDataToString());
		assertEquals("every move, undo and recycle counts", 13, wheel.getScore());
		replay.toStart();
		assertEquals("P0 0 0 4 0 0 0 0", wheel.currentPuzzleDataToString());
		assertEquals(0, wheel.getScore());
	}

	@Test
	public void aSavedGameResumesToTheSameState() {
		// The row kept is the last Rock It puzzle whose starting data equals the Lemke start used
		// above.
		PlayablePuzzle row = null;
		for (PlayablePuzzle p : DataSource.getDS().getAllPuzzlesForGame("Rock It")) {
			if (p.getPuzzleData().equals("P0 0 0 4 0 0 0 0")) row = p;
		}
		RockItInstance game = (RockItInstance) PuzzleInstanceFactory.createPuzzleInstance(row);
		// Two moves 3 to 5, a move 5 to 6 that is undone, a recycle that keeps vertex 5 covered,
		// and a move 3 to 4 leave 2 pebbles on vertex 3 and 1 on vertex 4.
		game.movePebble(v(game, 3), v(game, 5));
		game.movePebble(v(game, 3), v(game, 5));
		game.movePebble(v(game, 5), v(game, 6));
		game.undo();
		game.recycle();
		game.movePebble(v(game, 3), v(game, 4));

		RockItInstance resumed = (RockItInstance) PuzzleInstanceFactory.createPuzzleInstance(row);
		resumed.setSolutionInformation(game.getSolution());
		resumed.stopTimer();
		assertEquals("P0 0 0 2 1 0 0 0:5", resumed.currentPuzzleDataToString());
		assertEquals(game.getScore(), resumed.getScore());
		// The two undos take back the move to 4 and then the recycle, bringing back 2 pebbles on
		// vertex 5 with vertex 3 covered and empty.
		resumed.undo();
		resumed.undo();
		assertEquals("P0 0 0 0 0 2 0 0:3", resumed.currentPuzzleDataToString());
	}

	@Test
	public void theEditorAddsAndRemovesStartingPebbles() {
		Graph graph = new Graph();
		graph.fromString(PATH3);
		RockItInstance blank = (RockItInstance) PuzzleInstanceFactory.createBlankPuzzleInstance(graph, "Rock It");
		blank.addPebbles(v(blank, 0), 1);
		blank.addPebbles(v(blank, 0), 1);
		// Removing from empty vertex 2 changes nothing, so the editor state stays P2 0 0.
		blank.removePebbles(v(blank, 2), 1);
		assertEquals("P2 0 0", blank.currentPuzzleDataToString());
		blank.removePebbles(v(blank, 0), 2);
		assertFalse("a node left without pebbles is red again", blank.isCovered(v(blank, 0)));
		blank.undo();
		assertEquals("P2 0 0", blank.currentPuzzleDataToString());
		assertEquals(2, blank.getNumberPebbles());
	}
}
