/*
 * Holds the common state of a puzzle algorithm: the puzzle it works on, its AlgorithmStates value
 * starting at NOT_DONE, and an operation count. setProblemData stores the puzzle before calling
 * the subclass's initializeData, so that hook can read it.
 */
package prinedor.hcg.graph.algorithm;

import prinedor.hcg.model.PuzzleInstance;

public abstract class AbstractAlgorithm <T extends PuzzleInstance> implements AlgorithmInterface<T> {
    protected T puzzle;
    protected AlgorithmStates state = AlgorithmStates.NOT_DONE;
    /**
     * Stays -1, the value AlgorithmInterface uses for "no count", unless a subclass assigns it.
     */
    protected long numberOfOperations = -1;



    public abstract void initializeData();

    public void setProblemData(T puzzle) {
        this.puzzle = puzzle;
        initializeData();
    }

    public AlgorithmStates getState() {
        return state;
    }

    public void setState(AlgorithmStates state) {
        this.state = state;
    }

    public long getNumberOfOperations() {
        return numberOfOperations;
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
}
