/*
 * Looks for configurations with a set number of pebbles on exactly q original vertices that the
 * merge-pebbles solver reports as unsolvable, growing them one pebble at a time. The puzzle must
 * already have one added vertex per original vertex, because initializeMoreData halves the vertex
 * count. setPebblingNumber must come before setNumberOfVerticesWithPebbles, which derives the
 * pebble count 2·pebblingNumber − q + 1. runAlgorithm starts each q-subset with one pebble per
 * chosen vertex and calls backtrack, which records unsolvable configurations at the target count,
 * then appends a summary line to results.
 */
package prinedor.hcg.games.pebble.algorithms.twopebblingproperty;

import prinedor.hcg.games.pebble.PebbleData;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.games.pebble.algorithms.mergePebbles.IsSolvableMergePebbles;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPath;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPebblePath;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.util.KSubsetGenerator;
import prinedor.hcg.util.My;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class Check2PebblingSingleQValueBacktracking extends PebbleAlgorithm
{


	//Stored Values
	protected int pebblingNumber;


	//My Varilables
	protected int[] currentConfiguration; 


	protected int numberOfVertices;
	/**
	 * q, the number of original vertices that receive pebbles.
	 */
	protected int numberOfVerticesWithPebbles;
	/**
	 * Target pebble count, derived in setNumberOfVerticesWithPebbles.
	 */
	protected int numberOfPebbles;
	/**
	 * int[] entries compare by identity, so repeated contents are not merged; the size is what
	 * goes into results.
	 */
	protected HashSet<int[]> unsolvableConfigurations = new HashSet<int[]>();
	/**
	 * Summary text appended by runAlgorithm; empty means nothing was recorded.
	 */
	protected String results = "";

	protected int[] subsetOfVertices;

	protected KSubsetGenerator usg;


	//Algorithm classes
	protected ArrayList<EfficientPebbleAlgorithm> nondeterministicAlgorithms;
	Class<?>[] nondeterministicAlgorithmClasses = new Class<?>[]
			{ 
			IsSolvableShortestPebblePath.class,
			IsSolvableShortestPath.class
	
	};
	protected  IsSolvableMergePebbles mergePebbleAlgorithm;


	@Override
	public String getResult() 
	{
		if(results.equals(""))
		{
			return "No unsolvable configurations found.";
		}

		return results;
	}


	@Override
	public void initializeMoreData() 
	{
		
		// The puzzle is taken as extended, so half its vertices are original, e.g. 12 → 6.
		numberOfVertices = puzzle.getNumberOfVertices()/2;
		numberVertices = puzzle.getNumberOfVertices();
		currentConfiguration = new int[numberVertices];
		results = ""; 
		nondeterministicAlgorithms = new ArrayList<EfficientPebbleAlgorithm>();
		for(Class algorithmClass: nondeterministicAlgorithmClasses)
		{
			try
			{
				EfficientPebbleAlgorithm alg;
				alg = (EfficientPebbleAlgorithm) algorithmClass.newInstance();
				alg.setProblemData((PebbleInstance)puzzle);
				nondeterministicAlgorithms.add(alg); 


			}
			catch (InstantiationException e) {e.printStackTrace();} 
			catch (IllegalAccessException e) {e.printStackTrace();}

		}
		mergePebbleAlgorithm = new IsSolvableMergePebbles();
		mergePebbleAlgorithm.setProblemData((PebbleInstance)puzzle);

	}


	@Override
	public void runAlgorithm() 
	{
		My.printAndStuff("Starting checking " + numberOfPebbles + " on " + numberOfVerticesWithPebbles + " vertices.");
		
		
		usg = new KSubsetGenerator(numberOfVertices, numberOfVerticesWithPebbles);
		unsolvableConfigurations = new HashSet<int[]>();

		
		
		while(usg.hasNext())
		{
			subsetOfVertices = usg.next();
			resetConfiguration();
			// Places one pebble on each chosen vertex, matching the q pebbles that backtrack is
			// told are already placed.
			setInitialConfiguration();
			backtrack(0, numberOfVerticesWithPebbles);
		}
		setPebbleState(PebbleAlgorithmStates.UNKNOWN);
		setPebblesOnGraph(puzzle, currentConfiguration);
		// Appends one line per run, so results builds up over several runs of the same instance.
		if(unsolvableConfigurations.size() > 0)
		{
			results = results + "When " + numberOfPebbles + " pebbles are placed on " + numberOfVerticesWithPebbles + " vertices there are " 
								+ unsolvableConfigurations.size() + " configurations that do not satisfy the two-pebbling property.\n";
		
		
		}
		
		My.printAndStuff("Finished checking " + numberOfPebbles + " on " + numberOfVerticesWithPebbles + " vertices.");
	}



	/**
	 * Depth-first search over configurations on the chosen subset. Each call counts one operation,
	 * and numberOfPebblesPlaced tracks the running total in currentConfiguration. Each pebble
	 * added is removed again after the recursive call, so the array is unchanged when a call
	 * returns.
	 */
	public void backtrack(int firstIndexToChange, int numberOfPebblesPlaced) 
	{


		numberOfOperations++;

		if(numberOfOperations%1000000000==0)
		{
			My.printAndStuff(numberOfOperations + " have been checked when placing " + numberOfPebbles + " on " + numberOfVerticesWithPebbles + " vertices.");
		}
		
		// A configuration judged solvable ends the branch, and no pebbles are added on top of it.
		if(!isSolvable(currentConfiguration))
		{

			// Records the configuration only when its pebble total equals the target count.
			if(numberOfPebblesPlaced == numberOfPebbles)
				checkUnsolvableConfiguration();
			// Pebbles are added only at index firstIndexToChange or later, so each configuration
			// is reached once. From (1,1), a pebble on index 0 gives (2,1) and one on index 1
			// gives (1,2), but (2,2) comes only from (2,1).
			for(int i = firstIndexToChange; i < numberOfVerticesWithPebbles; i++)
			{
				//place a pebble
				currentConfiguration[subsetOfVertices[i]]++;
				
				//backtrack
				backtrack(i, numberOfPebblesPlaced+1);

				//pick up the pebble
				currentConfiguration[subsetOfVertices[i]]--;
				
			}
			return;
		}	
	}


	/**
	 * The solvers read currentConfiguration through runThisAlgorithm. The method returns false
	 * only when the merge solver says UNSOLVABLE; any other outcome, UNKNOWN included, counts as
	 * solvable.
	 */
	private boolean isSolvable(int[] configurationToCheck) 
	{
		PebbleAlgorithmStates state = runThisAlgorithm(nondeterministicAlgorithms.get(0));
		for(int j = 1; j<nondeterministicAlgorithms.size() && state == PebbleAlgorithmStates.UNKNOWN; j++)
			state = runThisAlgorithm(nondeterministicAlgorithms.get(j));
		if(state ==PebbleAlgorithmStates.UNKNOWN)
		{
			state = runThisAlgorithm(mergePebbleAlgorithm);
			if(state == PebbleAlgorithmStates.UNSOLVABLE)
			{
				return false;
			}
		}
		return true;
	}


	@Override
	public String getCurrentProblemData() {
		return null;
	}


	@Override
	public boolean countsOperations() {
		return false;
	}


	@Override
	public double getVersion() {
		return 1;
	}

	protected void resetConfiguration()
	{
		for(int i = 0; i < currentConfiguration.length; i++)
		{
			currentConfiguration[i] = 0;
		}

	}
	protected void setInitialConfiguration()
	{
		for(int i = 0; i < numberOfVerticesWithPebbles; i++)
		{
			// Sets rather than adds, which relies on resetConfiguration running just before.
			currentConfiguration[subsetOfVertices[i]] = 1;
		}

	}

	protected int[] copyArray(int[] toCopy)
	{
		int[] theCopy = new int[toCopy.length];
		for(int i = 0; i < toCopy.length;i++)
		{
			theCopy[i] = toCopy[i];
		}
		return theCopy;
	}

	protected PebbleAlgorithmStates resetAndRunAlgorithm(EfficientPebbleAlgorithm alg)
	{
		alg.resetWithThesePebbles(currentConfiguration, puzzle.areCovered());
		alg.runAlgorithm();
		return alg.getPebbleState();

	}
	protected PebbleAlgorithmStates runThisAlgorithm(EfficientPebbleAlgorithm alg)
	{
		alg.resetWithThesePebbles(currentConfiguration);
		alg.runAlgorithm();
		return alg.getPebbleState();

	}
	protected void checkUnsolvableConfiguration()
	{
		unsolvableConfigurations.add(copyCurrentConfiguration());
		// Only the original vertices' entries are stored and printed.
		My.printAndStuff("New 2PP Violator  " +  configurationToString(Arrays.copyOf(currentConfiguration, numberOfVertices)));

	}
	private int[] copyCurrentConfiguration() 
	{
		int[] copy = new int[numberOfVertices];
		for(int i = 0; i< numberOfVertices; i++)
			copy[i] = currentConfiguration[i];
		return copy;
	}

	protected static String configurationToString(int[] config)
	{
		StringBuffer sb = new StringBuffer();
		for(int i =0; i < config.length; i++)
		{
			sb.append(config[i]);
			sb.append(" ");
		}
		// Removes the trailing space; an empty array leaves nothing to delete and throws.
		sb.deleteCharAt(sb.length()-1);
		return "P" + sb.toString();
	}

	protected void setPebblesOnGraph(PebbleInstance pInstance, int[] config)
	{
		ArrayList<Vertex> vertices = pInstance.getVertices();
		for(int i = 0; i < vertices.size(); i++)
		{
			pInstance.setData(vertices.get(i), new PebbleData(config[i]));
		}
	}


	//INTERFACE STUFF
	@Override
	public String getProgressReport() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Current Configuration:<br> &nbsp; &nbsp;" + configurationToString(Arrays.copyOf(currentConfiguration, numberOfVertices)) + "<br>");
		sb.append("Number iterations: " + numberOfOperations + "<br>");
		sb.append("Pebbling Number: " + pebblingNumber + "<br>");			
		return sb.toString();
	}
	public void setPuzzleData(PebbleInstance pi)
	{
		// Works on a copy, which must already hold the added vertices for the halving in
		// initializeMoreData to hold.
		puzzle = (PebbleInstance) pi.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState();
	}
	public void setPebblingNumber(int pebNum)
	{
		this.pebblingNumber = pebNum;
	}

	public void setNumberOfVerticesWithPebbles(int numVertsWithPebs)
	{
		this.numberOfVerticesWithPebbles = numVertsWithPebs;
		// Reads pebblingNumber, so setPebblingNumber must run first; pebbling number 5 and 3
		// vertices give 2·5 − 3 + 1 = 8 pebbles.
		this.numberOfPebbles = (2*pebblingNumber-numberOfVerticesWithPebbles)+1;

	}

	@Override
	public long getNumberOfOperations()
	{
		return numberOfOperations;
	}



}
