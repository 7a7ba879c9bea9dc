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
 * This class is part of a simple bottom-up approach to calculating the 
 * pebbling number. We simply brute force check every pebble configuration. 
 * It uses a brute-force pebble-solvable-checking algorithm which calls a 
 * series of pebble-solvable-checking algorithms, and splits the work into
 * fork/join tasks.
 */
@SuppressWarnings("serial")
public class PebblingNumberBottomUpForkJoinTask extends RecursiveTask<Integer> {

    /**
     * compute splits only while at least 12 pebbles remain below pebblingNumberBound and at least
     * 12 vertices are left to fill. Otherwise it searches sequentially.
     */
    private static final int APPROX_PEBBLES_LEFT_TO_PLACE_BOUND = 12;
    private static final int MIN_VERTICES_IN_FINAL_TASK = 10;
    
    /**
     * pebbling number, the largest known number unsolvable
     */
    protected int pebblingNumber;

    /**
     * last configuration we found unsolvable
     */
    protected int[] lastUnsolvableConfiguration;

    /**
     * Shortest pebble path and shortest path nondeterministic algorithms
     */
    protected ArrayList<EfficientPebbleAlgorithm> nondeterministicAlgorithms;
    
    /**
     * These are tried in array order, and merge pebbles runs only if all of them report UNKNOWN.
     */
    Class<?>[] nondeterministicAlgorithmClasses = {
            IsSolvableShortestPebblePath.class,
            IsSolvableShortestPath.class
    };

    /**
     * merge pebble algorithm
     */
    protected IsSolvableMergePebbles mergePebbleAlgorithm;
    
    PebbleInstance puzzle;
    
    int numberVertices;

    /** index of the first vertex this task may add pebbles to */
    int startIndex;
    
    /** the configuration we'll start with */
    protected int[] startingPebbles;
    
    /** the number of pebbles in the starting configuration */
    int numStartPebbles;
    
    /**
     * The 5-argument constructor always creates a fresh flag. The 6-argument one then replaces it
     * with the parent's, so every subtask watches the root's flag.
     */
    AtomicBoolean quitRequested;
    
    /** bound on the pebbling number, used to decide whether to split into subtasks */
    private int pebblingNumberBound;
    
    /**
     * number of tasks that have either been started or are queued to be started
     */
    static AtomicInteger numberTasks = new AtomicInteger();
    
    static AtomicInteger numberTasksCompleted = new AtomicInteger();
    
    /**
     * This counts parents currently waiting in a join loop.
     */
    static AtomicInteger numberBlockedTasks = new AtomicInteger();
    
    /**
     * Only this task writes this field. A parent adds a child's count after compute or join
     * returns, so the root's total covers the whole tree.
     */
    public long numberMovesMade;
    
    public PebblingNumberBottomUpForkJoinTask(int startIndex,
            int numPebbles, int[] config, PebbleInstance puz, int pebNumBound, AtomicBoolean quitRequested) {
        this(startIndex, numPebbles, config, puz, pebNumBound);
        this.quitRequested = quitRequested;
    }
    
    public PebblingNumberBottomUpForkJoinTask(int startIndex,
            int numPebbles, int[] config, PebbleInstance puz, int pebNumBound) {
        
        puzzle = puz;
        numberVertices = puzzle.getNumberOfVertices();
        // The copy is required because the parent decrements its shared array right after creating
        // the child.
        startingPebbles = Arrays.copyOf(config, config.length);
        this.startIndex = startIndex;
        numStartPebbles = numPebbles;

        pebblingNumberBound = pebNumBound;
        lastUnsolvableConfiguration = new int[numberVertices];

        // The starting value is n - 1, so only unsolvable configurations with at least n - 1
        // pebbles raise it. With 5 vertices it starts at 4, and an unsolvable 4-pebble
        // configuration makes it 5. The task returns at least n - 1 unless quit sets it to 0.
        pebblingNumber = numberVertices - 1;
        
        // create the the distance algorithms from the list
        nondeterministicAlgorithms = new ArrayList<EfficientPebbleAlgorithm>();
        for (Class<?> c : nondeterministicAlgorithmClasses) {
            EfficientPebbleAlgorithm alg;
            try {
                alg = (EfficientPebbleAlgorithm) c.newInstance();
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
        
        quitRequested = new AtomicBoolean(false);
        numberTasks.incrementAndGet();
    }
    
    public void requestQuit() {
        quitRequested.set(true);
    }

    @Override
    protected Integer compute() {
        My.logToFile("S>fi: " + startIndex + " #p=" + numStartPebbles);
        ThreadMXBean bean = ManagementFactory.getThreadMXBean();
        long start = bean.getCurrentThreadCpuTime();
        
        // For example, with 15 vertices and startIndex 0, 15 - 0 - 10 = 5 >= 2, so the task
        // splits.
        if (((pebblingNumberBound - numStartPebbles) >= APPROX_PEBBLES_LEFT_TO_PLACE_BOUND) &&  
                ((numberVertices - startIndex - MIN_VERTICES_IN_FINAL_TASK) >= 2)) {
            checkSolvabilityAndAddPebblesWithTasks(startIndex, numStartPebbles, startingPebbles);
        } else {
            checkSolvabilityAndAddPebbles(startIndex, numStartPebbles, startingPebbles);
        }

        long end = bean.getCurrentThreadCpuTime();
        // This converts nanoseconds to milliseconds. It measures only this thread's CPU time,
        // which includes tasks[0] run inline but not forked children run elsewhere.
        long time = (end - start) / 1000000;
        numberTasksCompleted.incrementAndGet();
            My.logToFile("F>fi: " + startIndex + " #p=" + numStartPebbles + " t: " + time + " PN=" + pebblingNumber + " T=" + numberTasks+ " FT="+numberTasksCompleted);
        return pebblingNumber;
    }
    
    /**
     * All possible configurations of a graph with any number of pebbles, even 
     * up to infinity. It is a pretty large set, so we are constrained by time. 
     * We do this recursively, going through the tree of how many pebbles can 
     * fall on each vertex one vertex at a time.
     * This tree is of all possible pebble configurations even though it has few 
     * actual leaves (since an actual pebble configuration is finite). It doesn't
     * count all different orderings of the pebbles 
     * 
     * @param firstIndexToChange the first vertex that can get pebbles
     * @param numberOfPebbles the number of pebbles currently on the board
     * @param pebbles the current configuration
     */
    private void checkSolvabilityAndAddPebbles(int firstIndexToChange, int numberOfPebbles,
            int[] pebbles) {

        // if we've been told to quit, do nothing
        if (quitRequested.get()) {
            pebblingNumber = 0;
            return;
        }

        if (!isSolvable(pebbles)) {

            // The rule is the same as in the split search: an unsolvable configuration with k >=
            // pebblingNumber pebbles sets it to k + 1.
            if (numberOfPebbles >= pebblingNumber) {
                pebblingNumber = numberOfPebbles + 1;
                recordNewUnsolvableConfiguration(pebbles);
            }

            // for each possible vertex to put a pebble on, put a pebble and see
            // if you can solve it, then take the pebble back off
            // and try the next vertex
            for (int i = firstIndexToChange; i < numberVertices; i++) {
                // Reusing index i allows repeat pebbles on the same vertex, and each multiset is
                // visited once. Decrementing restores the shared array for the next sibling.
                pebbles[i]++;
                numberMovesMade++;
                checkSolvabilityAndAddPebbles(i, numberOfPebbles + 1, pebbles);
                pebbles[i]--;
            }
        }
    }

    /**
     * Same search as checkSolvabilityAndAddPebbles, but the subtrees are
     * handed to new fork/join tasks.
     * 
     * @param firstIndexToChange the first vertex that can get pebbles
     * @param numberOfPebbles the number of pebbles currently on the board
     * @param pebbles the current configuration
     */
    private void checkSolvabilityAndAddPebblesWithTasks(int firstIndexToChange, int numberOfPebbles,
            int[] pebbles) {

        // if we've been told to quit, do nothing
        if (quitRequested.get()) {
            pebblingNumber = 0;
            return;
        }

        if (!isSolvable(pebbles)) {

            if (numberOfPebbles >= pebblingNumber) {
                pebblingNumber = numberOfPebbles + 1;
                recordNewUnsolvableConfiguration(pebbles);
            }

            // For example, 15 vertices from index 0 give 5 tasks. Tasks 0 to 3 each add one pebble
            // to vertices 0 to 3 and start at that vertex. Task 4 keeps this configuration and
            // starts at vertex 4, covering the 11 remaining vertices, which is too few for it to
            // split again.
            int numTasks = (numberVertices - firstIndexToChange) - MIN_VERTICES_IN_FINAL_TASK;
            PebblingNumberBottomUpForkJoinTask[] tasks = new PebblingNumberBottomUpForkJoinTask[numTasks];
                        
            // First spawn a task per vertex with one more pebble on it, leaving the remaining vertices to the last task
            for (int i = 0; i < (numTasks-1); i++) {
                int vertexNum = firstIndexToChange + i;
                 
                // The pebble is added, the child copies the array in its constructor, and the
                // pebble is removed, so the child's start is unaffected.
                pebbles[vertexNum]++;
                numberMovesMade++;
                tasks[i] = new PebblingNumberBottomUpForkJoinTask(vertexNum, 
                        numberOfPebbles + 1, pebbles, puzzle, pebblingNumberBound, quitRequested);
                pebbles[vertexNum]--;
            }
            
            // Last task covers the remaining vertices starting from the current configuration
            tasks[numTasks-1] = new PebblingNumberBottomUpForkJoinTask(
                    firstIndexToChange + numTasks-1, numberOfPebbles, pebbles, puzzle, pebblingNumberBound, quitRequested);
            
            // The last task re-examines this same unsolvable configuration. Its result therefore
            // still reflects the value recorded above after tasks[0] overwrites pebblingNumber.
            runTasksInOrderJoinInOrder(numTasks, tasks);
        }
    }

    /**
     * Forks all but the first task in reverse order, computes the first,
     * then joins the rest in order.
     */
    private void runTasksReverseOrderJoinInOrder(int numTasks, PebblingNumberBottomUpForkJoinTask[] tasks) {
        // Get all but the first task running, in reverse order
        for (int i = numTasks - 1; i > 0; i--) {
            tasks[i].fork();
        }

        // Hold the first one to for execution
        pebblingNumber = tasks[0].compute();
        numberMovesMade += tasks[0].numberMovesMade;

        numberBlockedTasks.incrementAndGet();
        
        // Get the results, in order
        for (int i = 1; i < numTasks; i++) {
            int pn = tasks[i].join();
            numberMovesMade += tasks[i].numberMovesMade;
            if (pn > pebblingNumber) {
                pebblingNumber = pn;
            }
        }
        
        numberBlockedTasks.decrementAndGet();
    }
    
    /**
     * Forks all but the first task in order, computes the first,
     * then joins the rest in order.
     */
    private void runTasksInOrderJoinInOrder(int numTasks, PebblingNumberBottomUpForkJoinTask[] tasks) {
        // Get all but the first task running, in order
        for (int i = 1; i < numTasks; i++) {
            tasks[i].fork();
        }

        // Hold the first one to for execution
        pebblingNumber = tasks[0].compute();
        numberMovesMade += tasks[0].numberMovesMade;

        // The count stays raised only while this task waits in the join loop below.
        numberBlockedTasks.incrementAndGet();
        
        // Get the results, in order
        for (int i = 1; i < numTasks; i++) {
            // Joining blocks until that child finishes. The final result is the maximum over all
            // children.
            int pn = tasks[i].join();
            numberMovesMade += tasks[i].numberMovesMade;
            if (pn > pebblingNumber) {
                pebblingNumber = pn;
            }
        }
        
        numberBlockedTasks.decrementAndGet();
    }
    
    /**
     * Forks all but the first task in order, computes the first,
     * then joins the rest in reverse order.
     */
    private void runTasksInOrderJoinReverseOrder(int numTasks, PebblingNumberBottomUpForkJoinTask[] tasks) {
        // Get all but the first task running, in order
        for (int i = 1; i < numTasks; i++) {
            tasks[i].fork();
        }

        // Hold the first one to for execution
        pebblingNumber = tasks[0].compute();
        numberMovesMade += tasks[0].numberMovesMade;

        numberBlockedTasks.incrementAndGet();
        
        // Get the results, in reverse order
        for (int i = numTasks - 1; i > 0; i--) {
            int pn = tasks[i].join();
            numberMovesMade += tasks[i].numberMovesMade;
            if (pn > pebblingNumber) {
                pebblingNumber = pn;
            }
        }
        
        numberBlockedTasks.decrementAndGet();
    }
    
    /**
     * determine if the configuration is solvable
     * 
     * @param configurationToCheck - the configuration to try to solve
     * @return true if solvable, else false
     */
    private boolean isSolvable(int[] configurationToCheck) {

        /* run the non-deterministic algorithms (distance algorithms)
         */
        PebbleAlgorithmStates pstate = PebbleAlgorithmStates.UNKNOWN;
        EfficientPebbleAlgorithm alg;
        for (int j = 0; j < nondeterministicAlgorithms.size()
                && pstate == PebbleAlgorithmStates.UNKNOWN; j++) {
            // pick a distance algorithm
            alg = nondeterministicAlgorithms.get(j);

            // reset it
            alg.resetWithThesePebbles(configurationToCheck);

            // run it
            alg.runAlgorithm();

            // get it's pebble state
            pstate = alg.getPebbleState();
        }

        /* run the merge pebbles algorithm
         */
        if (pstate == PebbleAlgorithmStates.UNKNOWN) {

            // reset it
            mergePebbleAlgorithm.resetWithThesePebbles(configurationToCheck);

            // run it
            mergePebbleAlgorithm.runAlgorithm();

            // get it's pebble state
            pstate = mergePebbleAlgorithm.getPebbleState();
        }

        if (pstate == PebbleAlgorithmStates.SOLVABLE) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * record the given configuration as a new unsolvable configuration
     */
    private void recordNewUnsolvableConfiguration(int[]pebbles) {
        // The array is copied because the caller keeps changing pebbles in place.
        lastUnsolvableConfiguration = Arrays.copyOf(pebbles, numberVertices);
    }
    
    
    /**
     * print a given configuration in form k0 k1 k2 .. kn-1
     * 
     * @param config - the configuration to print
     * @return the configuration represented as String
     */
    private static String configurationToString(int[] config) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < config.length; i++) {
            sb.append(config[i]);
            sb.append(" ");
        }
        // This turns {2,0,1} into "P2 0 1". A zero-length array makes deleteCharAt(-1) throw
        // StringIndexOutOfBoundsException.
        sb.deleteCharAt(sb.length() - 1);
        return "P" + sb.toString();
    }
}
