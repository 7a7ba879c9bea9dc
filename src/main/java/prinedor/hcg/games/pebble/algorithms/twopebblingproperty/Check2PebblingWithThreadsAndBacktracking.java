/*
 * Runs the two-pebbling check for every q from 1 to the vertex count, one
 * Check2PebblingSingleQValueBacktracking worker per q, in a fixed thread pool using half the
 * available processors. The pebbling number is computed once on the original graph, a leaf is then
 * attached to each vertex, and each worker receives the puzzle, that number and its q before
 * initializeData. After the pool drains, worker reports other than the no-violator message are
 * concatenated and operation counts summed.
 */
package prinedor.hcg.games.pebble.algorithms.twopebblingproperty;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp.PebblingNumberBottomUp;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AlgorithmWrapper;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Check2PebblingWithThreadsAndBacktracking extends PebbleAlgorithm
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
	/**
	 * Half the processors, never fewer than one: 8 processors give 4 threads, 1 processor gives 1.
	 */
	private int numberToRunAtOnce = Math.max(1, Runtime.getRuntime().availableProcessors()/2);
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
		// Stored before createExtendedPuzzle runs, so it is the original count that bounds the
		// leaf loop and the range of q.
		numberOfVertices = puzzle.getNumberOfVertices();
	}

	@Override
	public void runAlgorithm()
	{
		// The pebbling number must come from the graph before leaves are attached, because
		// createExtendedPuzzle alters puzzle in place.
		calculatePebblingNumber();
		createExtendedPuzzle();
		algsToRun = new ArrayList<AlgorithmWrapper>();
		
		BlockingQueue<Runnable> tasks = new LinkedBlockingDeque<Runnable>();
		// Equal core and maximum sizes with an unbounded queue: extra workers wait until a thread
		// frees up.
		pool = new ThreadPoolExecutor(numberToRunAtOnce, numberToRunAtOnce, 4, TimeUnit.HOURS,tasks);
     
		System.out.println("Number of cores: "+Runtime.getRuntime().availableProcessors());

		for(int i = 1; i<=numberOfVertices; ++i)
		{
			numberOfVerticesWithPebbles = i;
			Check2PebblingSingleQValueBacktracking nextQValue = new Check2PebblingSingleQValueBacktracking();
			nextQValue.setPuzzleData(puzzle);
			nextQValue.setPebblingNumber(pebblingNumber);
			// Each q from 1 to numberOfVertices gets its own worker, so the largest q equals the
			// original vertex count.
			nextQValue.setNumberOfVerticesWithPebbles(numberOfVerticesWithPebbles);
			nextQValue.initializeData();
			algsToRun.add(new AlgorithmWrapper(nextQValue, puzzle.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState()));
		}

		for(AlgorithmWrapper alg : algsToRun)
		{
			pool.execute(alg);
		}	
		try {
			// Blocks until every worker ends or 7 days pass; the merge below runs either way.
			pool.shutdown();
			pool.awaitTermination(7,TimeUnit.DAYS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		

		for(AlgorithmWrapper alg : algsToRun)
		{
			// Workers whose result is the default no-violator message add nothing to results.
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
