/*
 * Wraps a utility that lists unsolvable configurations. setInput supplies the pebble count and the
 * number of vertices that may carry pebbles, runAlgorithm stores the returned list, and getResult
 * joins the configurations into one comma-separated string.
 */
package prinedor.hcg.games.pebble.algorithms.solvability;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.Utilities;
import prinedor.hcg.util.My;

import java.util.ArrayList;

public class FindAllUnsolvableConfigs extends PebbleAlgorithm {

	private int numberVerticesWithPebbles;
	private int numberPebbles;
	ArrayList<int[]> results;
	
	/**
	 * Both values stay 0 unless this is called before runAlgorithm.
	 */
	public void setInput(int numberVerticesWithPebbles, int numberPebbles) {
		this.numberPebbles = numberPebbles;
		this.numberVerticesWithPebbles = numberVerticesWithPebbles;
	}

	@Override
	public String getResult() {
		// Before a run, or with nothing found, the result is an empty string.
		if (results==null || results.isEmpty()) return "";
		StringBuffer sb = new StringBuffer();
		sb.append(" ");
		for (int[] a: results) {
			sb.append(My.arrayToString(a));
			sb.append(",");
		}
		// Removes the trailing comma; the list is non-empty at this point, so there is always one
		// to remove.
		sb.delete(sb.length()-1, sb.length());

		return sb.toString();
	}

	@Override
	public void runAlgorithm() {
		results = Utilities.findAllUnsolvableConfigurations(puzzle, numberPebbles, numberVerticesWithPebbles, false);
	}

	@Override
	public String getCurrentProblemData() {
		return null;
	}

	@Override
	public boolean countsOperations() {
		return false;
	}

	@Override
	public double getVersion() {
		return 0;
	}

	@Override
	public void initializeMoreData() {
	}

	@Override
	public void parseArguments(String args) {		
	}

	@Override
	public String argumentFormat() {
		return "none";
	}

	
	
	
}
