package prinedor.hcg.games.powergraph;

import prinedor.hcg.events.Event;
import prinedor.hcg.games.powergraph.events.MultiVertexChosenEvent;
import prinedor.hcg.games.powergraph.events.MultiVertexUnchosenEvent;
import prinedor.hcg.games.powergraph.events.PowerGraphEvent;
import prinedor.hcg.games.powergraph.events.VertexChosenEvent;
import prinedor.hcg.games.powergraph.events.VertexUnchosenEvent;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

import java.util.ArrayList;

/**
 * The base of the Power Graph games: the player chooses (activates) substations, and each game
 * says in cover and uncover what a chosen vertex powers. The puzzle data is the indices of the
 * chosen vertices; the score is their number. The player decides when to submit.
 */
public abstract class PowerGraphInstance extends PuzzleInstance
{
	public PowerGraphInstance()
	{
		super();
	}

	public PowerGraphInstance(PowerGraphInstance c)
	{
		super(c);
	}

	/**
	 * Marks v chosen and updates what it powers; v is not chosen before.
	 */
	protected abstract void cover(Vertex v);

	/**
	 * Marks v no longer chosen and updates what it powered; v is chosen before.
	 */
	protected abstract void uncover(Vertex v);

	public boolean isChosen(Vertex v)
	{
		return ((PowerGraphVertexData) getData(v)).isChosen();
	}

	public void chooseVertex(Vertex v)
	{
		cover(v);
		notifyListeners(new VertexChosenEvent(this, v));
	}

	public void unchooseVertex(Vertex v)
	{
		uncover(v);
		notifyListeners(new VertexUnchosenEvent(this, v));
	}

	/**
	 * Chooses those of the vertices that are not chosen yet, as one move.
	 */
	public void chooseVertices(ArrayList<Vertex> vertices)
	{
		ArrayList<Vertex> changed = new ArrayList<Vertex>();
		for (Vertex v : vertices)
		{
			if (!isChosen(v))
			{
				cover(v);
				changed.add(v);
			}
		}
		if (changed.size() > 0)
			notifyListeners(new MultiVertexChosenEvent(this, changed));
	}

	/**
	 * Unchooses those of the vertices that are chosen, as one move.
	 */
	public void unchooseVertices(ArrayList<Vertex> vertices)
	{
		ArrayList<Vertex> changed = new ArrayList<Vertex>();
		for (Vertex v : vertices)
		{
			if (isChosen(v))
			{
				uncover(v);
				changed.add(v);
			}
		}
		if (changed.size() > 0)
			notifyListeners(new MultiVertexUnchosenEvent(this, changed));
	}

	public int getNumberOfVerticesChosen()
	{
		int count = 0;
		for (Vertex v : getVertices())
			if (isChosen(v))
				count++;
		return count;
	}

	@Override
	protected String encodePuzzleData()
	{
		StringBuilder sb = new StringBuilder();
		for (Vertex v : getVertices())
			if (isChosen(v))
				sb.append(sb.length() > 0 ? " " : "").append(getVertexIndex(v));
		return sb.toString();
	}

	/**
	 * Starts from no vertex chosen, then covers the listed ones, so that the games' edge sets
	 * follow.
	 */
	@Override
	protected void decodeData(String input)
	{
		for (Vertex v : getVertices())
			setData(v, getDefaultVertexDataObject());
		initializePuzzleData();
		for (String index : input.trim().split("\\s+"))
			if (index.length() > 0)
				cover(getVertices().get(Integer.parseInt(index)));
	}

	@Override
	public int getScore()
	{
		return getNumberOfVerticesChosen();
	}

	@Override
	public boolean isEventForThisPuzzleType(Event<?> event)
	{
		return event instanceof PowerGraphEvent;
	}

	@Override
	public boolean isSolutionRefinable()
	{
		return true;
	}

	@Override
	public boolean usesAlgorithms()
	{
		return false;
	}

	@Override
	public void updateStateBasedOnAlgorithmResult(String result)
	{
	}

	@Override
	public PuzzleInstance getTryItInstanceForUseOnPlayScreen()
	{
		return null;
	}

	@Override
	public boolean tryItResultsAreBinding()
	{
		return false;
	}

	@Override
	public String getProcessedSolution()
	{
		return getSolution().getSolutionData();
	}

	/**
	 * A vertex looks the same for the same game and state.
	 */
	@Override
	public String uniqueIdentifier(Vertex v)
	{
		PowerGraphVertexData data = (PowerGraphVertexData) getData(v);
		return getGameName() + ":" + data.covered;
	}
}
