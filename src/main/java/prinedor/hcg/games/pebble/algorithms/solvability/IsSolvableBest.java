/*
 * Wraps GeneralSolvabilityAlgorithm as a pebble algorithm. initializeMoreData builds the general
 * checker for the puzzle. runAlgorithm copies the puzzle's current pebble counts into an array
 * indexed by vertex index, asks the checker, records SOLVABLE or UNSOLVABLE and marks itself DONE.
 * initializeMoreData must run before runAlgorithm, because gsa stays null until then.
 */
package prinedor.hcg.games.pebble.algorithms.solvability;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AlgorithmStates;

/**
 * Determine if a configuration is solvable using the best techniques available.
 */
public class IsSolvableBest extends PebbleAlgorithm {

	GeneralSolvabilityAlgorithm gsa;
	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.AlgorithmBase#runAlgorithm()
	 */
	@Override
	public void runAlgorithm() {
		// The array length must equal the vertex count, or the checker throws a RuntimeException.
		int[] pebbles = new int[puzzle.getNumberOfVertices()];
		for (Vertex v : ((PebbleInstance)puzzle).getVertices()) {
			int i = v.getIndex();
			pebbles[i] = puzzle.getNumPebbles(v);
		}
		// The checker always returns a plain boolean, so any case it cannot prove solvable is
		// reported here as UNSOLVABLE, never UNKNOWN.
		if (gsa.isThisConfigSolvable(pebbles)) 
			this.setPebbleState(PebbleAlgorithmStates.SOLVABLE);
		else
			this.setPebbleState(PebbleAlgorithmStates.UNSOLVABLE);
		this.setState(AlgorithmStates.DONE);
	}

	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.AlgorithmBase#getCurrentProblemData()
	 */
	@Override
	public String getCurrentProblemData() {
		return null;
	}

	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.AlgorithmBase#countsOperations()
	 */
	@Override
	public boolean countsOperations() {
		return false;
	}

	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.AlgorithmBase#getVersion()
	 */
	@Override
	public double getVersion() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.ParsesArguments#parseArguments(java.lang.String)
	 */
	public void parseArguments(String args) throws RuntimeException {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.ParsesArguments#argumentFormat()
	 */
	public String argumentFormat() {
		return "none";
	}

	@Override
	public void initializeMoreData() {
		gsa = new GeneralSolvabilityAlgorithm((PebbleInstance)puzzle);
	}
}
