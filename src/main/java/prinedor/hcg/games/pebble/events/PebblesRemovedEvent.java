/*
 * Takes count pebbles off one vertex through the game, the mirror of PebblesPlacedEvent: each
 * event's inverse is the other with the same vertex and count, so undo and redo swap between the
 * two.
 */
package prinedor.hcg.games.pebble.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.graph.Vertex;

/**
 * Pebbles were taken off a vertex; its code is '-' and its data "index count".
 */
public class PebblesRemovedEvent extends PebbleCountEvent {

	public PebblesRemovedEvent(PebbleInstance game) {
		super(game);
	}

	public PebblesRemovedEvent(PebbleInstance game, Vertex v, int count) {
		super(game, v, count);
	}

	@Override
	public void performEvent() {
		game.removePebbles(getVertex(), count);
	}

	@Override
	public Event<PebbleInstance> inverseEvent() {
		return new PebblesPlacedEvent(game, getVertex(), count);
	}

	@Override
	public String getPrintableDetails() {
		return count + " from vertex " + getVertexIndex();
	}

	@Override
	public String getDefaultBeforeActionComment() {
		// The hint shown before this action says that a removal is made by right-clicking the
		// vertex.
		return "Right-click on the highlighted vertex.";
	}
}
