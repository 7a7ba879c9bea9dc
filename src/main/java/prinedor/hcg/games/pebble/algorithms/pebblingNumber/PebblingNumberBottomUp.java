/*
 * Finds a pebbling number by depth-first search over pebble configurations, starting from zero
 * pebbles and adding one at a time. The search goes deeper only while GeneralSolvabilityAlgorithm
 * reports the configuration unsolvable, so a solvable configuration cuts off everything reachable
 * from it. pebblingNumber ends as one more than the largest unsolvable pebble count found.
 * initializeMoreData must run first to create the arrays and the solver, and a quit request makes
 * the result 0.
 */
package prinedor.hcg.games.pebble.algorithms.pebblingNumber;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.Utilities;
import prinedor.hcg.games.pebble.algorithms.solvability.GeneralSolvabilityAlgorithm;
import prinedor.hcg.graph.algorithm.AlgorithmStates;
import prinedor.hcg.util.My;

import java.util.Arrays;

public class PebblingNumberBottomUp extends PebbleAlgorithm
{

	/*-----------------------------------------------------------
	 * Class fields
	 *-----------------------------------------------------------*/
	protected int pebblingNumber;
	
	/**
	 * The recursion mutates this same array in place, so progress reports and the snapshot taken
	 * on a new record see the live configuration.
	 */
	protected int[] currentConfiguration;
	
	/**
	 * Holds a copy of the configuration that last raised pebblingNumber.
	 */
	protected int[] lastUnsolvableConfiguration;
	
	protected GeneralSolvabilityAlgorithm gsa;
	
	@Override
	public void initializeMoreData()
	{
		currentConfiguration = new int[numberVertices];
		lastUnsolvableConfiguration = new int[numberVertices];
		pebblingNumber = 0;
		puzzle.clearPebbles();
		gsa = new GeneralSolvabilityAlgorithm(puzzle);
	}

	@Override
	public void parseArguments(String args) throws RuntimeException
	{
		// no args, don't parse.
	}

	@Override
	public String argumentFormat()
	{
		return "none";
	}

	public int getPebblingNumber()
	{
		return pebblingNumber;
	}

	@Override
	public String getResult()
	{
		// Reports "0" until the run has reached DONE.
		if(isDone()) return "" +pebblingNumber;
		else return "0";
	}

	@Override
	public void runAlgorithm()
	{
		// Begins with all vertices empty, zero pebbles, and every vertex open for adding pebbles.
		checkSolvabilityAndAddPebbles(0, 0, this.currentConfiguration);
		// Only a run that was not quit is marked DONE.
		if(!isQuit())
			setState(AlgorithmStates.DONE);
		My.printAndStuff("Latest unsolvable on " + puzzle.getPuzzleName() + " is " + Utilities.configurationToString(lastUnsolvableConfiguration));
	}

	
	/**
	 * This is a recursive auxiliary method to find pebbling number.
	 * 
	 * @param firstIndexToChange
	 * @param numberOfPebbles
	 * @param pebbles
	 */
	private void checkSolvabilityAndAddPebbles(int firstIndexToChange, int numberOfPebbles, int[] pebbles)
	{
		// stop working if we need to quit.
		if(isQuit())
		{
			// Once a quit is requested, each remaining call only zeroes the result and returns, so
			// the search unwinds without further solvability checks.
			this.pebblingNumber = 0;
		}
		// only keep adding pebbles while the configuration is still unsolvable
		else if(!gsa.isThisConfigSolvable(pebbles))
		{
			// An unsolvable configuration with at least pebblingNumber pebbles sets a new record.
			// For example, one with 3 pebbles while pebblingNumber is 3 raises it to 4.
			if(numberOfPebbles >= pebblingNumber)
			{
				pebblingNumber = numberOfPebbles+1;
				recordNewUnsolvableConfiguration();
				
				if(pebblingNumber >= numberVertices)
				{
					My.printAndStuff("Latest unsolvable on " + puzzle.getPuzzleName() + " is " + Utilities.configurationToString(lastUnsolvableConfiguration));
				}				
			}
			
			// Pebbles are added only at index firstIndexToChange or later, so each placement is
			// visited once. On two vertices, the two-pebble states are reached as [2,0], [1,1] and
			// [0,2], and [1,1] only through index 0 then index 1.
			for(int i = firstIndexToChange; i < numberVertices; i++)
			{
				pebbles[i]++;
				checkSolvabilityAndAddPebbles(i, numberOfPebbles + 1, pebbles);
				// Undoes the increment so the caller sees its own configuration again before
				// trying the next vertex.
				pebbles[i]--;
			}
		}
	}
	
	private void recordNewUnsolvableConfiguration()
	{
		// Copies the array because currentConfiguration keeps changing as the search continues.
		lastUnsolvableConfiguration = Arrays.copyOf(currentConfiguration, numberVertices);
	}

	@Override
	public String getCurrentProblemData()
	{
		return Utilities.configurationToString(currentConfiguration);
	}

	@Override
	public boolean countsOperations()
	{
		return false;
	}

	@Override
	public double getVersion()
	{
		return 1.0;
	}

	@Override
	public String getProgressReport()
	{
		StringBuffer sb = new StringBuffer();
		// Formats a copy of the live configuration with HTML line breaks for display.
		sb.append("Current Configuration:<br> &nbsp; &nbsp;" 
				+ Utilities.configurationToString(Arrays.copyOf(currentConfiguration, numberVertices)) 
				+ "<br>" );
		sb.append("Pebbling Number: " + pebblingNumber + "<br>");
		sb.append("Last Unsolvable Configuration: " 
				+ Utilities.configurationToString(lastUnsolvableConfiguration) + "<br><br>");
		return sb.toString();
	}

	/**
	 * Gives the same three values as getProgressReport on one plain-text line.
	 */
	public String briefProgress()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("cPN=");
		sb.append(pebblingNumber);
		sb.append("    cConfig=" );
		sb.append(Utilities.configurationToString(Arrays.copyOf(currentConfiguration, numberVertices)));
		sb.append("    lUnsolvable=");
		sb.append(Utilities.configurationToString(lastUnsolvableConfiguration));
		
		return sb.toString();
	}

	
}
