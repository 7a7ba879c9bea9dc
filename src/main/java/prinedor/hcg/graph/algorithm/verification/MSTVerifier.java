package prinedor.hcg.graph.algorithm.verification;

import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.games.graph.graph.GraphInstance;
import prinedor.hcg.games.weighted.WeightedInstance;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.algorithm.standard.ContainsCycleDFS;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.PuzzleInstanceFactory;

import java.awt.Point;
import java.util.ArrayList;

/**
 * 
 * Offline tool that interfaces with the broker and verifies
 * minimum spanning tree solutions that users submit.
 *
 */
@Deprecated
public class MSTVerifier extends GenericVerificationAlgorithm
{
	/**
	 * Known optimal minimum spanning tree costs, keyed by puzzle id.
	 */
	private ArrayList<Solution> sols;
	
	private class Solution {
		public int puzzle_id;
		public int mst_cost;
		
		public Solution(int puzzle_id, int mst_cost){
			this.puzzle_id = puzzle_id;
			this.mst_cost = mst_cost;
		}
	}
	
	public static void main(String[] args){
		MSTVerifier v = new MSTVerifier();
		v.verifyStuff();
	}
	
	public MSTVerifier(){
		sols = new ArrayList<Solution>();
		sols.add(new Solution(1477,11));
		sols.add(new Solution(1478,11));
		sols.add(new Solution(1490,11));
		sols.add(new Solution(1479,17));
		sols.add(new Solution(1480,22));
		sols.add(new Solution(1489,54));
		sols.add(new Solution(1481,25));
		sols.add(new Solution(1482,26));
		sols.add(new Solution(1483,29));
		sols.add(new Solution(1484,43));
		sols.add(new Solution(1485,42));
		sols.add(new Solution(1486,44));
		sols.add(new Solution(1487,54));
		sols.add(new Solution(1488,1072));
		sols.add(new Solution(1492,337));
		sols.add(new Solution(1491,1510));
	}
	
	public void verifyStuff(){
		// get the puzzle instances
		int pid = sols.get(0).puzzle_id;
		int cost = sols.get(0).mst_cost;
					
		PlayablePuzzle pp = ds.getPuzzle(pid);
		
		PuzzleInstanceFactory.createPuzzleInstance(pp);
		
		// validate it with the known optimal solution
		verify(1479,"11;(2,9) (9,3) (9,7) (9,8) (8,1) (8,5) (5,11) (8,6) (6,10) (3,0) (11,4)");
	}
	
	@Override
	public boolean verify(int puzzle_id, String results)
	{
		Graph graph;
		
		System.out.println("Testsing solution for puzzle " + puzzle_id);

		try {
			// reconstruct the graph for this puzzle
			PlayablePuzzle pp = ds.getPuzzle(puzzle_id);
			PuzzleInstance puz = PuzzleInstanceFactory.createPuzzleInstance(pp);
			
			graph = puz.getGraph().getGraph();
			
			if(!(puz instanceof WeightedInstance)){
				System.out.println("  --Wrong type of graph. Cannot run algorithm on it.");
				return false;
			}
			
			// now, treat the puzzle as a weighted instance
			WeightedInstance puzzle = (WeightedInstance)puz;
			
			// Expected format is "weight;(a,b) (c,d) ...": the total weight, a semicolon, then
			// space-separated vertex index pairs. A missing semicolon, bad number or bad index
			// throws and is caught below, returning false.
			String[] parts = results.split(";");
			int reportedWeight = Integer.parseInt(parts[0]);
			String[] edges = parts[1].split(" ");
			
			// verify that the proper number of edges were returned
			if(edges.length != graph.getNumberOfVertices() - 1){
				System.out.println("  --Wrong number of edges.");
				return false;
			}
			
			// get all edges, also building their own graph
			Graph mst = new Graph();
			
			// add new vertices in order to make the indexes work
			for(int i = 0; i < graph.getNumberOfVertices(); i++){
				mst.addNewVertex(new Point(0,0));
			}
			
			int totalWeight = 0;
			
			for(int i = 0; i < edges.length; i++){
				// Strips the surrounding parentheses, so "(2,9)" becomes "2,9".
				String e = edges[i].substring(1, (edges[i].length()-1));
				
				String[] verts = e.split(",");
				int v1 = Integer.parseInt(verts[0]);
				int v2 = Integer.parseInt(verts[1]);
				
				// Built from the puzzle graph's vertices so the weight lookup is made against the
				// puzzle itself, not the mst copy.
				Edge edge = Edge.createEdge(graph.getVertexAtIndex(v1), graph.getVertexAtIndex(v2));
				
				// increase total weight for edges
				int weight = puzzle.getWeightForEdge(edge);
				totalWeight += weight;
			
				mst.addEdge(mst.getVertexAtIndex(v1), mst.getVertexAtIndex(v2));
			}
			
			GraphInstance gi = new GraphInstance(mst);
			

			// Check whether the edges contain a cycle (true) or not (false)
			ContainsCycleDFS cc = new ContainsCycleDFS();
			cc.setProblemData(gi);
			cc.runAlgorithm();
			String result = cc.getResult();
			
			// The cycle result arrives as a string, and only "true" counts as a cycle.
			if(result.equals("true")){
				System.out.println("  --Edges do not form a spanning tree.");
				return false;
			}
		
			if(reportedWeight != totalWeight){
				System.out.println("  --Reported weight is " + reportedWeight + " but edges add to " + totalWeight);
				return false;
			}
			
			// compare against the known optimal cost for this puzzle, if one is stored
			for(Solution s : sols){
				if(s.puzzle_id == puzzle_id && totalWeight > s.mst_cost){
					System.out.println("  --Spanning tree weight " + totalWeight + " exceeds the minimum of " + s.mst_cost);
					return false;
				}
			}
			
			System.out.println("  --Solution for puzzle is a valid spanning tree with specified weight");
		
			return true;
			
		} catch (Exception e) {
			System.out.println("  --Exception occured so the data is formatted incorrectly.");
			e.printStackTrace();
		}
		return false;
	}
}
