package prinedor.hcg.graph.algorithm;

/**
 * NOT_DONE is the starting state; only NOT_DONE lets a wrapper start a run.
 */
public enum AlgorithmStates {
    DONE, NOT_DONE,
    /**
     * Quitting the algorithm means it does not compute a correct answer.
     */
    QUIT,

}
