package prinedor.hcg.games.pebble.algorithms.twoppscript.old;

import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.Graph;

/**
 * A graph and the edge removed from its parent to make it (null for the first graph).
 */
public class Tuple {
	public Graph g;
	public Edge e;

	public Tuple(Graph g, Edge e) {
		this.g = g;
		this.e = e;
	}
}
