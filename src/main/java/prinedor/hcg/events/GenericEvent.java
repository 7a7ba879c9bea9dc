package prinedor.hcg.events;

import prinedor.hcg.model.PuzzleInstance;

/**
 * An event without data that changes nothing: a plain notification that something changed, so
 * observers can redraw. It is its own inverse, and the base of the other data-free events.
 */
public class GenericEvent<T extends PuzzleInstance> extends BaseEvent<T> {

	public GenericEvent(T game) {
		super(game);
	}

	@Override
	public void performEvent() {
	}

	@Override
	public Event<T> inverseEvent() {
		return this;
	}

	@Override
	protected String encodeData() {
		return "";
	}

	@Override
	protected void decodeData(String data) {
	}

	@Override
	public boolean canUserGenerate() {
		return false;
	}
}
