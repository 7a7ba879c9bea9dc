package prinedor.hcg.graph;

import java.awt.Point;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Observable;

/**
 * A graph of ordered vertices: a vertex's index is its place in the list, and each Vertex keeps
 * its own adjacency list. Undirected unless the directed flag is set. It is read from and written
 * to two texts: the adjacency text ("U", the vertex count, then one line of neighbour indices per
 * vertex) and the coordinates text ("x,y x,y ..." in vertex order).
 */
public class Graph extends Observable {
    /** Where translateGraphToHome puts the smallest x and y coordinates. */
    public static final int HOME = 40;

    private ArrayList<Vertex> vertices = new ArrayList<Vertex>();
    private boolean directed = false;
    /** -1 until the graph is stored. */
    private int graphID = -1;
    private String graphName;
    private int userID = -1;
    private boolean editable = true;

    public Graph() {
    }

    /**
     * A deep copy: new Vertex objects at the same coordinates and initial coordinates, the same
     * edges, and the same id, name, user and editable flag.
     */
    public Graph(Graph g) {
        directed = g.directed;
        graphID = g.graphID;
        graphName = g.graphName;
        userID = g.userID;
        editable = g.editable;
        for (Vertex v : g.vertices) {
            Vertex copy = new Vertex(this);
            copy.setCoordinates(v.getCoordinates());
            copy.setInitCoordinates(v.getInitCoordinates() == null ? v.getCoordinates() : v.getInitCoordinates());
            addVertex(copy);
        }
        IdentityHashMap<Vertex, Integer> index = g.indexMap();
        for (int i = 0; i < g.vertices.size(); i++) {
            for (Vertex w : g.vertices.get(i).getAdjacencyList()) {
                Integer j = index.get(w);
                if (j != null) {
                    vertices.get(i).addDirectedEdge(vertices.get(j));
                }
            }
        }
    }

    /**
     * Built from a stored graph row; its coordinates are also the initial coordinates.
     */
    public Graph(prinedor.hcg.database.Graph g) {
        fromString(g.getAdjacencyList());
        setVertexCoords(g.getVertexCoords(), true);
        graphID = g.getGraphID();
        graphName = g.getGraphName();
        userID = g.getUserID();
        editable = g.isEditable();
    }

    // ======== Vertices and edges

    /**
     * The graph's own list, in index order.
     */
    public ArrayList<Vertex> getVertices() {
        return vertices;
    }

    public Vertex getVertexAtIndex(int i) {
        return vertices.get(i);
    }

    /**
     * The vertex's index, or -1 when it is not in this graph.
     */
    public int indexOf(Vertex v) {
        return vertices.indexOf(v);
    }

    public int getNumberOfVertices() {
        return vertices.size();
    }

    public int getNumberOfEdges() {
        int degrees = 0;
        for (Vertex v : vertices) {
            degrees += v.getDegree();
        }
        return directed ? degrees : degrees / 2;
    }

    public boolean isDirectedGraph() {
        return directed;
    }

    /**
     * Appends the vertex with the edges it already holds, makes it this graph's, and gives it
     * initial coordinates at its current ones if it has none.
     */
    public void addVertex(Vertex v) {
        v.setMyGraph(this);
        if (v.getInitCoordinates() == null) {
            v.setInitCoordinatesToCurrentCoordinates();
        }
        vertices.add(v);
        v.setIndexWhenFirstAddedOrBeforeRemovedToCurrentIndex();
    }

    /**
     * A new vertex at p, where it also starts.
     */
    public Vertex addNewVertex(Point p) {
        Vertex v = new Vertex(this);
        v.setCoordinates(p);
        v.setInitCoordinates(p);
        addVertex(v);
        return v;
    }

    /**
     * Removes the vertex and every edge at it; the later vertices move down one index.
     */
    public void removeVertex(Vertex v) {
        if (indexOf(v) == -1) {
            return;
        }
        v.setIndexWhenFirstAddedOrBeforeRemovedToCurrentIndex();
        v.deleteAllNeighbors();
        if (directed) {
            for (Vertex u : vertices) {
                u.removeDirectedEdge(v);
            }
        }
        vertices.remove(v);
    }

    public void addEdge(Vertex a, Vertex b) {
        a.addEdge(b);
    }

    /**
     * A missing edge is left alone.
     */
    public void removeEdge(Vertex a, Vertex b) {
        a.removeEdge(b);
    }

    /**
     * A new list of the edges, each undirected edge once with its lower-index end first.
     */
    public ArrayList<Edge> getEdges() {
        ArrayList<Edge> edges = new ArrayList<Edge>();
        IdentityHashMap<Vertex, Integer> index = indexMap();
        for (int i = 0; i < vertices.size(); i++) {
            Vertex u = vertices.get(i);
            for (Vertex w : u.getAdjacencyList()) {
                Integer j = index.get(w);
                if (j != null && (directed || i <= j)) {
                    edges.add(Edge.createEdge(u, w));
                }
            }
        }
        return edges;
    }

    /**
     * Inserts g's own Vertex objects, moved by p, so g.getVertices() lists the vertices just
     * added; they now belong to this graph.
     */
    public void addSubGraph(Point p, Graph g) {
        for (Vertex v : new ArrayList<Vertex>(g.vertices)) {
            v.translate(p);
            Point init = v.getInitCoordinates();
            if (init != null) {
                v.setInitCoordinates(new Point(init.x + p.x, init.y + p.y));
            }
            addVertex(v);
        }
    }

    /**
     * A deep copy with every vertex at its initial coordinates.
     */
    public Graph copyOfOriginalGraph() {
        Graph copy = new Graph(this);
        for (Vertex v : copy.vertices) {
            v.resetCoordinates();
        }
        return copy;
    }

    // ======== Texts

    /**
     * Replaces this graph by the one in the adjacency text: "U" (or "D" for directed), the
     * vertex count, then one line of space-separated neighbour indices per vertex. An empty or
     * missing line means no neighbours. The vertices start at (0,0).
     */
    public void fromString(String adjacencyList) {
        String[] lines = adjacencyList.split("\n", -1);
        vertices = new ArrayList<Vertex>();
        directed = lines[0].trim().equals("D");
        int n = Integer.parseInt(lines[1].trim());
        for (int i = 0; i < n; i++) {
            addNewVertex(new Point());
        }
        for (int i = 0; i < n && i + 2 < lines.length; i++) {
            String line = lines[i + 2].trim();
            if (line.isEmpty()) {
                continue;
            }
            for (String neighbour : line.split("\\s+")) {
                vertices.get(i).addDirectedEdge(vertices.get(Integer.parseInt(neighbour)));
            }
        }
        // Each line keeps its own order; a neighbour listed on one side only is joined both ways.
        if (!directed) {
            for (Vertex u : vertices) {
                for (Vertex w : u.getAdjacencyList()) {
                    w.addDirectedEdge(u);
                }
            }
        }
    }

    /**
     * Replaces this graph by the one whose adjacency matrix is given; any non-zero entry off
     * the diagonal is an edge.
     */
    public void fromAdjMatrix(int[][] matrix, boolean directed) {
        vertices = new ArrayList<Vertex>();
        this.directed = directed;
        for (int i = 0; i < matrix.length; i++) {
            addNewVertex(new Point());
        }
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                if (i != j && matrix[i][j] != 0) {
                    vertices.get(i).addEdge(vertices.get(j));
                }
            }
        }
    }

    /**
     * The adjacency text that fromString reads.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(directed ? "D" : "U").append('\n');
        sb.append(vertices.size()).append('\n');
        IdentityHashMap<Vertex, Integer> index = indexMap();
        for (Vertex v : vertices) {
            String separator = "";
            for (Vertex w : v.getAdjacencyList()) {
                sb.append(separator).append(index.get(w));
                separator = " ";
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * The current coordinates as "x,y x,y ..." in vertex order.
     */
    public String getVertexCoords() {
        StringBuilder sb = new StringBuilder();
        for (Vertex v : vertices) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(v.getCoordinates().x).append(',').append(v.getCoordinates().y);
        }
        return sb.toString();
    }

    /**
     * Reads the text getVertexCoords writes, one pair per vertex in order; with alsoInitial the
     * pairs become the initial coordinates too.
     */
    public void setVertexCoords(String coords, boolean alsoInitial) {
        String trimmed = coords.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        String[] pairs = trimmed.split("\\s+");
        for (int i = 0; i < pairs.length && i < vertices.size(); i++) {
            int comma = pairs[i].indexOf(',');
            Point p = new Point(Integer.parseInt(pairs[i].substring(0, comma).trim()),
                    Integer.parseInt(pairs[i].substring(comma + 1).trim()));
            vertices.get(i).setCoordinates(p);
            if (alsoInitial) {
                vertices.get(i).setInitCoordinates(p);
            }
        }
    }

    // ======== Distances

    /**
     * The largest distance, in edges, between two vertices joined by a path.
     */
    public int getDiam() {
        int diam = 0;
        for (int e : eccentricities()) {
            diam = Math.max(diam, e);
        }
        return diam;
    }

    /**
     * The smallest eccentricity, in edges; 0 for an empty graph.
     */
    public int getRadius() {
        int[] ecc = eccentricities();
        int radius = ecc.length == 0 ? 0 : Integer.MAX_VALUE;
        for (int e : ecc) {
            radius = Math.min(radius, e);
        }
        return radius;
    }

    /**
     * The indices of two vertices whose distance is the diameter.
     */
    public int[] getVerticesDistanceDiamApart() {
        int[][] d = new DistanceMatrix(new EfficientMatrixGraph(this)).distanceMatrix;
        int[] pair = new int[2];
        int best = -1;
        for (int i = 0; i < d.length; i++) {
            for (int j = 0; j < d.length; j++) {
                if (d[i][j] != Integer.MAX_VALUE && d[i][j] > best) {
                    best = d[i][j];
                    pair[0] = i;
                    pair[1] = j;
                }
            }
        }
        return pair;
    }

    /**
     * For each vertex, its largest distance to a vertex it reaches.
     */
    private int[] eccentricities() {
        int[][] d = new DistanceMatrix(new EfficientMatrixGraph(this)).distanceMatrix;
        int[] ecc = new int[d.length];
        for (int i = 0; i < d.length; i++) {
            for (int j = 0; j < d.length; j++) {
                if (d[i][j] != Integer.MAX_VALUE) {
                    ecc[i] = Math.max(ecc[i], d[i][j]);
                }
            }
        }
        return ecc;
    }

    /**
     * True when the (undirected) graph has no cycle, i.e. it is a forest.
     */
    public boolean isAcyclic() {
        int n = vertices.size();
        int[] root = new int[n];
        for (int i = 0; i < n; i++) {
            root[i] = i;
        }
        IdentityHashMap<Vertex, Integer> index = indexMap();
        for (int i = 0; i < n; i++) {
            for (Vertex w : vertices.get(i).getAdjacencyList()) {
                Integer j = index.get(w);
                if (j == null || j < i) {
                    continue;
                }
                int a = find(root, i);
                int b = find(root, j);
                // A self-loop, or an edge whose ends are already joined, closes a cycle.
                if (a == b) {
                    return false;
                }
                root[a] = b;
            }
        }
        return true;
    }

    private static int find(int[] root, int i) {
        while (root[i] != i) {
            i = root[i];
        }
        return i;
    }

    /**
     * Each vertex's index, found without a linear search.
     */
    IdentityHashMap<Vertex, Integer> indexMap() {
        IdentityHashMap<Vertex, Integer> index = new IdentityHashMap<Vertex, Integer>();
        for (int i = 0; i < vertices.size(); i++) {
            index.put(vertices.get(i), i);
        }
        return index;
    }

    // ======== Geometry

    public void translateGraph(Point change) {
        for (Vertex v : vertices) {
            v.translate(change);
        }
    }

    /**
     * Moves the graph so its smallest x and y coordinates are HOME.
     */
    public void translateGraphToHome() {
        if (!vertices.isEmpty()) {
            translateGraph(new Point(HOME - getMinimumXCoordinate(), HOME - getMinimumYCoordinate()));
        }
    }

    public int getMinimumXCoordinate() {
        int min = vertices.isEmpty() ? 0 : Integer.MAX_VALUE;
        for (Vertex v : vertices) {
            min = Math.min(min, v.getCoordinates().x);
        }
        return min;
    }

    public int getMaximumXCoordinate() {
        int max = vertices.isEmpty() ? 0 : Integer.MIN_VALUE;
        for (Vertex v : vertices) {
            max = Math.max(max, v.getCoordinates().x);
        }
        return max;
    }

    public int getMinimumYCoordinate() {
        int min = vertices.isEmpty() ? 0 : Integer.MAX_VALUE;
        for (Vertex v : vertices) {
            min = Math.min(min, v.getCoordinates().y);
        }
        return min;
    }

    public int getMaximumYCoordinate() {
        int max = vertices.isEmpty() ? 0 : Integer.MIN_VALUE;
        for (Vertex v : vertices) {
            max = Math.max(max, v.getCoordinates().y);
        }
        return max;
    }

    /**
     * The vertex whose box of the given half sizes around its coordinates holds p, the last
     * one added when boxes overlap; null when there is none.
     */
    public Vertex vertexAt(Point p, int halfWidth, int halfHeight) {
        for (int i = vertices.size() - 1; i >= 0; i--) {
            Point c = vertices.get(i).getCoordinates();
            if (Math.abs(p.x - c.x) <= halfWidth && Math.abs(p.y - c.y) <= halfHeight) {
                return vertices.get(i);
            }
        }
        return null;
    }

    // ======== Stored-graph fields

    public int getGraphID() {
        return graphID;
    }

    public void setGraphID(int graphID) {
        this.graphID = graphID;
    }

    public String getGraphName() {
        return graphName;
    }

    public void setGraphName(String graphName) {
        this.graphName = graphName;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
