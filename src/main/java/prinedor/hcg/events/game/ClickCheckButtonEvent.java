package prinedor.hcg.events.game;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.model.PuzzleInstance;

/**
 * The player asked the algorithms to check the puzzle; its code is '?'. Its data is "1" when the
 * result expected by a tutorial is valid. wasOk tells the screen that a tutorial allowed it.
 */
public class ClickCheckButtonEvent extends GenericEvent<PuzzleInstance> implements RecordableEvent {
	private boolean wasOk;
	private boolean algorithmResult;

	public ClickCheckButtonEvent(PuzzleInstance game) {
		super(game);
	}

	@Override
	public void performEvent() {
		game.runAlgorithms();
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
	public String getEventName() {
		return "Check";
	}

	@Override
	public String getPrintableDetails() {
		return "";
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Click the <i>Algorithms</i> button.";
	}
}
