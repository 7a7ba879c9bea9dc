/*
 * Runs the enabled pebbling-number tests on a new PebblingNumberBottomUp for each listed puzzle.
 */
package prinedor.hcg.games.pebble.algorithms.tests;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp.PebblingNumberBottomUp;

public class PebblingNumberBottomUpTest extends AbstractPebblingNumberTest{
	@Override 	public PebbleAlgorithm getAlgorithmToTest() { return new PebblingNumberBottomUp(); }
}
