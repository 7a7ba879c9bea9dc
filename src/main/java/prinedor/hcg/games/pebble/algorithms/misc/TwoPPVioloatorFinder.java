/*
 * Logs in and loads graph 915 into a ReachItInstance with extension vertices added. It runs
 * Find2PPViolatorsSingleQ on it with fixed parameters, directly on this thread through call().
 * Each returned array is formatted by My.arrayToString with 8 and printed in one comma-separated
 * line, or NONE when there are no results.
 */
package prinedor.hcg.games.pebble.algorithms.misc;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.twopebblingproperty.Find2PPViolatorsSingleQ;
import prinedor.hcg.games.pebble.reachit.ReachItInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

import java.util.ArrayList;

public class TwoPPVioloatorFinder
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
			Graph g = ds.getGraph(915);
			ReachItInstance rii = new ReachItInstance();
			rii.setGraph(g);
			rii.addExtensionVertices();
			Find2PPViolatorsSingleQ alg = new Find2PPViolatorsSingleQ(rii, 8, 7, 22, false, false);
			try
			{
				System.out.println("first.");
				// call() runs synchronously here, and any exception it throws is caught below and
				// its stack trace printed.
				ArrayList<int[]> results = alg.call();
				if(results == null || results.isEmpty())
					System.out.println("NONE");
				else
				{
					StringBuffer sb = new StringBuffer();
					for(int[] a : results)
					{
						sb.append(My.arrayToString(a, 8));
						sb.append(",");
					}
					// Drops the trailing comma; the list is non-empty on this branch, so there is
					// always one to remove.
					sb.delete(sb.length()-1, sb.length());
					System.out.println(sb);
				}
					
			} catch (Exception e)
			{
				System.out.println("Oops.");
				e.printStackTrace();
			}
		}
	}
	
}
