package prinedor.hcg.games.lights.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.lights.LightsInstance;
import prinedor.hcg.graph.Vertex;

/**
 * A vertex was pressed backwards (right click): it and its neighbours went down to their previous
 * colour. It also undoes a press; its code is '<'.
 */
public class LightDownNeighborhoodEvent extends OneVertexEvent<LightsInstance> implements LightsOutEvent, RecordableEvent {

	/**
	 * For the decoder; decodeData sets the vertex.
	 */
	public LightDownNeighborhoodEvent(LightsInstance game) {
		super(game);
	}

	public LightDownNeighborhoodEvent(LightsInstance game, Vertex v) {
		super(game, v);
	}

	@Override
	public void performEvent() {
		game.lightDownNeigborhood(getVertex());
	}

	@Override
	public Event<LightsInstance> inverseEvent() {
		return new LightUpNeighborhoodEvent(game, getVertex());
	}

	@Override
	public String getEventName() {
		return "Press back";
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Right-click on the highlighted vertex.";
	}
}
