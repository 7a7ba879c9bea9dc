/*
 * Checks the solvability algorithms against a brute-force search over every configuration of at
 * most a given number of pebbles. The exact algorithms must agree with the search, while the
 * one-sided ones may stay undecided but never contradict it. Each algorithm object is set up once
 * per graph and reset before every configuration.
 */
package prinedor.hcg.games.pebble.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static prinedor.hcg.games.pebble.algorithms.PebblingNumberTest.LEMKE;
import static prinedor.hcg.games.pebble.algorithms.PebblingNumberTest.puzzle;

import java.awt.Point;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.games.pebble.algorithms.mergePebbles.IsSolvableMergePebbles;
import prinedor.hcg.games.pebble.algorithms.mergePebbles.MergePebbles;
import prinedor.hcg.games.pebble.algorithms.solvability.GeneralSolvabilityAlgorithm;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPath;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPebblePath;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.WeightFunctionCheck;
import prinedor.hcg.games.pebble.reachit.ReachItInstance;
import prinedor.hcg.graph.GraphFactory;
import prinedor.hcg.graph.Vertex;

/**
 * Every solvability algorithm, GeneralSolvabilityAlgorithm (which Optimize It's Check It asks
 * through IsSolvableBest) among them, against an exhaustive search of the pebbling moves.
 */
public class SolvabilityTest extends StandInClient {

	/**
	 * Depth-first search over pebbling moves, each taking two pebbles off u and putting one on a
	 * neighbour; c is changed in place and restored after every call. A configuration already in
	 * seen returns false, since its earlier search would have returned true at once had it
	 * succeeded.
	 */
	private static boolean reaches(int[][] adj, int[] c, int target, HashSet<String> seen) {
		if (c[target] > 0) return true;
		if (!seen.add(Arrays.toString(c))) return false;
		for (int u = 0; u < c.length; u++) {
			for (int i = 0; c[u] >= 2 && i < adj[u].length; i++) {
				c[u] -= 2;
				c[adj[u][i]]++;
				boolean r = reaches(adj, c, target, seen);
				c[u] += 2;
				c[adj[u][i]]--;
				if (r) return true;
			}
		}
		return false;
	}

	private static void check(ReachItInstance puzzle, int maxPebbles) {
		int n = puzzle.getNumberOfVertices();
		int[][] adj = new int[n][];
		for (int i = 0; i < n; i++) {
			List<Vertex> nb = puzzle.getVertices().get(i).getAdjacencyList();
			adj[i] = nb.stream().mapToInt(Vertex::getIndex).toArray();
		}
		GeneralSolvabilityAlgorithm gsa = new GeneralSolvabilityAlgorithm(puzzle);
		EfficientPebbleAlgorithm merge = new IsSolvableMergePebbles(), rooted = new MergePebbles(), weight = new WeightFunctionCheck();
		EfficientPebbleAlgorithm[] proveSolvable = {new IsSolvableShortestPebblePath(), new IsSolvableShortestPath()};
		for (EfficientPebbleAlgorithm a : new EfficientPebbleAlgorithm[] {merge, rooted, weight, proveSolvable[0], proveSolvable[1]}) {
			a.setProblemData(puzzle);
		}
		((MergePebbles) rooted).setRootIndex(n - 1);
		// Configurations are counted like an odometer from all zeros: c[0] is raised, and while
		// the total exceeds maxPebbles a digit is cleared and the next one raised; with three
		// vertices and at most 2 pebbles the order runs [0,0,0], [1,0,0], [2,0,0], [0,1,0],
		// [1,1,0], [0,2,0], [0,0,1], ending when a carry passes the last vertex.
		int[] c = new int[n];
		while (true) {
			boolean solvable = true;
			boolean[] reached = new boolean[n];
			for (int t = 0; t < n; t++) {
				// Each target gets a new seen set, since a configuration that fails one target may
				// still reach another.
				reached[t] = reaches(adj, c.clone(), t, new HashSet<String>());
				solvable &= reached[t];
			}
			String config = Arrays.toString(c);
			assertEquals(config, solvable, gsa.isThisConfigSolvable(c));
			assertEquals(config, solvable, state(merge, c) == PebbleAlgorithmStates.SOLVABLE);
			// The rooted algorithm was given root n - 1, so it is compared with that target alone.
			assertEquals("root " + config, reached[n - 1], state(rooted, c) == PebbleAlgorithmStates.SOLVABLE);
			// Weight and shortest-path checks may leave a configuration undecided; they only must
			// never claim the opposite of the search.
			assertNotEquals(config, solvable ? PebbleAlgorithmStates.UNSOLVABLE : PebbleAlgorithmStates.SOLVABLE, state(weight, c));
			for (EfficientPebbleAlgorithm a : proveSolvable) {
				assertNotEquals(config, solvable ? PebbleAlgorithmStates.UNSOLVABLE : PebbleAlgorithmStates.SOLVABLE, state(a, c));
			}
			// the next configuration of at most maxPebbles pebbles
			int i = 0;
			c[0]++;
			while (Arrays.stream(c).sum() > maxPebbles) {
				c[i] = 0;
				if (++i == n) return;
				c[i]++;
			}
		}
	}

	private static PebbleAlgorithmStates state(EfficientPebbleAlgorithm alg, int[] c) {
		alg.resetWithThesePebbles(c);
		alg.runAlgorithm();
		return alg.getPebbleState();
	}

	@Test
	public void everyAlgorithmAgreesWithAnExhaustiveSearch() {
		// There are C(15, 8) = 6435 configurations of at most 7 pebbles on the eight Lemke
		// vertices and C(14, 6) = 3003 of at most 8 on the six-cycle, each searched once per
		// target.
		check(puzzle(LEMKE), 7);
		check(puzzle(GraphFactory.createCycle(new Point(), 6, 100)), 8);
	}
}
