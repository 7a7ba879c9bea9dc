/*
 * Reads every graph in a g6 file and counts how many have each diameter, using an array indexed by
 * diameter. It prints a progress marker every 100,000 graphs and then one line per diameter with
 * its count.
 */
package prinedor.hcg.games.pebble.algorithms.misc;

import prinedor.hcg.games.pebble.algorithms.matrixconversion.FileFormatException;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.G6FileReader;
import prinedor.hcg.graph.Graph;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class WhichHaveGivenDiamCopy
{

	private static final String FILEPATH = "graph g6//planar_conn.11b.g6";
	static long start;
	static int numDiam2, numAcyclic;
	static AtomicInteger numLemkes = new AtomicInteger(0);
	
	public static void main(String[] args) throws FileFormatException, IOException
	{
		G6FileReader g6 = new G6FileReader(FILEPATH);

		int maxVertices = 11;
		int maxDiam = maxVertices;
		// Has 11 slots, so diameters 0 through 10 can be counted and printed.
		int[] number = new int[maxDiam];
		int c = 0;
		while (g6.hasNext())
		{
			Graph g = g6.next();
			number[g.getDiam()]++;
			c++;
			if(c%100000==0)
			{
				System.out.println("-->"+c);
			}
		}

		for(int i = 0; i < maxDiam; i++)
			System.out.println("diam " + i + " graphs: " + number[i]);
		
	}
}
