/*
 * Checks that the DFS cycle detector reports "false" for every graph in the first list and "true"
 * for every graph in the second. Each case fetches a graph by name from the data source that the
 * base class opens, wraps it in a GraphInstance, and runs the algorithm before reading its result.
 */
package prinedor.hcg.graph.algorithm.standard.tests;

import prinedor.hcg.games.graph.graph.GraphInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.algorithm.standard.ContainsCycleDFS;

import org.junit.Assert;
import org.junit.Test;

public class ContainsCycleTest extends DataSourceAbstractTest {
    /**
     * Problem data must be set before runAlgorithm, and the algorithm is returned only after it
     * has run, so callers can read getResult at once.
     */
    private ContainsCycleDFS getGraphWithName(String graphName) {
        final Graph graph = ds.getGraph(graphName);
        ContainsCycleDFS alg = new ContainsCycleDFS();

        GraphInstance gi = new GraphInstance(graph);
        alg.setProblemData(gi);
        alg.runAlgorithm();

        return alg;
    }

    @Test
    public void testTrees() {
        for (final String s : new String[] {"P2", "P3", "P4", "P6", "D5 Tree", "S4", "S5", "S6", "S8", "EasyPuzzle", "H_2^5", "H_3^5", "H_4^5", "(Tree)"}) {
            // The name is printed before each check because the loop stops at the first failing
            // assertion, and the last printed name then shows which graph failed.
            System.out.println("Testing " + s);

            final ContainsCycleDFS alg = this.getGraphWithName(s);
            // getResult is compared as text, so it must return exactly the string "false", not a
            // boolean.
            Assert.assertEquals("false", alg.getResult());
        }
    }

    @Test
    public void testNonTrees() {
        for (final String s : new String[] {"Lemke", "Petersen", "C4", "Tree Like", "Hourglass 2", "Hypercube", "Messy", "Behemoth", "Dragon", "C3", "K5", "K4", "Small Lattice", "6by7", "7by7Tricky",
                "6by6", "7by7Irregular", "Lemke", "LemkeSquared", "2ConnectedB", "2ConnectedA", "Six Dudes", "Crown", "Small Ones", "AKitty", "Kirby", "MultiPath2X2", "Lemke 3", "K9", "C5",
                "C8", "C9", "W5", "W6", "W7", "Orion", "Dodecahedron", "Ellingham Horton 78"}) {
            System.out.println("Testing " + s);
            final ContainsCycleDFS alg = this.getGraphWithName(s);
            Assert.assertEquals("true", alg.getResult());
        }
    }
}
