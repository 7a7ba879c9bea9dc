/*
 * Records a click on the Try It button: performing it runs the game's try-it action, and
 * ButtonEvent supplies its encoded result and its inverse.
 */
package prinedor.hcg.events.game;

import prinedor.hcg.model.PuzzleInstance;

/**
 * The player opened the try-it sandbox; its code is '!'.
 */
public class TryItButtonEvent extends ButtonEvent {

	public TryItButtonEvent(PuzzleInstance game) {
		super(game);
	}

	@Override
	public void performEvent() {
		game.runTryIt();
	}

	@Override
	public String getEventName() {
		return "Try it";
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Click the <i>Try It</i> button.";
	}
}
