package prinedor.hcg.games.pebble.algorithms.deprecated;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.graph.algorithm.AlgorithmWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Meant to check that a graph satisfies the P3 condition of the Lemke Graph for 2-pebbling.
 * Not functional: {@link #runAlgorithm()} always throws.
 */
@Deprecated
public class Check2PebblingLemkeP3OnlyVertex0 extends PebbleAlgorithm{

	private static final long serialVersionUID = 1423874777455833528L;
	
	//---------
	// state data
	//---------
	
	/**
	 * The pebbling number of the graph.
	 */
	protected int pebblingNumber;
	
	protected int numberOfVertices;
	
	protected int numberOfVerticesWithPebbles;
	
	protected int numberOfPebbles;
	
	protected HashSet<int[]> unsolvableConfigurations = new HashSet<int[]>();

	protected String results="";

	ArrayList<AlgorithmWrapper> algsToRun;
	
	/**
	 * Integer division of the processor count, e.g. 8 processors give 4 and a single processor
	 * gives 0.
	 */
	private int numberToRunAtOnce = Runtime.getRuntime().availableProcessors() / 2;
	private ThreadPoolExecutor pool;
	
	
	//----------
	// methods
	//----------
	
	@Override
	public String getResult() {
		// An empty results string means nothing was recorded. Because runAlgorithm always throws,
		// this always returns the default message.
		if ( results.equals("") )
			return "No unsolvable configurations found.";
		return results;
	}
	
	@Override
	public void initializeMoreData(){
		// This is the only state ever set, because runAlgorithm throws before anything else runs.
		numberOfVertices = puzzle.getNumberOfVertices();
	}
	
	/**
	 * This throws unconditionally, so no configuration is ever examined.
	 */
	@Override
	public void runAlgorithm() {
		// not implemented
		throw new RuntimeException("I am brokeded");
	}

    @Override
	public String getCurrentProblemData() {
		return puzzle.pebblesToString();
	}

	@Override
    public boolean countsOperations() {
		return false;
	}

	@Override
	public double getVersion() {
		return 1.0d;
	}

	@Override
	public void parseArguments(String args) {
		// takes no arguments
	}

	@Override
	public String argumentFormat() {
		return "none";
	}
	
}
