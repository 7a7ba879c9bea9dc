/*
 * Entry point that builds one CheckGraphsFor2PP_G6Version with a fixed label, two file paths and
 * numeric settings, then calls runStuff once.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.games.pebble.algorithms.matrixconversion.FileFormatException;

import java.io.IOException;

public class RunOnLoki 
{

	public static void main(String[] args) throws FileFormatException, IOException 
	{
		CheckGraphsFor2PP_G6Version alg = new CheckGraphsFor2PP_G6Version("Loki:2PP:10:Diam5", "graph g6//graph10c.g6", "Results//10Vertex//G10_diam5_partial.log",200,600,5,5,24,false);
		alg.runStuff();		
	}
}
