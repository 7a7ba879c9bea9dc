/*
 * Runs twice as many MyRunnable2 tasks as there are processors on a TrackingThreadPool and waits
 * for them all to finish. It then prints the elapsed wall-clock seconds, the user, CPU and wall
 * totals held in MyRunnable2's shared static counters, and the pool's own report. The counters are
 * divided by 1,000,000 and printed as milliseconds, so they are read as nanoseconds.
 */
package prinedor.hcg.games.pebble.algorithms.misc;

import prinedor.hcg.games.pebble.algorithms.twoppscript.TrackingThreadPool;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class TimingInJavaProblems
{

	private static int numberToRunAtOnce = Runtime.getRuntime().availableProcessors();
	
	public static void main(String[] args)
	{
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		// Turns on per-thread CPU time measurement in the JVM before any task is submitted, so
		// thread CPU time can be read while the tasks run.
		bean.setThreadCpuTimeEnabled(true);
		BlockingQueue<Runnable> tasks = new LinkedBlockingDeque<Runnable>();
		// Core and maximum sizes are both the processor count, and tasks beyond that many wait in
		// the queue above.
		TrackingThreadPool pool = new TrackingThreadPool(numberToRunAtOnce, numberToRunAtOnce, 4, TimeUnit.HOURS, tasks);
		for(int i = 0;i<numberToRunAtOnce*2; i++)
		{
			MyRunnable2 mr = new MyRunnable2(i);
			pool.execute(mr);
		}
		// The clock starts only after every task has been submitted, so tasks may already be
		// running when timing begins.
		Date start = new Date();
		try
		{
			// shutdown refuses new tasks but lets queued ones finish, and awaitTermination blocks
			// until they do or seven days pass.
			pool.shutdown();
			pool.awaitTermination(7, TimeUnit.DAYS);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
			System.out.println("Oops.  Something went wrong!");
		}
		Date end = new Date();
		long runTime = end.getTime() - start.getTime();

		System.out.println("-------------------------------------------");
		System.out.println("Processors  "+numberToRunAtOnce);
		System.out.println("Total time  "+runTime/1000.0+" seconds.");
		System.out.println("userTime    "+(MyRunnable2.userTime.get()/1000000.0)+" milliseconds.");
		System.out.println("cpuTime     "+(MyRunnable2.cpuTime.get()/1000000.0)+" milliseconds.");
		System.out.println("wallTime    "+(MyRunnable2.wallTime.get()/1000000.0)+" milliseconds.");
		
		pool.printTimes();
		// Exits the JVM outright once the report is printed.
		System.exit(0);
	}
	
}
