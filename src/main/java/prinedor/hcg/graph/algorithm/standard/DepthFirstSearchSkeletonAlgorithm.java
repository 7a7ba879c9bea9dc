/*
 * Runs a recursive depth-first search from the vertex at index 0 of a PuzzleInstance's graph,
 * stamping entry and exit times from one shared counter and recording tree parents, while calling
 * three abstract hooks. initializeData must run first; it resets all state, picks the source and
 * then calls initializeMoreData. A hook can call setFinished(true) to unwind the whole recursion
 * early.
 */
package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AbstractAlgorithm;
import prinedor.hcg.graph.algorithm.AlgorithmStates;
import prinedor.hcg.model.PuzzleInstance;

import java.util.HashMap;
import java.util.HashSet;

public abstract class DepthFirstSearchSkeletonAlgorithm extends AbstractAlgorithm<PuzzleInstance>
{

	private Vertex sourceVertex;
	private boolean finished;
	/**
	 * Bumped on every entry and exit, so a descendant's entry/exit interval lies inside its
	 * ancestor's.
	 */
	private int time;
	private HashSet<Vertex> discovered;
	private HashSet<Vertex> processed;
	private HashMap<Vertex,Integer> entryTime;
	private HashMap<Vertex,Integer> exitTime;
	private HashMap<Vertex,Vertex> parent;

	protected abstract void initializeMoreData();

	protected abstract void processVertexEarly(Vertex u);
	protected abstract void processVertexLate(Vertex u);
	protected abstract void processEdge(Vertex x, Vertex y);

	@Override
	public void initializeData()
	{
		discovered = new HashSet<Vertex>();
		processed = new HashSet<Vertex>();
		entryTime = new HashMap<Vertex, Integer>();
		exitTime= new HashMap<Vertex, Integer>();
		parent = new HashMap<Vertex, Vertex>();

		finished = false;
		time = 0;

		//TODO Allow the source vertex to be set by the user
		setSource(puzzle.getGraph().getVertexAtIndex(0));

		initializeMoreData();
	}

	@Override
	public void runAlgorithm()
	{
		DFS(sourceVertex);
	}

	private void DFS(Vertex v)
	{
		if(finished) return;

		discovered.add(v);
		time = time+1;
		entryTime.put(v, time);
		processVertexEarly(v);

		for(Vertex y : v.getAdjacencyList())
		{
			// Tree edge: the parent is recorded before processEdge so the hook can read it. For a
			// non-tree edge in an undirected graph, the hook runs only while the far end is
			// unprocessed; directed graphs report every edge.
			if(!discovered.contains(y))
			{
				parent.put(y,v);
				processEdge(v,y);
				DFS(y);
			}
			else if(!processed.contains(y) || puzzle.getGraph().isDirectedGraph())
			{
				processEdge(v,y);
			}

			// Checked after each neighbor so a finish set deep down stops every level; those
			// vertices get no processVertexLate, exit time or processed mark.
			if(finished) return;
		}

		processVertexLate(v);
		time = time+1;
		exitTime.put(v,time);
		processed.add(v);
	}

	public boolean isFinished()
	{
		return finished;
	}

	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	public boolean isDiscovered(Vertex v)
	{
		return discovered.contains(v);
	}

	public boolean isProcessed(Vertex v)
	{
		return processed.contains(v);
	}

	public int getEntryTime(Vertex v)
	{
		// Unboxes the stored Integer, so a vertex never entered throws NullPointerException.
		return entryTime.get(v);
	}

	public int getExitTime(Vertex v)
	{
		return exitTime.get(v);
	}

	public Vertex getParent(Vertex v)
	{
		return parent.get(v);
	}

	public Vertex getSource()
	{
		return sourceVertex;
	}

	private void setSource(Vertex source)
	{
		this.sourceVertex = source;
	}

	@Override
	public String getCurrentProblemData()
	{
		return puzzle.currentPuzzleDataToString();
	}

	@Override
	public boolean countsOperations() {
		return false;
	}

	@Override
	public Class<PuzzleInstance> getProblemType() {
		return PuzzleInstance.class;
	}

	@Override
	public void quit()
	{
		state = AlgorithmStates.QUIT;
	}

	@Override
	public void parseArguments(String args)
	{
		// There are no arguments to parse
	}

	@Override
	public String argumentFormat()
	{
		return "none";
	}
}
