package prinedor.hcg.games.powergraph.powerlines;

import prinedor.hcg.games.powergraph.PowerGraphInstance;
import prinedor.hcg.games.powergraph.PowerGraphVertexData;
import prinedor.hcg.games.powergraph.PowerGraphVertexStates;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.VertexData;
import prinedor.hcg.model.PuzzleInstance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * uncoveredEdges holds every edge with neither endpoint chosen. The puzzle is solved when it is
 * empty, meaning the chosen vertices cover every edge.
 */
public class PowerLinesInstance extends PowerGraphInstance
{
	private Set<Edge> uncoveredEdges;

	public PowerLinesInstance()
	{
	}

	public PowerLinesInstance(PowerLinesInstance c)
	{
		super(c);
	}

	/**
	 * Rebuilds the set from the current vertex states and discards whatever it held before.
	 */
	protected void buildUncoveredEdgeList()
	{
		uncoveredEdges = new HashSet<Edge>();
		ArrayList<Vertex> vertices = graph.getVertices();

		// go through neighbors of each vertex
		for (int firstIndex = 0; firstIndex < vertices.size(); firstIndex++)
		{
			Vertex first = vertices.get(firstIndex);
			ArrayList<Vertex> adjList = (ArrayList<Vertex>) first.getAdjacencyList();

			for (int secondIndex = 0; secondIndex < adjList.size(); secondIndex++)
			{
				Vertex second = adjList.get(secondIndex);
				PowerGraphVertexData fData = (PowerGraphVertexData) getData(first);
				PowerGraphVertexData sData = (PowerGraphVertexData) getData(second);
				Edge e = Edge.createEdge(first, second);
				
				// if they are both not covered, then this edge can be added
				// since it is not yet covered.  because of the ordering,
				// it should not matter which vertex is chosen first or later,
				// but just to be explicit, we also required the later (index)
				// to be larger.
				if (!fData.isChosen() && !sData.isChosen())
				   if (second.getIndex() > first.getIndex())
				      uncoveredEdges.add(e);
			}
		}
	}

	@Override
	public PuzzleInstance copyPuzzle()
	{
		return new PowerLinesInstance(this);
	}
	
	@Override
	protected void cover(Vertex v)
	{
	   // set data
   	PowerGraphVertexData data = (PowerGraphVertexData) getData(v);
   	data.setCovered(PowerGraphVertexStates.CHOSEN);
   	
   	// remove uncovered edges that have now been covered.
   	Edge[] edges = new Edge[uncoveredEdges.size()];
   	uncoveredEdges.toArray(edges);
   	for (int index = 0; index < edges.length; index++)
   	{
   	   Edge e = edges[index];
   	   
   	   // if either of the edge vertices is the covered one just recovered,
   	   // the edge is now covered and needs to be removed.
   	   if (e.getTo().equals(v) || e.getFrom().equals(v))
   	      uncoveredEdges.remove(e);
   	}
	}

	/**
	 * Valid only after initializePuzzleData has built the set; before that the field is null.
	 */
	public int getEdgesRemaining()
	{
		return uncoveredEdges.size();
	}

	@Override
	protected void initializePuzzleData()
	{
		// Missing data must be filled in first, because buildUncoveredEdgeList casts each vertex's
		// data and calls isChosen on it.
		for (Vertex v : graph.getVertices())
			if (getData(v) == null)
				setData(v, new PowerLinesVertexData());

		buildUncoveredEdgeList();
	}

	@Override
	public boolean isCurrentStateValidSolution()
	{
		// A graph with no edges is a valid solution from the start.
		return uncoveredEdges.isEmpty();
	}

	@Override
	protected void uncover(Vertex v)
	{
		PowerGraphVertexData data = (PowerGraphVertexData) getData(v);
		data.setCovered(PowerGraphVertexStates.UNCOVERED);

		// add all of the newly uncovered edges
		ArrayList<Vertex> verts = (ArrayList<Vertex>) v.getAdjacencyList();
		// An edge to a chosen neighbour stays powered by that neighbour, so only edges to unchosen
		// neighbours become uncovered again.
		for (Vertex current : verts)
		{
			PowerGraphVertexData cd = (PowerGraphVertexData) getData(current);
			
			// make sure they are not chosen
			if (cd.isChosen())
			   continue;
			
			Edge newUncoveredEdge = Edge.createEdge(v, current);
			uncoveredEdges.add(newUncoveredEdge);
		}
	}

   @Override
   public VertexData getDefaultVertexDataObject()
   {
      return new PowerLinesVertexData();
   }
}
