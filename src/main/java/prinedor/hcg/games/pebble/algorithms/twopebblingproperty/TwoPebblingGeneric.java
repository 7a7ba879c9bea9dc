/*
 * Checks a puzzle's graph for the two-pebbling property. runAlgorithm finds the pebbling number
 * unless it is already set, adds extension vertices to the puzzle, then runs one
 * Find2PPViolatorsSingleQ task for each q from 1 to numberVertices-1, or only for the qValue given
 * to parseArguments. The tasks run one after another or on a thread pool. Violators returned by
 * every task pile up in twoPPViolators, and a failed task leaves a "not checked" message in
 * result. getResult turns that state into text, and subclasses choose findAllConfigurations, which
 * changes only how the violators are labelled.
 */
package prinedor.hcg.games.pebble.algorithms.twopebblingproperty;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.Utilities;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Tests the two-pebbling property by running Find2PPViolatorsSingleQ once per q and collecting
 * every violator it returns. getResult reports "2PP" only when no q produced a violator or failed.
 */
public abstract class TwoPebblingGeneric extends PebbleAlgorithm {

    /**
     * -1 means unknown, so runAlgorithm computes it; once computed or set through
     * setPebblingNumber, the value is kept and reused by later runs.
     */
    protected int pebblingNumber = -1;
    /**
     * Each entry is an int[] exactly as a task returned it; getResult prints them in order, joined
     * by commas.
     */
    private ArrayList<int[]> twoPPViolators = new ArrayList<int[]>();
    /**
     * Non-null only after some q failed; getResult then returns this text instead of any verdict.
     */
    private String result;
    /**
     * Handed to every task and read by getResult to print either a violator count or the label
     * "first violator".
     */
    protected boolean findAllConfigurations = false;
    private boolean useThreads = true;
    /**
     * -1 means all q; any other value, set by parseArguments, limits the run to that one q and
     * forces the sequential path.
     */
    private int qValue = -1;


    public void setUseThreads(boolean useThreads) {
        this.useThreads = useThreads;
    }



    public void addViolator(int[] violator) {
        twoPPViolators.add(violator);
    }

    public void addAllViolators(ArrayList<int[]> violator) {
        // A task that returns null adds nothing instead of throwing.
        if(violator != null) {
            twoPPViolators.addAll(violator);
        }
    }


    @Override
    public void runAlgorithm() {
        // Clears a failure message left by an earlier run, so it is not reported again.
        result = null;
        Graph g = puzzle.getGraph().getGraph();


        My.printAndStuff("Starting graph " + g.getGraphName());

        if (pebblingNumber == -1) {
            pebblingNumber = Utilities.calculatePebblingNumber(puzzle);
            My.printAndStuff("Graph " + g.getGraphName() +  " Pebbling number computed: " + pebblingNumber);

        } else {
            My.printAndStuff("Graph " + g.getGraphName() + " Pebbling number was already set: " + pebblingNumber);
        }

        // adding extension vertices
        puzzle.addExtensionVertices();

        My.printAndStuff("Graph " + g.getGraphName() + ": Running it.");

        // A single q always runs on the calling thread, even when threads are enabled.
        if(!useThreads || qValue != -1) {
            My.printAndStuff("Running WITHOUT threads");

            runAlgorithmWithoutThreads();
        } else {
            My.printAndStuff("Running with threads");
            runAlgorithmWithThreads();
        }

        My.printAndStuff("Graph " + g.getGraphName() +  ": Finished.");
    }


    private void runAlgorithmWithoutThreads() {
        int start = 1;
        int end = numberVertices;

        // With qValue=3, start=3 and end=4, so the loop runs once with q=3; otherwise q takes 1 to
        // numberVertices-1.
        if(qValue != -1) {
            start = qValue;
            end = qValue+1;
        }

        for(int q = start; q < end; q++) {
            My.printAndStuff("Computing for q=" + q);

            Callable<ArrayList<int[]>> alg = new Find2PPViolatorsSingleQ(puzzle, pebblingNumber, q, findAllConfigurations, false);
            // A failing q records its message and the loop moves on, so a later failure overwrites
            // the message of an earlier one.
            try {
                ArrayList<int[]> unsolvs = alg.call();
                this.addAllViolators(unsolvs);
            } catch (Exception e) {
                My.handleException(e);
                result = "PN=" + pebblingNumber + "; not checked: " + e;
            }
        }
    }



    private void runAlgorithmWithThreads() {
        // The core and maximum sizes are both the processor count and the queue is unbounded, so
        // surplus tasks wait instead of being rejected.
        int numberToRunAtOnce = Runtime.getRuntime().availableProcessors();
        BlockingQueue<Runnable> tasks = new LinkedBlockingDeque<Runnable>();

        ThreadPoolExecutor pool = new ThreadPoolExecutor(numberToRunAtOnce, numberToRunAtOnce,
                4, TimeUnit.HOURS, tasks);

        System.out.println("    ****2PP Alg: Number of cores: " + Runtime.getRuntime().availableProcessors());
        ArrayList<Callable<ArrayList<int[]>>> algsToRun = new ArrayList<Callable<ArrayList<int[]>>>();
        Callable<ArrayList<int[]>> alg;

        for(int q = 1; q < numberVertices; q++) {
            alg = new Find2PPViolatorsSingleQ(puzzle, pebblingNumber, q, findAllConfigurations, true);
            algsToRun.add(alg);
        }

        System.out.println("    ****2PP Alg: Starting all tasks. Waiting for them to finish.");
        try {
            // invokeAll blocks until every task has finished, and the futures come back in q
            // order. get() rethrows a task's failure as ExecutionException, which stops the loop,
            // so violators from later q are not added.
            List<Future<ArrayList<int[]>>> results = pool.invokeAll(algsToRun);

            System.out.println("    ****2PP Alg: Done running.");

            for(Future<ArrayList<int[]>> r: results){
                this.addAllViolators(r.get());
            }

            pool.shutdown();
        } catch (InterruptedException e) {
            e.printStackTrace();
            System.out.println("    ****2PP Alg: Oops.  Something went wrong!");
            result = "PN=" + pebblingNumber + "; not checked: " + e;
        } catch (ExecutionException e) {
            e.printStackTrace();
            System.out.println("    ****2PP Alg: Oops.  Something went wrong!");
            result = "PN=" + pebblingNumber + "; not checked: " + e;
        } finally {
            // Shuts the pool down on every path so its worker threads end.
            pool.shutdown();
        }

    }



    public void setPebblingNumber(int pebNum) {
        this.pebblingNumber = pebNum;
    }

    public int getPebblingNumber() {
        return pebblingNumber;
    }

    @Override
    public String getResult() {
        StringBuffer sb = new StringBuffer();
        sb.append("PN=" + pebblingNumber + "; ");
        // The "PN=" prefix already in sb is dropped here because result carries its own.
        if(result != null) {
            return result;
        }

        if(!twoPPViolators.isEmpty()) {
            sb.append("not 2PP. ");
            if(findAllConfigurations) {
                if(qValue == -1) {
                    sb.append(twoPPViolators.size() + " violators:  ");
                } else {
                    sb.append(twoPPViolators.size() + " violators on " + qValue + " vertices:  ");
                }

            } else {
                sb.append("first violator:  ");
            }


            for(int[] a: twoPPViolators) {
                sb.append(My.arrayToString(a));
                sb.append(",");
            }
            // Removes the trailing comma; this branch has at least one violator, so a comma is
            // always there to remove.
            sb.delete(sb.length()-1, sb.length());
        } else {
            // For example, with qValue=4 and no violators the text is "PN=<n>; no 2PP violators on
            // 4 vertices".
            if(qValue == -1) {
                sb.append("2PP");
            } else {
                sb.append("no 2PP violators on " + qValue + " vertices");
            }
        }

        return sb.toString();
    }

    @Override
    public String getCurrentProblemData() {
        return puzzle.pebblesToString();
    }

    @Override
    public boolean countsOperations() {
        return false;
    }

    @Override
    public double getVersion() {
        return 1.0;
    }


    @Override
    public void parseArguments(String args) {
        // Null or empty input keeps -1 (all q); text that is not an integer makes parseInt throw
        // NumberFormatException.
        if(args != null && args.length() > 0) {
            qValue = Integer.parseInt(args);
        }
    }

    @Override
    public String argumentFormat() {
        return "An integer q if you want to run only on a single q value, blank otherwise.";
    }

}
