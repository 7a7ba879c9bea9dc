package prinedor.hcg.games.pebble.algorithms.pebblingNumber.unverified;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.games.pebble.algorithms.pebblingNumber.EfficientPebblingNumberExhaustive;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AlgorithmStates;

import java.util.ArrayList;

/**
 *This version's goal is to compute fewer pebble configurations by approximating configurations more closely.
 *It bases a lot off the EfficientPebblingNumberExhaustive
 *
 */
public class PebblingNumberSuperSkip extends EfficientPebblingNumberExhaustive{
	
	private static final long serialVersionUID = -4014868821801389374L;
	int[] tempMaxConfiguration;

	@Override
	public String getResult() {
		return super.getResult()+". I may be broken!";
	}
	
	@Override
	public void initializeMoreData(){
		super.initializeMoreData();
		tempMaxConfiguration = new int[numberVertices];
		initializeTemporaryMaxConfiguration();
	}

	@Override
	public AlgorithmStates nextConfiguration(){
		//Advance to first pebble
		int index = 0;
		// Requires at least one pebble in currentConfiguration; with none, index runs past the end
		// of the array.
		while (currentConfiguration[index] == 0){
			index++;
		}
		//Check if we can move pebbles to beginning at all
		if (index + 1 >= numberVertices){
			setPebbleState(PebbleAlgorithmStates.UNKNOWN);
			return AlgorithmStates.DONE;
		} else {
			//Move pebbles to beginning
			int toBeginning = 0;
			// Empties vertices from the first pebble rightward into toBeginning until it reaches a
			// vertex that can take one more pebble and stay below maxConfiguration.
			do {
				toBeginning += currentConfiguration[index];
				currentConfiguration[index] = 0;
				index++;
				if (index >= numberVertices){
					//Cannot move pebbles to the beginning anymore
					setPebbleState(PebbleAlgorithmStates.UNKNOWN); //Might not be impossible.  However, we've done as many moves as possible
					return AlgorithmStates.DONE;
				}
			} while (currentConfiguration[index]+1 >= maxConfiguration[index]); //keep looking for a place on the right to put a pebble
			//We found a spot - put down a pebble
			currentConfiguration[index]++;
			// The pebble count is kept: one collected pebble went to index and the rest refill
			// from the front, e.g. with large limits [0,2,0] becomes [0,0,1], then [1,0,1].
			toBeginning(toBeginning-1);
			// The temporary limits are rebuilt from maxConfiguration each time because
			// computeTemporaryMaxConfiguration only ever subtracts from them.
			initializeTemporaryMaxConfiguration();
			computeTemporaryMaxConfiguration();
			//Check if current configuration is under the maximum
			if(belowMaximum()){
				return AlgorithmStates.NOT_DONE;
			} else {
				setPebbleState(PebbleAlgorithmStates.UNKNOWN);
				return AlgorithmStates.DONE;
			}
		}
	}
	
	public void initializeTemporaryMaxConfiguration(){
		for(int i = 0; i < maxConfiguration.length; i++){
			tempMaxConfiguration[i] = maxConfiguration[i];
		}
	}
	public void computeTemporaryMaxConfiguration(){
		for(int i = numberVertices-1; i >= 0; i--){
			// Each pair of pebbles on vertex i allows one move out of it, e.g. 5 pebbles give 2.
			int movablePebbles = (currentConfiguration[i]/2);
			if(movablePebbles > 0){
				lowerLeftAdjacentVerticesTempMax(i, movablePebbles);
			}
		}
	}
	/**
	 * 
	 * @param indexOfVertex
	 * @param toLowerBy
	 * 
	 * Lowers the vertices to the left of indexOfVertex's tempMaxConfigurations by toLowerBy if they are adjacent to indexOfVertex
	 */
	public void lowerLeftAdjacentVerticesTempMax(int indexOfVertex, int toLowerBy){
		ArrayList<Vertex> vertices = ((PebbleInstance)puzzle).getVertices();
		Vertex v = vertices.get(indexOfVertex);
		// Only lower-indexed neighbours are lowered, and each by the full number of possible
		// moves.
		for(int i = indexOfVertex-1; i>=0; i--){
			if(vertices.get(i).isAdjacent(v)){
				tempMaxConfiguration[i]-=toLowerBy;
			}
		}
	}
	/**
	 * Adjusts the current configuration so it stays below tempMaxConfiguration.
	 * Always returns true.
	 */
	public boolean belowMaximum(){
		boolean fix = false;
		int sum = 0;
		for(int i = numberVertices-1; i >= 0; i--){
			// Scanning from the right, the first vertex at or over its temporary limit and every
			// vertex to its left are emptied into sum. One pebble goes to the first vertex on its
			// right with room, if any, and sum-1 are refilled from the front.
			if(!fix && currentConfiguration[i] >= tempMaxConfiguration[i]){
				numSuperSkip++;
				fix = true;
				sum += currentConfiguration[i];
				currentConfiguration[i] = 0;
				boolean found = false;
				for(int j=1; j < numberVertices - i; j++){
					if(!found && currentConfiguration[i+j]+1 < tempMaxConfiguration[i+j]){
						currentConfiguration[i+j]++;
						found = true;
					}
				}
			} else {
				if(fix){
					sum += currentConfiguration[i];
					currentConfiguration[i] = 0;
				}
			}
		}
		if(fix) {
			tempMaxToBeginning(sum-1);
		}
		return true;
	}
	/**
	 * 
	 * @param toAdd
	 * 
	 * Same as toBeginning except each vertex is filled up to one below its tempMaxConfiguration value.
	 */
	public void tempMaxToBeginning(int toAdd){
		int index = 0;
		// Example: limits [3,5] on empty vertices with toAdd 4 put 2 on vertex 0 and the remaining
		// 2 on vertex 1.
		while (toAdd > 0) {
			// Add pebbles to beginning
			if (currentConfiguration[index] + toAdd < tempMaxConfiguration[index]) {
				currentConfiguration[index] += toAdd;
				toAdd = 0;
			} else if (tempMaxConfiguration[index]-1 > currentConfiguration[index]) {
				toAdd -= (tempMaxConfiguration[index]-1 - currentConfiguration[index]);
				currentConfiguration[index] = tempMaxConfiguration[index]-1;
			}
			index++;
		}
	}
}
