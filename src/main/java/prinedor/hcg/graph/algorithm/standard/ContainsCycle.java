/*
 * Detects a cycle with depth-first search. processEdge sets the flag and calls setFinished(true)
 * at the first closing edge, which stops the search early. The result is the flag as the string
 * "true" or "false".
 */
package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.Vertex;

public class ContainsCycle extends DepthFirstSearchSkeletonAlgorithm {

	private boolean containsCycle;

	@Override
	public String getProgressReport() {
		return null;
	}

	@Override
	public String getResult() {
		return containsCycle + "";
	}

	@Override
	public double getVersion() {
		return 0;
	}

	@Override
	protected void initializeMoreData() {
		// The flag is reset on each initialization, so an earlier run cannot leak a true result.
		this.containsCycle = false;

	}

	@Override
	protected void processVertexEarly(Vertex u) {
	}

	@Override
	protected void processVertexLate(Vertex u) {
	}

	@Override
	protected void processEdge(Vertex x, Vertex y) {
		// The search root has no parent, so an edge leaving the root is never flagged here. The
		// parent test compares indexes, not object identity.
		Vertex p = getParent(x);
		// an edge to a discovered, not yet processed vertex other than the parent closes a cycle
		if (isDiscovered(y) && !isProcessed(y) && p != null && p.getIndex() != y.getIndex()) {
			containsCycle = true;
			this.setFinished(true);
		}

	}

}
