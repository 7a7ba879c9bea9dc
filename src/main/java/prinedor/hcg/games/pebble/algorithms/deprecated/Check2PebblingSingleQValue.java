/*
 * Runs one round of the brute-force two-pebbling check for a fixed q: p = 2 * pebblingNumber - q +
 * 1 pebbles are split in every ordered way over every q-subset of the original vertices. Callers
 * may first supply an extended puzzle copy, a pebbling number and q through the setters.
 * initializeMoreData fills in whatever is still unset, builds the solvers and fixes p. For each
 * configuration, next tries the nondeterministic solvers in order while the answer is UNKNOWN,
 * then MergePebbles. getResult lists the configurations MergePebbles calls UNSOLVABLE.
 */
package prinedor.hcg.games.pebble.algorithms.deprecated;

import prinedor.hcg.games.pebble.PebbleData;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.games.pebble.algorithms.Utilities;
import prinedor.hcg.games.pebble.algorithms.mergePebbles.MergePebbles;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPath;
import prinedor.hcg.games.pebble.algorithms.solvability.nondeterministic.IsSolvableShortestPebblePath;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AlgorithmStates;
import prinedor.hcg.graph.algorithm.util.KSubsetGenerator;
import prinedor.hcg.graph.algorithm.util.OrderedKPartitionGenerator;
import prinedor.hcg.util.My;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Checks the two-pebbling property for a single number q of vertices with
 * pebbles, placing p = 2 * pebblingNumber - q + 1 pebbles on every subset of q
 * vertices in every possible way.
 */
@Deprecated
public class Check2PebblingSingleQValue extends PebbleAlgorithm {

	// ---------
	// state data
	// ---------

	/**
	 * The pebbling number of the graph.
	 */
	protected int pebblingNumber;

	/**
	 * The current configuration of pebbles. Indexed by vertex number.
	 */
	protected int[] currentConfiguration;

	/**
	 * The maximum size we allow when checking a vertex.
	 */
	protected int[] maxConfiguration;

	/**
	 * Original vertex count, without extension vertices; subsets are drawn from these.
	 */
	protected int numberOfVertices;

	/**
	 * Number of pebbled vertices. 0 means unset, and initializeMoreData then uses
	 * numberOfVertices.
	 */
	protected int q;

	/**
	 * Pebble total: with pebbling number 8 and q = 3, p = 14.
	 */
	protected int p;

	protected HashSet<int[]> unsolvableConfigurations = new HashSet<>();

	protected int[] subsetOfVertices;

	protected ArrayList<int[]> partitions;

	protected OrderedKPartitionGenerator okpg;

	protected KSubsetGenerator usg;

	/**
	 * Set by setPuzzleData, so initializeMoreData treats the copied puzzle as already extended.
	 */
	private boolean hasExtendedPuzzle = false;

	protected ArrayList<EfficientPebbleAlgorithm> nondeterministicAlgorithms;
	/**
	 * Instantiated reflectively in this order, which is also the order next tries them.
	 */
	Class<?>[] nondeterministicAlgorithmClasses = { IsSolvableShortestPebblePath.class,
			IsSolvableShortestPath.class };

	protected MergePebbles mergePebbleAlgorithm;

	// ----------
	// methods
	// ----------

	@Override
	public String getResult() {
		if (unsolvableConfigurations.size() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("p=");
			sb.append(p);
			sb.append(" q=");
			sb.append(q);
			sb.append(" configs=");
			for (int[] configuration : unsolvableConfigurations) {
				sb.append(My.arrayToString(configuration));
				sb.append(", ");
			}
			// Drops the trailing ", " left after the last configuration.
			sb.delete(sb.length() - 2, sb.length());
			return sb.toString();
		} else
			return "No unsolvable configurations found.";
	}

	@Override
	public void initializeMoreData() {

		// A value given through setPebblingNumber is kept; only 0 triggers the computation, which
		// runs before any extension vertices are added here.
		if (this.pebblingNumber == 0) {
			pebblingNumber = Utilities.calculatePebblingNumber(puzzle);
		}
		// For a copied puzzle, the original count is half the vertex total, which matches one
		// extension vertex per original vertex.
		if (hasExtendedPuzzle == false) {
			numberOfVertices = puzzle.getNumberOfVertices();

			puzzle.addExtensionVertices();
		} else
			// a copied puzzle already carries its extension vertices
			numberOfVertices = puzzle.getNumberOfVertices() / 2;

		if (this.q == 0)
			this.q = numberOfVertices;
		this.p = 2 * pebblingNumber - q + 1;

		numberVertices = puzzle.getNumberOfVertices();
		currentConfiguration = new int[numberVertices];
		maxConfiguration = new int[numberVertices];

		// Caps that next uses to skip splits; this replaces the allocation just above.
		maxConfiguration = Utilities.calculateSingleVertexMinimumSolvableConfiguration(puzzle);

		nondeterministicAlgorithms = new ArrayList<>();
		// A class that fails to instantiate is reported and left out, so the list can be shorter.
		// next reads element 0, so at least one must succeed.
		for (Class c : nondeterministicAlgorithmClasses)
			try {
				EfficientPebbleAlgorithm alg = (EfficientPebbleAlgorithm) c.newInstance();
				alg.setProblemData((PebbleInstance) puzzle);

				nondeterministicAlgorithms.add(alg);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		mergePebbleAlgorithm = new MergePebbles();
		mergePebbleAlgorithm.setProblemData((PebbleInstance)puzzle);
	}

	@Override
	public void runAlgorithm() {
		My.printAndStuff("Starting checking " + p + " on " + q + " vertices.");

		usg = new KSubsetGenerator(numberOfVertices, q);

		unsolvableConfigurations = new HashSet<>();
		// The total equals p, split into q ordered parts; copies are kept because each entry is
		// reused for every subset.
		okpg = new OrderedKPartitionGenerator(2 * pebblingNumber - q + 1, q);
		partitions = new ArrayList<>();
		while (okpg.hasNext())
			partitions.add(My.copyArray(okpg.next()));

		while (usg.hasNext()) {
			subsetOfVertices = usg.next();

			My.zeroArray(currentConfiguration);
			next();
		}

		setPebbleState(PebbleAlgorithmStates.UNKNOWN);
		setPebblesOnGraph(puzzle, currentConfiguration);

		My.printAndStuff("Finished checking " + p + " on " + q + " vertices.");
	}

	/**
	 * Places each partition of the pebbles on the current subset of vertices
	 * and checks the resulting configurations.
	 * 
	 * @return DONE once every partition has been handled
	 */
	public AlgorithmStates next() {

		boolean skipCheck = false;

		for (int i = 0; i < partitions.size(); i++) {
			skipCheck = false;
			for (int x = 0; x < q; x++) {
				// A part at or above that vertex's cap skips the split: with cap 9 and part 9, 9
				// >= 9, so it is skipped. The skip still adds one to numberOfOperations.
				if (partitions.get(i)[x] >= maxConfiguration[subsetOfVertices[x]]) {
					// TODO need to get the number of operations correctly
					++numberOfOperations;
					skipCheck = true;
					break; // break right out of this partition
				}
				currentConfiguration[subsetOfVertices[x]] = partitions.get(i)[x]; // e.g.,
																					// [2,1,0,0,1,0,0,0,0]
			}

			if (skipCheck == false) {
				// The first solver is reset with the pebbles alone; later solvers and MergePebbles
				// also receive puzzle.areCovered().
				PebbleAlgorithmStates state = runThisAlgorithm( this.nondeterministicAlgorithms.get(0) );

				int j = 1;
				while (j < nondeterministicAlgorithms.size() && state == PebbleAlgorithmStates.UNKNOWN){
					state = resetAndRunAlgorithm(nondeterministicAlgorithms.get(j));
					j++;
				}
				// Only MergePebbles records violators; an UNSOLVABLE from an earlier solver ends
				// the loop without recording anything.
				if ( state == PebbleAlgorithmStates.UNKNOWN ){
					state = resetAndRunAlgorithm(mergePebbleAlgorithm);
					if (state == PebbleAlgorithmStates.UNSOLVABLE)
						checkUnsolvableConfiguration();
				}

				// Skipped splits also bump the counter, so the progress message prints only when a
				// checked configuration lands exactly on a multiple of 100,000,000.
				++numberOfOperations;

				// TODO make this to like once a minute, not once 100M
				// operations
				if (this.numberOfOperations % 100000000L == 0)
					My.printAndStuff(this.numberOfOperations + " have been checked when placing " + p + " on " + q
							+ " vertices.");

			}
		}

		return AlgorithmStates.DONE;
	}

	@Override
	public String getCurrentProblemData() {
		return null;
	}

	@Override
	public boolean countsOperations() {
		return false;
	}

	@Override
	public double getVersion() {
		return 1.0d;
	}

	/**
	 * Loads currentConfiguration and puzzle.areCovered() into the solver before running it, so its
	 * answer is about this configuration.
	 */
	protected PebbleAlgorithmStates resetAndRunAlgorithm(EfficientPebbleAlgorithm alg) {
		alg.resetWithThesePebbles(currentConfiguration, puzzle.areCovered());

		alg.runAlgorithm();
		return alg.getPebbleState();
	}

	protected PebbleAlgorithmStates runThisAlgorithm(EfficientPebbleAlgorithm alg) {
		alg.resetWithThesePebbles(currentConfiguration);

		alg.runAlgorithm();
		return alg.getPebbleState();
	}

	protected void checkUnsolvableConfiguration() {
		// Stores a copy because the next split overwrites currentConfiguration.
		unsolvableConfigurations.add(My.copyArray(currentConfiguration));
		My.printAndStuff("New 2PP Violator  "
				+ Utilities.configurationToString(Arrays.copyOf(currentConfiguration, numberOfVertices)));
	}

	protected void setPebblesOnGraph(PebbleInstance pInstance, int[] config) {
		ArrayList<Vertex> vertices = pInstance.getVertices();

		// config needs an entry for every vertex of the instance, extension vertices included.
		for (int i = 0; i < vertices.size(); i++)
			pInstance.setData(vertices.get(i), new PebbleData(config[i]));
	}

	@Override
	public String getProgressReport() {

		StringBuffer sb = new StringBuffer();
		sb.append("Current Configuration:<br> &nbsp; &nbsp;"
				+ Utilities.configurationToString(Arrays.copyOf(currentConfiguration, numberOfVertices)) + "<br>");
		sb.append("Number iterations: " + numberOfOperations + "<br>");
		sb.append("Pebbling Number: " + pebblingNumber + "<br>");

		return sb.toString();
	}

	public void setPuzzleData(PebbleInstance pi) {
		// The copy must already hold its extension vertices. The flag keeps initializeMoreData
		// from adding more, and makes it halve the vertex count instead.
		puzzle = (PebbleInstance) pi.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState();
		hasExtendedPuzzle = true;
	}

	public void setPebblingNumber(int pebNum) {
		this.pebblingNumber = pebNum;
	}

	public void setNumberOfVerticesWithPebbles(int numVertsWithPebs) {
		// Uses the current pebblingNumber, so call setPebblingNumber first; initializeMoreData
		// recomputes p in any case.
		this.q = numVertsWithPebs;

		// now recalculate these values
		this.p = 2 * pebblingNumber - q + 1;
	}

	@Override
	public long getNumberOfOperations() {
		return this.numberOfOperations;
	}

	@Override
	public void parseArguments(String args) {
		// takes no arguments
	}

	@Override
	public String argumentFormat() {
		return "none";
	}

}
