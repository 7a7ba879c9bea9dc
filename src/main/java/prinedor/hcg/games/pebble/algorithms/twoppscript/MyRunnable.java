/*
 * Runs the two-pebbling check for one graph as a Runnable task, tagging every message with the
 * graph's index. Graphs with diameter at most 2, acyclic graphs and graphs with diameter above 5
 * are only reported. Any other graph is wrapped in a ReachItInstance and checked for all q values.
 * Each outcome is printed to standard output and also written with My.logToFile.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.games.pebble.algorithms.twopebblingproperty.Check2PebblingAllQValues;
import prinedor.hcg.games.pebble.reachit.ReachItInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

class MyRunnable implements Runnable {
	int index;
	Graph g;

	public MyRunnable(int index, Graph g) {
		this.index = index;
		this.g = g;
	}

	@Override
	public void run() {
		System.out.println("Running graph " + index + "\n");
		// The checks run in this order, so an acyclic graph of diameter 2 is reported as diameter
		// 2, not as acyclic.
		if (g.getDiam() <= 2) {
			System.out
					.println("Graph "
							+ index
							+ " is Diam 2. Doing nothing.  Except printing this.");
			My.logToFile("Graph " + index
					+ " is Diam 2. Doing nothing.  Except printing this.");
		} else if (g.isAcyclic()) {
			System.out
					.println("Graph "
							+ index
							+ " is acyclic. Doing nothing.  Except printing this.");
			My.logToFile("Graph "
					+ index
					+ " is acyclic. Doing nothing.  Except printing this.");
		} else if (g.getDiam() > 5) {
			System.out
					.println("***Graph "
							+ index
							+ " UNKNOWN!!!!! Diameter > 5 so it will take too long.");
			My.logToFile("***Graph "
					+ index
					+ " UNKNOWN!!!!! Diameter > 5 so it will take too long.");
		} else {
			// The graph must go into the instance and the instance into the algorithm before
			// runAlgorithm. getResult is read only after the run returns.
			Check2PebblingAllQValues twoPPalg = new Check2PebblingAllQValues();
			ReachItInstance rii = new ReachItInstance();
			rii.setGraph(g);
			twoPPalg.setProblemData(rii);
			twoPPalg.runAlgorithm();
			System.out.println("Graph " + index + " " + twoPPalg.getResult());
			My.logToFile("Graph " + index + " " + twoPPalg.getResult());
		}

	}
}
