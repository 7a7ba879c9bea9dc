/*
 * Filters the inherited exhaustive search: next() counts and steps past any configuration where
 * some vertex holds a nonzero even number of pebbles, and hands every other configuration to the
 * inherited next().
 */
package prinedor.hcg.games.pebble.algorithms.pebblingNumber.unverified;

import prinedor.hcg.games.pebble.algorithms.pebblingNumber.EfficientPebblingNumberExhaustive;
import prinedor.hcg.graph.algorithm.AlgorithmStates;

public class EfficientPebblingNumberNoEvens extends EfficientPebblingNumberExhaustive {

	private static final long serialVersionUID = 8491795033879258989L;

	@Override
	public String getResult() {
		return (super.getResult() + ". I may be broken!");
	}
	
	@Override
	public AlgorithmStates next() {
		for (int i = 0; i < currentConfiguration.length; i++) {
			// Empty vertices are excluded, so {3,0,1} is handed on while {3,0,4} is skipped.
			if (currentConfiguration[i] != 0 && (currentConfiguration[i] % 2) == 0) {
				numSkipped++;
				return nextConfiguration();
			}
		}
		return super.next();
	}

}
