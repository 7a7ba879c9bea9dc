/*
 * Lists the breadth-first search distance from the source to every vertex. All hooks are empty, so
 * the skeleton's own distance bookkeeping is the only work done. The result follows the order of
 * the puzzle's vertex list, one value per vertex, each followed by a space.
 */
package prinedor.hcg.graph.algorithm;

import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.standard.BreadthFirstSearchSkeletonAlgorithm;
import prinedor.hcg.model.PuzzleInstance;

public class ShortestPathAlgorithm extends
		BreadthFirstSearchSkeletonAlgorithm {

	@Override
	protected void initializeMoreData() {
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
		StringBuffer sb = new StringBuffer();
		for (Vertex v : puzzle.getVertices()) {
			// A vertex with no recorded distance appends "null", because a null Integer goes
			// through append(Object).
			sb.append(this.getDistance(v));
			sb.append(" ");
		}
		return sb.toString();
	}

	@Override
	public double getVersion() {
		return 0;
	}

}
