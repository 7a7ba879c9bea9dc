/*
 * Runs EliminateDegree2Vertices on three named graphs and expects the result text "0" each time.
 * Each test fetches the graph by name, wraps it in a GraphInstance, sets it as problem data, runs
 * the algorithm and then reads getResult.
 */
package prinedor.hcg.graph.algorithm.standard.tests;

import prinedor.hcg.games.graph.graph.GraphInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.algorithm.standard.EliminateDegree2Vertices;

import org.junit.Assert;
import org.junit.Test;

public class EliminateDegree2VerticesTest extends DataSourceAbstractTest {
    /**
     * The algorithm is returned only after runAlgorithm, so each test reads a finished result.
     */
    private EliminateDegree2Vertices getGraphWithName(String graphName) {
        final Graph graph = ds.getGraph(graphName);
        EliminateDegree2Vertices alg = new EliminateDegree2Vertices();

        GraphInstance gi = new GraphInstance(graph);
        alg.setProblemData(gi);
        alg.runAlgorithm();

        return alg;
    }

    @Test
    public void test4ToTheThird() {
        final EliminateDegree2Vertices alg = this.getGraphWithName("4-->To The Third");
        // The result is compared as text, so it must be exactly "0".
        Assert.assertEquals("0", alg.getResult());
    }

    @Test
    public void testLemke() {
        final EliminateDegree2Vertices alg = this.getGraphWithName("Lemke");
        Assert.assertEquals("0", alg.getResult());
    }

    @Test
    public void testPetersen() {
        final EliminateDegree2Vertices alg = this.getGraphWithName("Petersen");
        Assert.assertEquals("0", alg.getResult());
    }
}
