package prinedor.hcg.graph;

/**
 * All-pairs distances of a graph, filled by the constructor.
 */
public class DistanceMatrix {
    /**
     * distanceMatrix[i][j] is the number of edges on a shortest path from vertex i to vertex j;
     * Integer.MAX_VALUE when there is no path.
     */
    public int[][] distanceMatrix;

    public DistanceMatrix(EfficientMatrixGraph g) {
        int n = g.adjacent.length;
        distanceMatrix = new int[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                distanceMatrix[i][j] = i == j ? 0 : g.adjacent[i][j] ? 1 : Integer.MAX_VALUE;
            }
        }
        // Floyd-Warshall: after step k, paths may pass through vertices 0..k.
        for (int k = 0; k < n; k++) {
            for (int i = 0; i < n; i++) {
                if (distanceMatrix[i][k] == Integer.MAX_VALUE) {
                    continue;
                }
                for (int j = 0; j < n; j++) {
                    if (distanceMatrix[k][j] != Integer.MAX_VALUE
                            && distanceMatrix[i][k] + distanceMatrix[k][j] < distanceMatrix[i][j]) {
                        distanceMatrix[i][j] = distanceMatrix[i][k] + distanceMatrix[k][j];
                    }
                }
            }
        }
    }
}
