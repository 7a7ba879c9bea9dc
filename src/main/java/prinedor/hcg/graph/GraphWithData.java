package prinedor.hcg.graph;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.MultiEdgeEvent;
import prinedor.hcg.events.graph.GraphMovedEvent;
import prinedor.hcg.events.graph.MultiVertexMoveEvent;
import prinedor.hcg.events.graph.MultiVertexMultiMoveEvent;
import prinedor.hcg.events.graph.SubgraphEvent;
import prinedor.hcg.events.graph.VertexMoveEvent;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

/**
 * A Graph with a VertexData for each vertex (a removed vertex keeps its data, for an undo); the
 * wrapper a puzzle observes. Each edit passes an
 * event to the observers (for the methods with a boolean n, only when n is true): moved vertices
 * and the whole graph shifted, edges added or removed, vertices added or removed. The events are
 * made without a game; the puzzle that observes this graph sets it. The NoNotify methods serve
 * live drags, and summarizeTranslation reports the finished move.
 */
public class GraphWithData extends Observable {
    /** The spacing of the grid that moved and new vertices snap to. */
    public static final int GRID = 20;

    private Graph graph;
    private VertexData defaultData;
    private HashMap<Vertex, VertexData> data = new HashMap<Vertex, VertexData>();
    private boolean snapToGrid = false;

    /**
     * Every vertex starts with a copy of the default data.
     */
    public GraphWithData(Graph graph, VertexData defaultData) {
        this.graph = graph;
        this.defaultData = defaultData;
        for (Vertex v : graph.getVertices()) {
            setDefaultData(v);
        }
    }

    private void notifyEvent(Event<?> e) {
        setChanged();
        notifyObservers(e);
    }

    // ======== Data

    public VertexData getData(Vertex v) {
        return data.get(v);
    }

    /**
     * The data may be null. Returns whether the vertex is in the graph.
     */
    public boolean setData(Vertex v, VertexData vd) {
        data.put(v, vd);
        return graph.indexOf(v) != -1;
    }

    public void setDefaultData(Vertex v) {
        data.put(v, defaultData == null ? null : defaultData.copy());
    }

    // ======== The graph

    public Graph getGraph() {
        return graph;
    }

    public ArrayList<Vertex> getVertices() {
        return graph.getVertices();
    }

    public int getNumberOfVertices() {
        return graph.getNumberOfVertices();
    }

    public int getNumberOfEdges() {
        return graph.getNumberOfEdges();
    }

    public int indexOf(Vertex v) {
        return graph.indexOf(v);
    }

    public Vertex getVertexAtIndex(int i) {
        return graph.getVertexAtIndex(i);
    }

    public boolean isDirectedGraph() {
        return graph.isDirectedGraph();
    }

    public int getDiam() {
        return graph.getDiam();
    }

    public String getVertexCoords() {
        return graph.getVertexCoords();
    }

    public String getAdjacencyListAsString() {
        return graph.toString();
    }

    public Graph copyOfOriginalGraph() {
        return graph.copyOfOriginalGraph();
    }

    public boolean isEditable() {
        return graph.isEditable();
    }

    public void setEditable(boolean editable) {
        graph.setEditable(editable);
    }

    public boolean isSnapToGrid() {
        return snapToGrid;
    }

    public void setSnapToGrid(boolean snapToGrid) {
        this.snapToGrid = snapToGrid;
    }

    // ======== Vertices

    /**
     * Adds the vertex, with the edges it holds, and gives it default data if it has none.
     */
    public void addVertex(Vertex v, boolean n) {
        graph.addVertex(v);
        if (data.get(v) == null) {
            setDefaultData(v);
        }
        if (n) {
            notifyAdded(list(v));
        }
    }

    /**
     * A new vertex at p, on the grid when snapping.
     */
    public Vertex addNewVertex(Point p) {
        Vertex v = graph.addNewVertex(snap(p));
        setDefaultData(v);
        notifyAdded(list(v));
        return v;
    }

    public void removeVertex(Vertex v, boolean n) {
        if (n) {
            notifyEvent(new SubgraphEvent(null, list(v), false));
        }
        graph.removeVertex(v);
    }

    /**
     * Removes the vertices with every edge at them.
     */
    public void removeSubgraph(ArrayList<Vertex> vertices) {
        ArrayList<Vertex> gone = new ArrayList<Vertex>(vertices);
        notifyEvent(new SubgraphEvent(null, gone, false));
        for (Vertex v : gone) {
            graph.removeVertex(v);
        }
    }

    /**
     * Adds the vertices, each at its index when indices are given (else at the end), then the
     * edges. A vertex keeps the data it had when it was removed, or gets default data.
     */
    public void addVertices(ArrayList<Vertex> vertices, final int[] indices, ArrayList<Edge> edges) {
        ArrayList<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < vertices.size(); i++) {
            order.add(i);
        }
        if (indices != null) {
            order.sort((a, b) -> indices[a] - indices[b]);
        }
        for (int i : order) {
            Vertex v = vertices.get(i);
            graph.addVertex(v);
            if (indices != null) {
                ArrayList<Vertex> all = graph.getVertices();
                all.add(indices[i], all.remove(all.size() - 1));
                v.setIndexWhenFirstAddedOrBeforeRemovedToCurrentIndex();
            }
            if (data.get(v) == null) {
                setDefaultData(v);
            }
        }
        for (Edge e : edges) {
            graph.addEdge(e.getFrom(), e.getTo());
        }
        notifyAdded(vertices);
    }

    /**
     * Adds g's own vertices, moved by p, with default data.
     */
    public void addSubGraph(Point p, Graph g) {
        graph.addSubGraph(p, g);
        for (Vertex v : g.getVertices()) {
            setDefaultData(v);
        }
        notifyAdded(g.getVertices());
    }

    /**
     * Adds g's own vertices, moved by p, with their data.
     */
    public void addSubGraphWithData(Point p, GraphWithData g) {
        graph.addSubGraph(p, g.getGraph());
        for (Vertex v : g.getVertices()) {
            data.put(v, g.getData(v));
        }
        notifyAdded(g.getVertices());
    }

    /**
     * Copies of the vertices, at the same places and joined as they are, that belong to no graph
     * yet.
     */
    public ArrayList<Vertex> copySubgraph(ArrayList<Vertex> vertices) {
        ArrayList<Vertex> copies = new ArrayList<Vertex>();
        for (Vertex v : vertices) {
            Vertex c = new Vertex(graph);
            c.setCoordinates(v.getCoordinates());
            c.setInitCoordinates(v.getCoordinates());
            copies.add(c);
        }
        for (int i = 0; i < vertices.size(); i++) {
            for (int j = 0; j < vertices.size(); j++) {
                if (vertices.get(i).isAdjacent(vertices.get(j))) {
                    copies.get(i).addDirectedEdge(copies.get(j));
                }
            }
        }
        return copies;
    }

    /**
     * Adds the copies themselves with their upper left corner at (x, y).
     */
    public void pasteSubgraph(ArrayList<Vertex> copies, int x, int y) {
        placeCopies(copies, x, y);
        addVertices(copies, null, new ArrayList<Edge>());
    }

    /**
     * Like pasteSubgraph, and joins every copy to every selected vertex.
     */
    public void pasteSubgraphAndLink(ArrayList<Vertex> copies, ArrayList<Vertex> selected, int x, int y) {
        placeCopies(copies, x, y);
        ArrayList<Edge> links = new ArrayList<Edge>();
        for (Vertex c : copies) {
            for (Vertex s : selected) {
                links.add(Edge.createEdge(c, s));
            }
        }
        addVertices(copies, null, links);
    }

    private void placeCopies(ArrayList<Vertex> copies, int x, int y) {
        Point corner = getSubGraphUpperLeftPoint(copies);
        Point change = new Point(x - corner.x, y - corner.y);
        for (Vertex c : copies) {
            c.translate(change);
            c.setInitCoordinatesToCurrentCoordinates();
        }
    }

    /**
     * Adds num vertices in a row from p, each joined to the neighbours of ganger, and to ganger too
     * when connectToGanger. Returns the new vertices.
     */
    public ArrayList<Vertex> addDoppelganger(Vertex ganger, Point p, int num, boolean connectToGanger) {
        ArrayList<Vertex> added = new ArrayList<Vertex>();
        ArrayList<Edge> edges = new ArrayList<Edge>();
        for (int i = 0; i < num; i++) {
            Vertex v = new Vertex(graph);
            Point q = snap(new Point(p.x + i * 2 * GRID, p.y));
            v.setCoordinates(q);
            v.setInitCoordinates(q);
            added.add(v);
            for (Vertex w : ganger.getAdjacencyList()) {
                edges.add(Edge.createEdge(v, w));
            }
            if (connectToGanger) {
                edges.add(Edge.createEdge(v, ganger));
            }
        }
        addVertices(added, null, edges);
        return added;
    }

    private void notifyAdded(ArrayList<Vertex> vertices) {
        notifyEvent(new SubgraphEvent(null, vertices, true));
    }

    private static ArrayList<Vertex> list(Vertex v) {
        ArrayList<Vertex> l = new ArrayList<Vertex>();
        l.add(v);
        return l;
    }

    // ======== Edges

    public void addEdge(Vertex a, Vertex b, boolean n) {
        ArrayList<Edge> edges = new ArrayList<Edge>();
        edges.add(Edge.createEdge(a, b));
        addEdges(edges, n);
    }

    public void removeEdge(Vertex a, Vertex b, boolean n) {
        ArrayList<Edge> edges = new ArrayList<Edge>();
        edges.add(Edge.createEdge(a, b));
        removeEdges(edges, n);
    }

    /**
     * Adds the edges that are not there yet, and reports those.
     */
    public void addEdges(ArrayList<Edge> edges, boolean n) {
        ArrayList<Edge> done = new ArrayList<Edge>();
        for (Edge e : edges) {
            if (e.getFrom() != e.getTo() && !e.getFrom().isAdjacent(e.getTo())) {
                graph.addEdge(e.getFrom(), e.getTo());
                done.add(e);
            }
        }
        if (n && !done.isEmpty()) {
            notifyEvent(new MultiEdgeEvent(null, done, true));
        }
    }

    /**
     * Removes the edges that are there, and reports those.
     */
    public void removeEdges(ArrayList<Edge> edges, boolean n) {
        ArrayList<Edge> done = new ArrayList<Edge>();
        for (Edge e : edges) {
            if (e.getFrom().isAdjacent(e.getTo())) {
                graph.removeEdge(e.getFrom(), e.getTo());
                done.add(e);
            }
        }
        if (n && !done.isEmpty()) {
            notifyEvent(new MultiEdgeEvent(null, done, false));
        }
    }

    /**
     * Joins every two of the vertices.
     */
    public void connectAll(ArrayList<Vertex> vertices) {
        addEdges(allPairs(vertices), true);
    }

    /**
     * Removes every edge between two of the vertices.
     */
    public void disconnectAll(ArrayList<Vertex> vertices) {
        removeEdges(allPairs(vertices), true);
    }

    private static ArrayList<Edge> allPairs(ArrayList<Vertex> vertices) {
        ArrayList<Edge> edges = new ArrayList<Edge>();
        for (int i = 0; i < vertices.size(); i++) {
            for (int j = i + 1; j < vertices.size(); j++) {
                edges.add(Edge.createEdge(vertices.get(i), vertices.get(j)));
            }
        }
        return edges;
    }

    // ======== Geometry

    public int getMinimumXCoordinate() {
        return graph.getMinimumXCoordinate();
    }

    public int getMaximumXCoordinate() {
        return graph.getMaximumXCoordinate();
    }

    public int getMinimumYCoordinate() {
        return graph.getMinimumYCoordinate();
    }

    public int getMaximumYCoordinate() {
        return graph.getMaximumYCoordinate();
    }

    public Vertex vertexAt(Point p, int halfWidth, int halfHeight) {
        return graph.vertexAt(p, halfWidth, halfHeight);
    }

    /**
     * The smallest x and the smallest y of the vertices.
     */
    public Point getSubGraphUpperLeftPoint(ArrayList<Vertex> vertices) {
        int x = Integer.MAX_VALUE, y = Integer.MAX_VALUE;
        for (Vertex v : vertices) {
            x = Math.min(x, v.getCoordinates().x);
            y = Math.min(y, v.getCoordinates().y);
        }
        return vertices.isEmpty() ? new Point() : new Point(x, y);
    }

    /**
     * Shifts the whole graph and reports a GraphMovedEvent.
     */
    public void translateGraph(Point change) {
        graph.translateGraph(change);
        notifyEvent(new GraphMovedEvent(null, change));
    }

    public void translateVerticesNoNotify(ArrayList<Vertex> vertices, Point change) {
        for (Vertex v : vertices) {
            v.translate(change);
        }
    }

    /**
     * Reports a move the vertices have already made, as one undoable event. When snapping, the
     * vertices are first shifted on so that the first one lies on the grid.
     */
    public void summarizeTranslation(ArrayList<Vertex> vertices, Point change) {
        Point total = new Point(change);
        if (snapToGrid && !vertices.isEmpty()) {
            Point at = vertices.get(0).getCoordinates();
            Point on = snap(at);
            Point extra = new Point(on.x - at.x, on.y - at.y);
            translateVerticesNoNotify(vertices, extra);
            total.translate(extra.x, extra.y);
        }
        if (total.x != 0 || total.y != 0) {
            notifyMove(vertices, total);
        }
    }

    /**
     * Moves the vertices by one shift and reports it.
     */
    public void translateVertices(ArrayList<Vertex> vertices, Point change) {
        translateVerticesNoNotify(vertices, change);
        notifyMove(vertices, change);
    }

    private void notifyMove(ArrayList<Vertex> vertices, Point change) {
        if (vertices.size() == 1) {
            notifyEvent(new VertexMoveEvent(null, vertices.get(0), change));
        }
        else {
            notifyEvent(new MultiVertexMoveEvent(null, vertices, change));
        }
    }

    /**
     * Moves each vertex by its own shift and reports it, if any vertex moves.
     */
    public void translateVertices(ArrayList<Vertex> vertices, ArrayList<Point> changes) {
        boolean moved = false;
        for (int i = 0; i < vertices.size(); i++) {
            vertices.get(i).translate(changes.get(i));
            moved |= changes.get(i).x != 0 || changes.get(i).y != 0;
        }
        if (moved) {
            notifyEvent(new MultiVertexMultiMoveEvent(null, vertices, changes));
        }
    }

    /**
     * Shifts the graph so its smallest coordinates are Graph.HOME, reporting it if it moves.
     */
    public void translateGraphToHome() {
        if (!getVertices().isEmpty()) {
            Point change = new Point(Graph.HOME - getMinimumXCoordinate(), Graph.HOME - getMinimumYCoordinate());
            if (change.x != 0 || change.y != 0) {
                translateGraph(change);
            }
        }
    }

    public void translateGraphToHomeNoNotify() {
        graph.translateGraphToHome();
    }

    /**
     * Brings the graph home for a small view.
     */
    public void translateGraphCloseToHome() {
        translateGraphToHome();
    }

    public void grow() {
        grow(getVertices());
    }

    public void shrink() {
        shrink(getVertices());
    }

    public void xyFlip() {
        xyFlip(getVertices());
    }

    public void horizontalFlip() {
        horizontalFlip(getVertices());
    }

    public void verticalFlip() {
        verticalFlip(getVertices());
    }

    /**
     * Spreads the vertices out from the middle of their box by a quarter.
     */
    public void grow(ArrayList<Vertex> vertices) {
        reshape(vertices, 5, 4, false, false, false);
    }

    /**
     * Draws the vertices in towards the middle of their box by a fifth.
     */
    public void shrink(ArrayList<Vertex> vertices) {
        reshape(vertices, 4, 5, false, false, false);
    }

    /**
     * Mirrors the vertices in the diagonal through the middle of their box.
     */
    public void xyFlip(ArrayList<Vertex> vertices) {
        reshape(vertices, 1, 1, true, false, false);
    }

    /**
     * Mirrors the vertices left to right.
     */
    public void horizontalFlip(ArrayList<Vertex> vertices) {
        reshape(vertices, 1, 1, false, true, false);
    }

    /**
     * Mirrors the vertices top to bottom.
     */
    public void verticalFlip(ArrayList<Vertex> vertices) {
        reshape(vertices, 1, 1, false, false, true);
    }

    /**
     * Places each vertex anew about the middle of the vertices' box: its offset from the middle is
     * swapped (swap), negated (flipX, flipY), then scaled by num/den. Reported as one move.
     */
    private void reshape(ArrayList<Vertex> vertices, int num, int den, boolean swap, boolean flipX, boolean flipY) {
        if (vertices.isEmpty()) {
            return;
        }
        Point corner = getSubGraphUpperLeftPoint(vertices);
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (Vertex v : vertices) {
            maxX = Math.max(maxX, v.getCoordinates().x);
            maxY = Math.max(maxY, v.getCoordinates().y);
        }
        int cx = (corner.x + maxX) / 2, cy = (corner.y + maxY) / 2;
        ArrayList<Point> changes = new ArrayList<Point>();
        for (Vertex v : vertices) {
            Point p = v.getCoordinates();
            int dx = p.x - cx, dy = p.y - cy;
            if (swap) {
                int t = dx;
                dx = dy;
                dy = t;
            }
            if (flipX) dx = -dx;
            if (flipY) dy = -dy;
            changes.add(new Point(cx + dx * num / den - p.x, cy + dy * num / den - p.y));
        }
        translateVertices(new ArrayList<Vertex>(vertices), changes);
    }

    /**
     * Puts every vertex back where it started, as one move when n.
     */
    public void resetToInitialLocations(boolean n) {
        ArrayList<Point> changes = new ArrayList<Point>();
        for (Vertex v : getVertices()) {
            Point p = v.getCoordinates(), init = v.getInitCoordinates();
            changes.add(new Point(init.x - p.x, init.y - p.y));
        }
        if (n) {
            translateVertices(new ArrayList<Vertex>(getVertices()), changes);
        }
        else {
            for (Vertex v : getVertices()) {
                v.resetCoordinates();
            }
        }
    }

    public void makeCurrentStateInitialState() {
        for (Vertex v : getVertices()) {
            v.setInitCoordinatesToCurrentCoordinates();
        }
    }

    /**
     * True when some vertex is away from where it started.
     */
    public boolean vertexCoordsChanged() {
        for (Vertex v : getVertices()) {
            if (v.coordinatesChanged()) {
                return true;
            }
        }
        return false;
    }

    private Point snap(Point p) {
        if (!snapToGrid) {
            return new Point(p);
        }
        return new Point(Math.round((float) p.x / GRID) * GRID, Math.round((float) p.y / GRID) * GRID);
    }
}
