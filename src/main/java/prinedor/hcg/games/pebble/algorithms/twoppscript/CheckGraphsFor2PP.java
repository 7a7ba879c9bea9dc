/*
 * Reads graphs from an adjacency-list file, drops those whose diameter lies outside minDiam to
 * maxDiam, and counts graphs settled without search, those with diameter up to 2 or that are
 * acyclic. Every other graph becomes a Run2PP task on a TrackingThreadPool with one thread per
 * processor. A timer prints the pool status every 30 minutes and a full summary every sixth hour.
 * The main thread then waits for the pool, prints and logs a final summary, and exits. The static
 * counters and ds are shared by runStuff, the timer thread and printAndLogStuff, so ds must be set
 * before any summary is built.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.FileFormatException;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.UtilityMethodsForG6Graphs;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CheckGraphsFor2PP {

	private static final String FILEPATH = "graph adjacency lists//9Vertex.List";
	/**
	 * Used as both the core and the maximum pool size, and reported in each summary.
	 */
	private static int numberToRunAtOnce = Runtime.getRuntime().availableProcessors();

	/**
	 * nanoTime at the moment queueing starts; each summary measures wall-clock time from it.
	 */
	static long start;
	static int numDiam2;
	static int numAcyclic;
	static int otherSkipped;
	/**
	 * Inclusive bounds on diameter; graphs outside them only increase otherSkipped.
	 */
	final static int minDiam = 6;
	final static int maxDiam = 6;
	static AtomicInteger numLemkes = new AtomicInteger(0);
	private static DataSource ds;

	public static void main(String[] args) throws FileFormatException, IOException {
		runStuff();
	}

	private static void runStuff() throws FileFormatException, IOException {
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		// Turns on the JVM's per-thread CPU time measurement before any task starts.
		bean.setThreadCpuTimeEnabled(true);
		
		ds = DataSource.createDS(false);
		User u = null;
		// Runs once: it either gets a user or returns on failure.
		while(u == null) {
			String pass = "PASSWORD_PLACEHOLDER";
			u =  ds.logInUser("testRunner", pass);
			if (u == null) {
				System.out.println("Login failed");
				return;
			}
		}

		My.logToFile("Starting log.");
		My.logToFile("Running on file " + FILEPATH);
		My.logToFile("Running on graphs with diameter from " + minDiam + " to " + maxDiam + "\n");
		My.logToFile("About to run tests on " + numberToRunAtOnce + " cores\n");
		List<Graph> graphs;
		graphs = UtilityMethodsForG6Graphs.readListFileIntoGenericGraphs(FILEPATH);

		BlockingQueue<Runnable> tasks = new LinkedBlockingDeque<Runnable>(); 
		TrackingThreadPool pool = new TrackingThreadPool(numberToRunAtOnce, numberToRunAtOnce,
				4, TimeUnit.HOURS, tasks);


		start = System.nanoTime();
		numDiam2 = 0;
		numAcyclic = 0;
		otherSkipped = 0;

		for (Graph g : graphs) {
			// Graph names must be integers; any other name makes parseInt throw and ends runStuff.
			int i = Integer.parseInt(g.getGraphName());
			int diam = g.getDiam();
			if(diam < minDiam || diam > maxDiam) {
				otherSkipped++;
				continue;
			}

            if(diam <= 2) {
                numDiam2++;
                My.printAndStuff("Graph " + i + " has 2PP: diameter=2");
                My.logToFile("Graph " + i + " has 2PP: diameter=2");
                continue;
            }


			if(g.isAcyclic()) {
				numAcyclic++;
				My.printAndStuff("Graph " + i + " has 2PP: is acyclic");
				My.logToFile("Graph " + i + " has 2PP: is acyclic");
				continue;
			}

			System.out.println("Adding graph " + i + " to the queue");
			//run our alg on it;
			Run2PP mr = new Run2PP(i, g);
			// The queue is unbounded, so execute never rejects a graph while the pool is running.
			pool.execute(mr);

		}


		My.printAndStuff("***All graphs queued.");
		printAndLogStuff(pool, numDiam2, numAcyclic, otherSkipped, start);

		Timer t = new Timer();
		// The period is 1000*60*30 = 1,800,000 ms. On every twelfth tick, every 6 hours, a full
		// summary is logged and sent, and count is reset.
		t.scheduleAtFixedRate(new TimerTask() {
			int count=0;
			@Override
			public void run() {
				My.printAndStuff(pool.getStatus());
				count++;
				if(count % 12 == 0) {
					printAndLogStuff(pool, numDiam2, numAcyclic, otherSkipped, start);
					count = 0;
				}
			}
		}, 0, 1000*60*30); // every 30 minutes


		System.out.println("****Waiting for them all to finish.");
		try {
			// shutdown accepts no new tasks but lets queued ones finish. awaitTermination returns
			// when all tasks are done or after 35 days, and since its result is ignored, the final
			// summary is printed either way.
			pool.shutdown();
			pool.awaitTermination(35,TimeUnit.DAYS);
		} catch (InterruptedException e) {
			e.printStackTrace();
			System.out.println("Oops.  Something went wrong!");
		}
		System.out.println("****Done running them all.");
		t.cancel();
		System.out.println(pool.getStatus());

		System.out.println("Logging final stuff to file.");
		printAndLogStuff(pool, numDiam2, numAcyclic, otherSkipped, start);
		// Ends the JVM, which also stops any thread still alive.
		System.exit(0);

	}
	/**
	 * Takes the counters as parameters, so it reports the values passed at the moment of the call.
	 */
	private static void printAndLogStuff(TrackingThreadPool pool, int numDiam2, int numAcyclic, int otherSkipped, long start) {
		long end = System.nanoTime();
		long runTime = end-start;
		StringBuffer sb = new StringBuffer("----------------------------------");
		sb.append("\nNumber of diam 2:   ");
		sb.append(numDiam2);
		sb.append("\nNumber of acyclic:  ");
		sb.append(numAcyclic);
		sb.append("\nNumber 2PP Alg:     ");
		sb.append(pool.getCompletedTaskCount());
		sb.append("\nTot. Number checked:");
		// For example, 2 acyclic graphs and 5 completed tasks give 7 checked; with 10 skipped, the
		// total is 17.
		sb.append(numDiam2 + numAcyclic+ pool.getCompletedTaskCount());
		sb.append("\nTot Number queued:  ");
		sb.append(pool.getTaskCount());
		sb.append("\nNumber skipped:     ");
		sb.append(otherSkipped);
		sb.append("\nTotal Number :      ");
		sb.append(numDiam2 + numAcyclic + otherSkipped+ pool.getCompletedTaskCount());
		sb.append("\nLemke Graphs:  ");
		sb.append(numLemkes);
		sb.append("\n\nProcessors: ");
		sb.append(numberToRunAtOnce);
		sb.append("\nWall-clock time (ms) = ");
		// Converts nanoseconds to milliseconds, so 2,500,000,000 ns prints as 2500.0.
		sb.append(runTime/1000000.0);
		sb.append("\n");
		sb.append(pool.getTimesAndStuff());
		sb.append("\n");
		sb.append(pool.getStatus());
		String message = sb.toString();
		System.out.println(message);
		My.logToFile(message);
		// Every summary, including each one from the timer, is also sent as a message through ds.
		ds.sendMessage("status@mail.example", "CheckGraphsFor2PP Status", message);
	}

}
