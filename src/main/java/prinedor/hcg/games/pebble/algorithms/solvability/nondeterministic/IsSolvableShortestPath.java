package prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic;

import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.graph.DistanceMatrix;
import prinedor.hcg.graph.EfficientMatrixGraph;

/**
 * Tries each uncovered target t from each vertex s holding pebbles: the pebbles of s walk a
 * shortest path to t, which always steps to the closer neighbour holding the most pebbles and
 * picks those up on the way. Reports SOLVABLE when every target is reached, else UNKNOWN.
 */
@SuppressWarnings("serial")
public class IsSolvableShortestPath extends EfficientPebbleAlgorithm {

	/** distance[t][v]: the distance between t and v, Integer.MAX_VALUE if there is no path */
	private int[][] distance;

	@Override
	public void initializeMoreData() {
		super.initializeMoreData();
		distance = new DistanceMatrix(new EfficientMatrixGraph(puzzle.getGraph().getGraph())).distanceMatrix;
	}

	@Override
	public void runAlgorithm() {
		for (int t = 0; t < numberVertices && !isQuit(); t++) {
			for (int s = 0; s < numberVertices && !graph.isCovered(t); s++) {
				if (graph.getNumberOfPebblesOnVertex(s) > 0 && reaches(s, t)) {
					graph.setCovered(t);
				}
			}
		}
		if (graph.areAllCovered()) {
			setPebbleState(PebbleAlgorithmStates.SOLVABLE);
		}
	}

	private boolean reaches(int s, int t) {
		int[] d = distance[t];
		if (d[s] == Integer.MAX_VALUE) {
			return false;
		}
		int carried = graph.getNumberOfPebblesOnVertex(s);
		int v = s;
		while (v != t && carried > 0) {
			int next = -1;
			for (int w : graph.adjList[v]) {
				if (d[w] == d[v] - 1 && (next == -1
						|| graph.getNumberOfPebblesOnVertex(w) > graph.getNumberOfPebblesOnVertex(next))) {
					next = w;
				}
			}
			carried = carried / 2 + graph.getNumberOfPebblesOnVertex(next);
			v = next;
		}
		return v == t && carried > 0;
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
