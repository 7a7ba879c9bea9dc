package prinedor.hcg.games.pebble.algorithms.misc;

import prinedor.hcg.graph.Graph;

import java.util.ArrayList;

/**
 * Relates graphs by the subgraph order: H is below G when H is isomorphic to a subgraph of G and
 * smaller (fewer vertices or fewer edges).
 */
public class SubgraphChecker {

	/**
	 * The covering relation between the two lists: entry [i][j] is 1 when graph i of from lies
	 * below graph j of to and no graph of to lies strictly between them, else 0.
	 */
	public static int[][] runCUSTOM(ArrayList<Graph> from, ArrayList<Graph> to) {
		boolean[][] below = relation(from, to);
		boolean[][] belowTo = relation(to, to);
		int[][] covers = new int[from.size()][to.size()];
		for (int i = 0; i < from.size(); i++) {
			for (int j = 0; j < to.size(); j++) {
				if (below[i][j]) {
					covers[i][j] = 1;
					for (int k = 0; k < to.size(); k++) {
						if (below[i][k] && belowTo[k][j]) {
							covers[i][j] = 0;
							break;
						}
					}
				}
			}
		}
		return covers;
	}

	private static boolean[][] relation(ArrayList<Graph> from, ArrayList<Graph> to) {
		boolean[][] below = new boolean[from.size()][to.size()];
		for (int i = 0; i < from.size(); i++) {
			for (int j = 0; j < to.size(); j++) {
				below[i][j] = isProperSubgraph(from.get(i), to.get(j));
			}
		}
		return below;
	}

	/**
	 * True when h is isomorphic to a subgraph of g and smaller than g.
	 */
	private static boolean isProperSubgraph(Graph h, Graph g) {
		int nh = h.getNumberOfVertices(), ng = g.getNumberOfVertices();
		int eh = h.getNumberOfEdges(), eg = g.getNumberOfEdges();
		if (nh > ng || eh > eg || (nh == ng && eh == eg)) {
			return false;
		}
		return extend(matrix(h), matrix(g), new int[nh], new boolean[ng], 0);
	}

	private static boolean[][] matrix(Graph g) {
		int n = g.getNumberOfVertices();
		boolean[][] m = new boolean[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				m[i][j] = g.getVertexAtIndex(i).isAdjacent(g.getVertexAtIndex(j));
			}
		}
		return m;
	}

	/**
	 * Maps vertex next of h onto an unused vertex of g, keeping every edge to the vertices mapped
	 * before it, and goes on; true once all of h is mapped.
	 */
	private static boolean extend(boolean[][] h, boolean[][] g, int[] map, boolean[] used, int next) {
		if (next == h.length) {
			return true;
		}
		for (int v = 0; v < g.length; v++) {
			if (used[v]) {
				continue;
			}
			boolean fits = true;
			for (int u = 0; u < next && fits; u++) {
				fits = !h[next][u] || g[v][map[u]];
			}
			if (fits) {
				map[next] = v;
				used[v] = true;
				if (extend(h, g, map, used, next + 1)) {
					return true;
				}
				used[v] = false;
			}
		}
		return false;
	}
}
