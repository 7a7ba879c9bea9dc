package prinedor.hcg.events.game;

import prinedor.hcg.model.PuzzleInstance;

/**
 * The player asked the algorithms to check the puzzle; its code is '?'.
 */
public class ClickCheckButtonEvent extends ButtonEvent {

	public ClickCheckButtonEvent(PuzzleInstance game) {
		super(game);
	}

	@Override
	public void performEvent() {
		game.runAlgorithms();
	}

	@Override
	public String getEventName() {
		return "Check";
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Click the <i>Algorithms</i> button.";
	}
}
