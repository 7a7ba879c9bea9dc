package prinedor.hcg.events;

import prinedor.hcg.model.PuzzleInstance;

/**
 * Sent by the puzzle's timer every second, so the clock can be redrawn.
 */
public class TimePassedEvent extends GenericEvent<PuzzleInstance> {
	private long timeTaken;

	public TimePassedEvent(PuzzleInstance game, long timeTaken) {
		super(game);
		this.timeTaken = timeTaken;
	}

	@Override
	public String getPrintableDetails() {
		return timeTaken + " ms";
	}
}
