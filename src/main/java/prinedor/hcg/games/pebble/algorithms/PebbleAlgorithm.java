package prinedor.hcg.games.pebble.algorithms;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.graph.algorithm.AbstractAlgorithm;
import prinedor.hcg.graph.algorithm.AlgorithmStates;

import java.io.Serializable;

/**
 * Base of the pebbling algorithms. It keeps the vertex count and the pebble state: SOLVABLE or
 * UNSOLVABLE ends a run that is still going, UNKNOWN leaves the run state alone.
 */
@SuppressWarnings("serial")
public abstract class PebbleAlgorithm extends AbstractAlgorithm<PebbleInstance> implements Serializable {

	/** Vertex count of the puzzle when the data was initialized; subclasses may change it. */
	protected int numberVertices;

	private PebbleAlgorithmStates pebbleState = PebbleAlgorithmStates.UNKNOWN;

	/**
	 * Called after the puzzle is stored, and again by algorithms that reuse another one.
	 */
	@Override
	public void initializeData() {
		numberVertices = puzzle.getNumberOfVertices();
		pebbleState = PebbleAlgorithmStates.UNKNOWN;
		state = AlgorithmStates.NOT_DONE;
		initializeMoreData();
	}

	public abstract void initializeMoreData();

	public PebbleAlgorithmStates getPebbleState() {
		return pebbleState;
	}

	public void setPebbleState(PebbleAlgorithmStates pebbleState) {
		this.pebbleState = pebbleState;
		if (pebbleState != PebbleAlgorithmStates.UNKNOWN && isNotDone()) {
			setState(AlgorithmStates.DONE);
		}
	}

	public Class<PebbleInstance> getProblemType() {
		return PebbleInstance.class;
	}

	/**
	 * The name of the pebble state, e.g. "SOLVABLE".
	 */
	public String getResult() {
		return pebbleState.toString();
	}

	public String getProgressReport() {
		return getResult();
	}

	public String getCurrentProblemData() {
		return puzzle.currentPuzzleDataToString();
	}

	public void quit() {
		setState(AlgorithmStates.QUIT);
	}

	public void parseArguments(String args) {
		// no arguments
	}

	public String argumentFormat() {
		return "none";
	}
}
