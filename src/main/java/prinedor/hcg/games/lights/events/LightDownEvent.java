package prinedor.hcg.games.lights.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.lights.LightsInstance;
import prinedor.hcg.graph.Vertex;

/**
 * One light went down to its previous colour, its neighbours untouched (the editor's right
 * click); its code is '-'.
 */
public class LightDownEvent extends OneVertexEvent<LightsInstance> implements LightsOutEvent, RecordableEvent {

	/**
	 * For the decoder; decodeData sets the vertex.
	 */
	public LightDownEvent(LightsInstance game) {
		super(game);
	}

	public LightDownEvent(LightsInstance game, Vertex v) {
		super(game, v);
	}

	@Override
	public void performEvent() {
		game.lightDown(getVertex());
	}

	@Override
	public Event<LightsInstance> inverseEvent() {
		return new LightUpEvent(game, getVertex());
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Right-click on the highlighted vertex.";
	}
}
