/*
 * Streams graphs from a g6 file and sends only those whose getDiam() is 4 to a fixed pool of
 * MyCoolRunnable tasks, with one thread per available processor. A feeder timer fires every 5
 * seconds and reads up to QUEUESIZE minus the pending task count. When the reader is exhausted, it
 * records the number of queued tasks, cancels itself, shuts the pool down, waits, prints the
 * elapsed time and numLemkes, and exits. A second timer prints progress every minute.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript.old;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.FileFormatException;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.G6FileReader;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CheckGraphsFor2PPWithNewG6IteratorProcessGivenDiam {


  private static final String FILEPATH = "graph g6//graph10c.g6";
  
  private static final int QUEUESIZE = 250;
  
  private static int numberToRunAtOnce = Runtime.getRuntime().availableProcessors();
  /**
   * Remains -1 until reading ends, so progress lines print "/-1" until then.
   */
  private static int total = -1;
  
  static AtomicInteger numLemkes = new AtomicInteger(0);
  
  public static void main(String[] args) throws FileFormatException, IOException {
    
    
    DataSource ds = DataSource.createDS(false);
    User u = null;
    while (u == null)
    {
      String pass = "PASSWORD_PLACEHOLDER";
      u = ds.logInUser("testRunner", pass);
      if (u == null)
      {
        System.out.println("Login failed");
        return;
      }
    } 
    
    
    My.logToFile("About to run tests on " + numberToRunAtOnce + " cores");
    
 // Unbounded queue; the queue timer keeps at most QUEUESIZE tasks pending.
    BlockingQueue<Runnable> tasks =  new LinkedBlockingDeque<Runnable>();
    // Core and maximum size are equal, giving a fixed thread count; the 4-hour keep-alive does not
    // affect core threads by default.
    final ThreadPoolExecutor pool = new ThreadPoolExecutor(numberToRunAtOnce, numberToRunAtOnce, 4, TimeUnit.HOURS, tasks);
    
    final G6FileReader g6 = new G6FileReader(FILEPATH);
    final Date start = new Date();
    
    Timer queuetimer = new Timer();
    queuetimer.scheduleAtFixedRate(new TimerTask() {
      
      public void run()
      {
        // Example: 250 - (600 - 500) = 150. A negative value skips the loop.
        long emptySpace = QUEUESIZE - (pool.getTaskCount() - pool.getCompletedTaskCount());
        // i counts graphs read, not graphs queued, so a tick may queue fewer than emptySpace when
        // some diameters are not 4.
        for (int i = 0; i < emptySpace && g6.hasNext(); i++)
        {
          Graph next = g6.next();
          if (next.getDiam() == 4)
          {
            System.out.println("Adding graph " + next.getGraphName() + " to the queue");
            MyCoolRunnable mr = new MyCoolRunnable(next);
            pool.execute(mr);
          }
        } 
        
        if (!g6.hasNext())
        {
          try
          {
            // Counts only queued graphs; skipped diameters do not appear in the total.
            total = (int) pool.getTaskCount();
            
            this.cancel();
            
            pool.shutdown();
            pool.awaitTermination(7, TimeUnit.DAYS);
          } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Oops.  Something went wrong!");
          } 

          Date end = new Date();
          long runTime = end.getTime() - start.getTime();
          
          System.out.println("Took " + ((double)runTime)/1000d + " seconds.");
          System.out.println("There were " + numLemkes + " Lemke graphs found");
          // The progress timer's thread is non-daemon and never cancelled, so the JVM would not
          // exit without this call.
          System.exit(0);
        }
      }
    }, 0, 5000);
    
    Timer t = new Timer();
    t.scheduleAtFixedRate(new TimerTask() {
      
      public void run() {
          System.out.println(pool.getCompletedTaskCount() + "/" + CheckGraphsFor2PPWithNewG6IteratorProcessGivenDiam.total + " tasks completed, " + pool.getActiveCount() + " running");
      }    
    }, 0, 60000);
  }
  
}
