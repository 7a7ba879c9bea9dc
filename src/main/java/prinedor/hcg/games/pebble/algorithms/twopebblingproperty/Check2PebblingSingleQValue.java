/*
 * Looks for pebble configurations that the merge-pebbles solver reports as unsolvable. It tries
 * every way of spreading p pebbles over exactly q of the graph's original vertices, where p =
 * 2·pebblingNumber − q + 1. initializeMoreData must run first. It finds the pebbling number when
 * none is set, adds one pendant vertex per original vertex unless the puzzle is already marked
 * extended, caps each vertex at 2^eccentricity and builds the solvers. runAlgorithm then pairs
 * each q-subset with each stored ordered partition of p, and next() fills currentConfiguration and
 * runs the solver chain on it.
 */
package prinedor.hcg.games.pebble.algorithms.twopebblingproperty;

import prinedor.hcg.games.pebble.PebbleData;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.games.pebble.algorithms.mergePebbles.IsSolvableMergePebbles;
import prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp.PebblingNumberBottomUp;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPath;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPebblePath;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AlgorithmStates;
import prinedor.hcg.graph.algorithm.util.KSubsetGenerator;
import prinedor.hcg.graph.algorithm.util.OrderedKPartitionGenerator;
import prinedor.hcg.util.My;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class Check2PebblingSingleQValue extends PebbleAlgorithm
{

	
	//Stored Values
	protected int pebblingNumber;

	
	//My Varilables
	protected int[] currentConfiguration; 
	/**
	 * Exclusive upper bound on the pebbles tried on each original vertex, equal to 2 raised to
	 * that vertex's eccentricity; entries for the added vertices stay zero.
	 */
	protected int[] maxConfiguration;
	/**
	 * Counts the original vertices only; the extended graph holds twice as many.
	 */
	protected int numberOfVertices;
	protected int q;
	protected int p;
	/**
	 * int[] entries compare by identity, so each recorded configuration becomes its own entry even
	 * when its contents repeat.
	 */
	protected HashSet<int[]> unsolvableConfigurations = new HashSet<int[]>();
	protected int[] subsetOfVertices;
	protected ArrayList<int[]> partitions;
	protected OrderedKPartitionGenerator okpg;
	protected KSubsetGenerator usg;
	/**
	 * Set once the graph carries the added pendant vertices, either from createExtendedPuzzle or
	 * through setPuzzleData, so that initializeMoreData does not add them a second time.
	 */
	private boolean hasExtendedPuzzle = false;
	
	
	//Algorithm classes
	protected ArrayList<EfficientPebbleAlgorithm> nondeterministicAlgorithms;
	/**
	 * Tried in this order: the first gets a plain reset, and later ones run only while the state
	 * stays UNKNOWN.
	 */
	Class<?>[] nondeterministicAlgorithmClasses = new Class<?>[]
			{ 
					IsSolvableShortestPebblePath.class,
					IsSolvableShortestPath.class
		
			};
	protected  IsSolvableMergePebbles mergePebbleAlgorithm;
	
	
	@Override
	public String getResult() 
	{
		if(unsolvableConfigurations.size() > 0)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("p="); sb.append(p); sb.append(" q="); sb.append(q); sb.append(" configs=");
			for(int [] configuration: unsolvableConfigurations)
			{
				sb.append(My.arrayToString(configuration)); sb.append(", ");
			}
			// Drops the trailing ", " left after the last configuration.
			sb.delete(sb.length()-2, sb.length());
			return sb.toString();
		}

		return "No unsolvable configurations found.";
	}

	
	@Override
	public void initializeMoreData() {
		if(pebblingNumber == 0)
				calculatePebblingNumber();
		
		if(!hasExtendedPuzzle)
		{
			numberOfVertices = puzzle.getNumberOfVertices();
			createExtendedPuzzle();
		}
		else{
			// An extended puzzle holds the originals plus one added vertex each, so halving gives
			// the original count, e.g. 10 → 5.
			numberOfVertices = puzzle.getNumberOfVertices()/2;
		}
		
		if(q == 0)
		{
			// Defaults to pebbles on every original vertex: with pebbling number 4 and 5 vertices,
			// p = 2·4 − 5 + 1 = 4.
			q=numberOfVertices;
			p=(2*pebblingNumber-q)+1;
		}
		
		// Full count of the extended graph; the configuration arrays are sized to it so the
		// solvers see every vertex.
		numberVertices = puzzle.getNumberOfVertices();
		currentConfiguration = new int[numberVertices];
		maxConfiguration = new int[numberVertices];
		calculateMaxConfigurations();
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
		My.printAndStuff("Starting checking " + p + " on " + q + " vertices.");
		usg = new KSubsetGenerator(numberOfVertices, q);
		unsolvableConfigurations = new HashSet<int[]>();
		// The ordered partitions of p into q parts are built once, copied into the list and reused
		// for every vertex subset.
		okpg = new OrderedKPartitionGenerator((2*pebblingNumber-q)+1,q);
		partitions = new ArrayList<int[]>();
		while(okpg.hasNext())
		{
			partitions.add(copyArray(okpg.next()));
		}
		
		while(usg.hasNext())
		{
			
			subsetOfVertices = usg.next();
			// Clears the pebbles left on the previous subset's vertices.
			resetConfiguration();

			next();
		}
		// Leaves the last configuration tried on the graph and the state UNKNOWN.
		setPebbleState(PebbleAlgorithmStates.UNKNOWN);
		setPebblesOnGraph(puzzle, currentConfiguration);
		My.printAndStuff("Finished checking " + p + " on " + q + " vertices.");
	}



	public AlgorithmStates next() 
	{ 
		boolean skipCheck = false;
			for( int i = 0; i < partitions.size(); i++)
			{
				skipCheck =false;
				for(int x = 0; x < q; x++)
				{
					// Part x goes on the x-th chosen vertex, and a part at or over that vertex's
					// cap skips the whole partition; a cap of 2^2 = 4 rejects 4 or more pebbles
					// there. Every partition overwrites the same q positions, so no reset is
					// needed between partitions.
					if(partitions.get(i)[x]>=maxConfiguration[subsetOfVertices[x]])
					{
						numberOfOperations++;
						skipCheck = true;
						break;
					}
					currentConfiguration[subsetOfVertices[x]]=partitions.get(i)[x];
				}
				if(skipCheck)
					continue;
				// The nondeterministic solvers decide first. The merge-pebbles solver runs only if
				// all of them return UNKNOWN, and only its UNSOLVABLE verdict records the
				// configuration.
				PebbleAlgorithmStates state = runThisAlgorithm(nondeterministicAlgorithms.get(0));
				for(int j = 1; j<nondeterministicAlgorithms.size() && state == PebbleAlgorithmStates.UNKNOWN; j++)
					state = resetAndRunAlgorithm(nondeterministicAlgorithms.get(j));
				if(state ==PebbleAlgorithmStates.UNKNOWN)
				{
					state = resetAndRunAlgorithm(mergePebbleAlgorithm);
					if(state == PebbleAlgorithmStates.UNSOLVABLE)
					{
						checkUnsolvableConfiguration();
					}
				}
				
				numberOfOperations++;
	
				// Prints progress every 100,000,000 operations, skipped partitions included.
				if(numberOfOperations%100000000==0)
				{
					My.printAndStuff(numberOfOperations + " have been checked when placing " + p + " on " + q + " vertices.");
				}
				
			}
		return AlgorithmStates.DONE;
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
		// Also hands the solver the puzzle's covered flags, unlike runThisAlgorithm, which passes
		// pebbles only.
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
		// Only the first numberOfVertices entries, the original vertices, are stored and printed.
		My.printAndStuff("New 2PP Violator  " +  configurationToString(Arrays.copyOf(currentConfiguration, numberOfVertices)));
		
	}
	private int[] copyCurrentConfiguration() 
	{
		int[] copy = new int[numberOfVertices];
		for(int i = 0; i< numberOfVertices; i++)
			copy[i] = currentConfiguration[i];
		return copy;
	}
	
	protected void calculateMaxConfigurations() 
	{
		ArrayList<Vertex> vertices = ((PebbleInstance) puzzle).getVertices();
		for(int i = 0; i<numberOfVertices; i++)
		{
			// An eccentricity of 3 gives a cap of 8, so at most 7 pebbles are tried on that
			// vertex.
			maxConfiguration[i] = (int) Math.pow(2,getDistance(vertices.get(i)));
		}
	}

	/**
	 * Grows the set of reached vertices by one adjacency layer per step until it holds every
	 * vertex of the current graph, and returns the number of steps, which is v's eccentricity; a
	 * one-vertex graph gives 0.
	 */
	public int getDistance(Vertex v)
	{
		int needToFind = puzzle.getNumberOfVertices();
		HashSet<Vertex> found = new HashSet<Vertex>();
		found.add(v);
		int toReturn = 0;
		while(needToFind!=found.size())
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
			// config needs an entry for each vertex of pInstance.
			pInstance.setData(vertices.get(i), new PebbleData(config[i]));
		}
	}
	
	/**
	 * For each original vertex, adds a new vertex drawn 25 units above it and joined to it by one
	 * edge, then stores the grown graph back into the puzzle.
	 */
	protected void createExtendedPuzzle() {
	
		GraphWithData theGraph = ((PebbleInstance) puzzle).getGraph();
		ArrayList<Vertex> theVertices = theGraph.getVertices();
		for(int i = 0; i < numberOfVertices; i++)
		{
			Vertex temp = new Vertex(theVertices.get(i).getMyGraph());
			temp.setCoordinates(new Point(theVertices.get(i).getCoordinates().x, theVertices.get(i).getCoordinates().y - 25));
			theGraph.addVertex(temp, true);
			theGraph.addEdge(theVertices.get(i), temp , false);
		}
		((PebbleInstance) puzzle).setGraph(theGraph.getGraph());
		hasExtendedPuzzle = true;
	}
	
	protected void calculatePebblingNumber() {
		PebblingNumberBottomUp findPN = new PebblingNumberBottomUp();
		findPN.setProblemData((PebbleInstance) puzzle);
		findPN.runAlgorithm();
		pebblingNumber = findPN.getPebblingNumber();
		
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
		// Works on a copy and treats it as already extended, so initializeMoreData halves its
		// vertex count instead of adding vertices.
		puzzle = (PebbleInstance) pi.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState();
		hasExtendedPuzzle = true;
	}
	public void setPebblingNumber(int pebNum)
	{
		this.pebblingNumber = pebNum;
	}

	public void setNumberOfVerticesWithPebbles(int numVertsWithPebs)
	{
		this.q = numVertsWithPebs;
		// Reads the current pebblingNumber, so setPebblingNumber must come first; pebbling number
		// 6 and q = 4 give p = 9.
		this.p = (2*pebblingNumber-q)+1;

	}

	@Override
	public long getNumberOfOperations()
	{
		return numberOfOperations;
	}
	


}
