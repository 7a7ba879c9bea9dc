/*
 * Tests whether a graph is antipodal against one diametral pair: initializeData reads the diameter
 * and a pair of vertex indices from the underlying Graph and builds a distance matrix, then
 * runAlgorithm checks every vertex index i for d(v,i) + d(i,x) equal to the diameter. The result
 * starts as ANTIPODAL and flips to NOT ANTIPODAL on any mismatch, staying there for the rest of
 * the scan.
 */
package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.DistanceMatrix;
import prinedor.hcg.graph.EfficientMatrixGraph;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.algorithm.AbstractAlgorithm;
import prinedor.hcg.model.PuzzleInstance;

public class IsAntipodal extends AbstractAlgorithm<PuzzleInstance> {
	
	private int diam;
	private int v;
	private int x;
	private DistanceMatrix dm;
	private String result;
	
	@Override
	public String getProgressReport() {
		return result;
	}

	@Override
	public String getResult() {
		return result;
	}

	@Override
	public double getVersion() {
		
		return Math.E;
	}

	@Override
	public Class<PuzzleInstance> getProblemType() {
		
		return PuzzleInstance.class;
	}

	@Override
	public void runAlgorithm() {
		//Given a diametral pair v,x of a graph G which has diameter d,
		// G is antipodal if for every vertex u in G
		// d(u,v) + d(u,x) = d
		
		result = "ANTIPODAL";
		int distance = 0;
		
		for (int i = 0; i < this.puzzle.getNumberOfVertices(); i++){
			//d(u,v) = dm[u][v]
			//d(u,x) = dm[u][x]
			//u = index 'i'
			distance = dm.distanceMatrix[this.v][i] + dm.distanceMatrix[i][this.x];
			// Example: on the path 0-1-2 with diameter 2 and pair 0 and 2, vertex 1 gives 1 + 1 =
			// 2 and passes.
			if (!(distance == this.diam)){
				result = "NOT ANTIPODAL";
			}
		}
	}

	@Override
	public String getCurrentProblemData() {
		return null;
	}

	@Override
	public void quit() {

	}

	@Override
	public boolean countsOperations() {
		return false;
	}

	@Override
	public void initializeData() {
		
		Graph g = puzzle.getGraph().getGraph();
		this.diam = g.getDiam();
		int[] antipodals = g.getVerticesDistanceDiamApart();
		this.v = antipodals[0];
		this.x = antipodals[1];
		this.dm = new DistanceMatrix(new EfficientMatrixGraph(g));
	}

	@Override
	public void parseArguments(String args) {
		
	}

	@Override
	public String argumentFormat() {
		return "none";
	}

}
