/*
 * Tests the two-pebbling property by brute force. For each count i of pebbled vertices, from 1 to
 * the original vertex count, it spreads 2 * pebblingNumber - i + 1 pebbles over every i-subset of
 * the original vertices, in every ordered split. initializeMoreData must run first: it computes
 * the pebbling number before adding extension vertices, and it sizes the configuration array to
 * the extended graph. runAlgorithm calls next for each subset, and next writes each split into the
 * shared currentConfiguration. next runs IsSolvableShortestPath and falls back to MergePebbles
 * only when that answer is UNKNOWN. Violators are stored, and results gets one summary line for
 * each i.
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
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AlgorithmStates;
import prinedor.hcg.graph.algorithm.util.KSubsetGenerator;
import prinedor.hcg.graph.algorithm.util.OrderedKPartitionGenerator;
import prinedor.hcg.util.My;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Checks whether a graph satisfies the two-pebbling property, by
 * exhaustively checking all possible configurations on all possible subsets of vertices.
 */
@Deprecated
public class Check2PebblingProperty extends PebbleAlgorithm{


	private static final long serialVersionUID = 11455723969751744L;
	
	//---------
	// state data
	//---------
	
	/**
	 * The pebbling number of the graph.
	 */
	protected int pebblingNumber;
	
	/**
	 * The current configuration of pebbles.  Indexed by vertex number.
	 */
	protected int[] currentConfiguration;
	
	/**
	 * The maximum size we allow when checking a vertex.
	 */
	protected int[] maxConfiguration;
	
	/**
	 * Vertex count before extension vertices are added; subsets and pebbled-vertex counts range
	 * only over these vertices.
	 */
	protected int numberOfVertices;
	
	protected int numberOfVerticesWithPebbles;
	
	protected int numberOfPebbles;
	
	/**
	 * Replaced by a fresh set for each i in runAlgorithm, so its size covers only the current
	 * count of pebbled vertices.
	 */
	protected HashSet<int[]> unsolvableConfigurations = new HashSet<int[]>();

	/**
	 * Null until initializeMoreData sets it to the empty string, so getResult must not be called
	 * before that.
	 */
	protected String results;
	
	protected int[] subsetOfVertices;
	
	/**
	 * Every ordered split of the current pebble total into numberOfVerticesWithPebbles parts,
	 * built once per i and reused for every subset.
	 */
	protected ArrayList<int[]> partitions;
	
	protected OrderedKPartitionGenerator okpg;
	
	protected KSubsetGenerator usg;

	/**
	 * Counts configurations the shortest-path check left UNKNOWN; it is reported by
	 * getProgressReport.
	 */
	protected int mergePebblesUses=0;
	
	protected EfficientPebbleAlgorithm shortPathAlgorithm;
	protected MergePebbles mergePebbleAlgorithm;
	
	
	//----------
	// methods
	//----------
	
	@Override
	public String getResult() {
		if ( results.equals("") )
			return "No unsolvable configurations found.";
		return results;
	}

	@Override
	public void initializeMoreData(){
		numberOfVertices = puzzle.getNumberOfVertices();


		// Computed on the original graph. With 8, i = 3 pebbled vertices gives 2*8 - 3 + 1 = 14
		// pebbles.
		pebblingNumber = Utilities.calculatePebblingNumber(puzzle);
		// From here on, puzzle.getNumberOfVertices includes extension vertices, which is why
		// numberOfVertices was read first.
		puzzle.addExtensionVertices();

		numberVertices = puzzle.getNumberOfVertices();
		currentConfiguration = new int[ numberVertices ];
		maxConfiguration = new int[ numberVertices ]; 
		results = "";

		// Per-vertex caps: next skips any split that places at least this many pebbles on a
		// vertex. This replaces the array allocated just above.
		maxConfiguration = Utilities.calculateSingleVertexMinimumSolvableConfiguration(puzzle);

		shortPathAlgorithm = new IsSolvableShortestPath();
		mergePebbleAlgorithm = new MergePebbles();
	}


	@Override
	public void runAlgorithm() {
		for(int i=1; i <= numberOfVertices; i++){
			numberOfVerticesWithPebbles = i;
			// For example, i = 1 gives 16 pebbles with a pebbling number of 8.
			numberOfPebbles = 2*pebblingNumber - numberOfVerticesWithPebbles + 1;
			usg = new KSubsetGenerator(numberOfVertices, numberOfVerticesWithPebbles ); 

			unsolvableConfigurations = new HashSet<int[]>();
			// Same total as numberOfPebbles: with pebbling number 8 and i = 2, that is 15 pebbles
			// in 2 ordered parts, such as [9,6].
			okpg = new OrderedKPartitionGenerator(2*pebblingNumber - numberOfVerticesWithPebbles + 1, numberOfVerticesWithPebbles);
			
			//TODO cannot have pieces have zero pebbles in the partition
			
			
			partitions = new ArrayList<int[]>();
			while( okpg.hasNext() ){
				// Stores copies, so the list holds its own arrays rather than whatever array the
				// generator returns.
				partitions.add( copyArray(okpg.next()) );
			}

			while( usg.hasNext() ){
				subsetOfVertices = usg.next();

				// Clears the previous subset's pebbles, so only vertices in the new subset carry
				// any.
				My.zeroArray(currentConfiguration);
				next();
			}

			setPebbleState(PebbleAlgorithmStates.UNKNOWN);
			// Writes the last configuration tried back onto the puzzle, after the state is reset
			// to UNKNOWN.
			setPebblesOnGraph(puzzle, currentConfiguration);
			if ( unsolvableConfigurations.size() > 0 )
				results += "When "+numberOfPebbles+" pebbles are placed on "+numberOfVerticesWithPebbles+" vertices there are "+unsolvableConfigurations.size()+" configurations that do not satisfy the two-pebbling property.\n";



			My.printAndStuff("Finished checking "+numberOfPebbles+" on "+numberOfVerticesWithPebbles+" vertices.");
		}
	}
	
	
	protected int[] copyArray(int[] toCopy){
		int[] theCopy = new int[toCopy.length];

		for(int i=0; i < toCopy.length; i++)
			theCopy[i] = toCopy[i];

		return theCopy;
	}

	
	/**
	 * Places each partition of the pebbles on the current subset of vertices and
	 * checks the resulting configurations.
	 * 
	 * @return DONE once every partition has been handled
	 */
	public AlgorithmStates next(){
		boolean skipCheck=false; 
		for(int i=0; i < partitions.size(); i++){
			skipCheck = false;
			for(int x=0; x < numberOfVerticesWithPebbles; x++){
				// Example: subset {0,3} and split [9,6] set config[0]=9 and config[3]=6. If
				// maxConfiguration[0] is 9, the split is skipped at its first part. Parts written
				// before a skip do no harm, because the next split writes the same subset
				// positions.
				if ( partitions.get(i)[x] >= maxConfiguration[subsetOfVertices[x]] ){
					//TODO need to get the number of operations correctly
					++numberOfOperations;
					skipCheck = true;
					break; // break right out of this partition
				}
				currentConfiguration[subsetOfVertices[x]] = partitions.get(i)[x]; //e.g., [2,1,0,0,1,0,0,0,0]
			}
			
			
			if ( skipCheck == false ){	
				// MergePebbles runs only when the shortest-path test cannot decide, and only its
				// UNSOLVABLE answer records a violator.
				if ( runShortestPath(puzzle, currentConfiguration) == PebbleAlgorithmStates.UNKNOWN ){
					mergePebblesUses++;
					if ( runMergePebbles(puzzle, currentConfiguration) == PebbleAlgorithmStates.UNSOLVABLE )
						checkUnsolvableConfiguration();
				}
				++numberOfOperations;
			}
		}

		return AlgorithmStates.DONE;
	}
	
	protected void printCurrentConfiguration(){
		My.printAndStuff(Utilities.configurationToString(currentConfiguration));
	}
	
	
	protected PebbleAlgorithmStates runShortestPath(PebbleInstance pInstance, int[] config){
		// Writes config onto puzzle and sets the helper's state to UNKNOWN, so each run starts
		// undecided.
		setPebblesOnGraph(puzzle, config);
		
		shortPathAlgorithm.setPebbleState(PebbleAlgorithmStates.UNKNOWN);
		shortPathAlgorithm.setProblemData( (PebbleInstance)puzzle );
		
		shortPathAlgorithm.runAlgorithm();
		return shortPathAlgorithm.getPebbleState();
	}
	
	protected PebbleAlgorithmStates runMergePebbles(PebbleInstance pInstance, int[] config){
		setPebblesOnGraph(puzzle, config);
		
		mergePebbleAlgorithm.setPebbleState(PebbleAlgorithmStates.UNKNOWN);
		mergePebbleAlgorithm.setProblemData( (PebbleInstance)puzzle );
		
		mergePebbleAlgorithm.runAlgorithm();
		return mergePebbleAlgorithm.getPebbleState();
	}

    @Override
	public String getCurrentProblemData() {
		return Utilities.configurationToString(currentConfiguration);
	}

	@Override
    public boolean countsOperations() {
		return false;
	}

	@Override
	public String getProgressReport(){
		StringBuffer sb = new StringBuffer();
		// Arrays.copyOf trims the display to the original vertices, leaving out extension
		// vertices.
		sb.append("Current Configuration:<br> &nbsp; &nbsp;" + Utilities.configurationToString(Arrays.copyOf(currentConfiguration, numberOfVertices)) + "<br>");
		sb.append("Number iterations: "+numberOfOperations + "<br>");
		sb.append("Number of times using MergePebbles: "+mergePebblesUses + "<br>");
		sb.append("Pebbling Number: "+pebblingNumber + "<br>");
		return sb.toString();
	}
	
	protected void checkUnsolvableConfiguration(){
		// Stores a copy because the next split overwrites currentConfiguration. Arrays hash by
		// identity, so set entries are compared by reference.
		unsolvableConfigurations.add(My.copyArray(currentConfiguration));
		My.printAndStuff("New 2PP Violator  "+Utilities.configurationToString(Arrays.copyOf(currentConfiguration, numberOfVertices)));
	}
	
	protected void setPebblesOnGraph(PebbleInstance pInstance, int[] config){
		// config needs an entry for every vertex of the instance; this is why currentConfiguration
		// is sized to the extended graph.
		ArrayList<Vertex> vertices = pInstance.getVertices();
		
		for(int i=0; i < vertices.size(); i++)
			pInstance.setData(vertices.get(i), new PebbleData(config[i]));
	}

	@Override
	public double getVersion() {
		return 3.0d;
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
