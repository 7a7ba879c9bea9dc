/*
 * Finds a pebbling number by depth-first enumeration of pebble configurations, run as fork/join
 * tasks. Each configuration is tested with the solvability checker, or with a reachability check
 * toward a root. While a configuration stays unsolvable, one pebble is added at some vertex at or
 * after the current index, so each multiset of pebbles is produced once. The result is one more
 * than the largest pebble count of any unsolvable configuration found, counted up from the vertex
 * count minus one. Large searches fork into subtasks that share the quit flag, and the parent
 * keeps the largest child result and sums the children's move counts.
 */
package prinedor.hcg.games.pebble.algorithms.pebblingNumber;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.solvability.GeneralReachabilityAlgorithm;
import prinedor.hcg.games.pebble.algorithms.solvability.GeneralSolvabilityAlgorithm;
import prinedor.hcg.util.My;

import java.util.Arrays;
import java.util.concurrent.RecursiveTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PebblingNumberForkJoinTask extends RecursiveTask<Integer>{
	/**
	 * Splitting needs at least this many pebbles between the current count and the bound.
	 */
	private static final int APPROX_PEBBLES_LEFT_TO_PLACE_BOUND = 12;
	/**
	 * The last subtask of a split covers this many vertices plus one, and splitting needs at least
	 * two more vertices than this past the start index.
	 */
	private static final int MIN_VERTICES_IN_FINAL_TASK = 10;

	/**
	 * Starts at numberVertices-1 and only rises during the search; a seen quit request sets it to
	 * 0.
	 */
	protected int pebblingNumber;
	/**
	 * Copy of the configuration that last raised pebblingNumber.
	 */
	protected int[] lastUnsolvableConfiguration;
	
	GeneralSolvabilityAlgorithm gsa;
	
	/**
	 * -1 selects plain solvability; any other value selects reachability to that vertex, and
	 * subtasks inherit the same choice.
	 */
	int root = -1;
	PebbleInstance puzzle;
	int numberVertices;
	/**
	 * Pebbles are added only at this index and later, so sibling tasks never rebuild each other's
	 * configurations.
	 */
	int startIndex;
	/**
	 * The task's own copy; the recursion edits it in place and undoes every change before
	 * returning.
	 */
	protected int[] startingPebbles;
	int numStartPebbles;
	AtomicBoolean quitRequested;
	private int pebblingNumberBound;
	
	/**
	 * Shared by every instance and updated atomically, because tasks run on different pool
	 * threads.
	 */
	static AtomicInteger numberTasks = new AtomicInteger();
	static AtomicInteger numberTasksCompleted = new AtomicInteger();
	static AtomicInteger numberBlockedTasks = new AtomicInteger();
	
	/**
	 * Counts pebbles added, including those added by joined subtasks.
	 */
	public long numberMovesMade;
	
	
	/**
	 * Subtasks use this so they share the parent's quit flag instead of the fresh one the chained
	 * constructor creates.
	 */
	public PebblingNumberForkJoinTask(int startIndex, int numPebbles, int[] config, PebbleInstance puz, int pebNumBound, AtomicBoolean quitRequested){
		this(startIndex, numPebbles, config, puz, pebNumBound);
		this.quitRequested = quitRequested;
	}
	/**
	 * The solvability checker built by the chained constructor is replaced by a reachability check
	 * for the root.
	 */
	public PebblingNumberForkJoinTask(int startIndex, int numPebbles, int[] config, PebbleInstance puz, int pebNumBound, int root, AtomicBoolean quitRequested){
		this(startIndex, numPebbles, config, puz, pebNumBound, quitRequested);
		this.root = root;
		gsa = new GeneralReachabilityAlgorithm(puzzle, root);	
	}

	/**
	 * The config array is copied, so the caller may change its own array right after construction.
	 */
	public PebblingNumberForkJoinTask(int startIndex, int numPebbles, int[] config, PebbleInstance puz, int pebNumBound){
		puzzle = puz;
		numberVertices = puzzle.getNumberOfVertices();
		startingPebbles = Arrays.copyOf(config, config.length);
		this.startIndex = startIndex;
		numStartPebbles = numPebbles;
		pebblingNumberBound = pebNumBound;
		lastUnsolvableConfiguration = new int[numberVertices];
		pebblingNumber = numberVertices-1;

		gsa = new GeneralSolvabilityAlgorithm(puzzle);	
		quitRequested = new AtomicBoolean(false);
		numberTasks.incrementAndGet();
	}
	public PebblingNumberForkJoinTask(int startIndex, int numPebbles, int[] config, PebbleInstance puz, int pebNumBound, int root){
		this(startIndex, numPebbles, config, puz, pebNumBound);
		this.root = root;
		gsa = new GeneralReachabilityAlgorithm(puzzle, root);	
	}
	
	
	/**
	 * Every task holding this flag stops at its next check and reports 0.
	 */
	public void requestQuit() {
		quitRequested.set(true);
	}
	
	
	/**
	 * Example: 30 vertices, start index 0, bound 20, 0 start pebbles gives 20 >= 12 and 30-0-10 =
	 * 20 >= 2, so the work is split.
	 */
	@Override
	protected Integer compute() {
		// Split into subtasks only while enough pebbles and vertices remain to make it worthwhile
		if (((pebblingNumberBound-numStartPebbles>=APPROX_PEBBLES_LEFT_TO_PLACE_BOUND) &&
			 (((numberVertices-startIndex)-MIN_VERTICES_IN_FINAL_TASK) >=2))) {
			checkSolvabilityAndAddPebblesWithTasks(startIndex, numStartPebbles, startingPebbles);
			 } 
		else {
			checkSolvabilityAndAddPebbles(startIndex, numStartPebbles, startingPebbles);
		}
		numberTasksCompleted.incrementAndGet();
		return pebblingNumber;
	}

	
	
	/**
	 * Example with 3 vertices from [0,0,0] at index 0: if unsolvable it tries [1,0,0] from index
	 * 0, [0,1,0] from 1 and [0,0,1] from 2. The branch from [0,1,0] reaches only [0,2,0] and
	 * [0,1,1], so [1,1,0] is not produced twice.
	 */
	private void checkSolvabilityAndAddPebbles(int firstIndexToChange, int numberOfPebbles, int[] pebbles) {
		if (quitRequested.get()) {
			pebblingNumber = 0;
			return;
		}
		// A solvable configuration ends the branch; nothing is added to it.
		boolean solvable = gsa.isThisConfigSolvable(pebbles);
		if (!solvable) {
			// The test uses >= because pebblingNumber is already one more than the best count, so
			// a count equal to it is a new maximum.
			if (numberOfPebbles>=pebblingNumber) {
				pebblingNumber = numberOfPebbles+1;
				recordNewUnsolvableConfiguration(pebbles);
			}
			for (int i=firstIndexToChange; i < this.numberVertices; i++) {
				pebbles[i]++;
				numberMovesMade++;
				checkSolvabilityAndAddPebbles(i, numberOfPebbles+1, pebbles);
				pebbles[i]--;
			} 
		}
	}


	private void checkSolvabilityAndAddPebblesWithTasks(int firstIndexToChange, int numberOfPebbles, int[] pebbles) {
		System.out.println("START: First index="+firstIndexToChange+"  #pebbles="+numberOfPebbles+" Pebbles: "+My.arrayToString(pebbles));
		if (quitRequested.get()) {
			pebblingNumber = 0;
			return;
		}
		boolean solvable = gsa.isThisConfigSolvable(pebbles);
		if (!solvable) {
			if (numberOfPebbles>=pebblingNumber) {
				pebblingNumber = numberOfPebbles+1;
				recordNewUnsolvableConfiguration(pebbles);
			}
			// With 30 vertices and first index 0 this gives 20 tasks: 19 that each add one pebble
			// at vertices 0 to 18, plus the last.
			int numTasks = numberVertices-firstIndexToChange-MIN_VERTICES_IN_FINAL_TASK;
			PebblingNumberForkJoinTask[] tasks = new PebblingNumberForkJoinTask[numTasks];
			for (int i = 0; i < numTasks-1; i++) {
				int vertexNum = firstIndexToChange+i;
				// The order increment, construct, decrement is needed: the constructor copies the
				// array, so the subtask keeps the extra pebble while this array is restored for
				// the next vertex.
				pebbles[vertexNum]++;
				numberMovesMade++;
				if (root==-1) {
					tasks[i] = new PebblingNumberForkJoinTask(vertexNum, numberOfPebbles+1, pebbles, puzzle, pebblingNumberBound, quitRequested);
				}
				else {
					tasks[i] = new PebblingNumberForkJoinTask(vertexNum, numberOfPebbles+1, pebbles, puzzle, pebblingNumberBound, root, quitRequested);
				}

				pebbles[vertexNum]--;
			} 
			// The last task handles all remaining vertices without an extra pebble
			if (root==-1) {
				// It starts at index firstIndexToChange+numTasks-1 with the unchanged count, so it
				// re-tests this configuration and adds pebbles only on the last eleven vertices.
				tasks[numTasks-1] = new PebblingNumberForkJoinTask(firstIndexToChange + numTasks-1, numberOfPebbles, pebbles, puzzle, pebblingNumberBound, quitRequested);
			}
			else {
				tasks[numTasks-1] = new PebblingNumberForkJoinTask(firstIndexToChange + numTasks-1, numberOfPebbles, pebbles, puzzle, pebblingNumberBound, root, quitRequested);
			}
			runTasksInOrderJoinInOrder(numTasks, tasks);
			System.out.println("DONE: First index="+firstIndexToChange+"  #pebbles="+numberOfPebbles+" Pebbles: "+My.arrayToString(pebbles));
		}
	}


	private void runTasksReverseOrderJoinInOrder(int numTasks,
			PebblingNumberForkJoinTask[] tasks) {
		for (int i = numTasks-1; i > 0; i--) {
			tasks[i].fork();
		}
		pebblingNumber = tasks[0].compute();
		numberMovesMade += tasks[0].numberMovesMade;
		numberBlockedTasks.incrementAndGet();
		for (int i = 1; i < numTasks; i ++) {
			int pn = tasks[i].join();
			numberMovesMade += tasks[i].numberMovesMade;
			if (pn > pebblingNumber) {
				pebblingNumber = pn;
			}
		}
		numberBlockedTasks.decrementAndGet();
	}
	/**
	 * Forks all tasks but the first, runs the first in this thread, then joins the rest; the first
	 * result replaces pebblingNumber and later results can only raise it. numberBlockedTasks
	 * counts callers waiting in the join loop.
	 */
	private void runTasksInOrderJoinInOrder(int numTasks,
			PebblingNumberForkJoinTask[] tasks) {
		for (int i = 1; i < numTasks; i++) {
			tasks[i].fork();
		}
		pebblingNumber = tasks[0].compute();
		numberMovesMade += tasks[0].numberMovesMade;
		numberBlockedTasks.incrementAndGet();
		for (int i = 1; i < numTasks; i ++) {
			int pn = tasks[i].join();
			numberMovesMade += tasks[i].numberMovesMade;
			if (pn > pebblingNumber) {
				pebblingNumber = pn;
			}
		}
		numberBlockedTasks.decrementAndGet();
	}
	/**
	 * Same as the in-order variant except that joins run from the last task back to the second.
	 */
	private void runTasksInOrderJoinReverseOrder(int numTasks,
			PebblingNumberForkJoinTask[] tasks) {
		for (int i = 1; i < numTasks; i++) {
			tasks[i].fork();
		}
		pebblingNumber = tasks[0].compute();
		numberMovesMade += tasks[0].numberMovesMade;
		numberBlockedTasks.incrementAndGet();
		for (int i = numTasks-1; i > 0; i --) {
			int pn = tasks[i].join();
			numberMovesMade += tasks[i].numberMovesMade;
			if (pn > pebblingNumber) {
				pebblingNumber = pn;
			}
		}
		numberBlockedTasks.decrementAndGet();
	}
	
	/**
	 * Copied so later in-place edits of the search array do not alter the record.
	 */
	private void recordNewUnsolvableConfiguration(int[] pebbles) {
		lastUnsolvableConfiguration = Arrays.copyOf(pebbles, numberVertices);
		System.out.println("Unsolvable added: "+My.arrayToString(lastUnsolvableConfiguration));		
	}

}
