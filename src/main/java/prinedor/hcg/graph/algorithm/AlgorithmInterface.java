package prinedor.hcg.graph.algorithm;

import prinedor.hcg.model.PuzzleInstance;

/**
 * Interface for algorithms.
 * Algorithms are run in a thread by AlgorithmWrapper.
 */

public interface AlgorithmInterface<T extends PuzzleInstance>  {

    /**
     * AlgorithmWrapper calls this in its constructor, before any run.
     */
    public void setProblemData(T puzzle);

    public Class<T> getProblemType();

    public String getProgressReport();

    public String getResult();

    /**
     * AlgorithmWrapper calls this on its own thread, setting NOT_DONE before it and DONE after a
     * normal return, or QUIT if it throws.
     */
    public void runAlgorithm();

    public String getCurrentProblemData();

    public void setState(AlgorithmStates state);

    public void quit();

    public AlgorithmStates getState();

    public boolean countsOperations();

    public long getNumberOfOperations(); //-1 if none

   public String argumentFormat();

   public double getVersion();

    /**
     * Should throw runtime exception if cannot parse
     * @param arguments
     */
    public void parseArguments(String arguments) throws RuntimeException;

}
