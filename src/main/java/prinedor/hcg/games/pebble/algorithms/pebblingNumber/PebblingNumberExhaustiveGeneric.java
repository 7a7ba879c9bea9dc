/*
 * Searches for the pebbling number of a graph by testing pebble configurations one after another;
 * a subclass supplies them through setInitialConfiguration and nextConfiguration. Each
 * configuration is run on a copy of the puzzle, first with a shortest-path check and then, if that
 * does not prove it solvable, with the merge-pebbles check. A configuration found unsolvable is
 * recorded, and the pebbling number is raised by one through newPebblingNumber. The start value
 * max(n, 2^diameter) and the per-vertex caps of 2^eccentricity are computed in initializeMoreData
 * before the first configuration is built.
 */
package prinedor.hcg.games.pebble.algorithms.pebblingNumber;

import prinedor.hcg.games.pebble.PebbleData;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.games.pebble.algorithms.mergePebbles.IsSolvableMergePebbles;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPath;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AlgorithmStates;
import prinedor.hcg.util.My;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class PebblingNumberExhaustiveGeneric  extends PebbleAlgorithm
{
	
	private static final long serialVersionUID = 5886442188748478906L;
	
	protected int pebblingNumber = 0;
	protected int[] currentConfiguration;
	protected int [] maxConfiguration;
	/**
	 * Copied from currentConfiguration whenever merge pebbles reports UNSOLVABLE, and put onto the
	 * puzzle when the run ends.
	 */
	protected int [] lastUnsolvableConfiguration;
	
	protected int numSkipped = 0;
	protected int numShortestPath = 0;
	protected int numMergePebbles = 0;
	protected int numSuperSkip = 0;
	
	
	
	
	protected abstract void setInitialConfiguration();
	/**
	 * For exhaustive ones, specify what to do when the pebbling number must be increased
	 */
	protected abstract void newPebblingNumber(int newNumber);
	/**
	 * For exhaustive ones, tell the algorithm how to choose the next configuration to try
	 */
	protected abstract AlgorithmStates nextConfiguration();

	

	@Override
	public void runAlgorithm()
	{
		// Stops on any result other than NOT_DONE, so the search ends on DONE from a subclass or
		// on a result from next that is neither state.
		while(next() == AlgorithmStates.NOT_DONE)
		{
			numberOfOperations++;
			if(numberOfOperations % 1000000 == 0)
			{
				System.out.println("Step "+numberOfOperations+" "+configurationToString(currentConfiguration));
			}
		}
		setPebbleState(PebbleAlgorithmStates.UNKNOWN); //more like "insufficient data to make conclusive answer"
		// Writes the last recorded unsolvable configuration onto the puzzle itself, not onto a
		// copy.
		configureGraphToConfiguration(puzzle, lastUnsolvableConfiguration);
		My.printAndStuff("SuperSkipped: "+numSuperSkip);
		My.printAndStuff("Skipped: "+numSkipped);
		My.printAndStuff("Shortest Path: "+numShortestPath);
		My.printAndStuff("Merge Pebbles: "+numMergePebbles);
		My.printAndStuff("Pebbling Number: "+pebblingNumber);
		My.printAndStuff("Last Unsolvable Configuration: "+configurationToString(lastUnsolvableConfiguration));
	}
	
	@Override
	public void initializeMoreData()
	{
			
		currentConfiguration = new int[numberVertices];
		maxConfiguration = new int[numberVertices];

		lastUnsolvableConfiguration = new int[numberVertices];
		
		// Both n and 2^diameter are lower bounds for the pebbling number. For example, 5 vertices
		// with diameter 3 give 8.
		pebblingNumber = (int) Math.max(numberVertices, Math.pow(2, puzzle.getDiameter()));
		
		// The caps must exist before setInitialConfiguration, since a subclass may fill entries up
		// to them.
		calculateMaxConfigurations();
			
		setInitialConfiguration();
		findInitialUnsolvableConfiguration();
		
		My.printAndStuff(new StringBuilder("Maximum Configuration: ").append(configurationToString(maxConfiguration)).toString());
		My.printAndStuff(new StringBuilder("Initial Unsolvable Configuration: ").append(configurationToString(lastUnsolvableConfiguration)).toString());
	}
	
	@Override
	public String getProgressReport()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuilder("Current Configuration: <br>").append(configurationToString(currentConfiguration)).append("<br>").toString());
		sb.append(new StringBuilder("SuperSkipped: ").append(numSuperSkip).append("<br>").toString());
		sb.append(new StringBuilder("Skipped: ").append(numSkipped).append("<br>").toString());
		sb.append(new StringBuilder("Shortest Path: ").append(numShortestPath).append("<br>").toString());
		sb.append(new StringBuilder("Merge Pebbles: ").append(numMergePebbles).append("<br>").toString());
		sb.append(new StringBuilder("Number iterations: ").append(numberOfOperations).append("<br>").toString());
		sb.append(new StringBuilder("Pebbling Number: ").append(pebblingNumber).append("<br>").toString());
		sb.append(new StringBuilder("Last Unsolvable Configuration: ").append(configurationToString(lastUnsolvableConfiguration)).append("<br><br>").toString());
		
		return sb.toString();
	}
	
	
	
	private void findInitialUnsolvableConfiguration()
	{
		// At 2^diameter, puts 2^diameter - 1 pebbles on the first vertex whose cap allows that
		// many and leaves every other vertex empty.
		if(pebblingNumber == Math.pow(2, puzzle.getDiameter()))
		{
			boolean found = false;
			for(int i = 0; i < lastUnsolvableConfiguration.length; i++)
			{
				if(!found && maxConfiguration[i] >= (pebblingNumber - 1))
				{
					found = !found;
					lastUnsolvableConfiguration[i] = pebblingNumber - 1;
				}
				else
				{
					lastUnsolvableConfiguration[i] = 0;
				}
			}
			return;
		}
		
		if(pebblingNumber == numberVertices)
		{
			// At n, puts one pebble on every vertex except the last. If neither branch applies,
			// the array stays all zero.
			for(int i = 0; i < lastUnsolvableConfiguration.length - 1; i++)
			{
				lastUnsolvableConfiguration[i] = 1;
			}
			return;
		}
		
	}
	
	protected void newUnsolvableConfiguration(int[] unsolvableConfig)
	{
		for(int i = 0; i < numberVertices; i++)
		{
			// Copied element by element, so later changes to currentConfiguration do not alter the
			// record.
			lastUnsolvableConfiguration[i] = currentConfiguration[i];
		}
		
		My.printAndStuff("New Unsolvable Configuration: "+configurationToString(lastUnsolvableConfiguration));
	}
	
	private void calculateMaxConfigurations()
	{
		ArrayList<Vertex> vertices = ((PebbleInstance)puzzle).getVertices();
		for(int i = 0; i < maxConfiguration.length; i++)
		{
			// A vertex holding 2^eccentricity pebbles can move one pebble to any target, so larger
			// counts there need no test. For example, eccentricity 2 gives a cap of 4.
			maxConfiguration[i] = (int)Math.pow(2, getDistance(vertices.get(i)));
		}
	}
	
	/**
	 * Uses a breadth-first search to find the largest distance from vertex v to any other vertex
	 * @return the number of steps needed until every vertex has been reached from v
	 */
	public int getDistance(Vertex v)
	{
		int needToFind = puzzle.getNumberOfVertices();
		
		HashSet<Vertex> found = new HashSet<Vertex>();
		found.add(v);
		
		int toReturn = 0;
		// Each round adds every neighbour of the found set, so the number of rounds is the
		// eccentricity of v. For example, from one end of a three-vertex path the set grows {a},
		// {a,b}, {a,b,c} and 2 is returned.
		while(needToFind != found.size())
		{
			HashSet<Vertex> newFound = new HashSet<Vertex>();
			newFound.addAll(found);
			for(Vertex u: found)
			{
				newFound.addAll(u.getAdjacencyList());
			}
			found = newFound;
			toReturn++;
		}
		
		return toReturn;
	}
	
	/**
	 * Runs the appropriate tests on the current configuration, and then goes to the next one
	 * to be tested.
	 * @return NOT_DONE if current configuration not tested yet and nothing has been found it to be unsolvable yet
	 * 			DONE if done with all searching
	 */
	public AlgorithmStates next()
	{
		// The shortest-path check adds to numShortestPath only when it proves the configuration
		// solvable.
		PebbleAlgorithmStates tempPebbleState = runShortestPath(puzzle, currentConfiguration);
		if(tempPebbleState == PebbleAlgorithmStates.SOLVABLE)
		{
			numShortestPath++;
			return nextConfiguration();
		}
	
		tempPebbleState = runMergePebbles(puzzle, currentConfiguration);
		numMergePebbles++;
		if(tempPebbleState == PebbleAlgorithmStates.SOLVABLE)
		{
			return nextConfiguration();
		}
		if(tempPebbleState == PebbleAlgorithmStates.UNSOLVABLE)
		{
			newUnsolvableConfiguration(currentConfiguration);
			// Returns NOT_DONE without advancing, so the same position is tested again with the
			// extra pebble the subclass adds.
			newPebblingNumber(pebblingNumber + 1);
			return AlgorithmStates.NOT_DONE;
		}
		
		return null;
	}

	protected void printCurrentConfiguration()
	{
		My.printAndStuff(configurationToString(currentConfiguration));
	}
	
	protected static String configurationToString(int [] config)
	{
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < config.length; i++)
		{
			sb.append(config[i]);
			sb.append(" ");
		}
		// Drops the trailing space. For example, {2,1,0} gives "P2 1 0".
		sb.deleteCharAt(sb.length() - 1);
		return new StringBuilder("P").append(sb.toString()).toString();
	}
	
	protected static void configureGraphToConfiguration(PebbleInstance pInstance, int[] config)
	{
		ArrayList<Vertex> vertices = pInstance.getVertices();
		for(int i = 0; i < vertices.size(); i++)
		{
			// Entry i of config is the pebble count of the i-th vertex from getVertices, the same
			// order used for maxConfiguration.
			pInstance.setData(vertices.get(i), new PebbleData(config[i]));
		}
	}
	
	protected static PebbleAlgorithmStates runShortestPath(PebbleInstance pInstance, int[] config)
	{
		// Works on a copy, so the checks never change the puzzle's own pebble counts.
		PebbleInstance pi = (PebbleInstance) pInstance.copyPuzzle();
		configureGraphToConfiguration(pi, config);
		
		EfficientPebbleAlgorithm algorithm = new IsSolvableShortestPath();
		algorithm.setProblemData(pi);
		algorithm.runAlgorithm();
	
		return algorithm.getPebbleState();
	}
	
	protected static PebbleAlgorithmStates runMergePebbles(PebbleInstance pInstance, int[] config)
	{
		PebbleInstance pi = (PebbleInstance) pInstance.copyPuzzle();
		configureGraphToConfiguration(pi, config);
		
		IsSolvableMergePebbles algorithm = new IsSolvableMergePebbles();
		algorithm.setProblemData(pi);
		algorithm.runAlgorithm();
		
		return algorithm.getPebbleState();
	}
	
	@Override
	public String getCurrentProblemData()
	{
		return configurationToString(currentConfiguration);
	}
	
	@Override
	public boolean countsOperations()
	{
		return false;
	}
}
