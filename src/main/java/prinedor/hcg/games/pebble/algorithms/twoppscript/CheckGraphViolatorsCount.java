/*
 * Builds graphs from a clique K_j and a clique K_i linked by four edges, runs
 * TwoPebblingAllViolators on each, and pairs a count from a closed formula with the violator count
 * the algorithm reports. main logs in through DataSource first, then tries every i from 5 to 9
 * with each j from 3 to 4 and prints one "(expected,found)" line per graph.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.twopebblingproperty.TwoPebblingAllViolators;
import prinedor.hcg.games.pebble.reachit.ReachItInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.GraphFactory;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.util.Combinatorics;

import java.awt.Point;

public class CheckGraphViolatorsCount {
    public static void main(String[] args) {
        DataSource ds = DataSource.createDS(false);
        User u = null;
        // The loop either gets a user or returns, so its body runs exactly once.
        while(u == null) {
            String pass = "PASSWORD_PLACEHOLDER";
            u =  ds.logInUser("testRunner", pass);
            if (u == null) {
                System.out.println("Login failed");
                return;
            }
        }

        StringBuffer sb = new StringBuffer();

        // Ten graphs in all; when run returns null, the concatenation appends the text "null".
        for(int i = 5; i < 10; i++) {
            for(int j = 3; j < 5; j++) {
                sb.append(run(i,j) + "\n");
            }
        }

        System.out.println(sb.toString());


    }


    public static String run(int i, int j) {
        Graph g = GraphFactory.createClique(new Point(0,0), j, 0);
        g.addSubGraph(new Point(1,0), GraphFactory.createClique(new Point(0,0), i, 0));

        // K_j holds vertices 0 to j-1 and K_i the i vertices after them.
        Vertex e = g.getVertexAtIndex(0);
        Vertex f = g.getVertexAtIndex(1);

        Vertex a = g.getVertexAtIndex(j);
        Vertex b = g.getVertexAtIndex(j + 1);
        Vertex c = g.getVertexAtIndex(j + 2);
        Vertex d = g.getVertexAtIndex(j + 3);


        System.out.println("e " + e.getDegree());
        System.out.println("f " + f.getDegree());
        System.out.println("a " + a.getDegree());
        System.out.println("b " + b.getDegree());
        System.out.println("c " + c.getDegree());
        System.out.println("d " + d.getDegree());


        // Every vertex of K_n has degree n-1, so for j=3 the degrees of e and f must sum to 4 and,
        // for i=5, those of a to d must sum to 16. Any other total means the vertex indices are
        // not where run expects them.
        if(e.getDegree() + f.getDegree() != (j-1)*2  ||
                a.getDegree() + b.getDegree() + c.getDegree() + d.getDegree() != (i-1)*4) {
            return null;
        }

        // e is joined to one vertex of K_i and f to three, so K_i needs at least four vertices,
        // which i starting at 5 gives.
        g.addEdge(e, a);
        g.addEdge(f, b);
        g.addEdge(f, c);
        g.addEdge(f, d);

        TwoPebblingAllViolators twoPPalg = new TwoPebblingAllViolators();
        ReachItInstance rii = new ReachItInstance();
        rii.setPuzzleName("G with K" + i + " and K" + j);
        rii.setGraph(g);
        twoPPalg.setProblemData(rii);

        System.out.println("Running " + rii.getPuzzleName());
        twoPPalg.runAlgorithm();
        String result = twoPPalg.getResult();

        // Reads the violator count from the getResult text ("PN=...; not 2PP. <count> violators: ...").
        // This only works with findAllConfigurations set, since otherwise the text has no count.
        int num = Integer.parseInt(result.substring(result.indexOf(". ") + 2, result.indexOf(" vio")));
        // The factor (j-2) is 1 for j=3 and 2 for j=4, so the K_4 count is expected to be twice
        // the K_3 count for the same i.
        int expected = (i * Combinatorics.countOddPartitions(i+2, i-4)
                + Combinatorics.countOddPartitions(i+4, i-4)) * (j-2);
        return "(" + expected + "," + num + ")";
    }
}
