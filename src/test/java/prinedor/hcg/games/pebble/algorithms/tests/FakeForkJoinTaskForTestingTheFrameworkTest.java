package prinedor.hcg.games.pebble.algorithms.tests;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp.FakeForkJoinForTestingTheFramework;

/**
 * This test is the same as the big pebbling number test, run with the fake
 * fork/join algorithm that tests the framework.
 */
public class FakeForkJoinTaskForTestingTheFrameworkTest extends AbstractBigPebblingNumberTest{
	/**
	 * Returns a new instance on each call, so each huge graph starts without state from the
	 * previous one.
	 */
	@Override 	public PebbleAlgorithm getAlgorithmToTest() { return new FakeForkJoinForTestingTheFramework(); }
}
