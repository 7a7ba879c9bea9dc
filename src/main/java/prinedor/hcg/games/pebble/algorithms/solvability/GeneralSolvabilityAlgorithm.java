package prinedor.hcg.games.pebble.algorithms.solvability;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.games.pebble.algorithms.Utilities;
import prinedor.hcg.games.pebble.algorithms.mergePebbles.MergePebbles;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPath;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPebblePath;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.WeightFunctionCheck;

import java.util.ArrayList;

/**
 * Use the solvability algorithms (and other hacks) to determine if a pebble layout is solvable.
 */
public class GeneralSolvabilityAlgorithm {
	/**
	 * Filled from nondeterministicAlgorithmClasses in array order, so that order decides which
	 * algorithm runs first. A class that fails to instantiate is left out, so this list can be
	 * shorter than the array, or empty.
	 */
	protected ArrayList<EfficientPebbleAlgorithm> nondeterministicAlgorithms;
	/** list of nondeterministic algorithms */
	protected Class<?>[] nondeterministicAlgorithmClasses = {IsSolvableShortestPebblePath.class,IsSolvableShortestPath.class};
	/** merge pebbles algorithm */
	protected MergePebbles mergePebbleAlgorithm;
	/** weight function check algorithm */
	protected WeightFunctionCheck weightFunctionCheck;
	/** maximum configuration to remove a pebble from a single vertex */
	protected int[] maxConfiguration;
	/** the puzzle */
	PebbleInstance puzzle;
	
	/** Backtracking */
	private BacktrackingSolvabilitySomewhatEfficient bsse;
	/** Isolvable--SomwhatExhaustive */
	private IsSolvableSomewhatExhaustiveEfficient issee;

	/**
	 * Create a general solvability algorithm.
	 */
	public GeneralSolvabilityAlgorithm(PebbleInstance puzzle) {
		this.puzzle = puzzle;
		// create the maximum minimum configuration
		maxConfiguration = Utilities.calculateSingleVertexMinimumSolvableConfiguration(puzzle);

		// create list of nondeterministic algorithms
		this.nondeterministicAlgorithms = new ArrayList<EfficientPebbleAlgorithm>();
		// newInstance needs an accessible no-argument constructor. A failure is only printed, and
		// construction carries on without that algorithm.
		for (Class<?> algorithmClass : this.nondeterministicAlgorithmClasses) {
			try {
				EfficientPebbleAlgorithm alg = (EfficientPebbleAlgorithm) algorithmClass.newInstance();
				alg.setProblemData(puzzle);
				this.nondeterministicAlgorithms.add(alg);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		// create the merge pebbles algorithm
		mergePebbleAlgorithm = new MergePebbles();
		mergePebbleAlgorithm.setProblemData(puzzle);

		// create the weight function algorithm
		weightFunctionCheck = new WeightFunctionCheck();
		weightFunctionCheck.setProblemData(puzzle);
		
		// create the backtracking algorithm
		bsse = new BacktrackingSolvabilitySomewhatEfficient();
		bsse.setProblemData(puzzle);
		
		// Like the other algorithms, this is bound to puzzle once. Every later config must have
		// the same vertex count.
		issee = new IsSolvableSomewhatExhaustiveEfficient();
		issee.setProblemData(puzzle);
	}

	/**
	 * Use solvability algorithms to determine if <code>config</code> is solvable.
	 * @param config pebble configuration
	 * @return true if the configuration is solvable
	 */
	public boolean isThisConfigSolvable(int[] config) {
		// Any of the isThisConfigSolvable methods may return false for a configuration that is
		// only unproven, not shown unsolvable.
		return isThisConfigSolvableBest(config);
	}
	
	/**
	 * Uses merge pebbles alone. An UNKNOWN result is reported as false.
	 */
	public boolean isThisConfigSolvableMP(int[] config) {
		PebbleAlgorithmStates state = runThisAlgorithm(mergePebbleAlgorithm, config);

		if (state == PebbleAlgorithmStates.SOLVABLE)
			return true;
		else
			return false;
	}

	public boolean isThisConfigSolvableISSEE(int[] config) {
		PebbleAlgorithmStates state = runThisAlgorithm(issee, config);

		if (state == PebbleAlgorithmStates.SOLVABLE)
			return true;
		else
			return false;
	}

	/**
	 * The config must have one entry per vertex. A wrong length throws; a null config fails on the
	 * length check.
	 */
	public boolean isThisConfigSolvableBest(int[] config) {
		// sanity check
		if (config.length != puzzle.getNumberOfVertices())
			throw new RuntimeException("Configuration has wrong number of vertices");
		// enough pebbles on a single vertex
		for (int x = 0; x < config.length; x++) {
			// Enough pebbles on any one vertex settles it without running any algorithm.
			// maxConfiguration is indexed by vertex, like config.
			if (config[x] >= this.maxConfiguration[x]) {
				return true;
			}
		}
		// do nondeterministic algorithms
		PebbleAlgorithmStates state = PebbleAlgorithmStates.UNKNOWN;
		int j = 0;

		// Stops at the first algorithm that gives a definite answer. The weight function check and
		// merge pebbles only run if every earlier step stayed UNKNOWN.
		while (j < nondeterministicAlgorithms.size() && state == PebbleAlgorithmStates.UNKNOWN) {
			state = runThisAlgorithm(this.nondeterministicAlgorithms.get(j), config);

			j++;
		}
		// weight function check
		if (state == PebbleAlgorithmStates.UNKNOWN) {
			state = runThisAlgorithm(this.weightFunctionCheck, config);
		}
		switch (state) {
			case SOLVABLE:
				return true;
			case UNSOLVABLE:
				return false;
			// Only a SOLVABLE from merge pebbles counts here. UNKNOWN from it becomes false.
			default: // UNKNOWN returned from the nondeterministic algorithms and the weight function
				// merge pebbles
				state = runThisAlgorithm(this.mergePebbleAlgorithm, config);
				if (state == PebbleAlgorithmStates.SOLVABLE) {
					return true;
				} else {
					return false;
				}
			}
	}
	


	/**
	 * Interface with algorithm classes
	 * @param alg algorithm that determines if config is solvable
	 * @param config pebble configuration
	 * @return result (solvable, unsolvable, unknown)
	 */
	protected PebbleAlgorithmStates runThisAlgorithm(EfficientPebbleAlgorithm alg,
			int[] config) {
		// Algorithm objects are reused across calls, so each must be reset with the new pebbles
		// before running. Because they are shared, calls on one instance must not overlap.
		alg.resetWithThesePebbles(config);
		alg.runAlgorithm();
		
		return alg.getPebbleState();
	}

}
