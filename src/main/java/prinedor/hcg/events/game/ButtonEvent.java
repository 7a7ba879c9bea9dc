package prinedor.hcg.events.game;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.model.PuzzleInstance;

/**
 * A click on a button that asks whether the puzzle is solved (Check It, Try It). Its data is "1"
 * when the result expected by a tutorial is valid. wasOk tells the screen that a tutorial allowed
 * it.
 */
public abstract class ButtonEvent extends GenericEvent<PuzzleInstance> implements RecordableEvent {
	private boolean wasOk;
	private boolean algorithmResult;

	protected ButtonEvent(PuzzleInstance game) {
		super(game);
	}

	/**
	 * The button changes nothing in the puzzle, so there is nothing to undo.
	 */
	@Override
	public Event<PuzzleInstance> inverseEvent() {
		return new GenericEvent<PuzzleInstance>(game);
	}

	@Override
	protected String encodeData() {
		return algorithmResult ? "1" : "";
	}

	@Override
	protected void decodeData(String data) {
		algorithmResult = data.trim().equals("1");
	}

	public boolean getWasOk() {
		return wasOk;
	}

	public void setWasOk(boolean wasOk) {
		this.wasOk = wasOk;
	}

	public boolean getAlgorithmResult() {
		return algorithmResult;
	}

	public void setAlgorithmResult(boolean algorithmResult) {
		this.algorithmResult = algorithmResult;
	}

	@Override
	public boolean canUserGenerate() {
		return true;
	}

	@Override
	public String getPrintableDetails() {
		return "";
	}
}
