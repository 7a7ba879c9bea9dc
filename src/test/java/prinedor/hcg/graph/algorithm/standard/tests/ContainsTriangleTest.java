/*
 * Runs the BFS triangle detector on three named graphs and compares its result with the expected
 * text "true" or "false". Each graph is loaded from the shared data source, wrapped in a
 * GraphInstance, set as problem data and run before its result is read.
 */
package prinedor.hcg.graph.algorithm.standard.tests;

import prinedor.hcg.games.graph.graph.GraphInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.algorithm.standard.ContainsTriangleBFS;

import org.junit.Assert;
import org.junit.Test;

public class ContainsTriangleTest extends DataSourceAbstractTest {
    /**
     * The algorithm is returned only after runAlgorithm, so each test only has to compare the
     * result.
     */
    private ContainsTriangleBFS getGraphWithName(String graphName) {
        final Graph graph = ds.getGraph(graphName);
        ContainsTriangleBFS alg = new ContainsTriangleBFS();

        GraphInstance gi = new GraphInstance(graph);
        alg.setProblemData(gi);
        alg.runAlgorithm();

        return alg;
    }

    @Test
    public void test4ToTheThird() {
        final ContainsTriangleBFS alg = this.getGraphWithName("4-->To The Third");
        Assert.assertEquals("false", alg.getResult());
    }

    @Test
    public void testLemke() {
        final ContainsTriangleBFS alg = this.getGraphWithName("Lemke");
        Assert.assertEquals("true", alg.getResult());
    }

    @Test
    public void testPetersen() {
        final ContainsTriangleBFS alg = this.getGraphWithName("Petersen");
        Assert.assertEquals("false", alg.getResult());
    }
}
