package prinedor.hcg.games.powergraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.FamilyDetails;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.view.DemoPanel;
import prinedor.hcg.model.ReplayInstance;
import standin.GameServer;

/**
 * The family menu's demos, found by name as the program finds them, replay to a solution.
 */
public class PowerGraphFamilyDetailsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		GameServer.startShared();
		DataSource.getDS();
		// The themes that draw the demos read their images through the Resources.
		Resources.createResources(new GUI(false, null));
	}

	private static PowerGraphInstance replayDemo(FamilyDetails fd, String problem) {
		DemoPanel demo = fd.getDemoPanelForPuzzle(null, problem);
		PowerGraphInstance game = (PowerGraphInstance) demo.getThePuzzle();
		assertFalse(game.isCurrentStateValidSolution());
		new ReplayInstance(game, demo.getSolutionData()).toEnd();
		return game;
	}

	@Test
	public void eachGamesDemoReplaysToASolution() {
		FamilyDetails fd = DataSource.getDS().getProblems().getFamilyDetails("Power Graph");
		fd.addDemoPanelsForProblems();

		PowerGraphInstance lines = replayDemo(fd, "Power Lines");
		assertTrue(lines.isCurrentStateValidSolution());
		assertEquals(3, lines.getScore());

		PowerGraphInstance zones = replayDemo(fd, "Power Zones");
		assertTrue(zones.isCurrentStateValidSolution());
		assertEquals(3, zones.getScore());
	}
}
