package prinedor.hcg.games.powergraph.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.powergraph.PowerGraphInstance;
import prinedor.hcg.graph.Vertex;

/**
 * A substation was activated (left click on an inactive one); its code is 'c'.
 */
public class VertexChosenEvent extends OneVertexEvent<PowerGraphInstance> implements PowerGraphEvent, RecordableEvent
{
	/**
	 * For the decoder; decodeData sets the vertex.
	 */
	public VertexChosenEvent(PowerGraphInstance game)
	{
		super(game);
	}

	public VertexChosenEvent(PowerGraphInstance game, Vertex v)
	{
		super(game, v);
	}

	@Override
	public void performEvent()
	{
		game.chooseVertex(getVertex());
	}

	@Override
	public Event<PowerGraphInstance> inverseEvent()
	{
		return new VertexUnchosenEvent(game, getVertex());
	}

	@Override
	public String getEventName()
	{
		return "Activate";
	}
}
