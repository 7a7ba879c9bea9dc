package prinedor.hcg.games.pebble.algorithms.twopebblingproperty.bottomup;

import prinedor.hcg.games.pebble.PebbleData;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.games.pebble.algorithms.mergePebbles.IsSolvableMergePebbles;
import prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp.PebblingNumberBottomUp;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AlgorithmStates;
import prinedor.hcg.util.My;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**This is a class to test the two pebbling property of graphs on a
 * bottom up scale.  The runAlgorithm method starts with the pebble
 * configuration of all vertices having 0 pebbles.  This is checked for
 * solvability.  If not solvable, pebbles are added in all possible increasing
 * permutations to one vertices.  If they make the configuration solvable, the
 * process continues to the next vertex, allowing pebbles to be put on it.
 *
 *  The entire search space of all non-equivalence class configurations is
 *  traversed.  When an unsolvable configuration is found, it is added to the
 *  violatingConfigurations array, and not checked for any configurations
 *  that are after it in this permutation.  The search space is only
 *  traversed until the sum of the pebble counts is 2n-T+1, because then the
 *  configuration is guaranteed to be solvable, and all configurations after
 *  it will also be solvable.  Thus, the only configurations that must be
 *  added to the decision count are those that are unsolvable.
*/
public class TwoPebblingBottomUp extends PebbleAlgorithm{
	/**
	 * Placeholder only; initializeMoreData overwrites it with the computed pebbling number before
	 * the search runs.
	 */
	protected int pebblingNumber = 8;
	protected int[] currentConfiguration;
	protected HashSet<int[]> violatingConfigurations;
	/**
	 * Filled from nondeterministicAlgorithmClasses in initializeMoreData; isSolvable tries them in
	 * list order.
	 */
	protected ArrayList<EfficientPebbleAlgorithm> nondeterministicAlgorithms;
	
	/**Classes that implement the EfficientPebbleAlgorithm interface.  The
	 * instances will be run until one returns either a SOLVABLE or
	 * UNSOLVALBLE PebbleState.*/
	Class<?>[] nondeterministicAlgorithmClasses ={	
						
						
			};
			
	protected IsSolvableMergePebbles mergePebbleAlgorithm;
	
	public void initializeMoreData(){
		// This must run before createExtendedPuzzle so the pebbling number is computed on the
		// graph without the added child vertices.
		calculatePebblingNumber(); 		
		createExtendedPuzzle();
		// Doubling must come after createExtendedPuzzle, whose loop uses the original count. From
		// here on the first half of every configuration is the original vertices and the second
		// half is the added children.
		numberVertices*=2;
		currentConfiguration = new int[numberVertices];
		violatingConfigurations = new HashSet<int[]>();
		for (int i=0; i<numberVertices; i++)
			currentConfiguration[i]=0;
		// This clears every vertex, the new children included, so the search starts from all
		// zeros.
		for(Vertex v:((PebbleInstance)puzzle).getVertices())
			puzzle.removePebbles(v, puzzle.getNumPebbles(v));
		
		nondeterministicAlgorithms = new ArrayList<EfficientPebbleAlgorithm>();
		// Each class needs a public no-argument constructor. A class that cannot be instantiated
		// is skipped after printing its stack trace.
		for (Class<?> c:nondeterministicAlgorithmClasses){
			try{
				EfficientPebbleAlgorithm alg =(EfficientPebbleAlgorithm)c.newInstance();
				alg.setProblemData((PebbleInstance)puzzle);
				nondeterministicAlgorithms.add(alg);
			} catch(InstantiationException e){
				e.printStackTrace();
			} catch(IllegalAccessException e){
				e.printStackTrace();
			}
			
		}
		// The fallback used whenever no listed algorithm settles solvability.
		mergePebbleAlgorithm = new IsSolvableMergePebbles();
		mergePebbleAlgorithm.setProblemData((PebbleInstance) puzzle);
	}
	
	/**Runs the pebblingNumberBottomUp algorithm on the contents
	 * of puzzle to obtain the pebbling number and set the pebblingNumber
	 * variable.*/
	protected void calculatePebblingNumber(){
		PebblingNumberBottomUp findPN = new PebblingNumberBottomUp();
		findPN.setProblemData((PebbleInstance) puzzle);
		findPN.runAlgorithm();
		pebblingNumber = findPN.getPebblingNumber();
	}
	
	/**This method returns the pebbling number of the graph*/
	public int getPebblingNumber(){
		return pebblingNumber;
	}
	
	/**This algorithm outputs whether the graph satisfies the two-pebbling
	 * property, listing the violating configurations if it does not.*/
	public String getResult(){
		if (isDone()){
			if (violatingConfigurations.isEmpty()) return "This graph satisfies the " +
					"two-pebbling property";
			String result = "This graph does not satisfy the two-pebbling property.";
			result += "\nThe violating configurations are as follows:\n";
			for (int[] violatingConfiguration:violatingConfigurations){
				result += My.arrayToString(violatingConfiguration);
				result += "\n";
			}
			return result;
		}
		return "Incomplete";
	}
	
	/**Implementation of the runAlgorithm method that checks the two-pebbling property of the
	 * graph contained in the puzzle variable.  The state variable is updated appropriately.
	 * It must also observe the isQuit flag for user-initiated
	 * termination.*/
	public void runAlgorithm(){
		// The search mutates currentConfiguration in place, so getProgressReport shows the
		// configuration currently being tested.
		checkSolvabilityAndAddPebbles(0, 0, currentConfiguration);
		if (!isQuit())
			setState(AlgorithmStates.DONE);
		System.out.println("Moves:"+numberOfOperations);
	}
	/**Recursive method to traverse the configuration space.  Adds all possible 
	 * combinations of pebbles to the configuration at one node, and finds the 
	 * unsolvable configurations.  If any are found, they are added to
	 * violatingConfigurations, and not checked for configurations farther
	 * in the permutation space.  Once an unsolvable configuration is found, it
	 * allows an extra combination to check if it happens to be solvable.  If
	 * not, then all those after will be unsolvable, and those are not checked.
	 * Returns true if the configuration is solvable.  False if it is not solvable.
	 * @param pebbles the current configuration--this should be a clone of a previous
	 * configuration.  WARNING: This method assumes that 0 is the value of the first
	 * vertex in this configuration.
	 * */
	
	private boolean checkSolvabilityAndAddPebbles(int firstIndexToChange, int numberOfPebbles, int[] pebbles){
		// Quitting returns false. A parent call treats this like an unsolvable child, so nothing
		// is recorded on the way out.
		if(isQuit())return false;
		//Check the solvability.  If it is not solvable, add pebbles to the remaining vertices
		boolean solutionFound;
		if (!isSolvable(pebbles)){
			// Only the original vertices get pebbles. Starting at firstIndexToChange, not 0,
			// produces each distribution once. For example, one pebble on vertex 1 and one on
			// vertex 2 is reached only by adding to 1 first, then 2.
			for (int i=firstIndexToChange; i<numberVertices/2; i++){
				pebbles[i]++;
				numberOfOperations++;
				solutionFound = checkSolvabilityAndAddPebbles(i, numberOfPebbles+1, pebbles);
				// This undoes the increment, because every recursion level shares the same array.
				pebbles[i]--;
				if (solutionFound)
				{
					// q counts the original vertices holding at least one pebble in the
					// configuration before this increment.
					int q=0;
					for (int index = 0; index<numberVertices/2; index++)
						if (pebbles[index]>0) q++;

					// This records an unsolvable configuration whose one-pebble extension is
					// solvable and whose size reaches 2*pebblingNumber - q + 1. For example,
					// pebblingNumber 4 and q 2 give 7.
					if (numberOfPebbles>=2*pebblingNumber-q+1){
						// pebbles is the same array as currentConfiguration, so the recorded copy
						// is this unsolvable configuration.
						recordNewUnsolvableConfiguration(); 
						return false;
					}
				}
			}
		}
		else {return true;}

		// Unsolvable and not recorded, so the caller keeps trying later vertices.
		return false;
	}
	
	/**Method to call the most efficient algorithm for determining if the graph contained in the puzzle variable
	 * is solvable with the pebble configuration specified.
	 * @param configurationToCheck The pebble configuration to check.
	 * @return true if it is determinable that the configuration is solvable for the graph contained in the puzzle variable
	 * false if unsolvable or unknown.  Unsolvable will be returned after all algorithms have run.  If no algorithm can
	 * determine solvability, then the default is unsolvable.
	 * */
	private boolean isSolvable(int[] configurationToCheck){
		PebbleAlgorithmStates pstate = PebbleAlgorithmStates.UNKNOWN;
		EfficientPebbleAlgorithm alg;
		// This stops at the first algorithm that reports anything other than UNKNOWN.
		for (int j=0; j<nondeterministicAlgorithms.size()&&pstate==PebbleAlgorithmStates.UNKNOWN; j++){
			alg = nondeterministicAlgorithms.get(j);
			alg.resetWithThesePebbles(configurationToCheck);
			alg.runAlgorithm();
			pstate = alg.getPebbleState();
		}
		if (pstate==PebbleAlgorithmStates.UNKNOWN){
			mergePebbleAlgorithm.resetWithThesePebbles(configurationToCheck);
			mergePebbleAlgorithm.runAlgorithm();
			pstate = mergePebbleAlgorithm.getPebbleState();
		}
		// A result left at UNKNOWN counts as unsolvable.
		if (pstate==PebbleAlgorithmStates.SOLVABLE) return true;
		else return false;
	}
	
	/**
	 * This method is an experimental feature that is suppose to merge the covered data for the nondeterministic algorithms.
	 */
	private boolean isSolvable2(int[] configurationToCheck){
		// Sized to the doubled vertex count. Each algorithm starts from the union of what earlier
		// ones covered.
		boolean[] covered = new boolean[numberVertices];
		PebbleAlgorithmStates pstate = PebbleAlgorithmStates.UNKNOWN;
		for (int j=0; j<nondeterministicAlgorithms.size()&&pstate==PebbleAlgorithmStates.UNKNOWN; j++){
			EfficientPebbleAlgorithm alg = nondeterministicAlgorithms.get(j);
			alg.resetWithThesePebbles(configurationToCheck, covered);
			alg.runAlgorithm();
			pstate = alg.getPebbleState();
			boolean[] covered2 = alg.getCovered();
			for (int i=0; i<covered.length; i++)
				covered[i]= covered[i]||covered2[i];
		}
		if (pstate==PebbleAlgorithmStates.UNKNOWN){
			mergePebbleAlgorithm.resetWithThesePebbles(configurationToCheck, covered);
			mergePebbleAlgorithm.runAlgorithm();
			pstate = mergePebbleAlgorithm.getPebbleState();
		}
		if (pstate==PebbleAlgorithmStates.SOLVABLE) return true;
		else return false;
	}
	
	private void recordNewUnsolvableConfiguration(){
		// A copy is required because currentConfiguration keeps changing. Only the original
		// vertices are kept.
		violatingConfigurations.add(Arrays.copyOf(currentConfiguration, numberVertices/2));
	}
	
	public String getCurrentProblemData() {
		configureGraphToConfiguration();
		return configurationToString(currentConfiguration);
	}
	
	protected void configureGraphToConfiguration(){
		ArrayList<Vertex> vertices = ((PebbleInstance)puzzle).getVertices();
		// vertices.size() matches currentConfiguration.length, since both include the added
		// children.
		for (int i=0; i<vertices.size(); i++){
			puzzle.setData(vertices.get(i), new PebbleData(currentConfiguration[i]));
		}
	}
	
	protected static String configurationToString(int[] config){
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<config.length; i++){
			sb.append(config[i]);
			sb.append(" ");
		}
		// Removes the trailing space. config must be non-empty, or this index is -1 and throws.
		sb.deleteCharAt(sb.length()-1);
		return "P"+sb.toString();
	}

	/** 
	 * @return true;
	 */
	public boolean countsOperations() {
		return true;
	}

	/** 
	 * @return 1.0;
	 */
	public double getVersion() {
		return 1.0;
	}


	/**
	 * Returns a progress report in the form of a String.  This is intended to provide the following information:
	 * Current Configurations (intermediate)<br>
	 * Number of Decisions Made<br>
	 * Pebbling Number<br>
	 * 
	 * @return the String representation of the PebbleAlgorithm's current progress
	 */
	public String getProgressReport() {
		StringBuffer sb = new StringBuffer();
		sb.append("Current Configuration:<br> &nbsp; &nbsp;"+
				configurationToString(Arrays.copyOf(currentConfiguration, numberVertices))+"<br>");
		sb.append("Number iterations: "+numberOfOperations+"<br>");
		sb.append("Pebbling Number: "+pebblingNumber+"<br>");
		return sb.toString();
	}

	
	/**
	 * Adds vertices to the graph as the children of each of the vertices.
	 * This is so each vertex will have room for pebbles without being
	 * surrounded by vertices.
	 */
	protected void createExtendedPuzzle(){
		GraphWithData theGraph = puzzle.getGraph();
		ArrayList<Vertex> theVertices = theGraph.getVertices();
		// numberVertices is still the original count here, so each original vertex gets exactly
		// one child.
		for (int i=0; i<numberVertices; i++){
			Vertex temp = new Vertex(theVertices.get(i).getMyGraph());
			// The child is placed 25 units up on screen, since AWT y grows downward.
			temp.setCoordinates(new Point(theVertices.get(i).getCoordinates().x, theVertices.get(i).getCoordinates().y-25));
			theGraph.addVertex(temp, true);
			theGraph.addEdge(theVertices.get(i), temp, false);
		}
		puzzle.setGraph(theGraph.getGraph());
	}
}
