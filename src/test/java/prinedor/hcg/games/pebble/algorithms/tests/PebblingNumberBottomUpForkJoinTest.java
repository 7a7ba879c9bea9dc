/*
 * Runs the small and medium pebbling-number tests on a fresh PebblingNumberBottomUpForkJoin for
 * each puzzle.
 */
package prinedor.hcg.games.pebble.algorithms.tests;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp.PebblingNumberBottomUpForkJoin;

public class PebblingNumberBottomUpForkJoinTest extends AbstractPebblingNumberTest{
	@Override 	public PebbleAlgorithm getAlgorithmToTest() { return new PebblingNumberBottomUpForkJoin(); }
}
