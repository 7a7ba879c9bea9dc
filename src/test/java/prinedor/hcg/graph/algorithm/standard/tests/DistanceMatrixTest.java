/*
 * Checks DistanceMatrix against hand-written tables of distances for three named graphs. Each
 * graph is loaded from the shared data source and converted to an EfficientMatrixGraph. The
 * distanceMatrix field is then compared entry by entry, so the vertex order of the loaded graph
 * must match the row and column order of the expected table.
 */
package prinedor.hcg.graph.algorithm.standard.tests;

import prinedor.hcg.graph.DistanceMatrix;
import prinedor.hcg.graph.EfficientMatrixGraph;

import org.junit.Assert;
import org.junit.Test;

public class DistanceMatrixTest extends DataSourceAbstractTest {
    private DistanceMatrix getGraphWithName(String graphName) {
        // The test reads distanceMatrix right after construction, so the constructor alone fills
        // the matrix.
        final EfficientMatrixGraph graph = new EfficientMatrixGraph(ds.getGraph(graphName));
        final DistanceMatrix matrixToTest = new DistanceMatrix(graph);

        return matrixToTest;
    }

    @Test
    public void test4ToTheThird() {
        final DistanceMatrix matrixToTest = this.getGraphWithName("D2 Six Cross");

        // Row i, column j holds the expected distance from vertex i to vertex j, with 0 on the
        // diagonal and a symmetric table. For example, [0][4] is 2 because vertex 0 reaches vertex
        // 4 through vertex 2 ([0][2]=1, [2][4]=1).
        int[][] correctDistMatrix = new int[][] {new int[] {0, 1, 1, 1, 2, 2},
                new int[] {1, 0, 1, 1, 2, 2},
                new int[] {1, 1, 0, 1, 1, 2},
                new int[] {1, 1, 1, 0, 2, 1},
                new int[] {2, 2, 1, 2, 0, 1},
                new int[] {2, 2, 2, 1, 1, 0}};

        // The bounds are fixed at 6, so only the first six rows and columns are compared.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                Assert.assertEquals(matrixToTest.distanceMatrix[i][j], correctDistMatrix[i][j]);
            }
        }
    }

    @Test
    public void testLemke() {
        final DistanceMatrix matrixToTest = this.getGraphWithName("Lemke");

        // [0][6] is 3, the largest entry: vertex 0's neighbours 1 to 4 are each at distance 2 from
        // vertex 6, for example along the path 0-1-5-6.
        int[][] correctDistMatrix = new int[][] {new int[] {0, 1, 1, 1, 1, 2, 3, 2},
                new int[] {1, 0, 2, 2, 1, 1, 2, 2},
                new int[] {1, 2, 0, 2, 1, 1, 2, 2},
                new int[] {1, 2, 2, 0, 1, 1, 2, 2},
                new int[] {1, 1, 1, 1, 0, 2, 2, 1},
                new int[] {2, 1, 1, 1, 2, 0, 1, 2},
                new int[] {3, 2, 2, 2, 2, 1, 0, 1},
                new int[] {2, 2, 2, 2, 1, 2, 1, 0}};

        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                Assert.assertEquals(matrixToTest.distanceMatrix[i][j], correctDistMatrix[i][j]);
            }
        }
    }

    @Test
    public void testPetersen() {
        final DistanceMatrix matrixToTest = this.getGraphWithName("H_3^8");

        // For example, [0][3] is 2 along the path 0-1-3, since [0][1]=1 and [1][3]=1, and vertices
        // 0 and 3 are not adjacent.
        int[][] correctDistMatrix = new int[][] {new int[] {0, 1, 1, 2, 2, 1},
                new int[] {1, 0, 1, 1, 2, 2},
                new int[] {1, 1, 0, 1, 2, 2},
                new int[] {2, 1, 1, 0, 1, 2},
                new int[] {2, 2, 2, 1, 0, 1},
                new int[] {1, 2, 2, 2, 1, 0}};

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                Assert.assertEquals(matrixToTest.distanceMatrix[i][j], correctDistMatrix[i][j]);
            }
        }
    }
}
