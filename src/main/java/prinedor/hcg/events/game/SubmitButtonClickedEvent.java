package prinedor.hcg.events.game;

import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.model.PuzzleInstance;

/**
 * The player submitted the puzzle; the screen then ends the game.
 */
public class SubmitButtonClickedEvent extends GenericEvent<PuzzleInstance> {

	public SubmitButtonClickedEvent(PuzzleInstance game) {
		super(game);
	}
}
