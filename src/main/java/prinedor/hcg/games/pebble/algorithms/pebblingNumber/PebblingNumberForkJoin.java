package prinedor.hcg.games.pebble.algorithms.pebblingNumber;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.util.My;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ForkJoinPool;

public class PebblingNumberForkJoin extends PebbleAlgorithm
{

	/*-----------------------------------------------------------
	 * Class fields
	 *-----------------------------------------------------------*/
	protected int pebblingNumber;
	private PebblingNumberForkJoinTask task;

	private boolean enableLogging = true;

	private int root = -1; // -1 means we compute for all roots under once.

	/**
	 * Returns the vertex on which the algorithm is focused.
	 * 
	 * @return the vertex to which the run is focused
	 */
	public int getRoot() {
		return root;
	}

	/**
	 * Set the vertex on which to focus the algorithm.  If this is set before runAlgorithm() runs
	 * it will run over only this one vertex.
	 * 
	 * @param root vertex index on which to run.  use -1 for all vertices at once.
	 */
	public void setRoot(int root) {
		this.root = root;
	}

	/**
	 * Turn on/off detailed logging.  This is a good idea when testing and a bad idea when performance
	 * matter.
	 * 
	 * If enabled it:
	 *  - logs full status every minute to the log file
	 *  - sends full status every 30 minutes by message
	 * 
	 * @param state
	 */
	public void setLogging(boolean state)
	{
		this.enableLogging = state;
	}

	@Override
	public void initializeMoreData()
	{
		puzzle.clearPebbles();
	}

	@Override
	public void runAlgorithm()
	{
		// always need enough pebbles for at least one to get from each degree one node to the other
		int diam = this.puzzle.getDiameter();
		// p1 = 2^diam, e.g. diameter 3 gives 8.
		int p1 = 1;
		for(int i = 0; i<diam; i++)
			p1*=2;
		
		// The search bound is at least the vertex count, e.g. 5 vertices of diameter 2 gives
		// max(5, 4) = 5.
		int pebbleBound = Math.max(this.numberVertices, p1);
		
		pebblingNumber = 0;
		
		int[] pebbles = new int[numberVertices];
		// These counters are static and shared across runs, so they are reset before each run.
		PebblingNumberForkJoinTask.numberTasks.set(0);
		PebblingNumberForkJoinTask.numberTasksCompleted.set(0);
		PebblingNumberForkJoinTask.numberBlockedTasks.set(0);

		if(root == -1)
		{
			System.out.println("About to run the all-roots version.");
			task = new PebblingNumberForkJoinTask(0, 0, pebbles, puzzle, pebbleBound);
		}
		else
		{
			System.out.println("About to run single root version for root " + root);
			task = new PebblingNumberForkJoinTask(0, 0, pebbles, puzzle, pebbleBound, root);
		}

		// schedule status reports and quit checks
		Timer t = new Timer(); 
		if(enableLogging)
		{
			// Status is logged after 1 s and then every minute; the status message goes after 1
			// minute and then every 30 minutes.
			t.schedule(new ForkJoinPoolStatusLog(), 1000, 60000);

			t.schedule(new ForkJoinPoolStatusEmail(), 60000, 30*60*1000);
		}
		// Scheduled even with logging off. invoke blocks this thread, so the quit flag can only
		// reach the task from the timer thread, checked every second.
		t.schedule(new CheckQuitTask(task), 1000, 1000);

		// START IT!
		pebblingNumber = ForkJoinPool.commonPool().invoke(task);

		if(isQuit()) // in case it doesn't find anything and this is the pn we would report as 0, will say it quit
			pebblingNumber = 0;

		// Stops further reports and quit checks. new Timer() runs a non-daemon thread, which would
		// otherwise keep the JVM alive.
		t.cancel();


		StringBuffer status = new StringBuffer(this.getForkJoinStatus());
		status.append("\nMoves:");
		status.append(task.numberMovesMade);
		status.append("\n");
		String st = status.toString();
		if(enableLogging)
		{
			My.logToFile(st);
			DataSource.getDS().sendMessage("status@mail.example", "Pebbling Number Bottom-Up FJ status for " + this.puzzle.getPuzzleName(),  st);
		}
		System.out.println(st);

		// Equal counts mean every created task finished; after a quit they can differ.
		if(PebblingNumberForkJoinTask.numberTasks.get() == PebblingNumberForkJoinTask.numberTasksCompleted.get())
			System.out.println("All tasks completed");
		else
		{
			System.out.print("*****Only completed " + PebblingNumberForkJoinTask.numberTasksCompleted);
			System.out.println(" of " + PebblingNumberForkJoinTask.numberTasks + " tasks!**************");
		}
	}

	@Override
	public void parseArguments(String args)
	{
		// no arguments, don't parse
	}

	@Override
	public String argumentFormat()
	{
		return "none";
	}

	@Override
	public String getResult()
	{
		if(root == -1)
			return  "" + pebblingNumber;
		else
			return pebblingNumber + " for vertex " + root;
	}

	@Override
	public String getCurrentProblemData()
	{
		if(this.puzzle != null)
		{
			return "P" + this.puzzle.currentPuzzleDataToString();
		}
		else
			return "P";
	}

	@Override
	public boolean countsOperations()
	{
		return true;
	}

	@Override
	public double getVersion()
	{
		return 1.0;
	}

	@Override
	public String getProgressReport()
	{
		return "We don't have meaningful information currently.";
	}

	public int getPebblingNumber() {
		return pebblingNumber;
	}

	private String getForkJoinStatus()
	{
		ForkJoinPool p = ForkJoinPool.commonPool();
		StringBuffer sb = new StringBuffer();
		sb.append("--\n");
		sb.append(My.now());
		sb.append("\n");
		// Drops the first 33 characters of the pool's description; this throws if the string is
		// shorter.
		sb.append(p.toString().substring(33));
		sb.append("\nTasks: ");
		sb.append(PebblingNumberForkJoinTask.numberTasksCompleted.get());
		sb.append("/");
		sb.append(PebblingNumberForkJoinTask.numberTasks.get());
		sb.append(" (");
		sb.append(PebblingNumberForkJoinTask.numberBlockedTasks.get());
		sb.append(" blocked) moves: ");
		sb.append(task.numberMovesMade);
		sb.append("\nCPU load: ");
		sb.append(My.getProcessCpuLoad());
		sb.append(" (process), ");
		sb.append(My.getSystemCpuLoad());
		sb.append(" (system)\n--");
		return sb.toString();
	}

	/**
	 * Forwards the algorithm's quit state to the running fork/join task.
	 */
	private final class CheckQuitTask extends TimerTask
	{

		private final PebblingNumberForkJoinTask task;

		private CheckQuitTask(PebblingNumberForkJoinTask task) {
			this.task = task;
		}

		@Override
		public void run()
		{
			if(isQuit())
			{
				task.requestQuit();
			}
		}
	}

	private final class ForkJoinPoolStatusLog extends TimerTask {
		@Override
		public void run() {
			String sb = getForkJoinStatus();
			My.logToFile(sb);
			System.out.println(sb);
		}
	}

	/**
	 * Sends status of the FJ pool by message.
	 */
	private final class ForkJoinPoolStatusEmail extends TimerTask {
		@Override
		public void run() {
			String sb = getForkJoinStatus();
			DataSource.getDS().sendMessage("owner@mail.example", "Pebbling Number Bottom-Up FJ status for " + ((PebbleInstance)puzzle).getPuzzleName(),  sb);
		}
	}

	
}
