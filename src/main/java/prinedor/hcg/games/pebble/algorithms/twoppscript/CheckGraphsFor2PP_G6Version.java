package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.FileFormatException;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.G6FileReader;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * This class takes a g6 file and checks each graph in the diameter range: graphs of diameter 2 or less and acyclic
 * graphs are only counted, all others are queued to run the 2PP algorithm.
 */
public class CheckGraphsFor2PP_G6Version {
	
	//	Machine name (for email messages)
	private String machine;
	//G6 File name. For example, graph g6//graph6c.g6.
	private String filePath;
	//Log file to write to (will append).  If left blank, results aren't written to a file. This is also used to skip already processed graphs
	//If null, no log file will be used.  If set to a file that exists, an attempt will be made to read it and skip graphs 
	private String logFile;
	//Max number of tasks in the pool
	private int qSize;
	//Number of seconds to sleep if the queue is full
	private int sleepTimeInSeconds;
	//Minimum diameter to check
	private int minDiam;
	//Maximum diameter to check
	private int maxDiam;
	//Number of processor cores.
	private boolean useThreadsPlaceholderNeverUsed;
	/**
	 * Used as both the core and the maximum pool size, so at most this many graphs run the
	 * algorithm at once.
	 */
	private int numberCores;
	//Whether to use the threaded implementation of the algorithm.
	private boolean useThreads;
	
	//Maximum diameter to run on g6 files.  Needs to be >= the max diam in the graph6 code.
	final static int MAX_POSSIBLE_DIAM=13;

	//Data Source object for email and persistence
	private DataSource ds;
	
	//	Start time
	long start;
	//Number of graphs skipped because the log file shows they were already processed
	int previousRuns;
	//num of diam 2 graphs
	int numDiam2;
	//num of acyclic graphs
	int numAcyclic;
	//other skipped
	int otherSkipped;
	
	
	
	/**
	 * @param qSize	Max number of tasks in the pool
	 * @param sleepTimeInSeconds	Number of seconds to sleep if the queue is full
	 * @param numberCores	The number of processor cores to use. 
	 */
	public CheckGraphsFor2PP_G6Version(String machine, String filePath, String logFile, int qSize, int sleepTimeInSeconds, int minDiam, int maxDiam, int numberCores, boolean useThreads) {
		this.machine = machine;
		this.filePath = filePath;
		this.logFile = logFile;
		this.qSize = qSize;
		this.sleepTimeInSeconds = sleepTimeInSeconds;
		this.minDiam = minDiam;
		this.maxDiam = maxDiam;
		this.numberCores = numberCores;
		this.useThreads = useThreads;
	}

	
	/**
	 * Counts the graphs of each diameter in the g6 file.
	 * @throws FileFormatException 
	 * @throws IOException 
	 */
	public void countDiams() throws FileFormatException, IOException {
		// Indexed directly by diameter. The total below starts at index 1, so a diameter-0 count
		// is never added to it.
		long[] numOfDiam = new long[MAX_POSSIBLE_DIAM+1];
		//Setup the reader
		G6FileReader g6 = new G6FileReader(filePath);

		//Read through all the graphs
		long count = 0;
		while(g6.hasNext()) {
			Graph g = g6.next();
			numOfDiam[g.getDiam()]++;

			count++;
			// Progress is printed every 10,000 graphs, at 10,000, 20,000 and so on.
			if (count % 10000 == 0) {
				System.out.println("Processed " + count + " so far.");
			}
		}
		int sum=0;
		for (int i = 1; i < numOfDiam.length; i++) {
			if (numOfDiam[i] != 0) {
				System.out.println("diam " + i + " graphs: " + numOfDiam[i]);
				sum += numOfDiam[i];
			}
		}
		System.out.println("Total: " + sum);
	}
	

	
	/**
	 * Process the g6 file by running the 2PP alg on each graph that needs it.
	 * @throws IOException 
	 * @throws FileFormatException 
	 */
	public void runStuff() throws FileFormatException, IOException  {
		//Enable CPU time measurement for the threads.
		ThreadMXBean bean = ManagementFactory.getThreadMXBean( );
		// Enabled before the pool is created so that the CPU-time totals read from the pool later
		// have measurements behind them.
		bean.setThreadCpuTimeEnabled( true );  
			
		ds =DataSource.createDS(false);
		User u = null;
		//Log in to data source so we can send email
		if(u==null) {
			String pass = "PASSWORD_PLACEHOLDER";
			u = ds.logInUser("jobAccount",pass);
		}
		
		if (u!=null) {

			// Only a non-empty name redirects My's log file. A null or empty name leaves it as it
			// was.
			if(logFile!=null&&!logFile.isEmpty()) {
				My.setLogfileToExistsingFile(new File(logFile));
			}
			//Initialize the log file so we know it started
			My.logToFile("Starting log at " + My.now());
			// This line contains filePath. On a restart, findCompletedGraphs searches for it to
			// find where this file's results begin.
			My.logToFile("Running on file " + filePath);
			My.logToFile("Running on graphs with diameter from " + minDiam + " to " + maxDiam + "\n");
			My.logToFile("About to run tests on " + numberCores +" cores\n");


			//Reset number of lemkes so none carry over
			Run2PP_G6.numLemkes.set(0);
			//Find the set aleady completed graphs.
			HashSet<Integer> completed = this.findCompletedGraphs(logFile);
			//Setup File Reader
			G6FileReader g6 = new G6FileReader(filePath);
			//Setup the queue and the thread pool.
			BlockingQueue<Runnable> tasks = new LinkedBlockingDeque<Runnable>();
			// Core and maximum size are equal and the queue is unbounded, so execute never rejects
			// a task. Throttling comes from the emptySpace check in the loop below.
			TrackingThreadPool pool = new TrackingThreadPool(numberCores, numberCores, 4, TimeUnit.HOURS, tasks);

			//Record the start time
			start=System.nanoTime();
			//Re-initialize counters
			numDiam2 = 0;
			numAcyclic = 0;
			otherSkipped = 0;
			
			//number of graphs of each diameter
			long[] numOfDiam = new long[MAX_POSSIBLE_DIAM+1];

			// The anonymous TimerTask can only capture a final local, hence this copy of pool.
			final TrackingThreadPool p = pool;
			//Create a timer to run every so often and print status.
			Timer t = new Timer();
			try {
			// The first run is after 10 s and then every 30 min. count starts at -1, so the first
			// run sends a full report and every 12th run after it does too, which is every 6
			// hours.
			t.scheduleAtFixedRate(
					//Create the task
					new TimerTask() {
						int count = -1;
						@Override
						public void run() {
							//Print pool status
							My.printAndStuff(p.getStatus());

							//Every once in a while (12 times)...
							count++;
							if (count%12==0) { // print, log, & send message
								//Print...
								printAndLogStuff(p, numDiam2, numAcyclic, previousRuns, otherSkipped, start);
								//And reset
								count = 0;
							}
						}

					}
					,10000 //Delay starting by 10 seconds
					,1000*60*30 //run every half hour (in miliseconds). Ok if this thread is 'busy' for a few seconds when it runs.
					);
			//Send email telling it is starting
			ds.sendMessage("status@mail.example", machine+":2PP:"+filePath.substring(filePath.indexOf("//")+2) ,"Starting a new run.");

			//Go through all the graphs
			while (g6.hasNext()) {
				//Verify the queue size...Either loop till there is room...
				long emptySpace = qSize -(pool.getTaskCount()-pool.getCompletedTaskCount());
				// Free slots are qSize minus tasks submitted but not yet completed, and running
				// tasks count as not completed. For example, qSize 1000 with 1500 submitted and
				// 600 completed gives 100.
				if (emptySpace>0) {
					//calculate diameter. If it's low, immediately go to the next graph.
					Graph g = g6.next();
					String name=g.getGraphName();
					// Everything after the first '.' in the graph name must be an integer, or
					// parseInt throws and ends the run.
					String number=name.substring(name.indexOf(".") +1);
					int index = Integer.parseInt(number);
					int diam = g.getDiam();
					// Counted before the range check, so every diameter read must be at most
					// MAX_POSSIBLE_DIAM or this index throws.
					numOfDiam[diam]++;
					// The order of tests matters. Diameter ≤ 2 wins over acyclic, and both win
					// over the log check. previousRuns therefore only counts graphs that would
					// otherwise be queued.
					if(diam >= minDiam && diam <=maxDiam){
						int i = index;
						if (diam <=2){
							numDiam2++;
						}else if(g.isAcyclic()){
							numAcyclic++;
						}else if(completed.contains(i)) {
							previousRuns++;
							if(previousRuns%10000==0) {	//print every 10,000
								My.printAndStuff("Graph " + i + " was processed previously. " +previousRuns +"/" + completed.size() +" skipped" );
							}
						}else {
							name = g.getGraphName();
							number=name.substring(name.indexOf(".") +1);
							i= Integer.parseInt(number);
							System.out.println("Adding graph " +i +" to the queue");
							Run2PP_G6 mr = new Run2PP_G6 (i, g, useThreads);
							pool.execute(mr);
						}
					}else {
						otherSkipped++;
					}
				}else { //queue must be full, sleep and try again later
					try {
						System.out.println("Queue full. sleeping...");
						// Converted from seconds to milliseconds; 600 s gives 600,000 ms. After
						// waking, or after an interrupt, the loop re-checks the free space without
						// reading a graph.
						Thread.sleep(1000*sleepTimeInSeconds);
						System.out.println("Done sleeping.  Let's try again.");
					} catch (InterruptedException e) {
						System.out.println("Problem sleeping...");
						e.printStackTrace();
					}
				}

			}
			My.printAndStuff("***All graphs queued.");
			
			//At this point, all have been added to the queue.  Now we just wait for them to finish.
			printAndLogStuff(p, numDiam2, numAcyclic, previousRuns, otherSkipped, start);

			System.out.println("****Waiting for them all to finish.");
			//Wait for them to terminate
			try {
				// shutdown refuses new tasks but still runs the queued ones. The wait then lasts
				// at most 35 days.
				pool.shutdown();
				pool.awaitTermination(35, TimeUnit.DAYS);
			} catch (InterruptedException e) {
				e.printStackTrace();
				System.out.println("Oops.  Something went wrong!");
			}
			System.out.println("****Done running them all.");
			// The timer is cancelled only after the wait, so status reports keep coming while the
			// last graphs finish.
			} finally {
			pool.shutdownNow();
			t.cancel();	//Cancel timer that tracks status every half hour or so
			}

			//Log final stuff.
			System.out.println(pool.getStatus()); //Print pool status
			
			System.out.println("Logging final stuff to file.");
			//Print file with new results
			printAndLogStuff(p, numDiam2, numAcyclic, previousRuns, otherSkipped, start);


			//Send email saying it is finsihed
			ds.sendMessage("status@mail.example", machine+":2PP:"+filePath.substring(filePath.indexOf("//")+2)+" Finsihed!" ,"The algorithm is finished!  Get another one started!");
			
			//Log times to a file for later analysis.
			logTimes(pool);
		}//end if user logged in for email
	}//end run stuff

	//Logs times to a file.
	private void logTimes(TrackingThreadPool pool) {
		//Log file to save information that can be analyzed on its own. This will be the logfile name plus times.log
		My.printAndStuff("Logging times to file...");
		// Builds one comma-separated line: run id, cores, useThreads, wall seconds, then the
		// pool's user, CPU and execution totals divided by 1000. The line ends with a trailing
		// comma.
		StringBuffer sb = new StringBuffer();
		
		//Identify the run by machine and graph file.
		sb.append(machine+":2PP:"+filePath.substring(filePath.indexOf("//")+2));
		
		sb.append(",");
		sb.append(numberCores);
		sb.append(",");
		sb.append(useThreads);
		sb.append(",");

		long end = System.nanoTime();
		long runTime = end-start;
		// wall-clock time in seconds
		sb.append((runTime/1000000d)/1000);
		sb.append(",");
		
		sb.append(pool.getTotalUserTime()/1000d);
		sb.append(",");
		
		sb.append(pool.getTotalCPUTime()/1000d);
		sb.append(",");
		
		sb.append(pool.getTotalExecutionTime()/1000d);
		sb.append(",");
		
		if(logFile==null) {
			return;
		}
		String fn = logFile+".times.log";
		My.printAndStuff("Filename:" +fn);
		boolean success = My.appendToFile(fn, sb.toString());
		if(!success) {
			My.printAndStuff("Failed to log times to file");
		}
	}

	 /* Finds a set of graphs (based on their location in the file), that have already been successfully processed.
	 * 
	 * This returns those graphs from the log file that have been processed. It checks for the line with a filename, 
	 * then looks (downward) for the name of each graph and stores it in a hashset for example (for this filename)
		Starting log at ...
		Running on file graph g6//graph6c.g6
		Running on graphs with diameter from 3 to 13
		About to run tests on 4 cores
		...
		Graph 7668: ...
		...
	 * 
	 * This skips file lines until one contains the current file name, then collects the number of every following line
	 * that starts with 'Graph'. If other graphs files are processed, this may work, but the final output may not be entirely accurate.
	 * 
	 * If the file name isn't found, it will return an empty set.  Also do this if the filename is null or empty string
	 * 
	 * @param fileName	Input file name of logfile to read through
	 * @return List of graphs (by index as in the file, not the key in the database) that have been successfully processed.
	 */
	 private HashSet<Integer> findCompletedGraphs(String fileName) {
		//If no filename indicated, return empty set of graphs to skip
		if(fileName == null || fileName.length()==0) {
			My.printAndStuff("*** No previous logfile indicated so not creating an 'already processed' list.");
			return new HashSet<Integer>();
		}
		
		//Read through the file
		My.printAndStuff("Processing existing log file so we don't repeat already processed graphs.");
		try (FileReader fr = new FileReader(fileName);
				BufferedReader br = new BufferedReader(fr)) {
			
			//Look for the current file name
			String line=br.readLine();
			// Matches on substring, so the first line containing filePath anywhere is taken. If
			// none matches, line is null, the loop below is skipped and the set is empty.
			while (line != null && line.contains(filePath)==false) {
				line = br.readLine();
			}

			//if end of file reached, this isn't the right file
			if (line == null) {
				My.printAndStuff("*** Apparently this is the wrong logfile, so no graphs will be skipped");
			}
			
			//If we get this far, we're on the 'filename' line.  Keep going forward looking for 
			//Graph int: ints are skipped.
			//Add all completed graphs to the list.
			HashSet<Integer> completedGraphs = new HashSet<Integer>();
			while(line != null) {
				if (line.startsWith("Graph")) {
					// Splits on space or ':', so "Graph 7668: ..." gives parts[1] = "7668". A
					// "Graph" line without an integer there throws NumberFormatException, which
					// this method does not catch.
					String[] parts = line.split("[ :]");
					int graphNumber = Integer.parseInt(parts[1]);
					completedGraphs.add(graphNumber);
				}
				//Read next line
				line = br.readLine();
			}
			
			//close the file
			br.close();
			
			//SHould be done, so return completed graphs
			My.printAndStuff("*** Should be able to skip " + completedGraphs.size() + " graphs.");
			return completedGraphs;
		} catch ( IOException e) {
			//If there is any problem at all, revert to no previous graphs assumed
			My.printAndStuff("*** Oops!  I/O error! No pre-processed graphs will be assumed.");
			return new HashSet<Integer>();
		}
	}
	
	/**
	 * The counters are passed as values, so the report shows them as they were at the moment of
	 * the call.
	 */
	private void printAndLogStuff(TrackingThreadPool pool
			, int numDiam2, int numAcyclic, int previousRuns, int otherSkipped, long start) {
		long end = System.nanoTime();
		long runTime = end-start;
		//Send it in a message
		StringBuffer sb = new StringBuffer("----------------------------------\n");
		sb.append(My.now());
		sb.append("\n");
		sb.append("\nNumber of diam 2:   ");
		sb.append(numDiam2);
		sb.append("\nNumber of acyclic:  ");
		sb.append(numAcyclic);
		sb.append("\nNumber 2PP Alg:     ");
		sb.append(pool.getCompletedTaskCount());
		sb.append("\nTot. Number checked:");
		// "checked" leaves out previousRuns and otherSkipped, while "Total" adds otherSkipped. For
		// example, 5 + 3 + 10 done gives 18 checked, and with 4 skipped gives 22 total.
		sb.append(numDiam2+numAcyclic+pool.getCompletedTaskCount());
		sb.append("\nTot Number queued:  ");
		sb.append(pool.getTaskCount());
		sb.append("\nPrevious runs :     ");
		sb.append(previousRuns);
		sb.append("\nNumber skipped:     ");
		sb.append(otherSkipped);
		sb.append("\nTotal Number :      ");
		sb.append(numDiam2+numAcyclic+otherSkipped+pool.getCompletedTaskCount());
		sb.append("\nLemke Graphs:  ");
		sb.append(Run2PP_G6.numLemkes);
		sb.append("\n\nProcessors: ");
		sb.append(numberCores);
		sb.append("\nWall-clock time (ms) = ");
		sb.append(runTime/1000000d);
		sb.append("\n");
		sb.append(pool.getTimesAndStuff());
		//Add pool status
		sb.append("\n");
		sb.append(pool.getStatus());
		sb.append("\n");
		
		//Which are running
		sb.append("\n");
		sb.append("Running: ");
		Set<Runnable> tasks = pool.getInProgressTasks();
		for(Runnable task: tasks) {
			// Every task in this pool must be a Run2PP_G6, or this cast throws.
			Run2PP_G6 t = (Run2PP_G6)task;
			sb.append(t.index+",");
		}
		sb.append("\n");
		
		String message = sb.toString();
		//Log it out
		System.out.println(message);
		//Send email with status
		ds.sendMessage("status@mail.example", this.machine+":2PP:"+filePath.substring(filePath.indexOf("//")+2) ,message);
	}
	
}
