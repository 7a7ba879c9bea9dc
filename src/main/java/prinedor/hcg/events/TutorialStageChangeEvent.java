package prinedor.hcg.events;

import prinedor.hcg.model.PuzzleInstance;

/**
 * Sent when a tutorial moves to another stage or move, so its texts and hints can be redrawn.
 */
public class TutorialStageChangeEvent extends GenericEvent<PuzzleInstance> {

	public TutorialStageChangeEvent(PuzzleInstance game) {
		super(game);
	}
}
