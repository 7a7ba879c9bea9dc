/*
 * Uses the BFS skeleton with every hook empty, only to compute hop distances from the vertex at
 * index 0.
 */
package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

public class ShortestPathBFS extends BreadthFirstSearchSkeletonAlgorithm
{

	@Override
	protected void initializeMoreData()
	{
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
	protected void processEdgeLate(Vertex u, Vertex v) 
	{	
	}

	@Override
	public Class<PuzzleInstance> getProblemType()
	{
		return PuzzleInstance.class;
	}

	@Override
	public String getProgressReport()
	{
		return "Still Working.  Or Already done.  Or maybe not started yet.  I have no idea";
	}

	@Override
	public String getResult()
	{
		// Distances follow puzzle.getVertices() order, each followed by a space; a vertex never
		// reached prints as 2147483647, Integer.MAX_VALUE.
		StringBuffer sb = new StringBuffer();
		for(Vertex v : puzzle.getVertices())
		{
			sb.append(getDistance(v));
			sb.append(" ");
		}
		
		return sb.toString();
	}

	@Override
	public double getVersion()
	{
		return 0;
	}

}
