/*
 * Limits the bottom-up pebbling-number computation to one root by installing a reachability check
 * for it; the root defaults to the last vertex and can be replaced by an integer argument.
 */
package prinedor.hcg.games.pebble.algorithms.pebblingNumber;

import prinedor.hcg.games.pebble.algorithms.solvability.GeneralReachabilityAlgorithm;

public class PebblingNumberRootedBottomUp extends PebblingNumberBottomUp {

	
	protected int root = -1;

	
	public int getRoot() {
		return root;
	}

	/**
	 * The cast needs gsa to hold the reachability checker that initializeMoreData installs, so
	 * this must run after it.
	 */
	public void setRoot(int root) {
		this.root = root;
		((GeneralReachabilityAlgorithm)gsa).setRoot(root);
	}

	@Override
	public void initializeMoreData() {
		super.initializeMoreData();
		root = puzzle.getNumberOfVertices()-1;
		gsa = new GeneralReachabilityAlgorithm(puzzle, root);
	}
	
	
	
	@Override
	public String getResult() {
		// Before the run finishes this reports "0".
		if (isDone()) {
			return (root==-1) ? pebblingNumber+"" : pebblingNumber+" for vertex "+(root);
		}
		else return "0";
	}

	

	@Override
	public void parseArguments(String args) {		
		try {
			setRoot(Integer.parseInt(args));
		}
		catch (Exception e) {
			// A non-integer or empty argument lands here and leaves the root at the last vertex.
			System.out.println("Going with default root value");
		}
	}

	@Override
	public String argumentFormat() {
		return "The index of the root (optional)";
	}
	
}
