/*
 * Passes the three-vertex path, triangle, four-cycle and K4 as both arguments to
 * SubgraphChecker.runCUSTOM and reads row i, column j of the result as 1 when graph j covers graph
 * i.
 */
package prinedor.hcg.games.pebble.algorithms.misc;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.GraphFactory;

/**
 * The family tree of TreeFromSubgraphRelationGenerator joins each graph to the next larger ones
 * that contain it, with nothing between them.
 */
public class SubgraphCheckerTest {

	@Test
	public void eachGraphIsJoinedToTheSmallestGraphsContainingIt() {
		Point p = new Point();
		Graph path = GraphFactory.createPath(p, 3, 1);
		Graph triangle = GraphFactory.createCycle(p, 3, 50);
		Graph square = GraphFactory.createCycle(p, 4, 50);
		Graph k4 = GraphFactory.createClique(p, 4, 50);
		ArrayList<Graph> graphs = new ArrayList<Graph>(Arrays.asList(path, triangle, square, k4));
		int[][] covers = SubgraphChecker.runCUSTOM(graphs, graphs);
		// The path also lies in K4, but the triangle and the square lie between them, so its K4
		// entry stays 0.
		assertArrayEquals(new int[] {0, 1, 1, 0}, covers[0]);
		assertArrayEquals("a triangle is no subgraph of a square", new int[] {0, 0, 0, 1}, covers[1]);
		assertArrayEquals(new int[] {0, 0, 0, 1}, covers[2]);
		assertArrayEquals(new int[] {0, 0, 0, 0}, covers[3]);
	}
}
