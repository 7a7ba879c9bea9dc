/*
 * Decides by backtracking search whether the pebble configuration held as vertex data in the graph
 * can get a pebble to every vertex. A vertex counts as reached once it starts with a pebble or is
 * the target of a move. The search tries every pebbling move from vertices holding two or more
 * pebbles, recurses, and reverts any move that fails. Before searching, a vertex that already
 * holds 2 to the power of its eccentricity pebbles settles the answer as solvable. The outcome is
 * stored in the pebble state.
 */
package prinedor.hcg.games.pebble.algorithms.solvability;

import prinedor.hcg.games.pebble.PebbleData;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BacktrackingSolvabilitySomewhatEfficient extends EfficientPebbleAlgorithm { 
	 
	/**
	 * Vertices that have held a pebble, either at the start or as the target of a move.
	 */
	private Set<Vertex> visitedVertices; 
	private GraphWithData graph; 
	private boolean result; 
	/**
	 * Moves on the current search path; they are removed again when reverted.
	 */
	private HashSet<Move> movesMade;	 
	/**
	 * Indexed by vertex index: the pebble count at which one vertex alone settles the answer.
	 */
	private int[] maxConfiguration;

	@Override
	public void initializeMoreData() {
		visitedVertices = new HashSet<Vertex>();
		graph = puzzle.getGraph();
		movesMade = new HashSet<Move>();
		setPebbleState(PebbleAlgorithmStates.UNKNOWN);
		ArrayList<Vertex> vertices = ((PebbleInstance)puzzle).getVertices();
		maxConfiguration = new int[numberVertices];
		// 2^(eccentricity) pebbles on one vertex is always enough
		for (int i=0; i<numberVertices; i++) {
			// On a path of three vertices the middle vertex has eccentricity 1, giving a threshold
			// of 2, and an end vertex gives 4. An unreachable vertex makes the distance
			// Integer.MAX_VALUE, Math.pow returns infinity, and the int cast turns it into
			// Integer.MAX_VALUE.
			maxConfiguration[i] = (int)Math.pow(2,getDistance(vertices.get(i))); 
		}
	}

	/**
	 * Clears the search state for another run but keeps the maxConfiguration built by
	 * initializeMoreData.
	 */
	@Override
	public void reinitializeMoreData() {
		visitedVertices = new HashSet<Vertex>(); 
		graph = puzzle.getGraph(); 
		movesMade = new HashSet<Move>();	 
	 }


	@Override
	public void runAlgorithm() { 
		 // One pass both checks the threshold and seeds visitedVertices, and it returns before
		 // seeding the remaining vertices once a threshold is met.
		 for (Vertex v : graph.getVertices()) { 
			 if (getPebbleCount(v) >= maxConfiguration[v.getIndex()]) { 
				 setPebbleState(PebbleAlgorithmStates.SOLVABLE);
				 return; 
			 } 
			 if (getPebbleCount(v) >= 1) { 
				 visitedVertices.add(v); 
			 } 
		 } 
		 // A successful search sets SOLVABLE itself, so only failure is recorded here.
		 if (!backTrackingSolvability()) {
			 setPebbleState(PebbleAlgorithmStates.UNSOLVABLE);
		 } 
	 } 


	/**
	 * Depth-first search that stops at the first state in which every vertex is visited, leaving
	 * those moves applied. When it fails, each move it made has been reverted, so the pebble
	 * counts are back to their starting values.
	 */
	public boolean backTrackingSolvability() { 
		 if (isSolved()) { 
			 result = true; 
			 setPebbleState(PebbleAlgorithmStates.SOLVABLE);
			 return true; 
		 }	 
 
		 // The list is built before any move at this level; each move is reverted before the next
		 // is tried, so every entry stays valid.
		 ArrayList<Move> movesAtIteration = getPromisingMoves();  
		 for (Move m : movesAtIteration) { 
			 // Skips a move that sends a pebble back along an edge already used the other way on
			 // this path.
			 if (!movesMade.contains(m.inverse())) { 
				 m.make(); 
				 numberOfOperations++; 
				 movesMade.add(m); 
				 visitedVertices.add(m.to); 
				 if (backTrackingSolvability() == false) { 
					 m.revert(); 
					 movesMade.remove(m); 
				 } 
				 else return true;	 
			 } 
		 } 
		 return false; 
	} 
	 
	@Override
	public String getProgressReport() {
		return visitedVertices.size() + "/" + graph.getNumberOfVertices();
	}


	@Override
	public String getResult() { 
		 return getPebbleState().toString();	
	 } 

 
	@Override
	public String getCurrentProblemData() {
		return null;
	}

	@Override
	public boolean countsOperations() {
		return true;
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public void quit() {
	}


	public boolean isSolved() { 
		 if (this.visitedVertices.size() == graph.getNumberOfVertices()) { 
			 return true; 
		 } 
		 else { 
			 return false; 	 
		 } 
	 } 
	 
	 
	public int getPebbleCount(Vertex v) { 
		return ((PebbleData) graph.getData(v)).getNumberOfPebbles();	 
	} 
	 
	public void setPebbleCount(Vertex v, int numberOfPebbles) { 
		graph.setData(v, new PebbleData(numberOfPebbles)); 
	} 
 
	/**
	 * For each vertex holding two or more pebbles, one move to each neighbour, in graph vertex
	 * order.
	 */
	private ArrayList<Move> getPromisingMoves() { 
		ArrayList<Move> moves = new ArrayList<Move>(); 
		for (Vertex v : graph.getVertices()) { 
			if (getPebbleCount(v) >= 2) { 
				for (Vertex adjacentV : v.getAdjacencyList()) {	 
					 moves.add(new Move(v, adjacentV)); 
				}	 
			} 
		} 
		return moves; 
	}	 

	 
	 
	// Number of breadth-first layers needed from v to reach every vertex
	public int getDistance(Vertex v) { 
		// If some vertex cannot be reached from v, found stops growing and Integer.MAX_VALUE is
		// returned.
		int needToFind=puzzle.getNumberOfVertices(); 
		HashSet<Vertex> found = new HashSet<Vertex>(); 
		found.add(v); 
		int toReturn=0; 
		// On a path A-B-C from A, the first layer gives {A,B} and the second gives {A,B,C}, so the
		// result is 2.
		while (needToFind!=found.size()){ 
			HashSet<Vertex> newFound = new HashSet<Vertex>(); 
			newFound.addAll(found); 
			for (Vertex u: found) { 
				newFound.addAll(u.getAdjacencyList()); 
			} 
			if (newFound.size()==found.size()) { 
				return Integer.MAX_VALUE; 
			} 
			found=newFound; 
			toReturn++; 
		} 
		return toReturn; 
	} 
	 
	/**
	 * A pebbling move costs two pebbles at from and places one at to.
	 */
	public class Move { 
		public Vertex from, to; 
		public Move(Vertex from, Vertex to) { 
			this.from=from; 
			this.to=to;		 
		} 
		public boolean equals(Object other) { 
			if (other instanceof Move) { 
				Move o = (Move)other; 
				if ((o.to.equals(to)) && (o.from.equals(from))) { 
					return true; 
				} 
				else return false; 
			} 
			else return false; 
		} 
		/**
		 * The sum gives a move and its inverse the same hash; equals still separates them by
		 * direction.
		 */
		public int hashCode() { 
			return from.hashCode()+to.hashCode(); 
		} 
		 
		/**
		 * There is no count check here: callers only build moves from vertices holding two or more
		 * pebbles.
		 */
		public void make() { 
			setPebbleCount(to, getPebbleCount(to)+1); 
			setPebbleCount(from, getPebbleCount(from)-2); 
		} 
		public void revert() { 
			setPebbleCount(to, getPebbleCount(to)-1); 
			setPebbleCount(from, getPebbleCount(from)+2); 
		}	 
		public Move inverse() { 
			return new Move(to, from); 
		} 
		public String toString() { 
			return "("+from.getIndex()+","+to.getIndex()+")"; 
		} 
	} 
 



	@Override
	public void parseArguments(String args) {
	}


	@Override
	public String argumentFormat() {
		return "none";
	} 
	 

}
