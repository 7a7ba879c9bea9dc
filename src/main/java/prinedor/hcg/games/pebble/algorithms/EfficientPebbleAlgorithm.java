package prinedor.hcg.games.pebble.algorithms;

import prinedor.hcg.graph.algorithm.AlgorithmStates;

/**
 * A pebble algorithm that works on an array copy of the puzzle, so that one instance can decide
 * many configurations in turn: resetWithThesePebbles loads the next one, then runAlgorithm sets
 * the pebble state.
 */
@SuppressWarnings("serial")
public abstract class EfficientPebbleAlgorithm extends PebbleAlgorithm {

	protected EfficientPebbleGraph graph;

	@Override
	public void initializeMoreData() {
		graph = new EfficientPebbleGraph(puzzle);
		numberVertices = graph.numberVertices;
	}

	/**
	 * Clears what a run left behind, after resetWithThesePebbles loaded new pebbles.
	 */
	public void reinitializeMoreData() {
	}

	/**
	 * Loads the configuration (one count per vertex, in vertex order); only vertices holding
	 * pebbles start covered.
	 */
	public void resetWithThesePebbles(int[] config) {
		resetWithThesePebbles(config, null);
	}

	/**
	 * Loads the configuration; the vertices flagged in covered (null for none) and those holding
	 * pebbles start covered.
	 */
	public void resetWithThesePebbles(int[] config, boolean[] covered) {
		graph.setCoveredAndPebbles(covered, config);
		setState(AlgorithmStates.NOT_DONE);
		setPebbleState(PebbleAlgorithmStates.UNKNOWN);
		reinitializeMoreData();
	}

	/**
	 * The vertices covered so far.
	 */
	public boolean[] getCovered() {
		return graph.getCovered();
	}
}
