/*
 * Makes the general solvability check target a single root by handing the root index to the merge
 * algorithm and to the weight-function check held by the superclass. The three-argument
 * runThisAlgorithm retargets the root before each delegated run.
 */
package prinedor.hcg.games.pebble.algorithms.solvability;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;

public class GeneralReachabilityAlgorithm extends GeneralSolvabilityAlgorithm {

	public GeneralReachabilityAlgorithm(PebbleInstance puzzle, int root) {
		super(puzzle);
		setRoot(root);
	}

	public void setRoot(int root) {
		mergePebbleAlgorithm.setRootIndex(root);
		weightFunctionCheck.setRoot(root);
	}
	
	protected PebbleAlgorithmStates runThisAlgorithm(EfficientPebbleAlgorithm alg, int[] config, int root) {
		this.setRoot(root);
		return super.runThisAlgorithm(alg, config);
	}

	
}
