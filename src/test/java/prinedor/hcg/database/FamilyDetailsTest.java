/*
 * Checks that each game's demo, as the family menus load it, starts unsolved and reaches a valid
 * solution when its stored solution data is replayed. Resources are created and the demo panels
 * loaded once, after the inherited connect has set up the DataSource. Each game is then replayed
 * and its end state checked.
 */
package prinedor.hcg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.games.lights.lightsout.LightsOutInstance;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.view.DemoPanel;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.ReplayInstance;

/**
 * The family menus' demos, found by name as the program finds them, replay to a solution.
 */
public class FamilyDetailsTest extends StandInClient {

	@BeforeClass
	public static void loadTheDemos() {
		// The themes that draw the demos read their images through the Resources.
		Resources.createResources(new GUI(false, null));
		// Runs after StandInClient.connect, since JUnit runs a superclass's @BeforeClass first, so
		// the problems are already loaded.
		DataSource.getDS().getProblems().loadDemoPanels();
	}

	private static PuzzleInstance replayDemo(String problem) {
		Problems problems = DataSource.getDS().getProblems();
		// The lookup goes from the problem name to its family name, then to the family details,
		// then to that problem's demo panel.
		DemoPanel demo = problems.getFamilyDetails(problems.getProblem(problem).getProblem_family_name())
				.getDemoPanelForPuzzle(null, problem);
		PuzzleInstance game = demo.getThePuzzle();
		// An already solved demo would fail here, so the check shows the replay, not the initial
		// state, is what solves it.
		assertFalse(game.isCurrentStateValidSolution());
		new ReplayInstance(game, demo.getSolutionData()).toEnd();
		assertTrue(problem, game.isCurrentStateValidSolution());
		return game;
	}

	@Test
	public void eachGamesDemoReplaysToASolution() {
		// The two power games must end with a score of 3 and Lights Out with no lights on; Rock It
		// only has to end valid.
		assertEquals(3, replayDemo("Power Lines").getScore());
		assertEquals(3, replayDemo("Power Zones").getScore());
		assertEquals(0, ((LightsOutInstance) replayDemo("Lights Out")).getNumberLightsOn());
		replayDemo("Rock It");
	}
}
