/*
 * Runs both cycle detectors on small directed graphs, written as "D" adjacency text, and compares
 * their text results.
 */
package prinedor.hcg.graph.algorithm.standard.tests;

import org.junit.Assert;
import org.junit.Test;

import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.games.graph.graph.GraphInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.algorithm.standard.ContainsCycle;
import prinedor.hcg.graph.algorithm.standard.ContainsCycleDFS;
import prinedor.hcg.graph.algorithm.standard.DepthFirstSearchSkeletonAlgorithm;

/**
 * A directed edge into a vertex the search has finished closes no cycle; one back up the path does.
 */
public class ContainsCycleOnDirectedGraphsTest extends StandInClient {
    /**
     * Wraps the graph in a GraphInstance as problem data, runs the algorithm and returns its
     * result string, "true" or "false".
     */
    private static String run(DepthFirstSearchSkeletonAlgorithm alg, String adjacency) {
        Graph g = new Graph();
        g.fromString(adjacency);
        alg.setProblemData(new GraphInstance(g));
        alg.runAlgorithm();
        return alg.getResult();
    }

    @Test
    public void twoPathsIntoOneVertexAreNoCycle() {
        for (DepthFirstSearchSkeletonAlgorithm alg : new DepthFirstSearchSkeletonAlgorithm[] {new ContainsCycle(), new ContainsCycleDFS()}) {
            // The edges are 0→1, 0→2, 1→3 and 2→3: the second path reaches 3 after it is finished,
            // so there is no cycle.
            Assert.assertEquals("false", run(alg, "D\n4\n1 2\n3\n3\n"));
            // 0→1→2→0 leads back to a vertex still on the path.
            Assert.assertEquals("true", run(alg, "D\n3\n1\n2\n0"));
        }
    }
}
