/*
 * Runnable that checks one graph for the two-pebbling property: it wraps the graph in a
 * ReachItInstance named "G<index>", runs TwoPebblingAllViolators on it and increments the shared
 * counter CheckGraphsFor2PP.numLemkes when the result text contains "not 2PP".
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.games.pebble.algorithms.twopebblingproperty.TwoPebblingAllViolators;
import prinedor.hcg.games.pebble.reachit.ReachItInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

class Run2PP implements Runnable
{
	int index;
	Graph g;
	
	public Run2PP(int index, Graph g)
	{
		this.index = index;
		this.g = g;
	}
	
	@Override
	public void run() 
	{
		My.printAndStuff("Running graph " + index + "\n");
		TwoPebblingAllViolators twoPPalg = new TwoPebblingAllViolators();

		ReachItInstance rii = new ReachItInstance();
		
		rii.setPuzzleName("G" + index);
		rii.setGraph(g);
		twoPPalg.setProblemData(rii);
		twoPPalg.runAlgorithm();
		
		String results = twoPPalg.getResult();
	
		// The counter depends on the exact wording of the result text.
		if (results.contains("not 2PP"))
			CheckGraphsFor2PP.numLemkes.incrementAndGet();
		
		My.printAndStuff("Graph " + index + " " + results);
		My.logToFile("Graph " + index + " " + results);		
	}

}
