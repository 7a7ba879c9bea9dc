package prinedor.hcg.games.lights.lightsout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Solution;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstanceFactory;
import prinedor.hcg.model.ReplayInstance;
import standin.GameServer;

/**
 * The Lights Out jobs through the program's own classes, against the stand-in server.
 */
public class LightsOutInstanceTest {
	private static final String PATH = "U\n4\n1\n0 2\n1 3\n2\n";
	private static final String COORDS = "40,40 100,40 160,40 220,40";

	@BeforeClass
	public static void startServer() throws Exception {
		GameServer.startShared();
		DataSource.getDS();
	}

	/**
	 * The family demo of LightsFamilyDetails, built and replayed as its DemoPanel does.
	 */
	@Test
	public void familyDemoReplaysToAllLightsOff() {
		LightsOutInstance game = PuzzleInstanceFactory.createPuzzleInstance(
				"U\n10\n1 4 9 6\n0 3 5 7\n3 7 9 4\n1 2 6 8\n0 2\n1 9\n3 0\n2 1\n9 3 \n0 8 2 5",
				"140,40 210,90 100,170 180,170 190,40 230,140 140,210 40,140 80,40 60,90 ", "L2 0 1 1 1 1 1 0 1 0 0");
		assertEquals(6, game.getNumberLightsOn());
		new ReplayInstance(game, ">9|>0|>1|>3|>8|>9").toEnd();
		assertEquals(0, game.getNumberLightsOn());
	}

	@Test
	public void pressStepsTheClosedNeighbourhoodModuloTheColorsUntilAllAreOff() {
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
		game.lightUpNeigborhood(game.getVertices().get(1));
		assertEquals("L3 0 0 0 0", game.currentPuzzleDataToString());
		assertTrue("every light is 0: the game has ended", game.isLocked());
		assertEquals("press, undo, redo, undo, press", 5, game.getScore());
	}

	@Test
	public void savedSolutionResumesToTheSameState() {
		DataSource ds = DataSource.getDS();
		ds.logInUser("admin", "admin");
		PlayablePuzzle row = ds.getAllPuzzlesForGame("Lights Out").get(0);
		LightsOutInstance game = (LightsOutInstance) PuzzleInstanceFactory.createPuzzleInstance(row);
		game.lightUpNeigborhood(game.getVertices().get(9));
		game.lightUpNeigborhood(game.getVertices().get(0));
		game.undo();
		game.lightDownNeigborhood(game.getVertices().get(1));
		Solution solution = game.getSolution();
		solution.setUserID(ds.getUser().getUserID());
		solution.setName("resume me");
		int id = ds.insertSolution(solution);
		Solution saved = null;
		for (Solution s : ds.getUserSolutions(ds.getUser().getUserID(), row.getPuzzleID())) {
			if (s.getSolutionID() == id) saved = s;
		}
		ds.logOutUser();

		LightsOutInstance resumed = (LightsOutInstance) PuzzleInstanceFactory.createPuzzleInstance(row);
		resumed.setSolutionInformation(saved);
		resumed.stopTimer();
		assertEquals(game.currentPuzzleDataToString(), resumed.currentPuzzleDataToString());
		assertEquals(game.getScore(), resumed.getScore());
		// the chooser previews a saved solution on a copy
		assertEquals(game.currentPuzzleDataToString(), resumed.copyPuzzle().currentPuzzleDataToString());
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
		blank.lightDown(blank.getVertices().get(0));
		blank.lightUp(blank.getVertices().get(1));
		assertEquals("L3 2 1 0 0", blank.currentPuzzleDataToString());
		blank.undo();
		assertEquals("L3 2 0 0 0", blank.currentPuzzleDataToString());
	}
}
