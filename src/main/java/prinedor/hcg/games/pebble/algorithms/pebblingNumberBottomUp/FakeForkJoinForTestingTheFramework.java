package prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.util.My;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ForkJoinPool;

/**
 * KNOWN ISSUES:
 * If an exception occurs, we won't get a summary email.  Instead we'll just get another email about an exception in process.
 *
 */
public class FakeForkJoinForTestingTheFramework extends PebbleAlgorithm{
	
	/**
	 * The pebbling number.  This is the algorithm's main result. If the calculation was interrupted
	 * (via requestQuit()), the pebbling number may be something other than the true pebbling number.
	 */
	protected int pebblingNumber;

	private FakeForkJoinTaskForTestingTheFramework task;


	/**
	 * Clear all of the pebbles.
	 */
	@Override
	public void initializeMoreData(){
		puzzle.clearPebbles();
	}

	@Override
	public void runAlgorithm() {
		// pebbleBound is max(numberVertices, 2^diameter), the standard lower bound on the pebbling
		// number; e.g. 10 vertices and diameter 4 give 16. It only decides how far the work is
		// split into tasks.
		int diam = puzzle.getDiameter();
		int p = 1;
	    for( int i = 0; i < diam; i++) p *= 2;
	    
	    int pebbleBound =Math.max(numberVertices,p);

		pebblingNumber = 0;
		int[] pebbles = new int[numberVertices];
		// These counters are static and shared by all tasks, so they are reset before each run.
		FakeForkJoinTaskForTestingTheFramework.numberTasks.set(0);
		FakeForkJoinTaskForTestingTheFramework.numberTasksCompleted.set(0);
		FakeForkJoinTaskForTestingTheFramework.numberBlockedTasks.set(0);
		task = new FakeForkJoinTaskForTestingTheFramework(0, 0, pebbles, puzzle, pebbleBound);
		Timer t = new Timer();
		// Logs after 1 s and then every minute, emails after 1 minute and then every 30 minutes,
		// and polls for a quit every second.
		t.schedule(new ForkJoinPoolStatusLog(), 1000, 60000);
		t.schedule(new ForkJoinPoolStatusEmail(), 60000, 30000*60);
		t.schedule(new CheckQuitTask(task), 1000, 1000);
		// Blocks until the root task, and every task it joins, has finished.
		pebblingNumber = ForkJoinPool.commonPool().invoke(task);
		// A run that was asked to quit reports 0 rather than a partial value.
		if(isQuit()) pebblingNumber = 0;
		// Stops all three timer tasks, which would otherwise keep running after the result is
		// known.
		t.cancel();
		StringBuffer status = new StringBuffer(getForkJoinStatus());
		status.append("\nMoves:");
		status.append(task.numberMovesMade);
		status.append("\n");
		String st = status.toString();
		My.logToFile(st);
		System.out.println(st);
		DataSource.getDS().sendMessage("status@mail.example", "Algorithm status", st);
		// Unequal counts mean some task that was constructed never reached the end of compute.
		if(FakeForkJoinTaskForTestingTheFramework.numberTasks.get() == FakeForkJoinTaskForTestingTheFramework.numberTasksCompleted.get()){
			System.out.println("All tasks completed");
		} else {
			System.out.print("*****Only completed "+FakeForkJoinTaskForTestingTheFramework.numberTasksCompleted);
			System.out.println(" of "+FakeForkJoinTaskForTestingTheFramework.numberTasks+" tasks!**************");
		}
	}

	/**
	 * The algorithm's main result.
	 */
	@Override
	public String getResult() {
		return pebblingNumber + "";
	}

	@Override
	public String getCurrentProblemData() {
		if(puzzle!=null)
			return "P"+puzzle.currentPuzzleDataToString();
		else
			return "P";
	}

	@Override
	public boolean countsOperations() {
		return true;
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	/**
	 * Lets the user know how much progress has been made.  For our purposes, it can't
	 * predict when it will finish, so we just report meaningless data.
	 */
	public String getProgressReport() {
		return "We don't have meaningful information currently.";
	}

	public int getPebblingNumber() {
		return pebblingNumber;
	}
	/**
	 * Forwards the algorithm's quit flag to the root task, whose flag every subtask shares.
	 */
	private final class CheckQuitTask extends TimerTask {
		private final FakeForkJoinTaskForTestingTheFramework task;
		private CheckQuitTask(FakeForkJoinTaskForTestingTheFramework task) {
			this.task = task;
		}

		@Override
		public void run() {
			if (isQuit()) {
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
	private final class ForkJoinPoolStatusEmail extends TimerTask {
		@Override
		public void run() {
			String sb = getForkJoinStatus();
			DataSource.getDS().sendMessage("status@mail.example","Algorithm status",sb);
		}
	}
	private String getForkJoinStatus() {
		ForkJoinPool p = ForkJoinPool.commonPool();
		StringBuffer sb = new StringBuffer();
		sb.append("--\n");
		sb.append(My.now()); sb.append("\n");
		sb.append(p.toString().substring(33));
		sb.append("\nTasks: ");
		sb.append(FakeForkJoinTaskForTestingTheFramework.numberTasksCompleted.get()); sb.append("/");
		sb.append(FakeForkJoinTaskForTestingTheFramework.numberTasks.get());
		sb.append(" ("); sb.append(FakeForkJoinTaskForTestingTheFramework.numberBlockedTasks.get());
		// task is assigned before any timer is scheduled, so it is set whenever this runs from a
		// timer.
		sb.append(" blocked) moves: "); sb.append(task.numberMovesMade); sb.append("\n");
		sb.append("CPU load: "); sb.append(My.getProcessCpuLoad());
		sb.append(" (process), "); sb.append(My.getSystemCpuLoad());
		sb.append(" (system)\n--");
		return sb.toString();
	}
}
