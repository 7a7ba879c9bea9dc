/*
 * Counts shortest paths from the vertex at index 0 to the last vertex in puzzle.getVertices()
 * order, using BFS distances. Each dequeued vertex first takes its parent's count, then adds the
 * count of every other neighbor exactly one step closer to the source; those neighbors were
 * dequeued earlier, so their counts are final.
 */
package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

import java.util.HashMap;

public class CountShortestPathsAlgorithm extends BreadthFirstSearchSkeletonAlgorithm
{
	HashMap<Vertex, Integer> numberPaths;
	Vertex sink;
	
	@Override
	protected void initializeMoreData()
	{
		numberPaths = new HashMap<Vertex, Integer>();
		sink = puzzle.getVertices().get(puzzle.getNumberOfVertices()-1);
		numberPaths.put(getSource(),1);
	}

	@Override
	protected void processVertexEarly(Vertex u)
	{
		Vertex parentOfU = getParent(u);
		if(parentOfU != null)
			numberPaths.put(u,numberPaths.get(parentOfU));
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
		Integer du = getDistance(u);
		Integer dv = getDistance(v);
		
		if(dv != null)
		{
			// Example: s has count 1; a and b sit at distance 1 with count 1; t at distance 2 has
			// parent a, so it starts at 1, and adding b gives 2. The parent is skipped because its
			// count was already copied.
			if(dv.intValue()+1 == du.intValue() && v != getParent(u))
			{
				numberPaths.put(u, numberPaths.get(u)+numberPaths.get(v));
			}
		}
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
		return ""+numberPaths.get(sink);
	}

	@Override
	public double getVersion()
	{
		return 0;
	}
}
