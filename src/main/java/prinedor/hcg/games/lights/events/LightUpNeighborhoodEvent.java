package prinedor.hcg.games.lights.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.lights.LightsInstance;
import prinedor.hcg.graph.Vertex;

/**
 * A vertex was pressed: it and its neighbours went up to their next colour. This is the Lights
 * Out move; its code is '>'.
 */
public class LightUpNeighborhoodEvent extends OneVertexEvent<LightsInstance> implements LightsOutEvent, RecordableEvent {

	/**
	 * For the decoder; decodeData sets the vertex.
	 */
	public LightUpNeighborhoodEvent(LightsInstance game) {
		super(game);
	}

	public LightUpNeighborhoodEvent(LightsInstance game, Vertex v) {
		super(game, v);
	}

	@Override
	public void performEvent() {
		game.lightUpNeigborhood(getVertex());
	}

	@Override
	public Event<LightsInstance> inverseEvent() {
		return new LightDownNeighborhoodEvent(game, getVertex());
	}

	@Override
	public String getEventName() {
		return "Press";
	}
}
