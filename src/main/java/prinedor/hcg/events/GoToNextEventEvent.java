package prinedor.hcg.events;

import prinedor.hcg.model.PuzzleInstance;

/**
 * The tutorial's "next" request; the only way past a move's after-action comment.
 */
public class GoToNextEventEvent extends GenericEvent<PuzzleInstance> implements CheckableEvent {

	public GoToNextEventEvent(PuzzleInstance game) {
		super(game);
	}
}
