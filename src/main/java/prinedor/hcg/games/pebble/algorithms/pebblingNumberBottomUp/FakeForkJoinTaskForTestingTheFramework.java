package prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.games.pebble.algorithms.mergePebbles.IsSolvableMergePebbles;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPath;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPebblePath;
import prinedor.hcg.util.My;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.RecursiveTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Searches the configurations reached from startingPebbles by adding pebbles at startIndex or
 * later; compute returns the pebbling number found in that part of the search.
 */
public class FakeForkJoinTaskForTestingTheFramework extends RecursiveTask<Integer>{
	/**
	 * Approximate number of pebbles to be placed that do not result in a ForkJoin task.
	 * E.g. the number of pebbles on the top of a configuration that has too many pebbles.
	 */
	private final static int APPROX_PEBBLES_LEFT_TO_PLACE_BOUND = 12;

	/**
	 * The minimum number of vertices for which a task will be created.
	 */
	private final static int MIN_VERTICES_IN_FINAL_TASK = 10;

	/**
	 * The pebbling number.  This is the algorithm's main result. If the calculation was interrupted
	 * (via requestQuit()), the pebbling number may be something other than the true pebbling number.
	 */
	protected int pebblingNumber;
	/**
	 * One unsolvable configuration known to consist of pebblingNumber pebbles.
	 */
	protected int[] lastUnsolvableConfiguration;
	
	/**
	 * Efficient algorithms for determining solvability.  These algorithms involve
	 * some nondeterminism and thus need to be used in groups to determine solvability
	 * with certainty.
	 */
	protected ArrayList<EfficientPebbleAlgorithm> nondeterministicAlgorithms;

	/**
	 * 	Implemented algorithms so far.  New algorithms must be added
	 *  here to work.  Order matters here - algorithms listed first
	 *  are tried first.
	 */
	Class<?> [] nondeterministicAlgorithmClasses = {IsSolvableShortestPebblePath.class, IsSolvableShortestPath.class};
	/**
	 * Solvability algorithm that merges pebbles.
	 */		           
	protected IsSolvableMergePebbles mergePebbleAlgorithm;

	PebbleInstance puzzle;
	int numberVertices;
	int startIndex;
	protected int[] startingPebbles;
	int numStartPebbles;
	/**
	 * If requestQuit() has been called, we've been asked to quit.
	 */
	AtomicBoolean quitRequested;

	private int pebblingNumberBound;

	/**
	 * Number of tasks that have been created since the pebbling number algorithm started.
	 */
	static AtomicInteger numberTasks = new AtomicInteger();

	/**
	 * Number of tasks completed since the pebbling number algorithm started.
	 */
	static AtomicInteger numberTasksCompleted = new AtomicInteger();

	/**
	 * Number of blocked tasks, i.e. those that are waiting for another to complete.
	 */
	static AtomicInteger numberBlockedTasks = new AtomicInteger();

	public long numberMovesMade;

	/**
	 * Creates a task that checks the configurations reached by adding pebbles to config,
	 * starting at vertex startIndex, and shares the given quit flag.
	 */
	public FakeForkJoinTaskForTestingTheFramework(int startIndex, int numPebbles, int[] config, PebbleInstance puz, int pebNumBound, AtomicBoolean quitRequested) {
		this(startIndex, numPebbles, config, puz, pebNumBound);
		// Replaces the flag made by the other constructor so a quit request on the root reaches
		// every subtask.
		this.quitRequested = quitRequested;
	}
	public FakeForkJoinTaskForTestingTheFramework(int startIndex, int numPebbles, int[] config, PebbleInstance puz, int pebNumBound) {
		puzzle = puz;
		numberVertices = puzzle.getNumberOfVertices();
		// Copied because the caller keeps changing its array, e.g. undoing the pebble it just
		// added for this task.
		startingPebbles = Arrays.copyOf(config, config.length);
		this.startIndex = startIndex;
		numStartPebbles = numPebbles;
		pebblingNumberBound = pebNumBound;
		lastUnsolvableConfiguration = new int[numberVertices];
		// Starting at numberVertices-1 means only unsolvable configurations with at least that
		// many pebbles raise the result, so without a quit it is never below numberVertices-1.
		pebblingNumber = numberVertices-1;
		nondeterministicAlgorithms = new ArrayList<EfficientPebbleAlgorithm>();
		// A class that cannot be instantiated is skipped after printing a stack trace, leaving
		// fewer checkers.
		for(Class c: nondeterministicAlgorithmClasses) {
		      try {
				EfficientPebbleAlgorithm alg = (EfficientPebbleAlgorithm) c.newInstance();
				alg.setProblemData(puzzle);
				nondeterministicAlgorithms.add(alg);
		      } catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		mergePebbleAlgorithm = new IsSolvableMergePebbles();
		mergePebbleAlgorithm.setProblemData(puzzle);
		
		this.quitRequested = new AtomicBoolean(false);
		// Counts every construction; compute counts each completion, and runAlgorithm compares the
		// two.
		numberTasks.incrementAndGet();
	}

	/**
	 * Request that the algorithm stop.  If the pebbling number calculation has
	 * already been completed, asking to quit has no effect.
	 */
	public void requestQuit() {
		quitRequested.set(true);
	}

	@Override
	protected Integer compute() {
		My.logToFile("S>fi: "+startIndex+" #p="+numStartPebbles);
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		long start = bean.getCurrentThreadCpuTime();
		// Splits only while at least 12 pebbles remain under the bound and at least 2 vertices lie
		// before the last 10. Example: bound 16, 3 pebbles, 20 vertices and startIndex 7 give 13
		// and 3, so it splits.
		if((pebblingNumberBound - numStartPebbles >= APPROX_PEBBLES_LEFT_TO_PLACE_BOUND)
				&& ((numberVertices - MIN_VERTICES_IN_FINAL_TASK)-startIndex >= 2)) { //There remain enough pebbles and vertices to create tasks
			checkSolvabilityAndAddPebblesWithTasks(startIndex, numStartPebbles, startingPebbles);
		} else {
			checkSolvabilityAndAddPebbles(startIndex, numStartPebbles, startingPebbles);
		}
		long end = bean.getCurrentThreadCpuTime();
		// Converts nanoseconds to milliseconds. This is the CPU time of the current thread,
		// including subtasks it ran inline.
		long time = (end-start)/1000000;
		numberTasksCompleted.incrementAndGet();
		My.logToFile("F>fi: "+startIndex+" #p="+numStartPebbles+" t: "+time+" PN="+pebblingNumber+" T="+numberTasks+" FT="+numberTasksCompleted);
		return pebblingNumber;
	}
	/**
	 * The brute force method.  Tests the configurations reached by adding pebbles one
	 * at a time, stopping at solvable ones, improving pebblingNumber along the way.
	 */
	private void checkSolvabilityAndAddPebbles(int firstIndexToChange, int numberOfPebbles, int[] pebbles){
		if(quitRequested.get()) {
			// Setting 0 keeps an interrupted branch from raising the maximum taken over joined
			// tasks.
			pebblingNumber = 0;
			return;
		}
		// Solvable configurations are not extended, since adding pebbles to a solvable
		// configuration keeps it solvable.
		if(!isSolvable(pebbles)){
			if(numberOfPebbles >= pebblingNumber) {
				pebblingNumber = numberOfPebbles + 1;
				recordNewUnsolvableConfiguration(pebbles);
			} 
			//Add a pebble to the first free vertex, check that configuration,
			//then recurse.
			for(int i = firstIndexToChange; i < numberVertices; i++){
				// Adding only at index i or later reaches each placement once, e.g. pebbles on 0
				// and 2 come from adding at 0 then 2, never 2 then 0. The array is shared down the
				// recursion, so each increment is undone after the call.
				pebbles[i] ++;
				numberMovesMade++;
				checkSolvabilityAndAddPebbles(i, numberOfPebbles+1,pebbles);
				pebbles[i] --;
			}
		}
	}
	
	/**
	 * Does the same thing as checkSolvabilityAndAddPebbles, but uses Fork/Join tasks
	 * to break up the problem.
	 */
	private void checkSolvabilityAndAddPebblesWithTasks(int firstIndexToChange, int numberOfPebbles, int[] pebbles){
		if(quitRequested.get()) {
			pebblingNumber = 0;
			return;
		}
		if(!isSolvable(pebbles)){
			if(numberOfPebbles >= pebblingNumber) {
				pebblingNumber = numberOfPebbles + 1;
				recordNewUnsolvableConfiguration(pebbles);
			} 
			//add pebble first
			int numTasks = (numberVertices - MIN_VERTICES_IN_FINAL_TASK) - firstIndexToChange;
			// numTasks is at least 2 by the check in compute. Tasks 0 to numTasks-2 each add a
			// pebble at firstIndexToChange+i, and the last adds none and starts at
			// numberVertices-11 to cover the remaining vertices. Example: 20 vertices and
			// firstIndexToChange 5 give 5 tasks, four adding at vertices 5 to 8 and one starting
			// at 9.
			FakeForkJoinTaskForTestingTheFramework [] tasks = new FakeForkJoinTaskForTestingTheFramework[numTasks];
			for(int i = 0; i < numTasks-1; i++) {
				int vertexNum = firstIndexToChange + i;
				pebbles[vertexNum] ++;
				numberMovesMade++;
				// The constructor copies pebbles, so the decrement below does not reach the new
				// task.
				tasks[i] = new FakeForkJoinTaskForTestingTheFramework(vertexNum, numberOfPebbles+1, pebbles, puzzle, pebblingNumberBound, quitRequested);
				pebbles[vertexNum] --;
			}
			tasks[numTasks-1] = new FakeForkJoinTaskForTestingTheFramework(firstIndexToChange+numTasks-1, numberOfPebbles, pebbles, puzzle, pebblingNumberBound, quitRequested);
			// Tasks 1 onward are forked and task 0 runs in this thread. Joining from the last
			// forked backward lets this thread run any tasks that other workers have not taken.
			for(int i = 1; i < numTasks; i++){
				tasks[i].fork();
			}
			pebblingNumber = tasks[0].compute();
			numberMovesMade += tasks[0].numberMovesMade;
			// Counts this task as blocked while it waits on the forked tasks.
			numberBlockedTasks.incrementAndGet();
			for(int i = numTasks-1; i > 0; i--){
				int pn = tasks[i].join();
				numberMovesMade += tasks[i].numberMovesMade;
				if (pn > pebblingNumber) pebblingNumber = pn;
			}
			numberBlockedTasks.decrementAndGet();
		}
	}

	private boolean isSolvable(int[] configurationToCheck) {
		PebbleAlgorithmStates pstate = PebbleAlgorithmStates.UNKNOWN;
		EfficientPebbleAlgorithm alg;
		// Checkers run in list order until one gives an answer other than UNKNOWN.
		for(int j = 0; j < nondeterministicAlgorithms.size() && pstate == PebbleAlgorithmStates.UNKNOWN; j++) {
			alg = nondeterministicAlgorithms.get(j);
			alg.resetWithThesePebbles(configurationToCheck);
			alg.runAlgorithm();
			pstate = alg.getPebbleState();
		}
		if (pstate != PebbleAlgorithmStates.SOLVABLE) {
			pstate = PebbleAlgorithmStates.UNSOLVABLE;
			return false; //Yes, the algorithm is not guaranteed to return unsolvable either
		} else {
			return true;
		}
	}

	/**
	 * Mark this configuration as being the last known unsolvable configuration.  Future
	 * solvability checks should start with this configuration and add a pebble.
	 */
	private void recordNewUnsolvableConfiguration(int[] pebbles) {
		// Copied so later in-place changes to pebbles do not alter the recorded configuration.
		lastUnsolvableConfiguration = Arrays.copyOf(pebbles, numberVertices);
	}
}
