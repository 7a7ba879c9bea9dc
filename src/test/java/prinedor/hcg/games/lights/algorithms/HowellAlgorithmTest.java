package prinedor.hcg.games.lights.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.database.AlgorithmInstanceClass;
import prinedor.hcg.games.lights.LightsInstance;
import prinedor.hcg.graph.algorithm.AlgorithmWrapper;
import prinedor.hcg.model.PuzzleInstanceFactory;

/**
 * HowellAlgorithm as the algorithm runner uses it, on a star whose centre is vertex 3, with four
 * colours: the system modulo 4 has pivots that are no units.
 */
public class HowellAlgorithmTest extends StandInClient {
	private static final String STAR = "U\n4\n3\n3\n3\n0 1 2\n";
	private static final String COORDS = "40,40 100,40 160,40 100,120";

	private static String run(LightsInstance puzzle) {
		boolean registered = false;
		for (AlgorithmInstanceClass a : DataSource.getDS().getProblems().getAlgorithmsThatPlay("Lights Out")) {
			registered |= a.getTheClass() == HowellAlgorithm.class;
		}
		assertTrue("registered for Lights Out", registered);
		AlgorithmWrapper wrapper = new AlgorithmWrapper(new HowellAlgorithm(), puzzle);
		wrapper.run();
		return wrapper.getAlgorithm().getResult();
	}

	@Test
	public void itsPressesTurnEveryLightOffOrItReportsThatNoneCan() {
		LightsInstance puzzle = PuzzleInstanceFactory.createPuzzleInstance(STAR, COORDS, "L4 2 1 0 1");
		String[] presses = run(puzzle).split(" ");
		assertEquals(4, presses.length);
		for (int v = 0; v < presses.length; v++) {
			for (int i = Integer.parseInt(presses[v]); i > 0; i--) {
				puzzle.lightUpNeigborhood(puzzle.getVertices().get(v));
			}
		}
		assertTrue(puzzle.isCurrentStateValidSolution());

		// The leaves give x0 = 2 - x3, x1 = 1 - x3, x2 = -x3, so the centre needs 2 x3 = 3 (mod 4).
		puzzle = PuzzleInstanceFactory.createPuzzleInstance(STAR, COORDS, "L4 2 3 0 0");
		assertEquals(HowellAlgorithm.UNSOLVABLE, run(puzzle));
	}
}
