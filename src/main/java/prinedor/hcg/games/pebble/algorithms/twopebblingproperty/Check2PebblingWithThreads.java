/*
 * Checks the two-pebbling property for every q from 1 to the vertex count by running one
 * Check2PebblingSingleQValueMemoryEfficient worker per q in a fixed thread pool sized to the
 * available processors. runAlgorithm computes the pebbling number once, attaches a leaf to each
 * vertex, and configures each worker with that number, the extended puzzle and its q. It then
 * waits for the pool, concatenates every worker report other than the no-violator message and sums
 * the operation counts.
 */
package prinedor.hcg.games.pebble.algorithms.twopebblingproperty;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp.PebblingNumberBottomUp;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AlgorithmWrapper;
import prinedor.hcg.util.My;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Check2PebblingWithThreads extends PebbleAlgorithm
{
	private static final long serialVersionUID = 1423874777455833528L;
	protected int pebblingNumber;
	protected int numberOfVertices;
	protected int numberOfVerticesWithPebbles;
	protected int numberOfPebbles;
	/**
	 * Never filled in this class; violators are reported through the workers' results.
	 */
	protected HashSet<int[]> unsolvableConfigurations = new HashSet<int[]>();
	protected String results = "";
	
	ArrayList<AlgorithmWrapper> algsToRun;
	private int numberToRunAtOnce = Runtime.getRuntime().availableProcessors();
	private ThreadPoolExecutor pool;
	
	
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
		// Read before createExtendedPuzzle runs, so it is the original count used both for the
		// leaf loop and as the largest q.
		numberOfVertices = puzzle.getNumberOfVertices();
	}

	@Override
	public void runAlgorithm()
	{
		My.printAndStuff("Computing pebbling number.");
		// Computed on the graph before leaves are attached, since createExtendedPuzzle changes
		// puzzle in place.
		calculatePebblingNumber();
		My.printAndStuff("Pebbling number computed.  It is "+pebblingNumber);
		createExtendedPuzzle();
		algsToRun = new ArrayList<AlgorithmWrapper>();
		
		BlockingQueue<Runnable> tasks = new LinkedBlockingDeque<Runnable>();
		// Core and maximum size are equal and the queue is unbounded, so at most numberToRunAtOnce
		// workers run at once while the rest wait.
		pool = new ThreadPoolExecutor(numberToRunAtOnce, numberToRunAtOnce, 4, TimeUnit.HOURS,tasks);
     
		System.out.println("Number of cores: "+Runtime.getRuntime().availableProcessors());

		for(int i = 1; i<=numberOfVertices; ++i)
		{
			numberOfVerticesWithPebbles = i;
			Check2PebblingSingleQValueMemoryEfficient nextQValue = new Check2PebblingSingleQValueMemoryEfficient();
			// setPebblingNumber must come before setNumberOfVerticesWithPebbles, which derives the
			// pebble total from it; setPuzzleData marks the puzzle as extended, so the worker
			// halves its vertex count.
			nextQValue.setPuzzleData(puzzle);
			nextQValue.setPebblingNumber(pebblingNumber);
			nextQValue.setNumberOfVerticesWithPebbles(numberOfVerticesWithPebbles);
			nextQValue.initializeData();
			algsToRun.add(new AlgorithmWrapper(nextQValue, puzzle.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState()));
		}

		for(AlgorithmWrapper alg : algsToRun)
		{
			pool.execute(alg);
		}	
		
		System.out.println("Computing...");
		try {
			// shutdown lets queued workers finish but takes no new ones; awaitTermination blocks
			// until they end or 7 days pass, and the merge below runs in either case.
			pool.shutdown();
			pool.awaitTermination(7,TimeUnit.DAYS);
		} catch (InterruptedException e) {
			e.printStackTrace();
			System.out.println("Oops.  Something went wrong!");
		}
		

		for(AlgorithmWrapper alg : algsToRun)
		{
			// Workers answering with the default no-violator message add nothing to results.
			if(!alg.getAlgorithm().getResult().equals("No unsolvable configurations found.")){
				results+=alg.getAlgorithm().getResult();
			}
			numberOfOperations+=alg.getAlgorithm().getNumberOfOperations();
		}
		
	}

	@Override
	public String getCurrentProblemData()
	{
		return puzzle.pebblesToString();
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


	protected void calculatePebblingNumber()
	{
		PebblingNumberBottomUp findPN = new PebblingNumberBottomUp();
		findPN.setProblemData(puzzle);
		findPN.runAlgorithm();

		pebblingNumber = findPN.getPebblingNumber();
	}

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
	}
}
