/*
 * Runs the check for one graph on a pool thread: graphs with diameter at most 2, or acyclic ones,
 * are only reported, while others get a Check2PebblingWithThreads run on a ReachItInstance
 * wrapping the graph. Every outcome is printed and logged as a line starting "Graph <index>", the
 * shape the log readers in this package parse for a graph number.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.games.pebble.algorithms.twopebblingproperty.Check2PebblingWithThreads;
import prinedor.hcg.games.pebble.reachit.ReachItInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

public class MyOtherRunnable implements Runnable {
		int index;
		Graph g;
		public MyOtherRunnable(int index, Graph g){
			this.index = index;
			this.g = g;
		}
		public void run(){
			System.out.println("Running graph "+index+"\n");
			if (g.getDiam()<=2){
				System.out.println("Graph "+index+" is Diam 2. Doing nothing.  Except printing this.");
				My.logToFile("Graph "+index+" is Diam 2. Doing nothing.  Except printing this.");
			} else if (g.isAcyclic()){
				System.out.println("Graph "+index+" is acyclic. Doing nothing.  Except printing this.");
				My.logToFile("Graph "+index+" is acyclic. Doing nothing.  Except printing this.");
			} else{
				Check2PebblingWithThreads twoPPalg = new Check2PebblingWithThreads();
				ReachItInstance rii = new ReachItInstance();
				rii.setGraph(g);
				twoPPalg.setProblemData(rii);
				twoPPalg.runAlgorithm();
				System.out.println("Graph "+index+" "+twoPPalg.getResult());
				My.logToFile("Graph "+index+" "+twoPPalg.getResult());
			}
		}
	}
