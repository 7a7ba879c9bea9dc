package prinedor.hcg.events.game;

import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.model.PuzzleInstance;

/**
 * The puzzle was completed and locked. It is stamped but never enters the history.
 */
public class PuzzleCompletedEvent extends GenericEvent<PuzzleInstance> implements RecordableEvent {

	public PuzzleCompletedEvent(PuzzleInstance game) {
		super(game);
	}
}
