package prinedor.hcg.graph;

import java.util.IdentityHashMap;

/**
 * A Graph's edges as an adjacency matrix over the same vertex indices, for computations that
 * need no Vertex objects.
 */
public class EfficientMatrixGraph {
    /** adjacent[i][j] is true when vertex i has vertex j as a neighbour. */
    final boolean[][] adjacent;

    public EfficientMatrixGraph(Graph g) {
        int n = g.getNumberOfVertices();
        adjacent = new boolean[n][n];
        IdentityHashMap<Vertex, Integer> index = g.indexMap();
        for (int i = 0; i < n; i++) {
            for (Vertex w : g.getVertexAtIndex(i).getAdjacencyList()) {
                Integer j = index.get(w);
                if (j != null) {
                    adjacent[i][j] = true;
                }
            }
        }
    }
}
