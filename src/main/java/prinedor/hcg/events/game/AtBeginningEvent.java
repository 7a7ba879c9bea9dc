package prinedor.hcg.events.game;

import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.model.PuzzleInstance;

/**
 * The start of a replay, put before its first move so that a replay can step back to the
 * puzzle's first state. It changes nothing.
 */
public class AtBeginningEvent extends GenericEvent<PuzzleInstance> {

	public AtBeginningEvent(PuzzleInstance game) {
		super(game);
	}

	@Override
	public boolean canUserGenerate() {
		return true;
	}

	@Override
	public String getEventName() {
		return "Start";
	}
}
