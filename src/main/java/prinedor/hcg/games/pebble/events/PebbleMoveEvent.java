package prinedor.hcg.games.pebble.events;

import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.events.Event;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.pebble.PebbleMoveInstance;
import prinedor.hcg.graph.Vertex;

/**
 * A pebbling move onto a vertex that was already covered: two pebbles off the first vertex, one
 * onto its neighbour. Its code is 'm' and its data "from to".
 */
public class PebbleMoveEvent extends DoubleVertexEvent<PebbleMoveInstance> implements RecordableEvent, PebbleEvent {
	/**
	 * Whether the move covered its target, which undoing it uncovers again.
	 */
	protected boolean covers;

	/**
	 * For the decoder; decodeData sets the vertices.
	 */
	public PebbleMoveEvent(PebbleMoveInstance game) {
		super(game);
	}

	public PebbleMoveEvent(PebbleMoveInstance game, Vertex from, Vertex to) {
		super(game, from, to);
	}

	/**
	 * Makes the move; whether it covers its target is read from the game first, so a decoded move
	 * is undone exactly.
	 */
	@Override
	public void performEvent() {
		covers = !game.isCovered(getTo());
		game.movePebble(getFrom(), getTo());
	}

	@Override
	public Event<PebbleMoveInstance> inverseEvent() {
		return new PebbleMoveBackEvent(game, getFrom(), getTo(), covers);
	}

	@Override
	public String getEventName() {
		return "Move";
	}
}
