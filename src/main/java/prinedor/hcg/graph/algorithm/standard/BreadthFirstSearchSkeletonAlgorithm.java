/*
 * Runs breadth-first search over a PuzzleInstance's graph from the vertex at index 0, recording
 * each vertex's state, BFS-tree parent and hop distance, and calls four abstract hooks where
 * subclasses compute their own answer. initializeData must run before runAlgorithm: it creates the
 * maps and queue, picks the source and then calls initializeMoreData. The hooks fire once per
 * dequeued vertex and once per adjacency entry.
 */
package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AbstractAlgorithm;
import prinedor.hcg.graph.algorithm.AlgorithmStates;
import prinedor.hcg.model.PuzzleInstance;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BreadthFirstSearchSkeletonAlgorithm extends AbstractAlgorithm<PuzzleInstance>
{
	@SuppressWarnings("javadoc")
	protected enum State{UNDISCOVERED, DISCOVERED, PROCESSED};

	private HashMap<Vertex,State> stateMap;
	private HashMap<Vertex,Vertex> parentMap;
	/**
	 * Holds only reached vertices; getDistance turns a missing entry into Integer.MAX_VALUE.
	 */
	private HashMap<Vertex,Integer> distanceMap;
	private Vertex sourceVertex;
	/**
	 * Used as a FIFO queue: vertices go in with addFirst and come out with removeLast, so they
	 * leave in discovery order and by nondecreasing distance.
	 */
	private LinkedList<Vertex> vertexQueue;

	@Override
	public void initializeData()
	{
		stateMap = new HashMap<Vertex, State>();
		parentMap = new HashMap<Vertex, Vertex>();
		vertexQueue = new LinkedList<Vertex>();
		distanceMap= new HashMap<Vertex, Integer>();

		//TODO Allow the source vertex to be set by the user
		setSource(puzzle.getGraph().getVertexAtIndex(0));
		// Runs after setSource so subclasses can read getSource while seeding their own data.
		initializeMoreData();
	}
	
	protected abstract void initializeMoreData();

	protected abstract void processVertexEarly(Vertex u);
	protected abstract void processVertexLate(Vertex u);
	protected abstract void processEdgeEarly(Vertex u, Vertex v);
	protected abstract void processEdgeLate(Vertex u, Vertex v);

	@Override
	public void runAlgorithm()
	{
		BFS(sourceVertex);
	}

	private void BFS(Vertex source)
	{
		setSource(sourceVertex);
		for(Vertex v : puzzle.getVertices())
		{
			setState(v, State.UNDISCOVERED);
			setParent(v, null);
		}
		setState(source, State.DISCOVERED);
		setDistance(source, 0);
		vertexQueue.addFirst(source);
		// The search also ends early once isQuit() is true, tested before each dequeue.
		while(!vertexQueue.isEmpty() && !isQuit())
		{
			Vertex u = vertexQueue.removeLast();
			processVertexEarly(u);

			for(Vertex v : u.getAdjacencyList())
			{
				// Edge hooks run for every adjacency entry, including edges back to the parent and
				// to processed vertices; in an undirected graph each edge is seen from both ends.
				// By processEdgeLate, v is discovered with its parent and distance set.
				processEdgeEarly(u,v);
				if(getState(v) == State.UNDISCOVERED)
					discoverVertex(u,v);
				processEdgeLate(u,v);
			}

			setState(u, State.PROCESSED);
			processVertexLate(u);
		}
	}

	private void discoverVertex(Vertex u, Vertex v)
	{
		setState(v, State.DISCOVERED);
		setParent(v, u);
		setDistance(v, getDistance(u)+1);

		vertexQueue.addFirst(v);
	}

	/************************************
	 * The getter and setter section.
	 ************************************/

	protected State getState(Vertex v)
	{
		return stateMap.get(v);
	}

	public Vertex getParent(Vertex v)
	{
		return parentMap.get(v);
	}

	public int getDistance(Vertex v)
	{
		Integer d = distanceMap.get(v);
		if(d == null)
		{
			return Integer.MAX_VALUE;
		}
		return d.intValue();
	}

	public Vertex getSource()
	{
		return sourceVertex;
	}

	protected void setSource(Vertex source)
	{
		this.sourceVertex = source;
	}

	private void setState(Vertex v, State s)
	{
		stateMap.put(v, s);
	}

	private void setDistance(Vertex v, int distanceV) 
	{
		distanceMap.put(v, distanceV);
	}

	private void setParent(Vertex v, Vertex parentV)
	{
		parentMap.put(v, parentV);
	}

	/************************************
	 * The need to implement section.
	 ************************************/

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
	public Class<PuzzleInstance> getProblemType()
	{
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
