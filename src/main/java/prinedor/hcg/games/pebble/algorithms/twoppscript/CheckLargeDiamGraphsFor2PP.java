/*
 * Reads the same graph list and log as the database script, then checks the graphs still left open
 * for the two-pebbling property in parallel. The log pass renames graphs the same way but saves
 * nothing. Graphs still named "unprocessed" or "?IsLemke" and absent from the isProcessed list are
 * wrapped in MyOtherRunnable and handed to a fixed-size thread pool. A timer prints pool progress
 * each minute while main waits for the pool to drain, and System.exit then ends the JVM.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.FileFormatException;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.UtilityMethodsForG6Graphs;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CheckLargeDiamGraphsFor2PP {
	private static final String GRAPHPATH = "graph adjacency lists//9Vertex.List";
	private static final String LOGPATH = "9Vertex_SomeLemkes.log";
	/**
	 * One worker per available processor; the same value serves as both core and maximum pool
	 * size.
	 */
	private static int numberToRunAtOnce = Runtime.getRuntime().availableProcessors();
	private static DataSource ds;
	public CheckLargeDiamGraphsFor2PP(){}
	public static void main(String[] args) {
		DataSource ds = DataSource.createDS(false);
		User u = null;
		// A failed login ends main before any graph is read.
		while (u==null){
			String pass = "PASSWORD_PLACEHOLDER";
			u = ds.logInUser("scriptUser", pass);
			if (u == null) {
				System.out.println("Login failed");
				return;
			}
		}
		My.logToFile("About to run tests");
		System.out.println("Reading graph file");
		List<Graph> graphs;
		try {
			graphs = UtilityMethodsForG6Graphs.readListFileIntoGenericGraphs(GRAPHPATH);
		} catch (FileFormatException e1) {
			System.out.println("Graph file not found");
			e1.printStackTrace();
			return;
		} catch (IOException e1) {
			System.out.println("Error reading in graphs");
			e1.printStackTrace();
			return;
		}
		System.out.println("Done reading graph file.");
		
		//Initialize with all of the graphs unprocessed
		for (Graph g:graphs){
				g.setGraphName("unprocessed");
		}
		
		//Now read in the log and make marks to skip some of the graphs
		System.out.println("Processing log file.");
		try {
			
			FileReader fr = new FileReader(LOGPATH);
			BufferedReader br = new BufferedReader(fr);
			String line = br.readLine();
			while(line!=null){
				//this is a line for a graph
				if (line.contains("Graph")){
					String[] parts = line.split(" ");
					// As in the database script, the second token is a 1-based graph number; a
					// non-numeric token throws an uncaught NumberFormatException.
					int graphNumber = Integer.parseInt(parts[1]);
					Graph g = graphs.get(graphNumber-1);
					if (line.contains("do not satisfy")){
						g.setGraphName("Lemke."+g.getNumberOfVertices() + "." + graphNumber);
					} else if (line.contains("UNKNOWN")){
						g.setGraphName("?IsLemke."+g.getNumberOfVertices() + "." + graphNumber);
					}else{
						g.setGraphName("processed");
					}
				}
				line = br.readLine();
			}
			br.close();
			System.out.println ("Done with graphs in log.  Now process to see which were left out of the log");
			//Queue the graphs that still need checking
			int i=1;
			// The queue is unbounded, so execute never rejects a task and tasks beyond
			// numberToRunAtOnce wait here. With core and maximum sizes equal, the 4-hour
			// keep-alive does not shrink the pool.
			BlockingQueue<Runnable> tasks = new LinkedBlockingDeque<Runnable>();
			ThreadPoolExecutor pool = new ThreadPoolExecutor(
					numberToRunAtOnce, numberToRunAtOnce, 4, TimeUnit.HOURS, tasks);
			for (Graph g: graphs){
				// Graphs whose 1-based index is in isProcessed's list are skipped even when the
				// log left them open.
				if (!isProcessed(i)) {
					if (g.getGraphName().equals("unprocessed") || g.getGraphName().contains("?IsLemke")){
						// Unprocessed graphs get the same "?IsLemke.<vertices>.<index>" form as
						// those named by the log.
						g.setGraphName("?IsLemke."+g.getNumberOfVertices() + "." + i);
						System.out.println("Adding graph "+i+" to the queue");
						MyOtherRunnable mr = new MyOtherRunnable(i, g);
						pool.execute(mr);
					}
				}
				i++;
			}
			Timer t = new Timer();
			final ThreadPoolExecutor finalPool = pool;
			// Reports progress from the timer's own thread, starting at once and repeating every
			// 60000 ms.
			t.scheduleAtFixedRate(new TimerTask(){
				public void run(){
					System.out.println(finalPool.getCompletedTaskCount()+"/"+
							finalPool.getTaskCount()+" tasks completed, "+
							finalPool.getActiveCount()+" running");
				}
				
			}, 0, 60000);
			try {
				// shutdown lets queued tasks finish but accepts no new ones; awaitTermination then
				// blocks up to 100 days for them.
				pool.shutdown();
				pool.awaitTermination(100, TimeUnit.DAYS);
			} catch (InterruptedException e) {
				e.printStackTrace();
				System.out.println("Oops.  Something went wrong!");
			}
		} catch (FileNotFoundException e) {
			System.out.println("Log file not found");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("Error reading log file");
			e.printStackTrace();
		}
		System.out.println("Done");
		// The Timer thread is not a daemon and is never cancelled, so this exit is what stops the
		// JVM.
		System.exit(0);
	}
	
	/**
	 * Linear scan of a fixed list of 1-based graph indices; a match returns true and main skips
	 * that graph.
	 */
	public static boolean isProcessed(int index){
		int[] done = {1299, 2167, 2148, 1236, 297, 643, 2078, 244, 1540, 1671, 1674,
				1822, 2144, 640, 377, 1666, 1678, 1597, 2155, 2159, 2192, 2142,
				1680, 2294, 2832, 1599, 3239, 2409, 2505, 8220, 3050, 4445, 4402,
				7973, 2465, 8186, 8232, 4392, 4436, 4391};
		for (int i=0; i<done.length; i++)
			if (done[i] == index) return true;
		return false;
	}
	

}
