/*
 * Adds count pebbles to one vertex through the game. The inverse is a PebblesRemovedEvent with the
 * same vertex and count, so undo takes off exactly what was placed.
 */
package prinedor.hcg.games.pebble.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.graph.Vertex;

/**
 * Pebbles were placed on a vertex; its code is '+' and its data "index count".
 */
public class PebblesPlacedEvent extends PebbleCountEvent {

	public PebblesPlacedEvent(PebbleInstance game) {
		super(game);
	}

	public PebblesPlacedEvent(PebbleInstance game, Vertex v, int count) {
		super(game, v, count);
	}

	@Override
	public void performEvent() {
		game.addPebbles(getVertex(), count);
	}

	@Override
	public Event<PebbleInstance> inverseEvent() {
		return new PebblesRemovedEvent(game, getVertex(), count);
	}

	@Override
	public String getPrintableDetails() {
		// For three pebbles placed on vertex 5 this reads "3 on vertex 5".
		return count + " on vertex " + getVertexIndex();
	}
}
