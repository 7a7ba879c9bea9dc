package prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic;

import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.graph.DistanceMatrix;
import prinedor.hcg.graph.EfficientMatrixGraph;

import java.util.Arrays;

/**
 * Tries each uncovered target t with one strategy: every vertex, farthest from t first, moves all
 * the pebbles it can to a fixed neighbour one step closer to t, so the pebbles of all vertices
 * gather along shortest paths. Reports SOLVABLE when that reaches every target, else UNKNOWN.
 */
@SuppressWarnings("serial")
public class IsSolvableShortestPebblePath extends EfficientPebbleAlgorithm {

	/** towards[t][v]: the neighbour of v one step closer to t; towards[t][t] = -1 */
	private int[][] towards;
	/** byDistance[t]: the vertices by decreasing distance from t */
	private int[][] byDistance;

	@Override
	public void initializeMoreData() {
		super.initializeMoreData();
		towards = new int[numberVertices][numberVertices];
		byDistance = new int[numberVertices][];
		int[][] distance = new DistanceMatrix(new EfficientMatrixGraph(puzzle.getGraph().getGraph())).distanceMatrix;
		for (int t = 0; t < numberVertices; t++) {
			int[] d = distance[t];
			Integer[] order = new Integer[numberVertices];
			for (int v = 0; v < numberVertices; v++) {
				order[v] = v;
				towards[t][v] = -1;
				for (int w : graph.adjList[v]) {
					if (d[v] > 0 && d[w] == d[v] - 1) {
						towards[t][v] = w;
						break;
					}
				}
			}
			Arrays.sort(order, (a, b) -> Integer.compare(d[b], d[a]));
			byDistance[t] = new int[numberVertices];
			for (int v = 0; v < numberVertices; v++) {
				byDistance[t][v] = order[v];
			}
		}
	}

	@Override
	public void runAlgorithm() {
		int[] carried = new int[numberVertices];
		for (int t = 0; t < numberVertices && !isQuit(); t++) {
			if (graph.isCovered(t)) {
				continue;
			}
			for (int v = 0; v < numberVertices; v++) {
				carried[v] = graph.getNumberOfPebblesOnVertex(v);
			}
			for (int v : byDistance[t]) {
				if (towards[t][v] != -1) {
					carried[towards[t][v]] += carried[v] / 2;
				}
			}
			if (carried[t] > 0) {
				graph.setCovered(t);
			}
		}
		if (graph.areAllCovered()) {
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
