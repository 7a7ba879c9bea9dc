/*
 * Runnable that computes the pebbling number of one graph with PebblingNumberBottomUp. It keeps
 * the finder in a field so that toString can report brief progress while the computation is still
 * running. When the run ends it passes a "Graph <index>:<number>" line to My.printAndStuff and
 * My.logToFile.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.games.pebble.algorithms.pebblingNumber.PebblingNumberBottomUp;
import prinedor.hcg.games.pebble.reachit.ReachItInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

class RunPN_G6 implements Runnable
{
	int index;
	Graph g;
	private PebblingNumberBottomUp findPN;
	
	public RunPN_G6(int index, Graph g)
	{
		this.index = index;
		this.g = g;
	}
		
	@Override
	public String toString()
	{
		// findPN is set only inside run(); a task the pool has just started may not have it yet.
		return "Graph " + index + ": " + (findPN == null ? "starting" : findPN.briefProgress());
	}
	
	@Override
	public void run() 
	{
		My.printAndStuff("Running graph " + index + "\n");
		
		ReachItInstance rii = new ReachItInstance();
		
		rii.setPuzzleName("G" + index);
		rii.setGraph(g);
		
		int pebblingNumber = -1;
		// Assigned before runAlgorithm, so toString can show progress during the long computation
		// rather than only "starting".
		findPN = new PebblingNumberBottomUp();
		findPN.setProblemData(rii);
		findPN.runAlgorithm();
		pebblingNumber = findPN.getPebblingNumber();
		
		
		My.printAndStuff("Graph " + index + ":" + pebblingNumber);
		My.logToFile("Graph " + index + ":" + pebblingNumber);		
	}

}
