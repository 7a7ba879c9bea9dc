package prinedor.hcg.graph;

/**
 * An edge between two vertices. Two edges are equal when they join the same two vertices, in
 * either order, so an edge built as (u,v) finds one stored as (v,u) in a set or map.
 */
public class Edge {
    private final Vertex from;
    private final Vertex to;

    private Edge(Vertex from, Vertex to) {
        this.from = from;
        this.to = to;
    }

    public static Edge createEdge(Vertex from, Vertex to) {
        return new Edge(from, to);
    }

    public Vertex getFrom() {
        return from;
    }

    public Vertex getTo() {
        return to;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Edge)) {
            return false;
        }
        Edge e = (Edge) o;
        return (from.equals(e.from) && to.equals(e.to)) || (from.equals(e.to) && to.equals(e.from));
    }

    @Override
    public int hashCode() {
        return from.hashCode() + to.hashCode();
    }
}
