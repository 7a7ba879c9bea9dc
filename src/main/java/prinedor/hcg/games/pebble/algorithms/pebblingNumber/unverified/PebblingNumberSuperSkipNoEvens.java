/*
 * Applies the same even-count filter over the super-skip search, so a skipped configuration
 * advances through PebblingNumberSuperSkip's nextConfiguration(), which may itself end the search
 * as DONE.
 */
package prinedor.hcg.games.pebble.algorithms.pebblingNumber.unverified;

import prinedor.hcg.graph.algorithm.AlgorithmStates;

public class PebblingNumberSuperSkipNoEvens extends PebblingNumberSuperSkip{

	private static final long serialVersionUID = 8198223093564943847L;

	@Override
	public String getResult() {
		return (super.getResult() + ". I may be broken!");
	}
	
	@Override
	public AlgorithmStates next() {
		for (int i = 0; i < currentConfiguration.length; i++) {
			// One nonzero even vertex is enough to skip; empty vertices never trigger it.
			if (currentConfiguration[i] != 0 && (currentConfiguration[i] % 2) == 0) {
				numSkipped++;
				return nextConfiguration();
			}
		}
		return super.next();
	}

}
