package prinedor.hcg.games.lights.events;

import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.games.lights.LightsInstance;

/**
 * The number of colours of a Lights puzzle changed (the editor). It marks the puzzle changed, so
 * that it can be saved, but is no move: it is neither recorded nor undone, since the puzzle data
 * that is saved holds the new number.
 */
public class NumberColorsChangedEvent extends GenericEvent<LightsInstance> {

	public NumberColorsChangedEvent(LightsInstance game) {
		super(game);
	}

	@Override
	public boolean modifiedPuzzle() {
		return true;
	}
}
