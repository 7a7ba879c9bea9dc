/*
 * Runs every enabled pebbling-number test in the base class on a new
 * EfficientPebblingNumberExhaustive instance.
 */
package prinedor.hcg.games.pebble.algorithms.tests;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.pebblingNumber.EfficientPebblingNumberExhaustive;

public class EfficientPebblingNumberExhaustiveTest extends AbstractPebblingNumberTest {


	@Override 	public PebbleAlgorithm getAlgorithmToTest() { return new EfficientPebblingNumberExhaustive(); }

}
