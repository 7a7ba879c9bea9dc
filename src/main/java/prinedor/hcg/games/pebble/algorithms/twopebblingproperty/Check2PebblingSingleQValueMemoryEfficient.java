/*
 * Searches for pebble configurations that break the two-pebbling property for one fixed number q
 * of occupied vertices. initializeMoreData gets the pebbling number, attaches a leaf to each
 * original vertex unless the puzzle already has them, and caps each vertex's pile at 2 to the
 * power of its eccentricity. runAlgorithm walks every q-subset of the original vertices, and
 * next() spreads 2·pebblingNumber−q+1 pebbles over that subset in every ordered way. Each
 * configuration goes to the cheap solvers first and to the merge solver only when they all answer
 * UNKNOWN; merge-solver UNSOLVABLE verdicts are copied, printed, logged and counted into results.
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

public class Check2PebblingSingleQValueMemoryEfficient extends PebbleAlgorithm
{

	/**
	 * Must be known before setNumberOfVerticesWithPebbles runs, because that setter derives
	 * numberOfPebbles from it.
	 */
	protected int pebblingNumber;
	protected int[] currentConfiguration;
	/**
	 * Exclusive cap per original vertex: a partition giving a chosen vertex this many pebbles or
	 * more is skipped without running any solver.
	 */
	protected int[] maxConfiguration;
	/**
	 * Count of original vertices only; the extended graph holds twice as many.
	 */
	protected int numberOfVertices;
	protected int numberOfVerticesWithPebbles;
	/**
	 * Only assigned in setNumberOfVerticesWithPebbles, so it stays 0 in the results message if
	 * that setter was never called.
	 */
	protected int numberOfPebbles;
	protected HashSet<int[]> unsolvableConfigurations = new HashSet<int[]>();
	protected String results = "";
	/**
	 * Indices of the q original vertices that may hold pebbles in the current pass of next().
	 */
	protected int[] subsetOfVertices;
	protected ArrayList<int[]> partitions;
	protected OrderedKPartitionGenerator okpg;
	protected KSubsetGenerator usg;
	
	private boolean hasPebblingNumber = false;
	/**
	 * When true, initializeMoreData halves the vertex count instead of attaching leaves again.
	 */
	private boolean hasExtendedPuzzle = false;
	private boolean numberOfVerticesWithPebblesSet = false;
	
	/**
	 * Solvers tried in order on each configuration, built by reflection from
	 * nondeterministicAlgorithmClasses in initializeMoreData.
	 */
	protected ArrayList<EfficientPebbleAlgorithm> nondeterministicAlgorithms;
	@SuppressWarnings("unchecked")
	Class<? extends EfficientPebbleAlgorithm>[] nondeterministicAlgorithmClasses = (Class<? extends EfficientPebbleAlgorithm>[]) new Class<?>[]
	{
			IsSolvableShortestPebblePath.class,IsSolvableShortestPath.class
	};
	/**
	 * Run only when every solver in nondeterministicAlgorithms answers UNKNOWN; its UNSOLVABLE
	 * verdict is what records a violator.
	 */
	protected IsSolvableMergePebbles mergePebbleAlgorithm;

	
	@Override
	public String getResult() 
	{
		if(results.equals("") == true)
		{
			return "No unsolvable configurations found.";
		}
		
		return results;
	}

	@Override
	public void initializeMoreData()
	{
		if(hasPebblingNumber == false)
		{
			calculatePebblingNumber();
		}
		// createExtendedPuzzle loops over numberOfVertices, so the original count must be stored
		// first. With leaves already present, half the count is original: 12 vertices in the
		// extended graph means 6 original.
		if(hasExtendedPuzzle == false)
		{
			numberOfVertices = puzzle.getNumberOfVertices();
			createExtendedPuzzle();
		}
		else
		{
			numberOfVertices = puzzle.getNumberOfVertices()/2;
		}

		// The default q covers every original vertex, and runAlgorithm then enumerates nothing
		// because it needs q below numberOfVertices.
		if(numberOfVerticesWithPebblesSet == false)
		{
			numberOfVerticesWithPebbles = numberOfVertices;
		}
		
		// numberVertices is the extended count, so both arrays also hold leaf slots, matching
		// setPebblesOnGraph's one entry per graph vertex.
		this.numberVertices = puzzle.getNumberOfVertices();
		currentConfiguration = new int[numberVertices];
		maxConfiguration = new int[numberVertices];
		results = "";
		calculateMaxConfigurations();
		
		nondeterministicAlgorithms = new ArrayList<EfficientPebbleAlgorithm>();
		
		// A class that fails to instantiate only prints its stack trace and is left out of the
		// list.
		for(Class<? extends EfficientPebbleAlgorithm> c : nondeterministicAlgorithmClasses)
		{
			try
			{
				EfficientPebbleAlgorithm alg = c.newInstance();
				alg.setProblemData(puzzle);
				
				nondeterministicAlgorithms.add(alg);
				
			} catch (InstantiationException e)
			{
				e.printStackTrace();
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
		
		mergePebbleAlgorithm = new IsSolvableMergePebbles();
		mergePebbleAlgorithm.setProblemData(puzzle);


	}

	@Override
	public void runAlgorithm()
	{
		// For q equal to the original vertex count nothing is searched and results stays empty.
		if(numberOfVerticesWithPebbles < numberOfVertices)
		{
			this.usg = new KSubsetGenerator(numberOfVertices, numberOfVerticesWithPebbles);
			unsolvableConfigurations = new HashSet<int[]>();
			
			while(usg.hasNext() == true)
			{
				subsetOfVertices = usg.next();
				// Zeroing stops counts from the previous subset from lingering on vertices outside
				// the new one.
				resetConfiguration();
				next();
				
			}
		}
		// Leaves the graph showing the last configuration tried, with an UNKNOWN state.
		this.setPebbleState(PebbleAlgorithmStates.UNKNOWN);
		this.setPebblesOnGraph(puzzle, currentConfiguration);
		
		if(unsolvableConfigurations.size()>0)
		{
			results +="When "+numberOfPebbles+" pebbles are placed on "+
						numberOfVerticesWithPebbles+" vertices there are "+
						unsolvableConfigurations.size()+
						" configurations that do not satisfy the two-pebbling property.\n";
		}
	}

	public AlgorithmStates next()
	{
		// Ordered partitions of numberOfPebbles into q parts, part x going to subsetOfVertices[x].
		// Pebbling number 4 and q 3 give 2·4−3+1 = 6 pebbles over 3 vertices.
		okpg = new OrderedKPartitionGenerator(2*pebblingNumber-numberOfVerticesWithPebbles+1, numberOfVerticesWithPebbles);

		boolean skipCheck = false;
		while(okpg.hasNext() == true)
		{
			int[] nextPartition = okpg.next();
			skipCheck = false;

			int x = 0;
			// Stops at the first pile at or above its vertex's cap: eccentricity 2 gives cap 4, so
			// piles 0 to 3 pass and a 4 skips the check. A skipped partition still adds one
			// operation.
			for(x = 0; x < numberOfVerticesWithPebbles; ++x)
			{
				if(nextPartition[x] >= maxConfiguration[subsetOfVertices[x]])
				{
					numberOfOperations++;
					skipCheck = true;
					break;
				}
				currentConfiguration[subsetOfVertices[x]] = nextPartition[x];
			}
			if(!skipCheck)
			{
			
				// The first solver is reset without the covered flags, later solvers and the merge
				// solver with them; each later one runs only while the verdict is still UNKNOWN.
				PebbleAlgorithmStates state = runThisAlgorithm(nondeterministicAlgorithms.get(0));
				int j = 1;
				while(j< nondeterministicAlgorithms.size() && state == PebbleAlgorithmStates.UNKNOWN)
					state = resetAndRunAlgorithm(nondeterministicAlgorithms.get(j++));
				
				if(state == PebbleAlgorithmStates.UNKNOWN)
				{
					state = resetAndRunAlgorithm(mergePebbleAlgorithm);
					if (state == PebbleAlgorithmStates.UNSOLVABLE)
						this.checkUnsolvableConfiguration();
				}
				numberOfOperations++;
				// Progress line once every billion operations, counting both checked and skipped
				// partitions.
				if(numberOfOperations%1000000000 == 0)
				{
					My.printAndStuff(numberOfOperations+" have been checked when placing "+numberOfPebbles+" on "+numberOfVerticesWithPebbles+" vertices."); 
				}
			}
			
		}

		return AlgorithmStates.DONE;
	}


	@Override
	public String getCurrentProblemData()
	{
		return null;
	}

	@Override
	public boolean countsOperations()
	{
		return false;
	}

	@Override
	public double getVersion()
	{
		return 1.00;
	}
	
	protected void resetConfiguration()
	{
		for(int i = 0; i < currentConfiguration.length; ++i)
		{
			currentConfiguration[i] = 0;
		}
	}
	
	protected int[] copyArray(int[] toCopy)
	{
		int[] theCopy = new int[toCopy.length];
		for(int i = 0; i < toCopy.length; ++i)
		{
			theCopy[i] = toCopy[i];
		}
		return theCopy;
	}

	/**
	 * Differs from runThisAlgorithm only by also passing the puzzle's covered flags to the solver.
	 */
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
		// Keeps only the original vertices' counts; leaf entries are dropped from the stored copy
		// and the printed line.
		unsolvableConfigurations.add(copyCurrentConfiguration());
		My.printAndStuff("New 2PP Violator  "+configurationToString(Arrays.copyOf(currentConfiguration, numberOfVertices)));
		My.logToFile("New 2PP Violator  "+configurationToString(Arrays.copyOf(currentConfiguration, numberOfVertices)));
	}
	
	private int[] copyCurrentConfiguration()
	{
		int[] copy = new int[numberOfVertices];
		for(int i = 0; i < numberOfVertices; ++i)
		{
			copy[i] = currentConfiguration[i];
		}
		return copy;
	}

	/**
	 * A vertex whose eccentricity in the extended graph is 3 gets cap 2^3 = 8.
	 */
	protected void calculateMaxConfigurations()
	{
		ArrayList<Vertex> vertices = ((PebbleInstance)puzzle).getVertices();
		
		for(int i = 0; i < numberOfVertices; ++i)
		{
			
			maxConfiguration[i] = (int) Math.pow(2, getDistance(vertices.get(i)));;
		}
	}
	/**
	 * Grows a ball around v by one adjacency layer per loop until it holds every vertex of puzzle,
	 * and returns the number of layers, which is v's eccentricity; the graph must be connected for
	 * the ball to fill.
	 */
	public int getDistance(Vertex v) 
	{
		int needToFind = puzzle.getNumberOfVertices();
		HashSet<Vertex> found = new HashSet<Vertex>();

		found.add(v);
		int toReturn = 0;
		
		while(needToFind != found.size())
		{
			HashSet<Vertex> newFound = new HashSet<Vertex>();
			newFound.addAll(found);
			for(Vertex u : found)
			{
				newFound.addAll(u.getAdjacencyList());
			}
			
			found = newFound;
			toReturn++;
		}

		return toReturn;
	}
	
	/**
	 * Counts are joined with spaces behind a P and the trailing space removed: {1,0,3} gives P1 0
	 * 3.
	 */
	protected static String configurationToString(int[] config)
	{
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < config.length; ++i)
		{
			sb.append(config[i]);
			sb.append(" ");
		}
		sb.deleteCharAt(sb.length()-1);
		return "P"+sb.toString();
	}
	
	/**
	 * config needs one entry per vertex of pInstance, in getVertices order.
	 */
	protected void setPebblesOnGraph(PebbleInstance pInstance, int[] config)
	{
		ArrayList<Vertex> vertices = pInstance.getVertices();
		for(int i = 0; i < vertices.size(); ++i)
		{
			pInstance.setData(vertices.get(i), new PebbleData(config[i]));	
		}
	}
	
	/**
	 * numberOfVertices must already hold the original count; each new leaf sits 25 units above its
	 * parent.
	 */
	protected void createExtendedPuzzle()
	{
		//attaches a new leaf vertex to every original vertex of <puzzle>
		
		GraphWithData theGraph = puzzle.getGraph();
		ArrayList<Vertex> theVertices = theGraph.getVertices();
		//If we use numberOfVertices we only get half of the vertices. 
		for(int i = 0; i < numberOfVertices; ++i)
		{
			//From vertices(i) to temp that we just duplicated
			Vertex temp = new Vertex(theVertices.get(i).getMyGraph());
			temp.setCoordinates(new Point(theVertices.get(i).getCoordinates().x,theVertices.get(i).getCoordinates().y-25));
			theGraph.addVertex(temp, true);
			theGraph.addEdge(theVertices.get(i), temp, false);
		}
		puzzle.setGraph(theGraph.getGraph());
		hasExtendedPuzzle = true;
	}
	
	protected void calculatePebblingNumber()
	{
		PebblingNumberBottomUp findPN = new PebblingNumberBottomUp();
		findPN.setProblemData(puzzle);
		findPN.runAlgorithm();

		pebblingNumber = findPN.getPebblingNumber();
		hasPebblingNumber = true;
	}

	@Override
	public String getProgressReport()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("Current Configuration:<br> &nbsp; &nbsp;"+Check2PebblingSingleQValueMemoryEfficient.configurationToString(Arrays.copyOf(currentConfiguration, numberOfVertices))+"<br>");
		sb.append("Number iterations: "+numberOfOperations+"<br>");
		sb.append("Pebbling Number: "+pebblingNumber+"<br>");
		return sb.toString();
	}

	/**
	 * The puzzle given is treated as already extended, so initializeMoreData will halve its vertex
	 * count rather than attach leaves.
	 */
	public void setPuzzleData(PebbleInstance pi)
	{
		puzzle = (PebbleInstance) pi.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState();
		hasExtendedPuzzle = true;
	}

	public void setPebblingNumber(int pebNum)
	{
		this.pebblingNumber = pebNum;
		this.hasPebblingNumber = true;
	}
	
	/**
	 * Call after setPebblingNumber: pebbling number 5 and q 2 give 2·5−2+1 = 9 pebbles.
	 */
	public void setNumberOfVerticesWithPebbles(int numVertsWithPebs)
	{
		numberOfVerticesWithPebbles = numVertsWithPebs;
		numberOfPebbles = 2*pebblingNumber-numberOfVerticesWithPebbles+1;
		numberOfVerticesWithPebblesSet  = true;
	}

	@Override
	public long getNumberOfOperations()
	{
		return numberOfOperations;
	}

}
