package prinedor.hcg.games.powergraph.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.MultiVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.powergraph.PowerGraphInstance;
import prinedor.hcg.graph.Vertex;

import java.util.ArrayList;

/**
 * The selected substations that were active were deactivated together (the right-click menu);
 * it holds only those that changed. Its code is 'd'.
 */
public class MultiVertexUnchosenEvent extends MultiVertexEvent<PowerGraphInstance> implements PowerGraphEvent, RecordableEvent
{
	/**
	 * For the decoder; decodeData sets the vertices.
	 */
	public MultiVertexUnchosenEvent(PowerGraphInstance game)
	{
		super(game);
	}

	public MultiVertexUnchosenEvent(PowerGraphInstance game, ArrayList<Vertex> vertices)
	{
		super(game, vertices);
	}

	@Override
	public void performEvent()
	{
		game.unchooseVertices(getVertices());
	}

	@Override
	public Event<PowerGraphInstance> inverseEvent()
	{
		return new MultiVertexChosenEvent(game, getVertices());
	}

	@Override
	public String getEventName()
	{
		return "Deactivate all";
	}
}
