package prinedor.hcg.games.pebble.events;

import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.events.Event;
import prinedor.hcg.games.pebble.PebbleMoveInstance;
import prinedor.hcg.graph.Vertex;

/**
 * The inverse of a pebbling move, done by undo and take-back only: one pebble off the target, two
 * back onto the source, and the target uncovered if the move covered it. It is never recorded.
 */
public class PebbleMoveBackEvent extends DoubleVertexEvent<PebbleMoveInstance> implements PebbleEvent {
	private boolean uncover;

	public PebbleMoveBackEvent(PebbleMoveInstance game, Vertex from, Vertex to, boolean uncover) {
		super(game, from, to);
		this.uncover = uncover;
	}

	@Override
	public void performEvent() {
		game.movePebbleBack(getFrom(), getTo(), uncover);
	}

	@Override
	public Event<PebbleMoveInstance> inverseEvent() {
		return uncover ? new CoveringMoveEvent(game, getFrom(), getTo()) : new PebbleMoveEvent(game, getFrom(), getTo());
	}

	@Override
	public boolean canUserGenerate() {
		return false;
	}
}
