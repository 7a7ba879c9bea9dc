package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.games.weighted.EdgeChooseInstance;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.EdgeIntegerData;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AbstractAlgorithm;
import prinedor.hcg.graph.algorithm.AlgorithmStates;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Prim's algorithm. It grows a tree from a random start vertex and each round adds the cheapest
 * edge leaving the tree.
 */
public class Prim extends AbstractAlgorithm<EdgeChooseInstance>
{
	private Set<Vertex> vertsInTree;
	private GraphWithData graph;
	private HashSet<Vertex> verts;
	private Random rand;
	private ArrayList<Edge> edgesInTree;
	private Vertex sVert;

	@Override
	public void initializeData() 
	{
		this.vertsInTree = new HashSet<Vertex>();
		this.graph = puzzle.getGraph();
		ArrayList<Vertex> theVerts = graph.getVertices();
		verts = new HashSet<Vertex>(theVerts);
		edgesInTree = new ArrayList<Edge>();
		rand = new Random();
		
		if(theVerts.size() > 0)
		{
			// The start is random, so equal weights can give a different tree on each run. An
			// empty graph leaves sVert null and verts empty.
			sVert = theVerts.get(rand.nextInt(theVerts.size()));
			vertsInTree.add(sVert);
			verts.remove(sVert);
		}
	}

	@Override
	public String getProgressReport()
	{
		return "Nothing to report";
	}

	@Override
	public void runAlgorithm()
	{
		/*
		This will be implemented with a loop that iterates over the vertsInTree(v).
		For each vertex v, look a at it neighbors.  If the neighbor is not in the tree (this will need to be 
		checked, then we have found an edge that needs to be compared for weight.  Once we have found the Edge in 
		the complement of the tree that needs to be added it will be added and we will move to the next.  That next
		edge will be of two tyes: inside the tree to inside the tree(these should be ignored)  and a newly added
		set of vertices.  This set of vertices will now be considered as inside the tree and the loop will 
		continue until all reachable vertices have been added.
		*/
		this.setState(AlgorithmStates.NOT_DONE);
		
		Edge cheapestEdge = null;
		Vertex toRemove = null;
		Vertex toAdd = null;
		while (!verts.isEmpty()){ 
			// The lowest weight is reset every round, so each round looks for a new minimum.
			int lowestWeight = Integer.MAX_VALUE;
			cheapestEdge = null;
			toRemove = null;
			Edge e = null;
			int weight = 1;
			for (Vertex vert: vertsInTree){ 
				for (Vertex v: vert.getAdjacencyList()){
					// Quitting returns at once and leaves the state NOT_DONE.
					if (this.isQuit()){
						return;
					}
					
					// Only edges leaving the tree are candidates.
					if(!vertsInTree.contains(v)){ 
						Edge temp = Edge.createEdge(vert, v);
						e = temp;
						if (!edgesInTree.contains(e)){
							Object o = graph.getEdgeData(e);
							if (o != null && o instanceof EdgeIntegerData){
								EdgeIntegerData eid = (EdgeIntegerData) o;
								weight = eid.getValue();
							}
							else if (o == null){
								// Edges with no data get a new EdgeIntegerData stored on the
								// graph, so the graph is changed as a side effect.
								graph.setEdgeData(e, new EdgeIntegerData());
								EdgeIntegerData eid = (EdgeIntegerData) graph.getEdgeData(e);
								weight = eid.getValue();
							}
							else{
								// Data of any other type counts as weight 1.
								weight = 1;
							}//We have found the weight value of e.
							//It is unclear if it is better to delay doing this until
							// e becomes the lowest valued edge
						
							if (weight < lowestWeight){
								lowestWeight = weight;
								cheapestEdge = e;
								toRemove = v; // this is the vertex that we should remove from verts
							}
						}
					}
					
				}
				toAdd = toRemove;
			}
			if (cheapestEdge != null && toAdd != null){ //The edge that needs to be added was found, add it.
		 		Edge theEdge = Edge.createEdge(cheapestEdge.getFrom(), cheapestEdge.getTo());
		 		edgesInTree.add(theEdge);
		 		vertsInTree.add(toAdd);
		 		verts.remove(toRemove);
			}
			else{
				// No edge leaves the tree, so the remaining vertices are unreachable.
				break;
			}
		}
		int totalPathLength = 0;
		for (Edge e: edgesInTree){
			Object o = graph.getEdgeData(e);
			if(o == null || !(o instanceof EdgeIntegerData))
			{
				totalPathLength += 1;
			}
			else
			{
				totalPathLength += ((EdgeIntegerData)o).getValue();
			}
		}
		this.setState(AlgorithmStates.DONE);
		// numberOfOperations holds the tree's total weight. Edges without integer data count 1
		// each.
		this.numberOfOperations = totalPathLength;
	}
	public Set<Vertex> getVertsInTree() {
		return vertsInTree;
	}
	
	@Override
	public String getResult() 
	{
		for(Edge e : edgesInTree)
		{
			// Each call chooses every tree edge in the puzzle again before building the solution
			// string.
			puzzle.chooseEdge(e);
		}
		return puzzle.getSolutionAsString();
	}

	@Override
	public String getCurrentProblemData() 
	{
		return puzzle.currentPuzzleDataToString();
	}

	@Override
	public boolean countsOperations() 
	{
		return false;
	}

	@Override
	public double getVersion() 
	{
		return 1.0;
	}

	@Override
	public Class<EdgeChooseInstance> getProblemType() 
	{
		return EdgeChooseInstance.class;
	}

	@Override
	public void quit() 
	{
		state = AlgorithmStates.QUIT;
	}

	@Override
	public void parseArguments(String args) 
	{
		// This algorithm does not parse any arguments
	}

	@Override
	public String argumentFormat() 
	{
		return "none";
	}
}
