/*
 * Looks for a triangle with breadth-first search. For each edge (u, v) handled late, it scans v's
 * neighbours for a vertex other than u that is also adjacent to u. Once the flag is set it stays
 * true, and the search is not stopped early.
 */
package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.Vertex;

public class ContainsTriangle extends BreadthFirstSearchSkeletonAlgorithm {
	private boolean containsTriangle;

	@Override
	public String getProgressReport() {
		return null;
	}

	@Override
	public String getResult() {
		return containsTriangle + "";
	}

	@Override
	public double getVersion() {
		return 0;
	}

	@Override
	protected void initializeMoreData() {
		this.containsTriangle = false;
	}

	@Override
	protected void processVertexEarly(Vertex u) {
	}

	@Override
	protected void processVertexLate(Vertex u) {
	}

	@Override
	protected void processEdgeEarly(Vertex u, Vertex v) {
	}

	@Override
	protected void processEdgeLate(Vertex u, Vertex v) {
		for (Vertex neighbor : v.getAdjacencyList()) {
			// Example: with edges u-v, v-w and w-u, scanning v's list finds w adjacent to u.
			// Skipping u keeps the edge v-u from counting as its own triangle.
			if (!neighbor.equals(u) && neighbor.isAdjacent(u))
				containsTriangle = true;
		}

	}

}
