package prinedor.hcg.events.game;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.model.PuzzleInstance;

/**
 * The player undid the last move; its code is 'z'. It keeps the move it undid, so it can be taken
 * back, and redone while a tutorial editor steps through the middle of the history.
 */
public class UndoEvent extends GenericEvent<PuzzleInstance> implements RecordableEvent {
	private Event<?> undone;

	public UndoEvent(PuzzleInstance game) {
		super(game);
		undone = game.getCurrentUndoableEvent();
	}

	/**
	 * At the end of the history this is the game's undo, which records the undo; inside it, the
	 * kept move is undone without recording.
	 */
	@Override
	public void performEvent() {
		if (game.grossHistoryIteratorAtEnd()) {
			undone = game.getCurrentUndoableEvent();
			game.undo();
		}
		else if (undone != null) {
			game.disableHistory();
			undone.performInverseEvent();
			game.enableHistory();
		}
	}

	@Override
	public Event<PuzzleInstance> inverseEvent() {
		return new RedoEvent(game);
	}

	/**
	 * Does the undone move again and takes back its side effects.
	 */
	@Override
	public void performTakebackEvent() {
		if (undone != null) {
			game.disableHistory();
			undone.performEvent();
			undone.takebackSideEffects();
			game.enableHistory();
		}
	}

	@Override
	public boolean canUserGenerate() {
		return true;
	}

	@Override
	public String getEventName() {
		return "Undo";
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Undo the last move.";
	}
}
