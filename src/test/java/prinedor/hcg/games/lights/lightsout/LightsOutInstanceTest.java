/*
 * Drives Lights Out instances made by PuzzleInstanceFactory and reads their state through
 * currentPuzzleDataToString: L, the number of colours, then one light value per vertex. The tests
 * cover pressing with undo and redo, rebuilding a game from its saved solution, and the editor's
 * single-vertex changes.
 */
package prinedor.hcg.games.lights.lightsout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstanceFactory;

/**
 * The Lights Out jobs through the program's own classes, against the stand-in server.
 */
public class LightsOutInstanceTest extends StandInClient {
	private static final String PATH = "U\n4\n1\n0 2\n1 3\n2\n";
	private static final String COORDS = "40,40 100,40 160,40 220,40";

	@Test
	public void pressStepsTheClosedNeighbourhoodModuloTheColorsUntilAllAreOff() {
		// Pressing vertex 3 adds 1 modulo 3 to vertices 2 and 3: 2 becomes 0 and 0 becomes 1,
		// giving L3 2 2 0 1.
		LightsOutInstance game = PuzzleInstanceFactory.createPuzzleInstance(PATH, COORDS, "L3 2 2 2 0");
		Vertex end = game.getVertices().get(3);
		game.lightUpNeigborhood(end);
		assertEquals("L3 2 2 0 1", game.currentPuzzleDataToString());
		game.undo();
		assertEquals("L3 2 2 2 0", game.currentPuzzleDataToString());
		game.redo();
		assertEquals("L3 2 2 0 1", game.currentPuzzleDataToString());
		game.undo();
		assertFalse(game.isLocked());
		// From the start state, pressing vertex 1 steps vertices 0, 1 and 2 from 2 to 0, which
		// turns every light off.
		game.lightUpNeigborhood(game.getVertices().get(1));
		assertEquals("L3 0 0 0 0", game.currentPuzzleDataToString());
		assertTrue("every light is 0: the game has ended", game.isLocked());
		assertEquals("press, undo, redo, undo, press", 5, game.getScore());
	}

	@Test
	public void savedSolutionResumesToTheSameState() {
		PlayablePuzzle row = DataSource.getDS().getAllPuzzlesForGame("Lights Out").get(0);
		LightsOutInstance game = (LightsOutInstance) PuzzleInstanceFactory.createPuzzleInstance(row);
		// Two presses, an undo and a lightDown leave an undo history that the resumed game must
		// rebuild along with the lights.
		game.lightUpNeigborhood(game.getVertices().get(9));
		game.lightUpNeigborhood(game.getVertices().get(0));
		game.undo();
		game.lightDownNeigborhood(game.getVertices().get(1));

		LightsOutInstance resumed = (LightsOutInstance) PuzzleInstanceFactory.createPuzzleInstance(row);
		resumed.setSolutionInformation(game.getSolution());
		resumed.stopTimer();
		assertEquals(game.currentPuzzleDataToString(), resumed.currentPuzzleDataToString());
		assertEquals(game.getScore(), resumed.getScore());
		// the chooser previews a saved solution on a copy
		assertEquals(game.currentPuzzleDataToString(), resumed.copyPuzzle().currentPuzzleDataToString());
		// The first undo takes back the lightDown and the second the press on vertex 9, because
		// the press on 0 was already undone.
		resumed.undo();
		resumed.undo();
		assertEquals("L2 0 1 1 1 1 1 0 1 0 0", resumed.currentPuzzleDataToString());
	}

	@Test
	public void editorSetsColorsAndTheirNumber() {
		Graph graph = new Graph();
		graph.fromString(PATH);
		LightsOutInstance blank = (LightsOutInstance) PuzzleInstanceFactory.createBlankPuzzleInstance(graph, "Lights Out");
		assertEquals("L2 0 0 0 0", blank.currentPuzzleDataToString());
		blank.setSaved(true);
		blank.setNumberColors(3);
		assertFalse("a new number of colours is to be saved", blank.isSaved());
		// lightDown and lightUp change only the one vertex, modulo 3: 0 - 1 gives 2 on vertex 0,
		// and 0 + 1 gives 1 on vertex 1.
		blank.lightDown(blank.getVertices().get(0));
		blank.lightUp(blank.getVertices().get(1));
		assertEquals("L3 2 1 0 0", blank.currentPuzzleDataToString());
		blank.undo();
		assertEquals("L3 2 0 0 0", blank.currentPuzzleDataToString());
	}
}
