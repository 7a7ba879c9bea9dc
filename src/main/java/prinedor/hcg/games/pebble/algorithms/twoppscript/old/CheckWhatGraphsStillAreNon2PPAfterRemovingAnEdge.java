/*
 * Loads graph 13944 from the database and tests each one-edge deletion. For each edge, it takes
 * the edge out of a copy, computes the pebbling number through pebNum, notes the edge when the
 * number is 8, and restores the edge before the next one. The stack starts with one tuple and
 * nothing pushes onto it, so the loop body runs once. The run ends by printing numLemke and the
 * wall-clock seconds. lacks2PP runs the two-pebbling-property check against a given pebbling
 * number.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript.old;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.FileFormatException;
import prinedor.hcg.games.pebble.algorithms.pebblingNumber.PebblingNumberBottomUp;
import prinedor.hcg.games.pebble.algorithms.twopebblingproperty.TwoPebblingProperty;
import prinedor.hcg.games.pebble.reachit.ReachItInstance;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.Graph;

import java.io.IOException;
import java.util.HashSet;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

public class CheckWhatGraphsStillAreNon2PPAfterRemovingAnEdge
{
  public static void main(String[] args) throws FileFormatException, IOException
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

    AtomicInteger numLemke = new AtomicInteger(0);

    Stack<Tuple> stack = new Stack<Tuple>();
    stack.add(new Tuple(ds.getGraph(13944), null));
    
    long start = System.nanoTime();
    
    HashSet<Edge> alreadyDone = new HashSet<Edge>();
    
    while (stack.size() > 0)
    {
      System.out.println(stack.size() + " " + alreadyDone.size());
      Tuple current = stack.pop();
      
      // Edges are removed from this copy, not from the graph held in the tuple.
      Graph copy = current.g.copyOfOriginalGraph();
      
      StringBuffer sb = new StringBuffer();
      
      for (Edge e : copy.getEdges())
      {
        // For a graph named "G" and edge 0–3, the name is "G-(0,3)", and only the reported line
        // shows it.
        copy.setGraphName(current.g.getGraphName() + "-(" + e.getFrom().getIndex() + "," + e.getTo().getIndex() + ")");
        // alreadyDone grows by each edge tried; the tuple's own edge is removed afterwards, and
        // for the first tuple that edge is null, which HashSet.remove accepts.
        alreadyDone.add(e);
        
        // Temporarily remove the edge and check the resulting pebbling number
        copy.removeEdge(e.getFrom(), e.getTo());
        
        System.out.println(current.g.getNumberOfEdges() + " " + copy.getNumberOfEdges());
          if (pebNum(copy) == 8)
         sb.append(copy.getGraphName() + " -> pn 8" + "\n");
        // Restoring the edge means each test differs from the copy by exactly one edge.
        copy.addEdge(e.getFrom(), e.getTo());
      }
      
      System.out.println(sb.toString());
      
      alreadyDone.remove(current.e);
    }
    
    long end = System.nanoTime();
    long runTime = end - start;
    StringBuffer sb = new StringBuffer("----------------------------------\n");
    sb.append("Lemke Graphs: ");
    sb.append(numLemke);
    sb.append("\nWall-clock time (s) = ");
    // nanoTime differences are in nanoseconds, so dividing by 10^9 gives seconds; for example,
    // 2,500,000,000 ns prints 2.5.
    sb.append(runTime/(1000d*1000d*1000d));
    sb.append("\n");
    
    System.out.println(sb.toString());
  }
  
  private static int pebNum(Graph g)
  {
    // Wraps the graph in a ReachItInstance, runs the bottom-up pebbling algorithm and parses its
    // result text as an int. Non-numeric text throws NumberFormatException.
    PebblingNumberBottomUp pebAlg = new PebblingNumberBottomUp();
    ReachItInstance rii = new ReachItInstance();
    rii.setPuzzleName(g.getGraphName());
    rii.setGraph(g);
    pebAlg.setProblemData(rii);
    pebAlg.runAlgorithm();
    return Integer.parseInt(pebAlg.getResult());
  }
  
  private static boolean lacks2PP(Graph g, int pn)
  {
    // The caller supplies the pebbling number. The check returns true when the algorithm's result
    // text contains "not 2PP".
    TwoPebblingProperty twoPPalg = new TwoPebblingProperty();
    ReachItInstance rii = new ReachItInstance();
    rii.setPuzzleName(g.getGraphName());
    rii.setGraph(g);
    
    twoPPalg.setPebblingNumber(pn);
    twoPPalg.setProblemData(rii);
    twoPPalg.runAlgorithm();
    String results = twoPPalg.getResult();
    return results.contains("not 2PP");
  }
}
