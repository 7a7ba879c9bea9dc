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
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * This class takes a g6 file  and checks each graph to see its pebbling number for graphs with the indicated diameters
 */
public class PebblingNumber_G6 {
	//	Machine name (for email messages)
	String machine;
	//G6 File name. For example, graph g6//graph6c.g6.
	private String filePath;
	//Log file to write to (will append).  This is also used to skip already processed graphs
	//If null, no log file will be used.  If set to a file that exists, an attempt will be made to read it and skip graphs 
	private String logFile;
	//Max number of tasks in the pool
	private int qSize;
	//Number of seconds to sleep if the pool is full
	private int sleepTimeInSeconds;
	//Minimum diameter to check
	private int minDiam;
	//Maximum diameter to check
	private int maxDiam;
	//Number of processor cores.
	private int numberCores;
	
	//Maximum diameter to run on g6 files.  Needs to be >= the max diam in the graph6 code.
	static final int MAX_POSSIBLE_DIAM=13;

	//Data Source object for email and persistence
	private DataSource ds;
	
	//	Start time
	long start;
	
	
	/**
	 * Hard-coded run: only diameter-6 graphs, at most 1000 tasks pending, a 600 s back-off, and
	 * half of the available processors.
	 */
	public static void main(String[] args) throws FileFormatException, IOException {
		//Create the object 
		PebblingNumber_G6 alg = new PebblingNumber_G6("Epsilon","graph g6//graph10c.g6",
				"Results//PebblingNumber//G10Diam6.txt",
				1000,	//qSize
				600,	//sleepTimeInSeconds
				6,		//Min diam to run
				6,		//Max diam
				Runtime.getRuntime().availableProcessors()/2);
		//run the method
		alg.runStuff();
	}
	/**
	 * @param qSize	Max number of tasks in the pool
	 * @param sleepTimeInSeconds	Number of seconds to sleep if the pool is full
	 * @param minDiam	Lower diam threshold: Run on graphs this size or larger
	 * @param maxDiam	Upper diam threshold: Run on graphs this size or smaller
	 * @param numberCores	The number of processor cores to use. 
	 */
	public PebblingNumber_G6(String machine, String filePath, String logFile, int qSize, int sleepTimeInSeconds, int minDiam, int maxDiam, int numberCores) {
		this.machine = machine;
		this.filePath = filePath;
		this.logFile = logFile;
		this.qSize = qSize;
		this.sleepTimeInSeconds = sleepTimeInSeconds;
		this.minDiam = minDiam;
		this.maxDiam = maxDiam;
		this.numberCores = numberCores;
	}

	
	/**
	 * Process the g6 file by finding the pebbling number of each graph in the diameter range.
	 * @throws IOException 
	 * @throws FileFormatException 
	 */
	private void runStuff() throws FileFormatException, IOException  {
		//Enable CPU time measurement for the threads.
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		// Enabled before the pool exists so that the pool's CPU-time figures have measurements
		// behind them.
		bean.setThreadCpuTimeEnabled( true );  
			
		ds =DataSource.createDS(false);
		User u = null;
		//Log in to data source so we can send email
		if(u==null) {
			String pass = "PASSWORD_PLACEHOLDER";
			u = ds.logInUser("jobAccount",pass);
		}
		
		if (u!=null) {

			// Only null is checked here; an empty name is still passed on as a File.
			if(logFile!=null) {
				My.setLogfileToExistsingFile(new File(logFile));
			}
			//Initialize the log file so we know it started
			My.logToFile("Starting log at " + My.now());
			// This line contains filePath. findCompletedGraphs and countPebblingNumbers both
			// search for it to find where this file's results start.
			My.logToFile("Determining the pebbling number of the graphs from " + filePath);
			My.logToFile("Running on graphs with diameter from " + minDiam + " to " + maxDiam + "\n");
			My.logToFile("About to run tests on " + numberCores +" cores\n");


			//Find the set aleady completed graphs.
			HashSet<Integer> completed = this.findCompletedGraphs(logFile);
			//Counts skipped graphs
			int numberSkipped =0;
			//Setup File Reader
			G6FileReader g6 = new G6FileReader(filePath);
			//Setup the queue and the thread pool.
			BlockingQueue<Runnable> tasks = new LinkedBlockingDeque<Runnable>();
			// Core and maximum size are equal and the queue is unbounded, so execute never
			// rejects. Throttling is done by the emptySpace check.
			TrackingThreadPool pool = new TrackingThreadPool(numberCores, numberCores, 4, TimeUnit.HOURS, tasks);

			start=System.nanoTime();

			// The anonymous TimerTask can only capture a final local, hence this copy.
			final TrackingThreadPool p = pool;

			//Create a timer to run every so often and print status.
			Timer t = new Timer();
			// The first run is after 10 s and then every 30 min. count starting at -1 makes the
			// first run send a full report, and then every 12th run does.
			t.scheduleAtFixedRate(
					//Create the task
					new TimerTask() {
						int count = -1;
						@Override
						public void run() {
							//Print pool status
							My.printAndStuff(p.getStatus());

							//Every 12th run (about every 6 hours)...
							count++;
							if (count%12==0) { // print, log, & send message
								//Print...
								printAndLogStuff(p, start);
								//And reset
								count = 0;
							}
						}

					}
					,10000 //Delay starting by 10 seconds
					,1000*60*30 //run every half hour (in miliseconds)
					);
			//Send email telling it is starting
			ds.sendMessage("status@mail.example", machine+":PN:"+filePath.substring(filePath.indexOf("//")+2) ,"Starting a new run.");

			//Go through all the graphs
			try {
			while (g6.hasNext()) {
				//Verify the queue size...Either loop till there is room...
				long emptySpace = qSize -(pool.getTaskCount()-pool.getCompletedTaskCount());
				// Free slots are qSize minus submitted-but-not-completed tasks. For example, 1000
				// - (1500 - 600) = 100.
				if (emptySpace>0) {
					Graph g = g6.next();
					String name=g.getGraphName();
					String number=name.substring(name.indexOf(".") +1);
					// The text after the first '.' in the graph name must be an integer, or
					// parseInt throws.
					int index = Integer.parseInt(number);
					int diam = g.getDiam();
					
					//If the right size range...
					if(diam >= minDiam && diam <=maxDiam){
						int i = index;
						// The log check comes before the acyclic test. Graphs logged as acyclic on
						// an earlier run are therefore skipped here instead of being logged again.
						if(completed.contains(i)) {
							numberSkipped++;
							if(numberSkipped%10000==0) {	//print every 10,000
								My.printAndStuff("Graph " + i + " was processed previously. " +numberSkipped +"/" + completed.size() +" skipped" );
							}
						}else {
							//If acyclic and diam > 5, I'll record it as not run.
							if (g.isAcyclic() && diam > 5){
								My.printAndStuff("Graph " + index +":" + "? Acyclic,Diam>5");
								My.logToFile("Graph " + index +":" + "? Acyclic,Diam>5" ); 
								// No task is created, so this graph uses no pool slot.
								continue; //we don't have to add anything to the pool so go to next graph
							}
							//Otherwise, run the alg to find the pebbling number
							name = g.getGraphName();
							number=name.substring(name.indexOf(".") +1);
							i= Integer.parseInt(number);
							System.out.println("Adding graph " +i +" to the queue");
							RunPN_G6 mr = new RunPN_G6 (i, g);
							pool.execute(mr);
						} //end of else it was not previously run
					} // end second if (if in the right diameter range)
					//Graphs outside the diameter range are not counted.
				}
				else { //queue must be full, sleep and try again later
					try {
						System.out.println("Queue full. sleeping...");
						// Seconds become milliseconds; 600 gives 600,000 ms. After waking, the
						// loop re-checks the space before reading another graph.
						Thread.sleep(1000*sleepTimeInSeconds);
						System.out.println("Done sleeping.  Let's try again.");
					} catch (InterruptedException e) {
						System.out.println("Problem sleeping...");
						e.printStackTrace();
					}
				}

			}
			} catch (Exception e) {
				pool.shutdownNow();
				t.cancel();
				throw e;
			}
			My.printAndStuff("***All graphs queued.");
			
			//At this point, all have been added to the queue.  Now we just wait for them to finish.
			printAndLogStuff(p, start);

			System.out.println("****Waiting for them all to finish.");
			//Wait for them to terminate
			try {
				// shutdown still runs everything already queued. The wait is capped at 35 days.
				pool.shutdown();
				pool.awaitTermination(35, TimeUnit.DAYS);
			} catch (InterruptedException e) {
				e.printStackTrace();
				System.out.println("Oops.  Something went wrong!");
			}
			System.out.println("****Done running them all.");
			// Cancelled only after the wait, so status reports continue until the last graph
			// finishes.
			t.cancel();	//Cancel timer

			//Log final stuff.
			System.out.println(pool.getStatus());
			
			System.out.println("Logging final stuff to file.");
			//Print file with new results
			printAndLogStuff(p, start);
			
			//Log pebbling number counts
			TreeMap<Integer,Integer> counts = countPebblingNumbers(logFile);
			//Print the number-> counts mapping from the file
			My.logToFile("Number of graphs with each pebbling number (PN, # graphs)");
			// These lines do not start with "Graph", so a later call to findCompletedGraphs or
			// countPebblingNumbers ignores them.
			for(Map.Entry<Integer, Integer> entry: counts.entrySet())
				My.logToFile(entry.getKey() + " "+ entry.getValue());
			

			//Send email saying it is finsihed
			ds.sendMessage("status@mail.example", machine+":2PP:"+filePath.substring(filePath.indexOf("//")+2)+" Finsihed!" ,"The algorithm is finished!  Get another one started!");
			//Go ahead and end execution complete...
			System.exit(0);
		}//end if user logged in for email
	}//end run stuff


	 /**
	 * Finds a set of graphs (based on their location in the file), that have already been successfully processed.
	 * 
	 * This returns those graphs from the log file that have been processed. It checks for the line with a filename, 
	 * then looks (downward) for the name of each graph and stores it in a hashset for example (for this filename)
		Starting log at ...
		Determining the pebbling number of the graphs from graph g6//graph6c.g6
		Running on graphs with diameter from 3 to 13
		About to run tests on 4 cores
		...
		Graph 7668: ...
		...
	 * 
	 * This skips file lines until one contains the current file name, then collects the number of every following line
	 * that starts with 'Graph'.
	 * If input files have the same name, but are different locations, this will scan for the first instance in the log of the searched graph file.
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
			// Substring match: the first line containing filePath starts the scan. If none
			// matches, the set below stays empty.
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
					// Splitting on space or ':' gives "Graph 12:? Acyclic,Diam>5" parts[1] = "12".
					// A "Graph" line without an integer there throws NumberFormatException, which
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
     * Counts how many graphs have each pebbling number, according to the log file.
     * 
     * Lines are skipped until one contains the current file name; after that, every line starting with 'Graph'
     * contributes the number after its first ':' as a pebbling number.
     * 
     * If the file name is null or empty, or the file can't be read, the (possibly partial) map is returned.
     * 
     * @param fileName	Input file name of logfile to read through
     * @return Map from pebbling number to the number of graphs with that pebbling number.
     */
     private TreeMap<Integer,Integer> countPebblingNumbers(String fileName) {
        // A TreeMap keeps the pebbling numbers ascending, so the counts are logged in order.
        TreeMap<Integer,Integer> map = new TreeMap<Integer,Integer>();

        //If no filename indicated, return empty (Oops!)
        if(fileName == null || fileName.length()==0) {
            My.printAndStuff("Oops.  No data to process");
            return map;
        }
        
        //Read through the file
        try (FileReader fr = new FileReader(fileName);
                BufferedReader br = new BufferedReader(fr)) {
            
            //Look for the current file name
            String line=br.readLine();
            while (line != null && line.contains(filePath)==false) {
                line = br.readLine();
            }

            //if end of file reached, this isn't the right file
            if (line == null) {
                // When no line matches, the loop below does not run and an empty map is returned.
                My.printAndStuff("Oops.  Wrong file?");
            }
            
            //If we get this far, we're on the 'filename' line.  Keep going forward looking for "Graph i: j PN". 
            //We'll get PN from each line and record it with counter when possible
            while(line != null) {
                if (line.startsWith("Graph")) {
                    // Only lines whose text between the first and second ':' is a bare integer are
                    // counted, because parseInt rejects spaces. For example, "Graph 5:7" adds one
                    // to pebbling number 7.
                    String[] parts = line.split(":");
                    //The PN is the second part of the line; lines without a number (e.g. "? Acyclic,Diam>5") are skipped
                    try {
                        int pn = Integer.parseInt(parts[1]);
                        // The first occurrence stores 1; later occurrences add one to the stored
                        // count.
                        Integer count = map.get(pn);
                        if(count==null) {
                            map.put(pn, 1);
                        }else {
                            map.put(pn, count+1);
                        }
                    } catch (NumberFormatException e) {
                        //no pebbling number on this line
                    }
                }
                
                //Read next line
                line = br.readLine();
            }
            
            //close the file
            br.close();
            
            return map;
        } catch ( IOException e) {
            //If there is any problem at all, don't trust the results
            My.printAndStuff("*** Oops!  I/O error! Don't trust the results!");
            // Whatever was counted before the error is returned as it stands.
            return map;
        }
    }
	
	
	private void printAndLogStuff(TrackingThreadPool pool
			,  long start) {
		long end = System.nanoTime();
		long runTime = end-start;
		//Send it in a message
		StringBuffer sb = new StringBuffer("----------------------------------\n");
		sb.append(My.now());
		sb.append("\n");
		
		//Number finsiehd
		sb.append("\nNumber finished:     ");
		sb.append(pool.getCompletedTaskCount());
		sb.append("\nTot Number queued:  ");
		sb.append(pool.getTaskCount());
		
		sb.append("\n\nProcessors: ");
		sb.append(numberCores);
		sb.append("\nWall-clock time (ms) = ");
		// Nanoseconds divided by 1e6 gives milliseconds; 2,500,000 ns becomes 2.5.
		sb.append(runTime/1e6);
		sb.append("\n");
		sb.append(pool.getTimesAndStuff());
		//Add pool status
		sb.append("\n");
		sb.append(pool.getStatus());
		sb.append("\n");
		
		//Which are running
		sb.append("\n");
		sb.append("Running:\n");
		Set<Runnable> tasks = pool.getInProgressTasks();
		for(Runnable task: tasks) {
			// Every task in this pool must be a RunPN_G6, or this cast throws.
			RunPN_G6 t = (RunPN_G6)task;
			sb.append(t.toString());
			sb.append("\n");
		}
		sb.append("\n");
		
		String message = sb.toString();
		//Log it out
		System.out.println(message);
		//Send email with status
		ds.sendMessage("status@mail.example", this.machine+":PN:"+filePath.substring(filePath.indexOf("//")+2) ,message);
	}
	

}
