/*
 * Checks the Graph text formats, distance measures, edge equality, and subgraph and product
 * building that the rest of the program relies on. Adjacency text is a type letter (U here), the
 * vertex count, then one line per vertex listing its neighbours' indices. Coordinates are
 * space-separated x,y pairs in vertex order. Most graphs here come from read; the last two tests
 * build theirs with GraphFactory.
 */
package prinedor.hcg.graph;

import java.awt.Point;
import java.util.HashSet;

import org.junit.Assert;
import org.junit.Test;

/**
 * The graph texts, distances and edge identity that puzzles, saves and algorithms rest on.
 */
public class GraphTest {
    /** The Lemke graph of the Rock It demo, whose distances are known. */
    private static final String LEMKE = "U\n8\n1 3 4 2\n5 4 0\n0 4 5\n5 0 4\n1 0 2 3 7\n6 3 1 2\n7 5\n6 4";

    /**
     * Parses adjacency text into a fresh Graph with fromString.
     */
    private static Graph read(String adjacency) {
        Graph g = new Graph();
        g.fromString(adjacency);
        return g;
    }

    @Test
    public void adjacencyTextRoundTrips() {
        // A trailing space, an empty line (isolated vertex) and a missing last newline are read.
        Graph g = read("U\n5\n1 2 \n0\n0\n\n");
        Assert.assertEquals(5, g.getNumberOfVertices());
        // Vertex 0 lists 1 and 2, and each of them lists 0 back, yet each pair counts once: 2
        // edges.
        Assert.assertEquals(2, g.getNumberOfEdges());
        Assert.assertEquals(0, g.getVertexAtIndex(3).getDegree());
        // Output trims the trailing space and writes one newline-ended line per vertex, so
        // vertices 3 and 4 come out as two empty lines.
        Assert.assertEquals("U\n5\n1 2\n0\n0\n\n\n", g.toString());
        // Each vertex keeps the order of its own line.
        Graph lemke = read(LEMKE);
        Assert.assertEquals(LEMKE + "\n", lemke.toString());
        Assert.assertEquals(lemke.toString(), read(lemke.toString()).toString());
        // The degrees on the LEMKE lines are 4, 3, 3, 3, 5, 4, 2 and 2, which sum to 26, so there
        // are 13 edges.
        Assert.assertEquals(13, lemke.getNumberOfEdges());
        // A neighbour listed on one side only still gives an undirected edge.
        Graph oneSided = read("U\n2\n1\n\n");
        Assert.assertTrue(oneSided.getVertexAtIndex(1).isAdjacent(oneSided.getVertexAtIndex(0)));
    }

    @Test
    public void coordinateTextRoundTripsAndSetsInitialCoordinates() {
        Graph g = read("U\n3\n1\n0 2\n1");
        // With true these become the initial coordinates, so the vertex counts as unmoved; the
        // trailing space is dropped when the coordinates are written back.
        g.setVertexCoords("100,100 150,-20 200,100 ", true);
        Assert.assertEquals("100,100 150,-20 200,100", g.getVertexCoords());
        Assert.assertFalse(g.getVertexAtIndex(1).coordinatesChanged());
        // With false the vertices move, but the initial coordinates stay as they were, so vertex 1
        // now counts as changed.
        g.setVertexCoords("1,2 3,4 5,6", false);
        Assert.assertTrue(g.getVertexAtIndex(1).coordinatesChanged());
        // The copy of the original graph stands at the initial coordinates, with new vertices.
        Graph original = g.copyOfOriginalGraph();
        Assert.assertEquals("100,100 150,-20 200,100", original.getVertexCoords());
        Assert.assertEquals(g.toString(), original.toString());
        // The copy has new vertex objects, each pointing back to the copy and not to g.
        Assert.assertNotSame(g.getVertexAtIndex(0), original.getVertexAtIndex(0));
        Assert.assertSame(original, original.getVertexAtIndex(0).getMyGraph());
        Assert.assertEquals("1,2 3,4 5,6", g.getVertexCoords());
    }

    @Test
    public void distancesDiameterAndRadiusOfTheLemkeGraph() {
        Graph g = read(LEMKE);
        int[][] expected = {{0, 1, 1, 1, 1, 2, 3, 2}, {1, 0, 2, 2, 1, 1, 2, 2}, {1, 2, 0, 2, 1, 1, 2, 2},
                {1, 2, 2, 0, 1, 1, 2, 2}, {1, 1, 1, 1, 0, 2, 2, 1}, {2, 1, 1, 1, 2, 0, 1, 2},
                {3, 2, 2, 2, 2, 1, 0, 1}, {2, 2, 2, 2, 1, 2, 1, 0}};
        // Row i holds vertex i's distances; for example, 0 to 6 is 3 (0-1-5-6), the largest entry,
        // which is the diameter.
        Assert.assertArrayEquals(expected, new DistanceMatrix(new EfficientMatrixGraph(g)).distanceMatrix);
        Assert.assertEquals(3, g.getDiam());
        // The radius is 2: every row except those of 0 and 6 has a largest entry of 2, and those
        // two rows reach 3.
        Assert.assertEquals(2, g.getRadius());
        int[] pair = g.getVerticesDistanceDiamApart();
        // Only 0 and 6 are 3 apart, so the returned pair is those two, in either order.
        Assert.assertEquals(3, expected[pair[0]][pair[1]]);
        Assert.assertFalse(g.isAcyclic());
        // A path 0-1-2-3 plus an isolated vertex: unreachable pairs do not count.
        Graph forest = read("U\n5\n1\n0 2\n1 3\n2\n");
        Assert.assertEquals(3, forest.getDiam());
        Assert.assertTrue(forest.isAcyclic());
        Assert.assertEquals(Integer.MAX_VALUE, new DistanceMatrix(new EfficientMatrixGraph(forest)).distanceMatrix[0][4]);
    }

    @Test
    public void edgesAreEqualWhateverTheOrderOfTheirEnds() {
        Graph g = read("U\n3\n1 2\n0 2\n0 1");
        Vertex a = g.getVertexAtIndex(0), b = g.getVertexAtIndex(1), c = g.getVertexAtIndex(2);
        // Edge equality ignores which end comes first, so the set keeps one edge per pair and
        // finds b-a as a-b.
        HashSet<Edge> set = new HashSet<Edge>(g.getEdges());
        Assert.assertEquals(3, set.size());
        Assert.assertTrue(set.contains(Edge.createEdge(b, a)));
        Assert.assertEquals(Edge.createEdge(a, c), Edge.createEdge(c, a));
        Assert.assertNotEquals(Edge.createEdge(a, b), Edge.createEdge(a, c));
        // getEdges is a snapshot: removing and re-adding while iterating is safe.
        for (Edge e : g.getEdges()) {
            g.removeEdge(e.getFrom(), e.getTo());
            g.addEdge(e.getFrom(), e.getTo());
        }
        Assert.assertEquals(3, g.getNumberOfEdges());
        // There is no loop at b, so asking to remove one leaves the count at 3.
        g.removeEdge(b, b);
        Assert.assertEquals(3, g.getNumberOfEdges());
    }

    @Test
    public void addedSubgraphKeepsItsOwnVertexObjects() {
        Graph g = read("U\n1\n");
        // A four-vertex clique has 4*3/2 = 6 edges; together with g's one isolated vertex, this
        // gives the 5 vertices and 6 edges below.
        Graph clique = GraphFactory.createClique(new Point(10, 10), 4, 0);
        g.addSubGraph(new Point(5, 0), clique);
        Assert.assertEquals(5, g.getNumberOfVertices());
        Assert.assertEquals(6, g.getNumberOfEdges());
        // The clique's vertices are appended after g's vertex 0 as the same objects, now owned by
        // g.
        Assert.assertSame(clique.getVertexAtIndex(0), g.getVertexAtIndex(1));
        Assert.assertSame(g, clique.getVertexAtIndex(0).getMyGraph());
        // The expected (15, 10) is 5 to the right of the point the clique was made at, and the
        // vertex is not flagged as moved.
        Assert.assertEquals(new Point(15, 10), g.getVertexAtIndex(1).getCoordinates());
        Assert.assertFalse(g.getVertexAtIndex(1).coordinatesChanged());
        // compareTo gives 1 for the appended vertex against vertex 0.
        Assert.assertEquals(1, g.getVertexAtIndex(1).compareTo(g.getVertexAtIndex(0)));
    }

    @Test
    public void productsJoinTheRightPairs() {
        Graph path = GraphFactory.createPath(new Point(0, 0), 3, 1);
        Graph edge = GraphFactory.createPath(new Point(0, 0), 2, 3);
        // P3 x K2 is a ladder: 6 vertices, 3 + 2*2 edges; the tensor product has 2*2 edges.
        Graph ladder = GraphFactory.createCartesianProduct(new Point(7, 9), path, edge);
        Assert.assertEquals(6, ladder.getNumberOfVertices());
        Assert.assertEquals(7, ladder.getNumberOfEdges());
        // The product's smallest x and y sit at the point it was made at.
        Assert.assertEquals(7, ladder.getMinimumXCoordinate());
        Assert.assertEquals(9, ladder.getMinimumYCoordinate());
        Graph tensor = GraphFactory.createTensorProduct(new Point(0, 0), path, edge);
        Assert.assertEquals(4, tensor.getNumberOfEdges());
        // In a tensor product two pairs are joined only when the vertices are adjacent in both
        // factors, so here vertex 0 meets 3 but not 1.
        Assert.assertTrue(tensor.getVertexAtIndex(0).isAdjacent(tensor.getVertexAtIndex(3)));
        Assert.assertFalse(tensor.getVertexAtIndex(0).isAdjacent(tensor.getVertexAtIndex(1)));
        Graph wheel = GraphFactory.createWheel(new Point(0, 0), 6, 100);
        // Ten edges fit six vertices: five spokes from the hub and a rim cycle of five. Any two
        // rim vertices are at most two apart through the hub, so the diameter is 2.
        Assert.assertEquals(10, wheel.getNumberOfEdges());
        Assert.assertEquals(2, wheel.getDiam());
    }
}
