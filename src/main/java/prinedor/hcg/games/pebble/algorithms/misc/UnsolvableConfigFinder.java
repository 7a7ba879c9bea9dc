/*
 * Logs in and loads graph 14612 into a ReachItInstance. It runs FindAllUnsolvableConfigs with
 * input (6, 9) on this thread, then prints the vertex count and either the result or NONE when the
 * result is empty.
 */
package prinedor.hcg.games.pebble.algorithms.misc;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.solvability.FindAllUnsolvableConfigs;
import prinedor.hcg.games.pebble.reachit.ReachItInstance;
import prinedor.hcg.graph.Graph;

public class UnsolvableConfigFinder
{
	private static DataSource ds;
	
	public static void main(String[] args)
	{
		ds = DataSource.createDS(false);
		String pass = "PASSWORD_PLACEHOLDER";
		User u = ds.logInUser("sampleAccount", pass);
		if(u == null)
		{
			System.out.println("Log-in returned null!");
		}
		else
		{
			FindAllUnsolvableConfigs alg = new FindAllUnsolvableConfigs();
			Graph g = ds.getGraph(14612);
			alg.setInput(6, 9);
			System.out.println(g.getNumberOfVertices());
			ReachItInstance rii = new ReachItInstance();
			rii.setGraph(g);
			alg.setProblemData(rii);
			alg.runAlgorithm();
			// getResult is read only after runAlgorithm has returned.
			if(alg.getResult().isEmpty())
				System.out.println("NONE");
			else
				System.out.println(alg.getResult());
		}
	}
}
