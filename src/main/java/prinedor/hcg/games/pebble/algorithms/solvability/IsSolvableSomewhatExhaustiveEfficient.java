package prinedor.hcg.games.pebble.algorithms.solvability;

import prinedor.hcg.games.pebble.algorithms.EfficientAlgorithmMove;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleGraph;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.graph.algorithm.AlgorithmStates;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * Modified version of the solvable algorithm to efficiently find the maximum
 * number of vertices that the partial solvable algorithm can cover.  
 */
public class IsSolvableSomewhatExhaustiveEfficient extends EfficientPebbleAlgorithm implements Iterator<AlgorithmStates>, Serializable {
	
	private static final long serialVersionUID = 3099522554905530299L;
	
	/** Stack to keep track of moves.  */
	private Stack<EfficientAlgorithmMove> moves = new Stack<EfficientAlgorithmMove>();
	/** The list of vertices that have ever had pebbles on them, L in the algorithm. */
	private Set<Integer> L = new HashSet<Integer>();
	/** For each vertex, the vertices its pebbles came from (directly or earlier), which
	 * it must not move pebbles back to. */
	private Multiset[] doNotMoveTo;
	
	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.AlgorithmBase#runAlgorithm()
	 */
	@Override
	public void runAlgorithm() {
		// A quit leaves the search incomplete, so any result is replaced by UNKNOWN.
		while (isNotDone() && !isQuit())
			next();
		if (isQuit()) {
			setPebbleState(PebbleAlgorithmStates.UNKNOWN);
		}
	}

	/* (non-Javadoc)
	 * @see java.util.Iterator#hasNext()
	 */
	public boolean hasNext() {
		return isNotDone();
	}

	/* (non-Javadoc)
	 * Perform next step in algorithm.  (No special implementation needed.)
	 * 
	 * @see java.util.Iterator#next()
	 */
	public AlgorithmStates next() {
		// Note that source == -1 implies that dest == -1
		
		// See if we can pick up a vertex with any pebbles on it.
		int dest = -1;
		// -1 means no vertex can currently act as a source.
		int source = graph.firstMoveSource();
		// If we have any pebbles
		if (source != -1) {
			// find an acceptable destination
			int[] list = graph.adjList[source];
			int numNeighbors = list.length;
			// Find one not on the do not move to list
			int j = 0;
			Multiset noGoList = doNotMoveTo[source];
			// The size check skips the scan when the no-go list is empty.
			if (noGoList.size() > 0)
				while (j < numNeighbors && noGoList.contains(list[j]))
					j++;
			if (j < numNeighbors) {
				dest = list[j];
				// The neighbour index is stored, not the vertex, so backtracking can resume from
				// the next neighbour.
				doMove(source, dest, j);	
				if (this.getPebbleState() == PebbleAlgorithmStates.SOLVABLE)
					return getState();
			}
		}
		
		// If we have not yet found a move (source == -1 implies dest == -1)
		if (source == -1 || dest == -1) {
			int dest_index;
			int[] list;
			int numNeighbors;
			// Find an acceptable destination that is at least dest + 1
			do {
				// If we have no more possibilities, then the puzzle is unsolvable 	
				if (moves.empty()) {
					setPebbleState(PebbleAlgorithmStates.UNSOLVABLE);
					return getState();
				}
				// Otherwise, undo the last move
				EfficientAlgorithmMove m = moves.pop();
				source = m.getSource();
				
				dest_index = m.getDestIndex();
				
				list = graph.adjList[source];
				numNeighbors = list.length;
											
				// undo the move to dest that we previously tried
				dest = list[dest_index];
				// Moves are undone in LIFO order, so doNotMoveTo[source] is unchanged since the
				// move and undoMove removes exactly what doMove added.
				undoMove(source, dest);
					
				// find next dest_index s.t. dest_index > previous_dest_index and dest != one on noGoList
				dest_index++;
				while (dest_index < numNeighbors && doNotMoveTo[source].contains(list[dest_index])) {
					dest_index++;
				}
				
				// no available destinations, pop back further
			} while (dest_index >= numNeighbors);
			dest = list[dest_index];
			
			doMove(source, dest, dest_index);
			if (this.getPebbleState() == PebbleAlgorithmStates.SOLVABLE)
				return getState();
		}
		
		return getState();
		
	}

	/**
	 * Handle undo move mechanics.
	 * @param source vertex
	 * @param dest vertex
	 */
	private void undoMove(int source, int dest) {
		numberOfOperations++;
		// dest could not be a valid destination for previous vertices anymore
		graph.undoMove(source, dest);
		// Counts matter because dest may have received the same vertex through several moves. Only
		// one occurrence is removed.
		doNotMoveTo[dest].remove(source);
		doNotMoveTo[dest].removeAll(doNotMoveTo[source].getKeys());
		
	}
	
	/**
	 * Handle move mechanics.
	 * @param source vertex
	 * @param dest vertex
	 */
	private void doMove(int source, int dest, int destIndex) {
		numberOfOperations++;
		// Note Move    
		moves.push(new EfficientAlgorithmMove(source, destIndex));
			
		// Move source to dest
		graph.doMove(source, dest);
		// add source and anything on the do not move to list of source to the do not move to of dest
		doNotMoveTo[dest].add(source);
		// Adds each distinct key once, whatever its count. undoMove removes each key once, keeping
		// the two in balance.
		doNotMoveTo[dest].addAll(doNotMoveTo[source].getKeys());
			
		// Add dest to L if needed
		L.add(dest);
			
		// See if |L| = n
		if (L.size() == numberVertices) {
			// next() checks this state right after doMove and stops.
			setPebbleState(PebbleAlgorithmStates.SOLVABLE);
			return;
		}
	}
	
	/**
	 * Add C<sub>1</sub> to list of visited states.
	 */
	protected void addC1ToList() {
		// add vertices with pebbles from the beginning to L
		for (int i = 0; i < numberVertices; i++) {
			// Vertices holding pebbles at the start count as reached. If all of them do, the
			// puzzle is solvable before any move.
			if (graph.getNumberOfPebblesOnVertex(i) > 0) {
				L.add(new Integer(i));
			}
		}
		if (L.size() == numberVertices) {
			setPebbleState(PebbleAlgorithmStates.SOLVABLE);	
		}
	}
	
	/* (non-Javadoc)
	 * Operation not supported
	 * @see java.util.Iterator#remove()
	 */
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.AlgorithmBase#initializeMoreData()
	 */
	@Override
	public void initializeMoreData() {
		// The graph is rebuilt from the puzzle here, but not in reinitializeMoreData.
		graph = new EfficientPebbleGraph(puzzle);
		this.numberVertices = graph.numberVertices;
		L.clear();
		this.addC1ToList();
		moves.clear();
		// initial do not move to is empty
		doNotMoveTo = new Multiset[numberVertices];
		for (int i = 0; i < numberVertices; i++)
			doNotMoveTo[i] = new Multiset();
	}

	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.AlgorithmBase#reinitializeMoreData()
	 */
	@Override
	public void reinitializeMoreData() {
		// Reuses the existing multisets and clears them, so numberVertices must not have changed.
		for (Multiset m : doNotMoveTo)
			m.clear();
		moves.clear();
		L.clear();
		this.addC1ToList();
	}

	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.AlgorithmBase#countsOperations()
	 */
	@Override
	public boolean countsOperations() {
		return true;
	}

	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.AlgorithmBase#getVersion()
	 */
	@Override
	public double getVersion() {
		return 1.1;
	}

	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.ParsesArguments#parseArguments(java.lang.String)
	 */
	public void parseArguments(String args) {
		// nothing to do
	}
	
	/* (non-Javadoc)
	 * @see prinedor.hcg.graph.algorithm.ParsesArguments#argumentFormat()
	 */
	public String argumentFormat() {
		return "none";
	}

}
