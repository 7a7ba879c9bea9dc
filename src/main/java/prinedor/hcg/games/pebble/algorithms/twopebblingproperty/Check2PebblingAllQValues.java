/*
 * Finds the graph's pebbling number with the bottom-up algorithm, then gives every original vertex
 * a new pendant vertex, then runs the single-q check once for each q from 1 up to the original
 * vertex count. Each run's report is appended unless it is the "no unsolvable configurations"
 * message, and operation counts are summed. initializeMoreData must run before runAlgorithm,
 * because it sets pebblingNumber and numberOfVertices and extends the graph.
 */
package prinedor.hcg.games.pebble.algorithms.twopebblingproperty;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp.PebblingNumberBottomUp;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;

public class Check2PebblingAllQValues extends PebbleAlgorithm {
	
	
	private static final long serialVersionUID = 1423874777455833528L;
	protected int pebblingNumber;
	protected int numberOfVertices;
	protected int numberOfVerticesWithPebbles;
	protected int numberOfPebbles;
	
	protected HashSet<int[]> unsolvableConfigurations = new HashSet<int[]>();
	
	
	protected String results = "";
	/**
	 * When no run reported anything, results is still empty, so this returns the same fixed
	 * message that runAlgorithm filters out of each single-q result.
	 */
	public String getResult() {
		if(results.equals("")) { return "No unsolvable configurations found."; }
		return results;
	}

	public void initializeMoreData() 
	{
		// This runs before createExtendedPuzzle, so the pebbling number is computed on the graph
		// without pendants.
		calculatePebblingNumber();
		// The count is read before the extension, so it excludes pendants: a 5-vertex graph grows
		// to 10 vertices, yet runAlgorithm still loops q = 1..5.
		numberOfVertices = puzzle.getNumberOfVertices();
		createExtendedPuzzle();
	}

	public void runAlgorithm() {
		// One checker object is reused; each pass resets its pebbling number and q and calls
		// initializeData before runAlgorithm.
		Check2PebblingSingleQValueMemoryEfficient nextQValue = new Check2PebblingSingleQValueMemoryEfficient(); 
		nextQValue.setPuzzleData(puzzle);
		for(int i = 1; i <= numberOfVertices; i++){
			numberOfVerticesWithPebbles = i;
					
			nextQValue.setPebblingNumber(pebblingNumber);
			nextQValue.setNumberOfVerticesWithPebbles(numberOfVerticesWithPebbles);
			nextQValue.initializeData();
			nextQValue.runAlgorithm();
			// Reports are matched by exact string, so this test depends on the checker using this
			// message word for word.
			if(!nextQValue.getResult().equals("No unsolvable configurations found."))
			{
				results += nextQValue.getResult();
			}
			numberOfOperations += nextQValue.getNumberOfOperations();
		}

	}
	
	public String getCurrentProblemData() {
		return "   ";
	}

	public String getProgressReport() {
		StringBuffer sb = new StringBuffer();
		sb.append("Number iterations: "+numberOfOperations+"<br>");
		sb.append("Pebbling Number: "+pebblingNumber+"<br>"); 
		return sb.toString();
	}

	public boolean countsOperations() {
		return false;
	}

	public double getVersion() {
		return 1.0;
	}
	
	protected void calculatePebblingNumber()
	{
		PebblingNumberBottomUp findPN = new PebblingNumberBottomUp(); 
		findPN.setProblemData((PebbleInstance)this.puzzle);
		findPN.runAlgorithm();
		pebblingNumber = findPN.getPebblingNumber();
	}
	
	// Attaches a new pendant vertex, drawn just above it, to every original vertex.
	protected void createExtendedPuzzle()
	{
		GraphWithData theGraph = puzzle.getGraph();
			 
		ArrayList<Vertex> theVertices = theGraph.getVertices();
		// The loop is bounded by the count saved before it starts, so it adds exactly that many
		// pendants.
		for(int i = 0; i < numberOfVertices; i++){
			Vertex temp = new Vertex(theVertices.get(i).getMyGraph());
			temp.setCoordinates(new Point(theVertices.get(i).getCoordinates().x, theVertices.get(i).getCoordinates().y-25));
			theGraph.addVertex(temp, true);
			theGraph.addEdge(theVertices.get(i), temp, false);
		}
		
		puzzle.setGraph(theGraph.getGraph());
	}

}
