package prinedor.hcg.events;

import prinedor.hcg.model.PuzzleInstance;

/**
 * The result text of an algorithm that played the puzzle; its data is that text. Performing it
 * puts the puzzle in the state the result describes.
 */
public class AlgorithmResultEvent extends GenericEvent<PuzzleInstance> {
	private String result;

	/**
	 * For the decoder; decodeData sets the result.
	 */
	public AlgorithmResultEvent(PuzzleInstance game) {
		super(game);
	}

	public AlgorithmResultEvent(PuzzleInstance game, String result) {
		super(game);
		this.result = result;
	}

	@Override
	public void performEvent() {
		game.updateStateBasedOnAlgorithmResult(result);
	}

	/**
	 * A result is applied to the puzzle as it starts, so it is undone by restoring the initial
	 * puzzle data.
	 */
	@Override
	public void performInverseEvent() {
		game.stringToPuzzleData(game.initialPuzzleDataToString());
	}

	@Override
	protected String encodeData() {
		return result;
	}

	@Override
	protected void decodeData(String data) {
		result = data;
	}

	@Override
	public boolean canUserGenerate() {
		return true;
	}

	@Override
	public String getEventName() {
		return "Algorithm result";
	}
}
