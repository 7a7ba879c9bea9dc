/*
 * Reads the second space-separated token of each log line as an integer and collects these in a
 * sorted set. It prints the smallest and the largest, then each number from 0 through 261080
 * inclusive that no line supplied. A line with one token or a non-integer token is printed as
 * invalid and skipped. If no line yields a number, tree.first() throws NoSuchElementException.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript.old;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.TreeSet;

public class CheckForMissingGraphs
{
  public static void main(String[] args)
  {
    TreeSet<Integer> tree = new TreeSet<Integer>();
    
    try
    {
      FileReader fr = new FileReader("9Vertex_SomeLemkes.log");
      BufferedReader br = new BufferedReader(fr);
      try
      {
      
      String line = br.readLine();
      while (line != null)
      {
        try
        {
          String[] parts = line.split(" ");
          int num = Integer.parseInt(parts[1]);
          tree.add(num);
        } catch (NumberFormatException e) {
          System.out.println("Invalid line: " + line);
        } catch (ArrayIndexOutOfBoundsException e) {
          System.out.println("Invalid line: " + line);
        }
        
        line = br.readLine();
      } 
      
      int first = tree.first();
      int largest = tree.last();
      System.out.println("The smallest is " + first + " The largest is " + largest);
      
      for (int i = 0; i <= 261080; i++)
      {
        if (!tree.contains(i))
        {
          System.out.println("Graph missing: " + i);
        } 
      }
      
      } finally {
        // Closing the FileReader here runs even when the scan throws; the BufferedReader wraps it
        // and is not closed separately.
        fr.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
