/*
 * Counts the shortest paths from the breadth-first search source to the sink, using the search
 * skeleton's callbacks. The sink is the last vertex in the puzzle's vertex list. When a vertex is
 * processed, it first copies the count of its search parent. Each late edge then adds the count of
 * any other neighbour one level closer to the source. The result is the count stored for the sink.
 */
package prinedor.hcg.graph.algorithm;

import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.standard.BreadthFirstSearchSkeletonAlgorithm;
import prinedor.hcg.model.PuzzleInstance;

import java.util.HashMap;

public class CountShortestPathsAlgorithm extends
		BreadthFirstSearchSkeletonAlgorithm {

	HashMap<Vertex, Integer> numberPaths;
	Vertex sink;

	@Override
	protected void initializeMoreData() {
		this.numberPaths = new HashMap<Vertex, Integer>();
		// An empty vertex list makes this index -1, so the get fails.
		this.sink = puzzle.getVertices().get(puzzle.getNumberOfVertices() - 1);
		// The source counts as one path of length zero. Every other count starts from this value.
		this.numberPaths.put(getSource(), 1);
	}

	@Override
	protected void processVertexEarly(Vertex u) {
		Vertex parentOfU = getParent(u);
		if (parentOfU != null) {
			// Example: the source s has neighbours a and b, and both are adjacent to t. If a is
			// t's parent, t starts at 1 here, and the edge t-b later adds 1, giving 2.
			numberPaths.put(u, numberPaths.get(parentOfU));
		}
	}

	@Override
	protected void processVertexLate(Vertex u) {
	}

	@Override
	protected void processEdgeEarly(Vertex u, Vertex v) {

	}

	@Override
	protected void processEdgeLate(Vertex u, Vertex v) {
		// This edge step reads u's count, so it relies on processVertexEarly having already stored
		// one for u.
		Integer du = getDistance(u);
		Integer dv = getDistance(v);
		// v is another predecessor of u on a shortest path, so add its path count
		if (dv != null && dv + 1 == du && v != getParent(u)) {
			numberPaths.put(u,numberPaths.get(u) + numberPaths.get(v));
		}
	}

	@Override
	public Class<PuzzleInstance> getProblemType() {
		return PuzzleInstance.class;
	}

	@Override
	public String getProgressReport() {
		return "Still Working.  Or Already done.  Or maybe not started yet.  I have no idea";
	}

	@Override
	public String getResult() {
		// If the sink was never reached, the map has no entry and the string "null" is returned.
		return "" + numberPaths.get(sink);
	}

	@Override
	public double getVersion() {
		return 0;
	}

}
