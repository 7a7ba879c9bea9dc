package prinedor.hcg.graph;

import java.awt.Point;

/**
 * Builds the graphs of the editor's insert menu. Each comes already placed: the upper-left
 * corner of its layout is the given point, and its vertices start where they are.
 */
public class GraphFactory {
    /** The distance between neighbouring vertices in a row. */
    private static final int SPACING = 50;

    /**
     * A path of n vertices in a row; layout 1 keeps the row horizontal, another value (the menu's
     * 3) slants it downwards.
     */
    public static Graph createPath(Point p, int n, int layout) {
        Graph g = new Graph();
        int dy = layout == 1 ? 0 : SPACING / 2;
        for (int i = 0; i < n; i++) {
            g.addNewVertex(new Point(p.x + i * SPACING, p.y + i * dy));
            if (i > 0) {
                g.addEdge(g.getVertexAtIndex(i - 1), g.getVertexAtIndex(i));
            }
        }
        return g;
    }

    /**
     * A cycle of n vertices on a circle whose diameter is size.
     */
    public static Graph createCycle(Point p, int n, int size) {
        Graph g = new Graph();
        addCircle(g, p, n, size);
        for (int i = 0; i < n; i++) {
            g.addEdge(g.getVertexAtIndex(i), g.getVertexAtIndex((i + 1) % n));
        }
        return g;
    }

    /**
     * The complete graph on n vertices on a circle whose diameter is size.
     */
    public static Graph createClique(Point p, int n, int size) {
        Graph g = new Graph();
        addCircle(g, p, n, size);
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                g.addEdge(g.getVertexAtIndex(i), g.getVertexAtIndex(j));
            }
        }
        return g;
    }

    /**
     * A star of n vertices: vertex 0 in the middle of a circle of diameter size, joined to the
     * n-1 others on it.
     */
    public static Graph createStar(Point p, int n, int size) {
        Graph g = new Graph();
        Vertex centre = g.addNewVertex(new Point(p.x + size / 2, p.y + size / 2));
        addCircle(g, p, n - 1, size);
        for (int i = 1; i < n; i++) {
            g.addEdge(centre, g.getVertexAtIndex(i));
        }
        return g;
    }

    /**
     * A wheel of n vertices: a star whose n-1 outer vertices also form a cycle.
     */
    public static Graph createWheel(Point p, int n, int size) {
        Graph g = createStar(p, n, size);
        for (int i = 1; i < n; i++) {
            g.addEdge(g.getVertexAtIndex(i), g.getVertexAtIndex(i % (n - 1) + 1));
        }
        return g;
    }

    /**
     * K(m,n): a row of m vertices above a row of n, every vertex of one row joined to every
     * vertex of the other. The shorter row is centred under the longer.
     */
    public static Graph createCompleteBipartite(Point p, int m, int n) {
        Graph g = new Graph();
        int longest = Math.max(m, n);
        for (int i = 0; i < m; i++) {
            g.addNewVertex(new Point(p.x + (longest - m) * SPACING / 2 + i * SPACING, p.y));
        }
        for (int j = 0; j < n; j++) {
            Vertex v = g.addNewVertex(new Point(p.x + (longest - n) * SPACING / 2 + j * SPACING, p.y + 2 * SPACING));
            for (int i = 0; i < m; i++) {
                g.addEdge(g.getVertexAtIndex(i), v);
            }
        }
        return g;
    }

    /**
     * The cartesian product: (a,b) and (c,d) are joined when a = c and b ~ d, or b = d and a ~ c.
     * Vertex (i,j) has index i*|h| + j.
     */
    public static Graph createCartesianProduct(Point p, Graph g, Graph h) {
        Graph product = productVertices(p, g, h);
        int nh = h.getNumberOfVertices();
        for (int i = 0; i < g.getNumberOfVertices(); i++) {
            for (int j = 0; j < nh; j++) {
                Vertex v = product.getVertexAtIndex(i * nh + j);
                for (int k = 0; k < g.getNumberOfVertices(); k++) {
                    if (g.getVertexAtIndex(i).isAdjacent(g.getVertexAtIndex(k))) {
                        product.addEdge(v, product.getVertexAtIndex(k * nh + j));
                    }
                }
                for (int l = 0; l < nh; l++) {
                    if (h.getVertexAtIndex(j).isAdjacent(h.getVertexAtIndex(l))) {
                        product.addEdge(v, product.getVertexAtIndex(i * nh + l));
                    }
                }
            }
        }
        return product;
    }

    /**
     * The tensor product: (a,b) and (c,d) are joined when a ~ c and b ~ d. Vertex (i,j) has index
     * i*|h| + j.
     */
    public static Graph createTensorProduct(Point p, Graph g, Graph h) {
        Graph product = productVertices(p, g, h);
        int nh = h.getNumberOfVertices();
        for (int i = 0; i < g.getNumberOfVertices(); i++) {
            for (int k = 0; k < g.getNumberOfVertices(); k++) {
                if (!g.getVertexAtIndex(i).isAdjacent(g.getVertexAtIndex(k))) {
                    continue;
                }
                for (int j = 0; j < nh; j++) {
                    for (int l = 0; l < nh; l++) {
                        if (h.getVertexAtIndex(j).isAdjacent(h.getVertexAtIndex(l))) {
                            product.addEdge(product.getVertexAtIndex(i * nh + j), product.getVertexAtIndex(k * nh + l));
                        }
                    }
                }
            }
        }
        return product;
    }

    /**
     * n vertices evenly on a circle of diameter size whose bounding box starts at p, the first at
     * the top.
     */
    private static void addCircle(Graph g, Point p, int n, int size) {
        double r = size / 2.0;
        for (int i = 0; i < n; i++) {
            double angle = 2 * Math.PI * i / n - Math.PI / 2;
            g.addNewVertex(new Point(p.x + (int) Math.round(r + r * Math.cos(angle)),
                    p.y + (int) Math.round(r + r * Math.sin(angle))));
        }
    }

    /**
     * The vertices (i,j) of a product, without edges: a copy of h's layout drawn at each vertex of
     * g's layout, g's layout stretched so the copies do not overlap.
     */
    private static Graph productVertices(Point p, Graph g, Graph h) {
        Graph product = new Graph();
        double scale = 1 + Math.max(h.getMaximumXCoordinate() - h.getMinimumXCoordinate(),
                h.getMaximumYCoordinate() - h.getMinimumYCoordinate()) / (double) SPACING;
        for (Vertex a : g.getVertices()) {
            for (Vertex b : h.getVertices()) {
                int x = (int) Math.round((a.getCoordinates().x - g.getMinimumXCoordinate()) * scale)
                        + b.getCoordinates().x - h.getMinimumXCoordinate();
                int y = (int) Math.round((a.getCoordinates().y - g.getMinimumYCoordinate()) * scale)
                        + b.getCoordinates().y - h.getMinimumYCoordinate();
                product.addNewVertex(new Point(p.x + x, p.y + y));
            }
        }
        return product;
    }
}
