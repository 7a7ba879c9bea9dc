package prinedor.hcg.games.pebble.algorithms;

import static org.junit.Assert.assertEquals;
import static prinedor.hcg.games.pebble.algorithms.PebblingNumberTest.LEMKE;
import static prinedor.hcg.games.pebble.algorithms.PebblingNumberTest.puzzle;
import static prinedor.hcg.games.pebble.algorithms.PebblingNumberTest.run;

import java.awt.Point;

import org.junit.Test;

import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.games.pebble.algorithms.deprecated.Check2PebblingProperty;
import prinedor.hcg.games.pebble.algorithms.solvability.FindAllUnsolvableConfigs;
import prinedor.hcg.games.pebble.algorithms.twopebblingproperty.Check2PebblingWithThreads;
import prinedor.hcg.games.pebble.algorithms.twopebblingproperty.TwoPebblingAllViolators;
import prinedor.hcg.games.pebble.algorithms.twopebblingproperty.TwoPebblingProperty;
import prinedor.hcg.graph.GraphFactory;

/**
 * The two-pebbling property: the Lemke graph fails it with 8 pebbles on its hub and one on each of
 * its four neighbours, and with one of those 8 moved to a neighbour; cycles have it.
 */
public class TwoPebblingPropertyTest extends StandInClient {
	private static final String LEMKE_VIOLATORS = "8 1 1 1 1 0 0 0,7 2 1 1 1 0 0 0,7 1 2 1 1 0 0 0,7 1 1 2 1 0 0 0,7 1 1 1 2 0 0 0";

	@Test
	public void theLemkeGraphViolatesItAndACycleDoesNot() {
		assertEquals("PN=8; not 2PP. 5 violators:  " + LEMKE_VIOLATORS, run(new TwoPebblingAllViolators(), puzzle(LEMKE)));
		assertEquals("PN=8; not 2PP. first violator:  8 1 1 1 1 0 0 0", run(new TwoPebblingProperty(), puzzle(LEMKE)));
		assertEquals("PN=11; 2PP", run(new TwoPebblingAllViolators(), puzzle(GraphFactory.createCycle(new Point(), 7, 100))));
	}

	/**
	 * The older checks run each q, from a single vertex up, the first as a wrapped algorithm of its
	 * own; the deprecated one computes the pebbling number too.
	 */
	@Test
	public void theQByQCheckFindsTheSameViolators() {
		String violators = "When 12 pebbles are placed on 5 vertices there are 5 configurations that do not satisfy the two-pebbling property.\n";
		assertEquals(violators, run(new Check2PebblingWithThreads(), puzzle(LEMKE)));
		assertEquals(violators, run(new Check2PebblingProperty(), puzzle(LEMKE)));
	}

	/**
	 * On the path 0-1-2, two pebbles on an end cannot reach the other end; on the middle they reach
	 * both.
	 */
	@Test
	public void unsolvableConfigurationsWithPebblesOnOneVertex() {
		FindAllUnsolvableConfigs alg = new FindAllUnsolvableConfigs();
		alg.setInput(1, 2);
		assertEquals(" 2 0 0,0 0 2", run(alg, puzzle(GraphFactory.createPath(new Point(), 3, 1))));
	}
}
