package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.Vertex;

/**
 * Reports whether the graph reachable from vertex 0 contains a cycle.
 */
public class ContainsCycleDFS extends DepthFirstSearchSkeletonAlgorithm 
{
	private boolean containsCycle;

	@Override
	public String getProgressReport() {
		return null;
	}

	@Override
	public String getResult()
	{
		return ""+containsCycle;
	}

	@Override
	public double getVersion() {
		return 0;
	}

	@Override
	protected void initializeMoreData()
	{
		containsCycle = false;
	}

	@Override
	protected void processVertexEarly(Vertex u) {
	}
	@Override
	protected void processVertexLate(Vertex u) {
	}
	@Override
	protected void processEdge(Vertex x, Vertex y)
	{
		Vertex p = getParent(x);
		// An edge to a vertex that is already discovered, not yet processed and is not the tree
		// parent closes a cycle. setFinished stops the search.
		if((isDiscovered(y)) && !isProcessed(y) && (p != null) && p.getIndex() != y.getIndex())
		{
			containsCycle = true;
			setFinished(true);
		}
		
	}

}
