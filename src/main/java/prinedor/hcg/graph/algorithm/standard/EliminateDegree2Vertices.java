package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;

public class EliminateDegree2Vertices extends BreadthFirstSearchSkeletonAlgorithm
{
	GraphWithData theGraph;

	@Override
	public String getProgressReport()
	{
		return "Making Progress";
	}

	@Override
	public String getResult() 
	{
		// Counts the degree-2 vertices left after the run.
		int numberOfDegree2Vertices = 0;
		for(Vertex v : theGraph.getVertices())
		{
			if(v.getDegree() == 2)
			{
				numberOfDegree2Vertices++;
			}
		}
		return numberOfDegree2Vertices+"";
	}

	@Override
	public double getVersion() 
	{
		return 1.0;
	}

	@Override
	protected void initializeMoreData()
	{
		theGraph = puzzle.getGraph();
	}

	@Override
	protected void processVertexEarly(Vertex u) 
	{
		// The graph is edited while the search runs. Only degree-2 vertices the search reaches are
		// changed.
		if(u.getDegree() == 2) //This vertex has degree 2.
		{
			Vertex v1 = u.getAdjacencyList().get(0);
			Vertex v2 = u.getAdjacencyList().get(1);

			// If both adjacency entries are the same vertex, one edge is removed and u keeps
			// degree 1.
			if(v1.equals(v2)) //Cannot do this, removing vertex would destroy whole graph.
				u.removeEdge(v2);
			else if(!v1.getAdjacencyList().contains(v2)) //v1 not adjacent to v2, while u is, so do contraction
			{
				// Adding v1-v2 before removing u keeps v1 and v2 connected when u is gone.
				theGraph.addEdge(v1,v2,false);
				theGraph.removeEdge(u,v1,false);
				theGraph.removeEdge(v2,u,false);
				theGraph.removeVertex(u,false);
			}
			else //v1 adjacent to v2, we want to remove the vertex u from between them.
			{
				// When v1 and v2 are already adjacent, only u's edges go, and u stays as an
				// isolated vertex.
				theGraph.removeEdge(u,v1,false);
				theGraph.removeEdge(v2,u,false);
			}
		}
	}

	@Override
	protected void processVertexLate(Vertex u)
	{
		//Nothing to do here
	}

	@Override
	protected void processEdgeEarly(Vertex u, Vertex v) 
	{
		//Nothing to do here
	}

	@Override
	protected void processEdgeLate(Vertex u, Vertex v)
	{
		//Nothing to do here
	}	
}
