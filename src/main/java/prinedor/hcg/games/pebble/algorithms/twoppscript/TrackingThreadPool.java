/*
 * Thread pool that records wall-clock, CPU and user time for every task it runs and keeps a set of
 * the tasks currently executing. beforeExecute registers the task and saves start readings in
 * thread-locals. afterExecute, which the executor calls on that same worker thread, subtracts
 * those readings and adds the differences to running totals under the pool's lock. The
 * synchronized getters read the totals, rounding nanoseconds to milliseconds, and getTimesAndStuff
 * formats them into a report.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TrackingThreadPool extends ThreadPoolExecutor
 {
  //K = runnable, V = always TRUE (used as a set of running tasks).
  private final Map <Runnable, Boolean> inProgress =
      new ConcurrentHashMap <Runnable, Boolean> ();
  //Start values of the task currently executing in the current thread (each thread gets its own).
  private final ThreadLocal<Long> startTime = new ThreadLocal<Long> ();
  private final ThreadLocal<Long> startUser = new ThreadLocal<Long> ();
  private final ThreadLocal<Long> startCPU = new ThreadLocal<Long> ();

  /**
   * Nanosecond sums over all finished tasks, written only inside synchronized(this) in
   * afterExecute, so increments from concurrent workers are not lost.
   */
  private volatile long totalTime;
  private volatile long cpuTime;
  private volatile long userTime;
  private volatile long totalTasks;

  private ThreadMXBean bean = ManagementFactory.getThreadMXBean();
  
  public TrackingThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
    BlockingQueue<Runnable> workQueue, ThreadFactory factory)
   {
    super (corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, factory);
    // Per-thread CPU timing must be on, or getCurrentThreadCpuTime returns -1 and the deltas are
    // meaningless.
    bean.setThreadCpuTimeEnabled(true);
   }

  public TrackingThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
    BlockingQueue<Runnable> workQueue)
   {
    super (corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    bean.setThreadCpuTimeEnabled(true);
   }

  @Override
  protected void beforeExecute(Thread t, Runnable r)
   {
    super.beforeExecute (t, r);
    this.inProgress.put (r, Boolean.TRUE);
    this.startTime.set (new Long(System.nanoTime ()));
    this.startUser.set (bean.getCurrentThreadUserTime ());
    this.startCPU.set (bean.getCurrentThreadCpuTime ());
   }

  @Override
  protected void afterExecute(Runnable r, Throwable t)
   {
    long time = System.nanoTime() - this.startTime.get ();
    long cTime = bean.getCurrentThreadCpuTime () - this.startCPU.get();
    long uTime = bean.getCurrentThreadUserTime () - this.startUser.get();
    synchronized (this)
     {
      this.totalTime += time;
      this.userTime += uTime;
      this.cpuTime += cTime;
      this.totalTasks++;
     }
    // Keyed by the Runnable itself, so if one instance ran on two threads at once, the first to
    // finish would remove the shared entry.
    this.inProgress.remove (r);
    super.afterExecute (r, t);
   }
  
  public Set<Runnable> getInProgressTasks ()
   {
    return Collections.unmodifiableSet (this.inProgress.keySet());
   }

  public synchronized long getTotalTasks ()
   {
    return this.totalTasks;
   }

  public synchronized double getAverageExecutionTime ()
   {
    // Mean of the already rounded millisecond total, e.g. 2500 ms over 4 tasks gives 625.0. It
    // returns 0 before any task has finished, to avoid dividing by zero.
    return this.totalTasks == 0 ? 0 : ((double) this.getTotalExecutionTime() / this.totalTasks);
   }
  
  // returns milliseconds
  public synchronized long getTotalExecutionTime ()
   {
    // Adding half a million nanoseconds rounds to the nearest millisecond, so 1,499,999 ns gives 1
    // ms and 1,500,000 ns gives 2 ms.
    return (this.totalTime + 500000L) / 1000000L;
   }
  
  public synchronized long getTotalUserTime()
   {
     return (this.userTime + 500000L) / 1000000L;
   }

  public synchronized long getTotalCPUTime()
   {
     return (this.cpuTime + 500000L) / 1000000L;
   }
  
  
  public String getStatus ()
   {
    String status = this.toString ();
    int index = status.indexOf ("pool size");
    // ThreadPoolExecutor.toString ends with a closing bracket, so this keeps the text from "pool
    // size" up to, but not including, that bracket.
    return "Status: " + status.substring (index, status.length()-1);
   }
  
  public String getTimesAndStuff()
  {
	  StringBuffer sb = new StringBuffer("----------------------------------");
	  sb.append("\nTotal tasks executed   = ");
	  sb.append(this.getTotalTasks());
	  sb.append("\nAverage execution time (ms) = ");
	  sb.append(this.getAverageExecutionTime());
	  sb.append("\nTotal user time (ms) = ");
	  sb.append(getTotalUserTime ());
	  sb.append("\nTotal CPU time = (ms)");
	  sb.append(this.getTotalCPUTime ());
	  sb.append("\nTotal execution time (ms) = ");
	  sb.append(this.getTotalExecutionTime());
	  sb.append("\n----------------------------------\n");
	  return sb.toString();
  }
  
  public void printTimes()
   {
	  System.out.println(this.getTimesAndStuff());
   }
 }
