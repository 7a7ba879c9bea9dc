/*
 * Checks that Problems matches algorithms to puzzle classes by inheritance. One algorithm is
 * registered against a parent puzzle class. Both lookup directions must then include a subclass of
 * that class and exclude an unrelated puzzle class.
 */
package prinedor.hcg.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import prinedor.hcg.games.lights.LightsInstance;
import prinedor.hcg.games.lights.algorithms.HowellAlgorithm;
import prinedor.hcg.games.lights.lightsout.LightsOutInstance;
import prinedor.hcg.games.pebble.rockit.RockItInstance;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Algorithms registered for a puzzle class play its subclasses, and no other puzzles.
 */
public class ProblemsTest {

	@Test
	public void anAlgorithmPlaysTheSubclassesOfItsPuzzleClass() {
		// The empty problem and family lists leave the single registered algorithm as the only
		// entry.
		Problems problems = new Problems(new ArrayList<Problem>(), new ArrayList<ProblemFamily>());
		// Registered on LightsInstance, the parent, not on LightsOutInstance, which the lookups
		// below query.
		problems.addAlgorithm(LightsInstance.class, HowellAlgorithm.class);
		// Built after registration, so contains can find it only if AlgorithmInstanceClass
		// equality compares the wrapped class rather than the object.
		AlgorithmInstanceClass howell = new AlgorithmInstanceClass(HowellAlgorithm.class);
		PuzzleInstanceClass lightsOut = PuzzleInstanceClass.getPuzzleInstanceClass(LightsOutInstance.class);
		PuzzleInstanceClass rockIt = PuzzleInstanceClass.getPuzzleInstanceClass(RockItInstance.class);

		assertTrue(problems.getAlgorithmsForClass(lightsOut).contains(howell));
		assertFalse(problems.getAlgorithmsForClass(rockIt).contains(howell));
		assertTrue(problems.getProblemsForAlgorithm(howell).contains(lightsOut));
		assertFalse(problems.getProblemsForAlgorithm(howell).contains(rockIt));
	}
}
