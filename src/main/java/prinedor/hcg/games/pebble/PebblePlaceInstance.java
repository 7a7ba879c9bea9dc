package prinedor.hcg.games.pebble;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.graph.Vertex;

/**
 * A pebble puzzle played by placing and removing pebbles, scored by the pebbles placed. Whether
 * the placement is solvable is not known until an algorithm or a binding try-it run says so; any
 * change of the pebbles makes it unknown again.
 */
public abstract class PebblePlaceInstance extends PebbleInstance {
	private PebbleAlgorithmStates state = PebbleAlgorithmStates.UNKNOWN;

	public PebblePlaceInstance() {
	}

	/**
	 * Copies the puzzle with its moves; the copy knows what this one knows about its solvability.
	 */
	public PebblePlaceInstance(PebblePlaceInstance game) {
		super(game);
		state = game.state;
	}

	public PebbleAlgorithmStates getState() {
		return state;
	}

	public void setState(PebbleAlgorithmStates state) {
		this.state = state;
	}

	public boolean isSolvable() {
		return state == PebbleAlgorithmStates.SOLVABLE;
	}

	@Override
	public void addPebbles(Vertex v, int number) {
		state = PebbleAlgorithmStates.UNKNOWN;
		super.addPebbles(v, number);
	}

	@Override
	public void removePebbles(Vertex v, int number) {
		state = PebbleAlgorithmStates.UNKNOWN;
		super.removePebbles(v, number);
	}

	/**
	 * A valid result, from the check or from a binding try-it run, makes the placement solvable.
	 */
	@Override
	public void sendAlgorithmResult(boolean r) {
		if (r) {
			state = PebbleAlgorithmStates.SOLVABLE;
		}
		super.sendAlgorithmResult(r);
	}

	@Override
	public int getScore() {
		return getNumberPebbles();
	}

	@Override
	public boolean usesAlgorithms() {
		return true;
	}

	/**
	 * A solvable placement may still be improved, so the player submits it.
	 */
	@Override
	public boolean isSolutionRefinable() {
		return true;
	}
}
