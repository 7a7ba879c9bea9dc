/*
 * Deprecated base for puzzle algorithms that run on their own thread and report start and stop to
 * observers. run starts the puzzle timer, repeats the subclass's continueSolving step while the
 * state is NOT_DONE, then stops the timer. Subclasses end the loop through requestStateChange or
 * requestQuit, and a DONE result either saves the solution to the DataSource at once when autoSave
 * is set or raises readyToBeSaved. setPuzzle must be called first, since it resets the state and
 * count and calls initializeData, and every read or write of the state is synchronized on the
 * instance.
 */
package prinedor.hcg.graph.algorithm;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.User;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.util.My;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Timer;

@Deprecated
public abstract class OldGenericAlgorithm<T extends PuzzleInstance> extends Observable implements Runnable {
    protected int numberVertices;
    private AlgorithmStates state = AlgorithmStates.NOT_DONE;
    protected long iterations = 0;
    protected T puzzle;
    /**
     * Set under the lock in runInThread before the thread starts, so a second call made before run
     * begins does not start another thread; run clears it at the end.
     */
    protected boolean running = false;
    /**
     * Signals that the algorithm finished without auto-saving and that a solution should be saved
     */
    protected boolean readyToBeSaved;
    /**
     * If true, this algorithm will save or replace its solution whenever it finishes
     */
    protected boolean autoSave = false;

    Timer delay;

    public OldGenericAlgorithm() {
    }

    public abstract String getName();


    public abstract String getDescriptiveWordForScore();


    public abstract void initializeData();

    protected abstract void continueSolving();

    protected abstract void updatePuzzle();

    public abstract String getStatus();

    public abstract String getResult();

    public abstract boolean canBeUsedDuringPlay();

    public abstract OldGenericAlgorithm<T> newInstance();

    public void setPuzzle(T puzzle) {
        this.puzzle = puzzle;
        this.puzzle.setMode(Solution.Mode.ALGORITHM);
        numberVertices = puzzle.getNumberOfVertices();
        // Reset under the lock because a running loop reads the state from another thread.
        synchronized (this) {
            state = AlgorithmStates.NOT_DONE;
        }
        initializeData();
        // Cleared after initializeData, so any iterations a subclass counts while initializing are
        // discarded.
        iterations = 0;
    }

    public int getPuzzleID() {
        return puzzle.getPuzzleID();
    }

    public void runAlgorithm() {

        readyToBeSaved = false;
        while (isNotDone()) {
            continueSolving();
            synchronized (this) {
                // DONE saves or flags and then leaves the loop at the next isNotDone check; QUIT
                // returns at once; NOT_DONE matches no case, so another step runs.
                switch (state) {
                    case DONE:
                        if (autoSave) {
                            readyToBeSaved = false;
                            saveOrReplaceAlgorithmSolution();
                        } else {
                            readyToBeSaved = true;
                        }
                        break;
                    case QUIT:
                        return;
                }
            }
        }
    }

    public synchronized PuzzleInstance getCopyOfUpdatedPuzzle() {
        // Runs under the lock so updatePuzzle and the copy see one consistent state, and hands
        // back a copy whose initial state equals the current one while the working puzzle stays
        // with the thread.
        updatePuzzle();
        return puzzle.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState();
    }

    public void saveOrReplaceAlgorithmSolution() {
        Solution sol = getSolution();
        ArrayList<Solution> sols = DataSource.getDS().getSolutionsForThisAlgorithm(
                sol.getName(), sol.getPuzzleID()
        );

        //Replace the last existing solution of this algorithm if there is one, otherwise insert a new one
        if (!(sols == null || sols.size() <= 0)) {
            // Overwrites the last solution in the list, e.g. with IDs 4 and 9 returned, 9 is
            // replaced; with none, -1 marks a new row and the inserted ID is stored on the puzzle.
            sol.setSolutionID(sols.get(sols.size() - 1).getSolutionID());
            DataSource.getDS().updateSolution(sol);
        } else {
            sol.setSolutionID(-1);
            int id = DataSource.getDS().insertSolution(sol);
            puzzle.setSolutionID(id);
        }
    }

    public synchronized AlgorithmStates getState() {
        return state;
    }

    public synchronized boolean isDone() {
        if (state == AlgorithmStates.DONE) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean isQuit() {
        if (state == AlgorithmStates.QUIT) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean isNotDone() {
        if (state == AlgorithmStates.NOT_DONE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * DONE is ignored once QUIT is set, so a late finish cannot overwrite a quit, and when
     * accepted updatePuzzle writes the result into the puzzle; NOT_DONE always applies.
     */
    protected synchronized void requestStateChange(AlgorithmStates newState) {
        switch (newState) {
            case DONE:
                if (state != AlgorithmStates.QUIT) {
                    state = AlgorithmStates.DONE;
                    updatePuzzle();
                }
                break;
            case NOT_DONE:
                state = AlgorithmStates.NOT_DONE;
                break;
            case QUIT:
                requestQuit();
                break;
        }
    }


    public synchronized void requestQuit() {
        state = AlgorithmStates.QUIT;
    }


    public long getNumberIterations() {
        return iterations;
    }


    public Solution getSolution() {
        Solution sol = puzzle.getSolution();
        User u = DataSource.getDS().getUser();
        if (sol != null && u != null) {
            sol.setUserID(u.getUserID());
            // Stored as 1 or 0 rather than a boolean.
            sol.setFinished(isDone() ? 1 : 0);
            sol.setName(getName());
            sol.setGlobalPoints(0);
            // Taken from the puzzle's timer, which run starts before and stops after runAlgorithm.
            sol.setTimeTaken(puzzle.getTimeTaken());
        }
        return sol;
    }


    public String toString() {
        return getName();
    }

    public boolean isReadyToBeSaved() {
        return readyToBeSaved;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    /**
     * @param observer
     */
    public void continueInThread(Observer observer) {
        runInThread(observer);

    }

    public synchronized void runInThread(Observer observer) {
        // Starts a thread only when none is running and the state is still NOT_DONE, so after DONE
        // or QUIT a new setPuzzle call is needed before solving again.
        if (!running && isNotDone()) {
            running = true;
            addObserver(observer);
            Thread t = new Thread(this);
            t.start();
        }
        //Else, already running, no need to start again

    }

    public void run() {
        My.printAndStuff("Solving " + (puzzle != null ? puzzle.getPuzzleName() : null));
        running = true;
        setChanged();
        notifyObservers("Thread Starting");
        // With no puzzle, observers still get both notifications but no solving is done.
        if (puzzle != null) {
            puzzle.startTimer();
            runAlgorithm();
            puzzle.stopTimer();
        }
        running = false;
        setChanged();
        notifyObservers("Thread Stopping");
    }

    public long getTimeTaken() {
        return puzzle.getTimeTaken();
    }

}
