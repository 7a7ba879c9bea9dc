package prinedor.hcg.games.lights.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.lights.LightsInstance;
import prinedor.hcg.graph.Vertex;

/**
 * One light went up to its next colour, its neighbours untouched (the editor's left click); its
 * code is '+'.
 */
public class LightUpEvent extends OneVertexEvent<LightsInstance> implements LightsOutEvent, RecordableEvent {

	/**
	 * For the decoder; decodeData sets the vertex.
	 */
	public LightUpEvent(LightsInstance game) {
		super(game);
	}

	public LightUpEvent(LightsInstance game, Vertex v) {
		super(game, v);
	}

	@Override
	public void performEvent() {
		game.lightUp(getVertex());
	}

	@Override
	public Event<LightsInstance> inverseEvent() {
		return new LightDownEvent(game, getVertex());
	}
}
