/*
 * Plays Power Lines on the first puzzle the DataSource lists for that game, built fresh in each
 * test by PuzzleInstanceFactory. The tests check how chosen substations change the count of
 * unpowered lines, the score and the data string, and how undo works with single and list moves.
 * They also check that a saved solution resumes to the same state. The data string lists the
 * chosen vertex indices after the W, as in "W0 2 5 7".
 */
package prinedor.hcg.games.powergraph.powerlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstanceFactory;

import java.util.ArrayList;

/**
 * Power Lines through the program's own classes, on the stand-in server's cube puzzle.
 */
public class PowerLinesInstanceTest extends StandInClient {

	private static PlayablePuzzle cubeLines() {
		return DataSource.getDS().getAllPuzzlesForGame("Power Lines").get(0);
	}

	/**
	 * Maps indices, in the order given, to this instance's own Vertex objects, for the calls that
	 * take a list.
	 */
	private static ArrayList<Vertex> vertices(PowerLinesInstance game, Integer... indices) {
		ArrayList<Vertex> list = new ArrayList<Vertex>();
		for (int i : indices) list.add(game.getVertices().get(i));
		return list;
	}

	@Test
	public void activatedSubstationsPowerTheirLinesAndThePlayerSubmits() {
		PowerLinesInstance game = (PowerLinesInstance) PuzzleInstanceFactory.createPuzzleInstance(cubeLines());
		// All 12 lines of the cube start unpowered; choosing 0 powers its three lines, which
		// leaves 9.
		assertEquals(12, game.getEdgesRemaining());
		game.chooseVertex(game.getVertices().get(0));
		assertEquals(9, game.getEdgesRemaining());
		game.chooseVertices(vertices(game, 2, 5, 7));
		assertEquals(0, game.getEdgesRemaining());
		assertTrue(game.isCurrentStateValidSolution());
		assertFalse("the game waits for Submit", game.isLocked());
		// The score counts the chosen substations (0, 2, 5 and 7), and fewer is better.
		assertEquals(4, game.getScore());
		assertTrue(game.isLowerScoreBetter());

		game.unchooseVertex(game.getVertices().get(5));
		assertEquals("5's lines to unpowered 1, 4 and 6", 3, game.getEdgesRemaining());
		game.unchooseVertex(game.getVertices().get(0));
		assertEquals("0's lines to 1, 3 and 4", 6, game.getEdgesRemaining());
		// Each undo reverses one unchoose, newest first, so the two bring back 0 and then 5.
		game.undo();
		game.undo();
		assertEquals("W0 2 5 7", game.currentPuzzleDataToString());
	}

	@Test
	public void menuActsOnlyOnTheSubstationsItChanges() {
		PowerLinesInstance game = (PowerLinesInstance) PuzzleInstanceFactory.createPuzzleInstance(cubeLines());
		game.chooseVertex(game.getVertices().get(0));
		// 0 is already chosen, so only 1 is added, and the step records only 1: undoing it leaves
		// W0 rather than an empty set.
		game.chooseVertices(vertices(game, 0, 1));
		assertEquals("W0 1", game.currentPuzzleDataToString());
		game.undo();
		assertEquals("W0", game.currentPuzzleDataToString());
		// 3 was not chosen, so this step removes only 0, and undoing it restores just 0 with its 9
		// unpowered lines.
		game.unchooseVertices(vertices(game, 0, 3));
		game.undo();
		assertEquals("W0", game.currentPuzzleDataToString());
		assertEquals(9, game.getEdgesRemaining());
	}

	@Test
	public void savedSolutionResumesToTheSameState() {
		PowerLinesInstance game = (PowerLinesInstance) PuzzleInstanceFactory.createPuzzleInstance(cubeLines());
		game.chooseVertices(vertices(game, 0, 2, 5));
		game.chooseVertex(game.getVertices().get(6));
		game.unchooseVertices(vertices(game, 5, 6));
		game.undo();
		game.unchooseVertex(game.getVertices().get(6));

		PowerLinesInstance resumed = (PowerLinesInstance) PuzzleInstanceFactory.createPuzzleInstance(cubeLines());
		// The solution carries the moves, not only the end state: the resumed game shows W0 2 5
		// with score 3, and its undo reverts the last unchoose of 6.
		resumed.setSolutionInformation(game.getSolution());
		resumed.stopTimer();
		assertEquals("W0 2 5", resumed.currentPuzzleDataToString());
		assertEquals(game.getEdgesRemaining(), resumed.getEdgesRemaining());
		assertEquals(3, resumed.getScore());
		resumed.undo();
		assertEquals("W0 2 5 6", resumed.currentPuzzleDataToString());
		assertEquals(4, resumed.getScore());
	}
}
