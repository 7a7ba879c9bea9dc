package prinedor.hcg.games.pebble.algorithms;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.pebblingNumber.PebblingNumberBottomUp;
import prinedor.hcg.games.pebble.algorithms.solvability.GeneralSolvabilityAlgorithm;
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
		EfficientPebbleGraph graph = new EfficientPebbleGraph(puzzle);
		int[] max = new int[graph.numberVertices];
		for (int v = 0; v < max.length; v++) {
			int eccentricity = 0;
			for (int d : graph.distancesFrom(v)) {
				if (d == -1) {
					eccentricity = 31;
					break;
				}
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
		ArrayList<int[]> unsolvable = new ArrayList<int[]>();
		GeneralSolvabilityAlgorithm gsa = new GeneralSolvabilityAlgorithm(puzzle);
		int n = puzzle.getNumberOfVertices();
		KSubsetGenerator subsets = new KSubsetGenerator(n, numberVerticesWithPebbles);
		while (subsets.hasNext()) {
			int[] subset = subsets.next();
			OrderedKPartitionGenerator partitions = new OrderedKPartitionGenerator(numberPebbles, numberVerticesWithPebbles);
			while (partitions.hasNext()) {
				int[] partition = partitions.next();
				int[] config = new int[n];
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
