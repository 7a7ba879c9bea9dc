/*
 * Computes pebbling numbers with the algorithms run inside AlgorithmWrapper and compares the
 * result strings with known values. The static puzzle and run helpers and the LEMKE adjacency are
 * shared with the other pebbling tests, and run also requires each algorithm to end in the DONE
 * state.
 */
package prinedor.hcg.games.pebble.algorithms;

import static org.junit.Assert.assertEquals;

import java.awt.Point;

import org.junit.Test;

import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.games.pebble.algorithms.pebblingNumber.PebblingNumberBottomUp;
import prinedor.hcg.games.pebble.algorithms.pebblingNumber.PebblingNumberRootedAllVertices;
import prinedor.hcg.games.pebble.reachit.ReachItInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.GraphFactory;
import prinedor.hcg.graph.algorithm.AlgorithmInterface;
import prinedor.hcg.graph.algorithm.AlgorithmStates;
import prinedor.hcg.graph.algorithm.AlgorithmWrapper;

/**
 * Pebbling numbers of graphs whose numbers are known, computed as AlgorithmWrapper runs the
 * algorithms, against the stand-in server.
 */
public class PebblingNumberTest extends StandInClient {
	/**
	 * Adjacency text: U, the vertex count, then one line per vertex listing its neighbours, so
	 * vertex 4 of LEMKE has the five neighbours 1 0 2 3 7.
	 */
	static final String LEMKE = "U\n8\n1 3 4 2\n5 4 0\n0 4 5\n5 0 4\n1 0 2 3 7\n6 3 1 2\n7 5\n6 4";
	static final String PETERSEN = "U\n10\n1 4 5\n0 2 6\n1 3 7\n2 4 8\n0 3 9\n0 7 8\n1 8 9\n2 5 9\n3 5 6\n4 6 7";

	/**
	 * The puzzle gets a graph and nothing else before an algorithm runs on it.
	 */
	static ReachItInstance puzzle(Graph g) {
		ReachItInstance puzzle = new ReachItInstance();
		puzzle.setGraph(g);
		return puzzle;
	}

	static ReachItInstance puzzle(String adjacency) {
		Graph g = new Graph();
		g.fromString(adjacency);
		return puzzle(g);
	}

	static String run(AlgorithmInterface<?> algorithm, ReachItInstance puzzle) {
		AlgorithmWrapper wrapper = new AlgorithmWrapper(algorithm, puzzle);
		wrapper.run();
		assertEquals(AlgorithmStates.DONE, algorithm.getState());
		return algorithm.getResult();
	}

	@Test
	public void bottomUpFindsTheKnownPebblingNumbers() {
		Point p = new Point();
		Object[][] known = {
				{GraphFactory.createClique(p, 5, 100), "5"},
				{GraphFactory.createPath(p, 5, 1), "16"},
				{GraphFactory.createCycle(p, 5, 100), "5"},
				{GraphFactory.createCycle(p, 7, 100), "11"},
				{GraphFactory.createCycle(p, 8, 100), "16"},
				{PETERSEN, "10"},
				{LEMKE, "8"}};
		for (Object[] k : known) {
			ReachItInstance g = k[0] instanceof Graph ? puzzle((Graph) k[0]) : puzzle((String) k[0]);
			assertEquals(k[0].toString(), k[1], run(new PebblingNumberBottomUp(), g));
			// The second algorithm gets its own copy rather than the Graph object already held by
			// the first puzzle; adjacency strings are simply parsed again.
			g = k[0] instanceof Graph ? puzzle(((Graph) k[0]).copyOfOriginalGraph()) : puzzle((String) k[0]);
			assertEquals("merge pebbles alone, " + k[0], k[1],
					run(new prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp.PebblingNumberBottomUp(), g));
		}
	}

	/**
	 * The rooted number of a path: 2^a + 2^b - 1 for a root at distances a and b from the ends.
	 */
	@Test
	public void rootedNumbersOfAPath() {
		// One value per vertex in index order, each followed by a space: root 0 gives 2^0 + 2^4 -
		// 1 = 16, root 1 gives 2 + 8 - 1 = 9, the centre 4 + 4 - 1 = 7.
		assertEquals("16 9 7 9 16 ", run(new PebblingNumberRootedAllVertices(), puzzle(GraphFactory.createPath(new Point(), 5, 1))));
	}
}
