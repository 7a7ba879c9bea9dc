package prinedor.hcg.games.pebble.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.pebble.PebbleMoveInstance;

/**
 * The pebbles went back to where they started, covered vertices staying covered; its code is 'r'
 * and it has no data. It keeps the pebbles it replaced, so it can be undone.
 */
public class RecycleEvent extends GenericEvent<PebbleMoveInstance> implements RecordableEvent, PebbleEvent {
	private int[] replacedPebbles;

	/**
	 * For the decoder.
	 */
	public RecycleEvent(PebbleMoveInstance game) {
		super(game);
	}

	public RecycleEvent(PebbleMoveInstance game, int[] replacedPebbles) {
		super(game);
		this.replacedPebbles = replacedPebbles;
	}

	@Override
	public void performEvent() {
		replacedPebbles = game.getPebbleConfiguration();
		game.recycle();
	}

	@Override
	public Event<PebbleMoveInstance> inverseEvent() {
		return new UnrecycleEvent(game, replacedPebbles);
	}

	@Override
	public boolean canUserGenerate() {
		return true;
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Click the <i>recycle</i> button.";
	}
}
