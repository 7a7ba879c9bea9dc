package prinedor.hcg.games.pebble.reachit;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.model.PuzzleInstance;

/**
 * A Reach It puzzle, used by the command-line programs as a plain pebble puzzle that they hand to
 * the pebbling algorithms. It has no screens; it is solved once every vertex is covered.
 */
public class ReachItInstance extends PebbleInstance {

	public ReachItInstance() {
	}

	public ReachItInstance(ReachItInstance g) {
		super(g);
	}

	@Override
	public ReachItInstance copyPuzzle() {
		return new ReachItInstance(this);
	}

	@Override
	public boolean isCurrentStateValidSolution() {
		return getNumberCoveredVertices() == getNumberOfVertices();
	}

	@Override
	public boolean usesAlgorithms() {
		return true;
	}

	@Override
	public void updateStateBasedOnAlgorithmResult(String algorithmResult) {
	}

	@Override
	public boolean isSolutionRefinable() {
		return false;
	}

	@Override
	public PuzzleInstance getTryItInstanceForUseOnPlayScreen() {
		return null;
	}

	@Override
	public boolean tryItResultsAreBinding() {
		return false;
	}

	@Override
	public int getScore() {
		return getNumberPebbles();
	}
}
