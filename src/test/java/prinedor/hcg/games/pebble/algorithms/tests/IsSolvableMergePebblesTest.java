/*
 * Runs the inherited solvability tests on IsSolvableMergePebbles and declares that it always
 * answers either solvable or unsolvable.
 */
package prinedor.hcg.games.pebble.algorithms.tests;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.mergePebbles.IsSolvableMergePebbles;

public class IsSolvableMergePebblesTest extends AbstractSolvabilityTest {
	@Override 	public PebbleAlgorithm getAlgorithmToTest() { return new IsSolvableMergePebbles(); }
	@Override public boolean alwaysReturnsSolvableOrUnsolvable() { return true; }
}
