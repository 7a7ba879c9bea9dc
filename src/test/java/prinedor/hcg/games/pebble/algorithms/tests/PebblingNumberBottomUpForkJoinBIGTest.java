package prinedor.hcg.games.pebble.algorithms.tests;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp.PebblingNumberBottomUpForkJoin;

/**
 * Same as {@link PebblingNumberBottomUpForkJoinTest} but with the huge graphs.
 */
public class PebblingNumberBottomUpForkJoinBIGTest extends AbstractBigPebblingNumberTest{
	/**
	 * Returns a new instance on each call, so every huge puzzle gets a fresh algorithm.
	 */
	@Override 	public PebbleAlgorithm getAlgorithmToTest() { return new PebblingNumberBottomUpForkJoin(); }
}
