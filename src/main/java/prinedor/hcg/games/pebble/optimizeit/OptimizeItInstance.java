/*
 * Optimize It puzzle state, built on PebblePlaceInstance: a puzzle counts as solved once
 * isSolvable holds, and the solvability algorithm's result string sets the state. Its Try It copy
 * is a RockItInstance, and tryItResultsAreBinding returns true.
 */
package prinedor.hcg.games.pebble.optimizeit;

import prinedor.hcg.games.pebble.PebblePlaceInstance;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.games.pebble.rockit.RockItInstance;
import prinedor.hcg.model.PuzzleInstance;

public class OptimizeItInstance extends PebblePlaceInstance {

    public OptimizeItInstance() {
    }

    OptimizeItInstance(OptimizeItInstance game) {
        super(game);
    }

    @Override
    public OptimizeItInstance copyPuzzle() {
        return new OptimizeItInstance(this);
    }

    @Override
    public boolean isCurrentStateValidSolution() {
        return isSolvable();
    }

    @Override
    public void updateStateBasedOnAlgorithmResult(String algorithmResult) {
        // Only the exact string SOLVABLE counts; null or any other text falls to UNKNOWN, so no
        // other state is ever stored here.
        if ("SOLVABLE".equals(algorithmResult)) {
            setState(PebbleAlgorithmStates.SOLVABLE);
        } else {
            setState(PebbleAlgorithmStates.UNKNOWN);
        }
    }

    @Override
    public PuzzleInstance getTryItInstanceForUseOnPlayScreen() {
        return new RockItInstance(this);
    }

    @Override
    public boolean tryItResultsAreBinding() {
        return true;
    }
}
