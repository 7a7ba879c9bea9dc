/*
 * Runnable that runs TwoPebblingAllViolators on one graph named "G<index>", passing the useThreads
 * flag through. It counts graphs whose result contains "not 2PP" in this class's own static
 * counter, then hands one "Graph <index>: <result>" line to My.printAndStuff and My.logToFile.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.games.pebble.algorithms.twopebblingproperty.TwoPebblingAllViolators;
import prinedor.hcg.games.pebble.reachit.ReachItInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

import java.util.concurrent.atomic.AtomicInteger;

class Run2PP_G6 implements Runnable
{
	int index;
	Graph g;
	/**
	 * Static and atomic, so every instance, possibly running on different pool threads, adds to
	 * one total without losing increments.
	 */
	public static AtomicInteger numLemkes = new AtomicInteger(0);
	boolean useThreads;
	
	public Run2PP_G6(int index, Graph g, boolean useThreads)
	{
		this.index = index;
		this.g = g;
		this.useThreads = useThreads;
	}
	
	@Override
	public void run() 
	{
		My.printAndStuff("Running graph " + index + "\n");
		TwoPebblingAllViolators twoPPalg = new TwoPebblingAllViolators();
		twoPPalg.setUseThreads(useThreads);
		
		ReachItInstance rii = new ReachItInstance();
		
		rii.setPuzzleName("G" + index);
		rii.setGraph(g);
		twoPPalg.setProblemData(rii);
		twoPPalg.runAlgorithm();
		
		String results = twoPPalg.getResult();
		
		if (results.contains("not 2PP"))
			numLemkes.incrementAndGet();
		
		String toPrint = "Graph " + index + ": " + results;
		My.printAndStuff(toPrint);
		My.logToFile(toPrint);		
	}

}
