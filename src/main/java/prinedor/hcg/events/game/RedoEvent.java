package prinedor.hcg.events.game;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.model.PuzzleInstance;

/**
 * The player redid the last undone move; its code is 'Z'. It keeps the move it redid, so it can be
 * taken back, and redone while a tutorial editor steps through the middle of the history.
 */
public class RedoEvent extends GenericEvent<PuzzleInstance> implements RecordableEvent {
	private Event<?> redone;

	public RedoEvent(PuzzleInstance game) {
		super(game);
		redone = game.getTopOfUndoStack();
	}

	/**
	 * At the end of the history this is the game's redo, which records the redo; inside it, the
	 * kept move is done again without recording.
	 */
	@Override
	public void performEvent() {
		if (game.grossHistoryIteratorAtEnd()) {
			redone = game.getTopOfUndoStack();
			game.redo();
		}
		else if (redone != null) {
			game.disableHistory();
			redone.performEvent();
			game.enableHistory();
		}
	}

	@Override
	public Event<PuzzleInstance> inverseEvent() {
		return new UndoEvent(game);
	}

	/**
	 * Takes back the redone move.
	 */
	@Override
	public void performTakebackEvent() {
		if (redone != null) {
			redone.performTakebackEvent();
		}
	}

	@Override
	public boolean canUserGenerate() {
		return true;
	}

	@Override
	public String getEventName() {
		return "Redo";
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Redo the move you undid.";
	}
}
