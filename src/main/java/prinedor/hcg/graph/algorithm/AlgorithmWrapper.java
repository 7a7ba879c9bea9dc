package prinedor.hcg.graph.algorithm;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.User;
import prinedor.hcg.events.AlgorithmResultEvent;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.model.PuzzleInstance;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Timer;

/**
 * A tool for running algorithms.
 */
public class AlgorithmWrapper extends Observable implements Runnable {
    private AlgorithmInterface algorithm;
    private PuzzleInstance puzzle;

    private volatile boolean running;


    private boolean autoSave;

    /**
     * The current timer.
     */
    protected Timer timeTimer;
    private long startTime;//In nanoseconds
    private long timeTaken;//In nanoseconds

   public boolean isRunning() {
        return running;
    }

    /**
     * setProblemData is called here, so the algorithm's data is initialized before runInThread.
     */
    public AlgorithmWrapper(AlgorithmInterface<? extends PuzzleInstance> algorithm, PuzzleInstance puzzle) {
        this.puzzle = puzzle;
        this.algorithm = algorithm;
        this.algorithm.setProblemData(puzzle);
        running = false;
    }

    /**
     * Overwrites the wrapper's own puzzle with the algorithm's current data and returns that same
     * object.
     */
    public PuzzleInstance getCurrentPuzzle() {
        String data = algorithm.getCurrentProblemData();
        puzzle.stringToPuzzleData(data);
        return puzzle;
    }

    public int getPuzzleID() {
        return puzzle.getPuzzleID();
    }


    /**
     * Nothing is saved when getSolution returns null or no user is present.
     */
    public void saveOrReplaceAlgorithmSolution() {
        Solution sol = getSolution();
        if (sol == null || DataSource.getDS().getUser() == null) {
            return;
        }
        ArrayList<Solution> sols = DataSource.getDS().getSolutionsForThisAlgorithm(
                sol.getName(), sol.getPuzzleID()
        );

        //Find a solution that is associated w/ same algorithm and same user
        //Can replace this solution instead of saving a new one (use the ID of the matching one)
        //Otherwise, insert a new solution.
        DataSource ds = DataSource.getDS();
        for(Solution s:sols){
            if (s.getUserID() == ds.getUser().getUserID()) {
                sol.setSolutionID(s.getSolutionID());
                DataSource.getDS().updateSolution(sol);
                return;//Don't add more than one instance of this algorithm's solution
            }
        }
        sol.setSolutionID(-1);
        int id=DataSource.getDS().insertSolution(sol);
        // Records the newly inserted solution's id on the puzzle.
        puzzle.setSolutionID(id);
    }

    /**
     * Fields are filled only when the puzzle has a solution and a user is present; otherwise it is
     * returned as is.
     */
    public Solution getSolution() {
        Solution sol = puzzle.getSolution();
        User u = DataSource.getDS().getUser();
        if (sol != null && u != null) {
            sol.setMode(Solution.Mode.ALGORITHM);
            sol.setUserID(u.getUserID());
            sol.setFinished(algorithm.getState() == AlgorithmStates.DONE ? 1 : 0);
            sol.setName(getAlgorithmName());
            // Narrowed to int: -1 when operations are not counted, and counts above the int range
            // wrap.
            sol.setScore((int)algorithm.getNumberOfOperations());
            sol.setGlobalPoints(0);
            sol.setTimeTaken(getElapsedTimeInMillis());
            // A "|" is appended after the encoded event.
            String res=new AlgorithmResultEvent(puzzle, algorithm.getResult()).encodeEvent()+"|";
            sol.setSolution_data(res);
        }
        return sol;
    }


    /**
     * Uses the full class name and removes every "Algorithm", e.g.
     * prinedor.hcg.graph.algorithm.FooAlgorithm becomes prinedor.hcg.graph.algorithm.Foo; the
     * lowercase package segment is kept.
     */
    public String getAlgorithmName() {
        String name= algorithm.getClass().getName();
        name = name.replace("Algorithm", "");
        return name;//Drop "Algorithm" from name;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public AlgorithmInterface getAlgorithm() {
        return algorithm;
    }

    /**
     * Rounds nanoseconds to the nearest millisecond: 1,499,999 ns gives 1 and 1,500,000 ns gives
     * 2. While running, time is measured from startTime.
     */
    public long getElapsedTimeInMillis(){
        if (running) {
            return (System.nanoTime() - startTime+500000)/1000000;
        } else {
            return (timeTaken+500000)/1000000;
        }
    }

    public void requestQuit() {
        algorithm.quit();
    }

    /*
     * Observer gets notified when the thread starts or stops.
     */
    public synchronized boolean runInThread(Observer observer) {
        // The observer is added only when a thread is actually started; false means it was already
        // running or not NOT_DONE.
        if (!running && algorithm.getState() == AlgorithmStates.NOT_DONE) {
            addObserver(observer);
            Thread t = new Thread(this);
            startTime = System.nanoTime();
            running = true;
            t.start();
            return true;
        }
        return false;
    }

    /**
     * DONE is set only after runAlgorithm returns; running stays true through the auto-save, and
     * observers hear "Thread Stopping" only after it.
     */
    public void run() {
        try {
            startTime = System.nanoTime();
            running = true;
            setChanged();
            notifyObservers("Thread Starting");
            algorithm.setState(AlgorithmStates.NOT_DONE);
            algorithm.runAlgorithm();
            algorithm.setState(AlgorithmStates.DONE);
            puzzle.updateStateBasedOnAlgorithmResult(algorithm.getResult());
            timeTaken = System.nanoTime()-startTime;
            if (autoSave) {
                saveOrReplaceAlgorithmSolution();
            }
            running = false;
            setChanged();
            notifyObservers("Thread Stopping");
        } catch (Exception e) {
            // A failed run ends as QUIT, timeTaken is not updated, and observers are still told
            // the thread stopped.
            algorithm.setState(AlgorithmStates.QUIT);
            running = false;
            setChanged();
            notifyObservers("Thread Stopping");
            UsefulDialogs.showStackTrace(null, e);
        }
    }
}
