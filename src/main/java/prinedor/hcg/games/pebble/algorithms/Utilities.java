package prinedor.hcg.games.pebble.algorithms;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.pebblingNumber.PebblingNumberBottomUp;
import prinedor.hcg.games.pebble.algorithms.solvability.GeneralSolvabilityAlgorithm;
import prinedor.hcg.graph.DistanceMatrix;
import prinedor.hcg.graph.EfficientMatrixGraph;
import prinedor.hcg.graph.algorithm.util.KSubsetGenerator;
import prinedor.hcg.graph.algorithm.util.OrderedKPartitionGenerator;

import java.util.ArrayList;

/**
 * Static helpers shared by the pebbling algorithms. A configuration is an array of pebble counts
 * in vertex order.
 */
public class Utilities {

	/**
	 * For each vertex v, 2 to the eccentricity of v: that many pebbles on v alone reach every
	 * vertex. A vertex that cannot reach every vertex gets Integer.MAX_VALUE.
	 */
	public static int[] calculateSingleVertexMinimumSolvableConfiguration(PebbleInstance puzzle) {
		int[][] distance = new DistanceMatrix(new EfficientMatrixGraph(puzzle.getGraph().getGraph())).distanceMatrix;
		int[] max = new int[distance.length];
		for (int v = 0; v < max.length; v++) {
			int eccentricity = 0;
			for (int d : distance[v]) {
				eccentricity = Math.max(eccentricity, d);
			}
			max[v] = eccentricity >= 31 ? Integer.MAX_VALUE : 1 << eccentricity;
		}
		return max;
	}

	/**
	 * The pebbling number of the puzzle's graph, found bottom-up. The puzzle's pebbles are
	 * cleared.
	 */
	public static int calculatePebblingNumber(PebbleInstance puzzle) {
		PebblingNumberBottomUp findPN = new PebblingNumberBottomUp();
		findPN.setProblemData(puzzle);
		findPN.runAlgorithm();
		return findPN.getPebblingNumber();
	}

	/**
	 * "P" and the counts separated by spaces, e.g. "P2 0 1".
	 */
	public static String configurationToString(int[] config) {
		StringBuilder sb = new StringBuilder("P");
		for (int i = 0; i < config.length; i++) {
			if (i > 0) sb.append(' ');
			sb.append(config[i]);
		}
		return sb.toString();
	}

	/**
	 * Every unsolvable configuration of numberPebbles pebbles that covers exactly
	 * numberVerticesWithPebbles vertices (1 &le; that number &lt; numberPebbles), or only the first
	 * one found when stopAtFirst is set.
	 */
	public static ArrayList<int[]> findAllUnsolvableConfigurations(PebbleInstance puzzle, int numberPebbles,
			int numberVerticesWithPebbles, boolean stopAtFirst) {
		int n = puzzle.getNumberOfVertices();
		return findUnsolvableConfigurations(new GeneralSolvabilityAlgorithm(puzzle), n, n, numberPebbles,
				numberVerticesWithPebbles, stopAtFirst);
	}

	/**
	 * The same for configurations of length vertices, checked by gsa, that hold pebbles only on
	 * their first candidates vertices.
	 */
	public static ArrayList<int[]> findUnsolvableConfigurations(GeneralSolvabilityAlgorithm gsa, int candidates,
			int vertices, int numberPebbles, int numberVerticesWithPebbles, boolean stopAtFirst) {
		ArrayList<int[]> unsolvable = new ArrayList<int[]>();
		KSubsetGenerator subsets = new KSubsetGenerator(candidates, numberVerticesWithPebbles);
		while (subsets.hasNext()) {
			int[] subset = subsets.next();
			OrderedKPartitionGenerator partitions = new OrderedKPartitionGenerator(numberPebbles, numberVerticesWithPebbles);
			while (partitions.hasNext()) {
				int[] partition = partitions.next();
				int[] config = new int[vertices];
				for (int i = 0; i < subset.length; i++) {
					config[subset[i]] = partition[i];
				}
				if (!gsa.isThisConfigSolvable(config)) {
					unsolvable.add(config);
					if (stopAtFirst) return unsolvable;
				}
			}
		}
		return unsolvable;
	}
}
