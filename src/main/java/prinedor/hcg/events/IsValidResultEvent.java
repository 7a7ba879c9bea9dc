package prinedor.hcg.events;

import prinedor.hcg.model.PuzzleInstance;

/**
 * The answer of a check or a try-it run: whether the puzzle's state was found valid.
 */
public class IsValidResultEvent extends GenericEvent<PuzzleInstance> implements CheckableEvent {
	private boolean algorithmResult;

	public IsValidResultEvent(PuzzleInstance game, boolean algorithmResult) {
		super(game);
		this.algorithmResult = algorithmResult;
	}

	public boolean getAlgorithmResult() {
		return algorithmResult;
	}

	@Override
	public String getPrintableDetails() {
		return String.valueOf(algorithmResult);
	}
}
