package prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp;

import prinedor.hcg.games.pebble.PebbleData;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.games.pebble.algorithms.mergePebbles.IsSolvableMergePebbles;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPath;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPebblePath;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AlgorithmStates;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class is part of a simple bottom-up approach to calculating the 
 * pebbling number. We simply brute force check EVERY pebble configuration
 * as we have time.
 * 
 * It uses a brute-force pebble solvable checking algorithm. 
 */
public class PebblingNumberBottomUp extends PebbleAlgorithm {

    /**
     * pebbling number, the largest known number unsolvable
     */
    protected int pebblingNumber;

    /**
     * current configuration we are looking at
     */
    protected int[] currentConfiguration;

    /**
     * last configuration we found unsolvable
     */
    protected int[] lastUnsolvableConfiguration;

    /**
     * Shortest pebble path and shortest path nondeterministic algorithms,
     * tried in order
     */
    protected ArrayList<EfficientPebbleAlgorithm> nondeterministicAlgorithms;
    
    /**
     * isSolvable tries these in array order and stops at the first one that does not report
     * UNKNOWN. Merge pebbles runs only when every algorithm here reports UNKNOWN.
     */
    Class<?>[] nondeterministicAlgorithmClasses = {
            IsSolvableShortestPebblePath.class,
            IsSolvableShortestPath.class
    };

    /**
     * merge pebble algorithm
     */
    protected IsSolvableMergePebbles mergePebbleAlgorithm;

    /**
     * flag whether merge pebbles has ever been run
     */
    protected boolean mergePebblesRunOnce = false;

    @Override
    public void initializeMoreData() {
        // Index i in these arrays stands for the i-th vertex of getVertices(), and
        // configureGraphToConfiguration depends on that. Both start all-zero, so the search begins
        // from the empty configuration.
        currentConfiguration = new int[numberVertices];
        lastUnsolvableConfiguration = new int[numberVertices];
        for (int i = 0; i < numberVertices; i++) {
            currentConfiguration[i] = 0;
            lastUnsolvableConfiguration[i] = 0;
        }

        // initialize pebble number to zero
        pebblingNumber = 0;

        // clear pebbles from the graph
        for (Vertex v : ((PebbleInstance) puzzle).getVertices()) {
            // we'll start graph with 0 pebbles
            puzzle.removePebbles(v, puzzle.getNumPebbles(v));
        }

        // create the the distance algorithms from the list
        nondeterministicAlgorithms = new ArrayList<EfficientPebbleAlgorithm>();
        for (Class<?> c : nondeterministicAlgorithmClasses) {
            EfficientPebbleAlgorithm alg;
            try {
                // A class that cannot be instantiated is only logged and left out of the list.
                // isSolvable then tries just the algorithms that were added.
                alg = (EfficientPebbleAlgorithm) c.newInstance();
                alg.setProblemData((PebbleInstance) puzzle);
                nondeterministicAlgorithms.add(alg);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        mergePebbleAlgorithm = new IsSolvableMergePebbles();
        mergePebbleAlgorithm.setProblemData((PebbleInstance) puzzle);
    }

    public int getPebblingNumber() {
        return pebblingNumber;
    }

    @Override
    public String getResult() {
        if (isDone()) {
            // A result is reported only once the state is DONE. A quit or unfinished run reports
            // "0".
            return "" + pebblingNumber;
        } else {
            return "0";
        }
    }
    
    @Override
    public void runAlgorithm() {

        // we'll start out by brute force checking every configuration
        checkSolvabilityAndAddPebbles(0, 0, currentConfiguration);

        // if we got here w/out quitting, we finished and are done
        if (!this.isQuit()) {
            setState(AlgorithmStates.DONE);
        }
        System.out.println("Last unsolvable: "
                + configurationToString(lastUnsolvableConfiguration));
        System.out.println("Moves:" + numberOfOperations);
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
        if (isQuit()) {
            // A quit zeroes the result so that a partial search never reports a number. Every
            // pending call up the recursion also hits this check and returns at once.
            pebblingNumber = 0;
            return;
        }

        // Only unsolvable configurations are extended. A branch stops growing as soon as its
        // configuration is reported SOLVABLE, or on quit.
        if (!isSolvable(pebbles)) {

            // For example, an unsolvable configuration with 3 pebbles while pebblingNumber is 3
            // raises it to 4. Here pebbles is the same array as currentConfiguration, so the
            // record captures this configuration.
            if (numberOfPebbles >= pebblingNumber) {
                // an unsolvable configuration with at least as many pebbles
                // as the current bound raises the pebbling number
                pebblingNumber = numberOfPebbles + 1;
                recordNewUnsolvableConfiguration();
            }

            // for each possible vertex to put a pebble on, put a pebble and see
            // if you can solve it, then take the pebble back off
            // and try the next vertex
            for (int i = firstIndexToChange; i < numberVertices; i++) {
                // Recursing with i rather than i + 1 lets vertex i receive further pebbles while
                // lower indices stay fixed, so each multiset is visited once. With two vertices,
                // [1,1] is reached only by vertex 0 and then vertex 1. The array is shared and
                // changed in place, so the decrement must restore it before the next sibling.
                pebbles[i]++;
                numberOfOperations++;
                checkSolvabilityAndAddPebbles(i, numberOfPebbles + 1, pebbles);
                pebbles[i]--;
            }
        }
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
            // Only this method sets the flag; isSolvable2 never does.
            mergePebblesRunOnce = true;

            // get it's pebble state
            pstate = mergePebbleAlgorithm.getPebbleState();
        }

        // UNKNOWN after merge pebbles is treated as unsolvable, the same as UNSOLVABLE.
        if (pstate == PebbleAlgorithmStates.SOLVABLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * determine if the configuration is solvable. passes the vertices covered
     * by each algorithm on to the following ones. 
     * 
     * @param configurationToCheck - the configuration to try to solve
     * @return true if solvable, else false
     */
    private boolean isSolvable2(int[] configurationToCheck) {

        /* run the non-deterministic algorithms (distance algorithms)
         */
        boolean[] covered = new boolean[numberVertices];
        // covered accumulates the OR of every earlier algorithm's coverage. Each later algorithm,
        // including merge pebbles, starts with all vertices already covered by the ones before it.
        PebbleAlgorithmStates pstate = PebbleAlgorithmStates.UNKNOWN;
        for (int j = 0; j < nondeterministicAlgorithms.size()
                && pstate == PebbleAlgorithmStates.UNKNOWN; j++) {

            // pick a distance algorithm
            EfficientPebbleAlgorithm alg = nondeterministicAlgorithms.get(j);

            // reset it
            alg.resetWithThesePebbles(configurationToCheck, covered);

            // run it
            alg.runAlgorithm();

            // get it's pebble state
            pstate = alg.getPebbleState();

            // get covered from it
            boolean[] coveredByAlg = alg.getCovered();
            for (int i = 0; i < covered.length; i++) {
                covered[i] |= coveredByAlg[i];
            }
        }

        /* run the merge pebbles algorithm 
         */
        if (pstate == PebbleAlgorithmStates.UNKNOWN) {

            // reset it
            mergePebbleAlgorithm.resetWithThesePebbles(configurationToCheck, covered);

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
     * record that the currentConfiguration is a new unsolvable configuration
     */
    private void recordNewUnsolvableConfiguration() {
        // The array is copied because currentConfiguration keeps changing in place as the search
        // continues.
        lastUnsolvableConfiguration = Arrays.copyOf(currentConfiguration, numberVertices);

    }

    @Override
    public String getCurrentProblemData() {
        // This has a side effect: it overwrites every vertex's pebble data in the graph with the
        // configuration being searched.
        configureGraphToConfiguration();
        return configurationToString(currentConfiguration);
    }

    /**
     * change the vertices in the graph to the current pebble configuration
     */
    protected void configureGraphToConfiguration() {
        ArrayList<Vertex> vertices = ((PebbleInstance) puzzle).getVertices();
        for (int i = 0; i < vertices.size(); i++) {
            // This relies on getVertices() returning numberVertices vertices in the same order
            // used for the configuration indices.
            puzzle.setData(vertices.get(i), new PebbleData(currentConfiguration[i]));
        }
    }

    /**
     * print a given configuration in form k0 k1 k2 .. kn-1
     * 
     * @param config - the configuration to print
     * @return the configuration represented as String
     */
    protected static String configurationToString(int[] config) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < config.length; i++) {
            sb.append(config[i]);
            sb.append(" ");
        }
        // This removes the trailing space, so {2,0,1} becomes "P2 0 1". A zero-length array leaves
        // the buffer empty, and deleteCharAt(-1) then throws StringIndexOutOfBoundsException.
        sb.deleteCharAt(sb.length() - 1);
        return "P" + sb.toString();
    }

    @Override
    public boolean countsOperations() {
        return true;
    }

    @Override
    public double getVersion() {
        return 1.00;
    }

    @Override
    public String getProgressReport() {

        StringBuffer sb = new StringBuffer();
        sb.append("Current Configuration:<br> &nbsp; &nbsp;"
                + configurationToString(Arrays.copyOf(currentConfiguration, numberVertices)) + "<br>");
        sb.append("Number iterations: " + numberOfOperations + "<br>");

        sb.append("Pebbling Number: " + pebblingNumber + "<br>");
        sb.append("Last Unsolvable Configuration: "
                + configurationToString(lastUnsolvableConfiguration) + "<br><br>");
        return sb.toString();
    }

}
