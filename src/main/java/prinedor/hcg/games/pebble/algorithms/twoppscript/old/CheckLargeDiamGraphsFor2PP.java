/*
 * Rebuilds graph names from a list file and a results log in the same way as the database loader,
 * but without saving. It then runs MyOtherRunnable on a fixed pool, one thread per processor, for
 * selected graphs. A graph is queued only if isProcessed rejects its 1-based index and its name is
 * still "unprocessed" or marks it undecided. main waits for the pool up to 100 days while a timer
 * prints progress every minute, then exits.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript.old;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.FileFormatException;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.UtilityMethodsForG6Graphs;
import prinedor.hcg.games.pebble.algorithms.twoppscript.MyOtherRunnable;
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
  
  private static int numberToRunAtOnce = Runtime.getRuntime().availableProcessors();
  
  /**
   * main declares a local ds that hides this field, so main never assigns it.
   */
  private static DataSource ds;
  
    
  public static void main(String[] args) 
  {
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
    
    My.logToFile("About to run tests");
    
    System.out.println("Reading graph file");
    
    List<Graph> graphs;
    try
    {
       graphs = UtilityMethodsForG6Graphs.readListFileIntoGenericGraphs(GRAPHPATH);
    } catch (FileFormatException e) {
      System.out.println("Graph file not found");
      e.printStackTrace();
      return;
    } catch (IOException e) {
      System.out.println("Error reading in graphs");
      e.printStackTrace();
      return;
    }
    System.out.println("Done reading graph file.");
    
    for (Graph g : graphs)
    {
      g.setGraphName("unprocessed");
    } 
    
    System.out.println("Processing log file.");
    
    try
    {
      FileReader fr = new FileReader(LOGPATH);
      BufferedReader br = new BufferedReader(fr);
      
      String line = br.readLine();
      while (line != null)
      {
        if (line.contains("Graph"))
        {
          String[] parts = line.split(" ");
          
          // Example: "Graph 7 ..." maps to list index 6. A non-integer second token throws
          // NumberFormatException, which is not caught here.
          int graphNumber = Integer.parseInt(parts[1]);
          Graph g = graphs.get(graphNumber - 1);
          
          if (line.contains("do not satisfy"))
          {
            g.setGraphName("Lemke." + g.getNumberOfVertices() + "." + graphNumber);
          }
          else if (line.contains("UNKNOWN"))
          {
            g.setGraphName("?IsLemke." + g.getNumberOfVertices() + "." + graphNumber);
          }
          else
          {
            // Graphs named "processed" or "Lemke.*" fail both name tests below and are never
            // queued.
            g.setGraphName("processed");
          } 
        }      
        
        line = br.readLine();
      } 
      br.close();
      
      System.out.println("Done with graphs in log.  Now process to see which were left out of the log");
      


      BlockingQueue<Runnable> tasks =  new LinkedBlockingDeque<Runnable>();
      // The queue is unbounded, so every selected graph is queued at once; equal core and maximum
      // sizes keep the thread count fixed.
      ThreadPoolExecutor pool = new ThreadPoolExecutor(numberToRunAtOnce, numberToRunAtOnce, 4, TimeUnit.HOURS, tasks);

      
      int i = 1;
      for (Graph g : graphs)
      {
        // Because isProcessed returns false only for three indices, at most graphs 10942, 24346
        // and 64551 are queued, and each only if its name qualifies.
        if (!isProcessed(i) && (g.getGraphName().equals("unprocessed") || g.getGraphName().contains("?IsLemke")))
        {
          // Names "unprocessed" graphs in the same undecided form as log-marked ones, with the
          // 1-based index as suffix.
          g.setGraphName("?IsLemke." + g.getNumberOfVertices() + "." + i);
          
          System.out.println("Adding graph " + i + " to the queue");
          MyOtherRunnable mr = new MyOtherRunnable(i, g);
          pool.execute(mr);
        }
        
        i++;
      }
      
      Timer t = new Timer();
      // The anonymous task can read pool because pool is effectively final; the Timer thread is
      // non-daemon and is stopped by System.exit.
      t.scheduleAtFixedRate(new TimerTask() {
        
        public void run() {
            System.out.println(pool.getCompletedTaskCount() + "/" + pool.getTaskCount() + " tasks completed, " + pool.getActiveCount() + " running");
        }    
      }, 0, 60000);
      
      
      try
      {
        // shutdown still lets the queued tasks run; awaitTermination blocks main until they finish
        // or 100 days pass.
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

    System.exit(0);
  }
  
  /**
   * Returns false only for the graph indices that still have to be processed.
   */
  public static boolean isProcessed(int index)
  {
    int[] notDone = {10942,
              24346,
              64551};
    
    // Linear scan: isProcessed(24346) returns false, and isProcessed(1) returns true.
    for (int i = 0; i < notDone.length; i++)
    {
      if (notDone[i] == index)
      {
        return false;
      } 
    } 
    
    return true;
  }
}
