package prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic;

import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.graph.DistanceMatrix;
import prinedor.hcg.graph.EfficientMatrixGraph;

/**
 * Proves a target unreachable by weight: give each pebble on v the weight 2^-d(v,t). A pebbling
 * move never raises the total weight, and a pebble on t weighs 1, so a total below 1 means t can
 * never be reached. Reports UNSOLVABLE when some uncovered target (only the root, if one is set)
 * weighs less than 1, SOLVABLE when nothing is left to reach, else UNKNOWN.
 */
@SuppressWarnings("serial")
public class WeightFunctionCheck extends EfficientPebbleAlgorithm {

	private int root = -1;
	/** distance[t][v]: the distance between t and v, Integer.MAX_VALUE if there is no path */
	private int[][] distance;

	/**
	 * The only vertex that must be reached, or -1 for every vertex.
	 */
	public void setRoot(int root) {
		this.root = root;
	}

	@Override
	public void initializeMoreData() {
		super.initializeMoreData();
		distance = new DistanceMatrix(new EfficientMatrixGraph(puzzle.getGraph().getGraph())).distanceMatrix;
	}

	@Override
	public void runAlgorithm() {
		boolean allReached = true;
		for (int t = 0; t < numberVertices; t++) {
			if ((root >= 0 && t != root) || graph.isCovered(t)) {
				continue;
			}
			allReached = false;
			double weight = 0;
			for (int v = 0; v < numberVertices; v++) {
				if (distance[t][v] != Integer.MAX_VALUE) {
					weight += graph.getNumberOfPebblesOnVertex(v) / Math.pow(2, distance[t][v]);
				}
			}
			if (weight < 1) {
				setPebbleState(PebbleAlgorithmStates.UNSOLVABLE);
				return;
			}
		}
		if (allReached) {
			setPebbleState(PebbleAlgorithmStates.SOLVABLE);
		}
	}

	@Override
	public boolean countsOperations() {
		return false;
	}

	@Override
	public double getVersion() {
		return 1.0;
	}
}
