package prinedor.hcg.games.pebble.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.games.pebble.PebbleMoveInstance;

/**
 * The inverse of a recycle, done by undo and take-back only: the pebbles the recycle replaced are
 * put back. It is never recorded.
 */
public class UnrecycleEvent extends GenericEvent<PebbleMoveInstance> implements PebbleEvent {
	private int[] pebbles;

	public UnrecycleEvent(PebbleMoveInstance game, int[] pebbles) {
		super(game);
		this.pebbles = pebbles;
	}

	@Override
	public void performEvent() {
		game.undoRecycle(pebbles);
	}

	@Override
	public Event<PebbleMoveInstance> inverseEvent() {
		return new RecycleEvent(game, pebbles);
	}
}
