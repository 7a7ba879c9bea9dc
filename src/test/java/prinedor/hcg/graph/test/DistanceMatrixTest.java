/*
 * Times diameter and radius computation over graphs fetched after a log-in, printing an average
 * and the elapsed time without asserting anything.
 */
package prinedor.hcg.graph.test;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.graph.Graph;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

public class DistanceMatrixTest
{
	@Test	
	public void get1000graphsAndTimeDiam() {
		// log in with the data source
		DataSource ds = DataSource.createDS(false);
		String pass = "PASSWORD_PLACEHOLDER";
		// A failed log-in returns early, so the test passes.
		User u = ds.logInUser("testRunner", pass);
		if(u == null){
			System.out.println("Log-in returned null!");
			return;
		}
		
		int count = 15000;
		int offset = 0;
		ArrayList<Graph> graphs = new ArrayList<Graph>();
		// Ids 0 to 14999 are tried; missing graphs are skipped.
		for(int i = 0; i < count; i++){
			Graph g = ds.getGraph(offset+i);
			if(g != null)
				graphs.add(g);
		}
		
		Date start = new Date();
		
		int sum = 0;
		for(Graph g : graphs){
			for(int i = 0; i < 80; i++){ // repeat so the run time is measurable
				sum += g.getDiam();
				sum += g.getRadius();
			}
		}
		
		Date end = new Date();
		long runTime = end.getTime() - start.getTime();
		
		// Each graph adds 80 times diameter plus radius, e.g. diameter 4 and radius 2 give 480, so
		// this is not an average diameter.
		double avg = sum / (double)graphs.size();
		
		System.out.println("Average diam=" + avg + " of " + graphs.size() + " graphs.");
		System.out.println("Took " + runTime + " milliseconds.");
	}
	
}
