/*
 * Reports whether the graph has a triangle, using the BFS skeleton only to visit edges. After each
 * edge (x, y) is handled it scans y's neighbors for one, other than x, for which isAdjacent(x)
 * holds; any hit sets the flag, which is never cleared, so getResult yields "true" or "false".
 */
package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.Vertex;

public class ContainsTriangleBFS extends BreadthFirstSearchSkeletonAlgorithm
{
	private boolean containsTriangle;

	@Override
	public String getProgressReport() 
	{
		return null;
	}

	@Override
	public String getResult()
	{
		return containsTriangle+"";
	}

	@Override
	public double getVersion() 
	{
		return 0;
	}

	@Override
	protected void initializeMoreData()
	{
		containsTriangle = false;
	}

	@Override
	protected void processVertexEarly(Vertex u)
	{
	}

	@Override
	protected void processVertexLate(Vertex u) 
	{
	}

	@Override
	protected void processEdgeEarly(Vertex u, Vertex v)
	{ 
	}

	@Override
	protected void processEdgeLate(Vertex x, Vertex y) 
	{
		for(Vertex neighbor : y.getAdjacencyList())
		{
			if(!neighbor.equals(x) && neighbor.isAdjacent(x))
			{
				containsTriangle = true;
			}
		}
	}
}
