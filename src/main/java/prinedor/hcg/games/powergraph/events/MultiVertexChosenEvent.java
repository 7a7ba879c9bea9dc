package prinedor.hcg.games.powergraph.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.MultiVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.powergraph.PowerGraphInstance;
import prinedor.hcg.graph.Vertex;

import java.util.ArrayList;

/**
 * The selected substations that were inactive were activated together (the right-click menu);
 * it holds only those that changed. Its code is 'a'.
 */
public class MultiVertexChosenEvent extends MultiVertexEvent<PowerGraphInstance> implements PowerGraphEvent, RecordableEvent
{
	/**
	 * For the decoder; decodeData sets the vertices.
	 */
	public MultiVertexChosenEvent(PowerGraphInstance game)
	{
		super(game);
	}

	public MultiVertexChosenEvent(PowerGraphInstance game, ArrayList<Vertex> vertices)
	{
		super(game, vertices);
	}

	@Override
	public void performEvent()
	{
		game.chooseVertices(getVertices());
	}

	@Override
	public Event<PowerGraphInstance> inverseEvent()
	{
		return new MultiVertexUnchosenEvent(game, getVertices());
	}

	@Override
	public String getEventName()
	{
		return "Activate all";
	}
}
