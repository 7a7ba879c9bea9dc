/*
 * Marks Lemke and undecided graphs from a graph list file, using a log of earlier results, and
 * saves them to the database. main logs in, reads every graph, names each "unprocessed", then
 * scans the log. A log line containing "Graph" carries a 1-based graph number in its second
 * space-separated token, and the line's text decides the graph's new name and whether it is saved.
 * A second pass saves, as undecided, every graph the log never named. saveGraphToDatabase lays the
 * vertices out on a circle before inserting, and it relies on the static ds that main sets first.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript.old;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.FileFormatException;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.UtilityMethodsForG6Graphs;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.Vertex;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

@Deprecated
public class AddUprocessedAndLemkesToDatabase {

  private static final String GRAPHPATH = "graph adjacency lists//9Vertex.List";
  private static final String LOGPATH = "9Vertex_SomeLemkes.log";
  
  /**
   * Shared with saveGraphToDatabase; main assigns it before any save, so calling the helpers first
   * would fail on null.
   */
  private static DataSource ds;
  
  public static void main(String[] args)
  {
    ds = DataSource.createDS(false);
    User u = null;
    // The body runs at most once, because a failed login returns from main.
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
      // A marker name: the pass after the log scan saves exactly the graphs that still carry it.
      g.setGraphName("unprocessed");
    } 
    
    System.out.println("Processing log file.");
    
    try (FileReader fr = new FileReader(LOGPATH);
         BufferedReader br = new BufferedReader(fr))
    {
      
      String line = br.readLine();
      int lemkes = 0;
      int unproc = 0;
      while (line != null)
      {
        if (line.contains("Graph"))
        {
          // Example: the line "Graph 12 ..." gives parts[1] = "12", which selects list index 11. A
          // line with "Graph" but no integer second token throws an exception not caught here.
          String[] parts = line.split(" ");
          
          int graphNumber = Integer.parseInt(parts[1]);
          Graph g = graphs.get(graphNumber - 1);
          
          // "do not satisfy" is tested before "UNKNOWN", so a line containing both counts as
          // Lemke.
          if (line.contains("do not satisfy"))
          {
            g.setGraphName("Lemke." + g.getNumberOfVertices() + "." + graphNumber);
            saveGraphToDatabase(g);
            lemkes++;
          }
          else if (line.contains("UNKNOWN"))
          {
            g.setGraphName("?IsLemke." + g.getNumberOfVertices() + "." + graphNumber);
            saveGraphToDatabase(g);
            unproc++;
          }
          else
          {
            // Renaming keeps the graph out of the second pass, so it is never saved.
            g.setGraphName("processed");
          } 
        }      
        
        line = br.readLine();
      } 
      br.close();
      
      System.out.println("Done with graphs in log.  Now process to see which were left out of the log");
      
      // i counts from 1 to match the log numbering, so the third graph of a 9-vertex list becomes
      // "?IsLemke.9.3".
      int i = 1;
      for (Graph g : graphs)
      {
        if (g.getGraphName().equals("unprocessed"))
        {
          // unproc adds these to the UNKNOWN log lines already counted.
          unproc++;
          g.setGraphName("?IsLemke." + g.getNumberOfVertices() + "." + i);
          saveGraphToDatabase(g);
        }
        
        i++;
      }
      
      System.out.println("Lemke Graphs: " + lemkes);
      System.out.println("Unprocessed Graphs: " + unproc);
      
    } catch (FileNotFoundException e) {
      System.out.println("Log file not found");
      e.printStackTrace();
    } catch (IOException e) {
      System.out.println("Error reading log file");
      e.printStackTrace();
    } 
  }
  
  private static void saveGraphToDatabase(Graph g)
  {
    arrangeVerticesInCircle(g);
    ds.insertGraph(g);
    
    System.out.println("Saved " + g.getGraphName() + " to the database.");
  }
  
  private static void arrangeVerticesInCircle(Graph g)
  {
    int numberNodes = g.getNumberOfVertices();
    // With 9 vertices the radius is 180, so vertex 0 lands at (180, 0), which shifts to (380,
    // 200).
    int radius = 20 * numberNodes;
    
    // Position the nodes on the canvas
    for (int j = 0; j < numberNodes; j++)
    {
      // An angle of 2πj/n spaces the vertices evenly, and the int cast truncates toward zero.
      int y = (int) (radius * Math.sin(2 * Math.PI * j * 1.0d / numberNodes));
      int x = (int) (radius * Math.cos(2 * Math.PI * j * 1.0d / numberNodes));
      Point location = new Point(x, y);
      
      // Shifting by radius+20 moves the circle's centre so that every coordinate is nonnegative,
      // with a 20-unit margin.
      location.translate(radius+20, radius+20);
      
      Vertex v = g.getVertexAtIndex(j);
      v.setCoordinates(location);
      v.setInitCoordinates(location);
    }
  }
}
