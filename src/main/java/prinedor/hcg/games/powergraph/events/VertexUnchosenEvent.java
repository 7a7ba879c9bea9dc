package prinedor.hcg.games.powergraph.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.powergraph.PowerGraphInstance;
import prinedor.hcg.graph.Vertex;

/**
 * A substation was deactivated (left click on an active one); its code is 'u'.
 */
public class VertexUnchosenEvent extends OneVertexEvent<PowerGraphInstance> implements PowerGraphEvent, RecordableEvent
{
	/**
	 * For the decoder; decodeData sets the vertex.
	 */
	public VertexUnchosenEvent(PowerGraphInstance game)
	{
		super(game);
	}

	public VertexUnchosenEvent(PowerGraphInstance game, Vertex v)
	{
		super(game, v);
	}

	@Override
	public void performEvent()
	{
		game.unchooseVertex(getVertex());
	}

	@Override
	public Event<PowerGraphInstance> inverseEvent()
	{
		return new VertexChosenEvent(game, getVertex());
	}

	@Override
	public String getEventName()
	{
		return "Deactivate";
	}
}
