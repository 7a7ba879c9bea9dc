package prinedor.hcg.games.pebble.algorithms;

/**
 * What a solvability algorithm found out about a pebble configuration. The constant's name is also
 * the algorithm's result text, so "SOLVABLE" means every vertex can be reached.
 */
public enum PebbleAlgorithmStates {
	SOLVABLE, UNSOLVABLE, UNKNOWN
}
