package prinedor.hcg.games.pebble.algorithms.twopebblingproperty;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.Utilities;
import prinedor.hcg.games.pebble.algorithms.solvability.GeneralSolvabilityAlgorithm;
import prinedor.hcg.util.My;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Looks for two-pebbling-property violators with pebbles on exactly q vertices: every way to put
 * the pebbles (2 * pebblingNumber - q + 1 unless given) on q original vertices, each checked on the
 * puzzle, which must already carry its extension vertices (one leaf per original vertex, listed
 * after the originals). A configuration that cannot reach every leaf cannot put two pebbles on
 * some vertex, so it violates the property.
 */
public class Find2PPViolatorsSingleQ implements Callable<ArrayList<int[]>> {
	private int numberOfVertices;
	private int q;
	private int numberOfPebbles;
	private boolean findAll;
	private boolean fromPool;
	private GeneralSolvabilityAlgorithm gsa;

	public Find2PPViolatorsSingleQ(PebbleInstance puzzle, int pebblingNumber, int q, boolean findAll, boolean fromPool) {
		this(puzzle, pebblingNumber, q, 2 * pebblingNumber - q + 1, findAll, fromPool);
	}

	/**
	 * @param findAll false to stop at the first violator
	 * @param fromPool true when run on a thread pool; it then reports when it is done
	 */
	public Find2PPViolatorsSingleQ(PebbleInstance puzzle, int pebblingNumber, int q, int numberOfPebbles,
			boolean findAll, boolean fromPool) {
		this.numberOfVertices = puzzle.getNumberOfVertices() / 2;
		this.q = q;
		this.numberOfPebbles = numberOfPebbles;
		this.findAll = findAll;
		this.fromPool = fromPool;
		// built here, so that pool threads only use their own copy of the puzzle's graph
		gsa = new GeneralSolvabilityAlgorithm(puzzle);
	}

	/**
	 * @return the violators found, each as the pebble counts on the original vertices
	 */
	public ArrayList<int[]> call() {
		ArrayList<int[]> violators = new ArrayList<int[]>();
		for (int[] config : Utilities.findUnsolvableConfigurations(gsa, numberOfVertices, 2 * numberOfVertices,
				numberOfPebbles, q, !findAll)) {
			violators.add(Arrays.copyOf(config, numberOfVertices));
		}
		return report(violators);
	}

	private ArrayList<int[]> report(ArrayList<int[]> violators) {
		if (fromPool) {
			My.printAndStuff(numberOfPebbles + " pebbles on " + q + " vertices: " + violators.size() + " violators");
		}
		return violators;
	}
}
