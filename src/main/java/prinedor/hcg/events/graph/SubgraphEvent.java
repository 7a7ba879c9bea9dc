package prinedor.hcg.events.graph;

import prinedor.hcg.events.BaseEvent;
import prinedor.hcg.events.Event;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

import java.awt.Point;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Vertices were added to or removed from the graph, with the edges at them; its code is 'S'. The
 * event keeps the vertices, their indices, places and edges, so undoing a removal brings back the
 * same vertices at the same indices, with their data. Its data is "1 n x y ... (x y for each new
 * vertex) a b ... (the end indices of each new edge)" for an addition, and "0 index index ..." for
 * a removal.
 */
public class SubgraphEvent extends BaseEvent<PuzzleInstance> implements GraphEvent, RecordableEvent {
	private boolean added;
	private ArrayList<Vertex> vertices;
	private int[] vertexIndices = new int[0];
	private ArrayList<Point> locations = new ArrayList<Point>();
	private ArrayList<Edge> edges = new ArrayList<Edge>();
	private int[] ends = new int[0];

	/**
	 * For the decoder; decodeData sets the rest.
	 */
	public SubgraphEvent(PuzzleInstance game) {
		super(game);
	}

	/**
	 * For vertices just added to the graph, or about to be removed from it.
	 */
	public SubgraphEvent(PuzzleInstance game, ArrayList<Vertex> vertices, boolean added) {
		super(game);
		this.added = added;
		this.vertices = new ArrayList<Vertex>(vertices);
		vertexIndices = new int[vertices.size()];
		for (int i = 0; i < vertexIndices.length; i++) {
			vertexIndices[i] = vertices.get(i).getIndex();
		}
		keepState();
		ends = endIndices(edges);
	}

	/**
	 * Keeps the places of the vertices and the edges at them.
	 */
	private void keepState() {
		locations = new ArrayList<Point>();
		LinkedHashSet<Edge> at = new LinkedHashSet<Edge>();
		for (Vertex v : vertices) {
			locations.add(new Point(v.getCoordinates()));
			for (Vertex w : v.getAdjacencyList()) {
				at.add(Edge.createEdge(v, w));
			}
		}
		edges = new ArrayList<Edge>(at);
	}

	@Override
	public void performEvent() {
		GraphWithData graph = game.getGraph();
		if (added) {
			if (vertices == null) {
				// A decoded addition: new vertices, appended after the base existing ones.
				int base = graph.getNumberOfVertices();
				vertices = new ArrayList<Vertex>();
				vertexIndices = new int[locations.size()];
				for (Point p : locations) {
					vertexIndices[vertices.size()] = base + vertices.size();
					Vertex v = new Vertex(graph.getGraph());
					v.setCoordinates(p);
					v.setInitCoordinates(p);
					vertices.add(v);
				}
				edges = new ArrayList<Edge>();
				for (int i = 0; i + 1 < ends.length; i += 2) {
					edges.add(Edge.createEdge(vertex(ends[i], base), vertex(ends[i + 1], base)));
				}
			}
			graph.addVertices(vertices, vertexIndices, edges);
		}
		else {
			if (vertices == null) {
				vertices = new ArrayList<Vertex>();
				for (int i : vertexIndices) {
					vertices.add(graph.getVertexAtIndex(i));
				}
			}
			keepState();
			ends = endIndices(edges);
			graph.removeSubgraph(vertices);
		}
	}

	private Vertex vertex(int index, int base) {
		return index < base ? game.getGraph().getVertexAtIndex(index) : vertices.get(index - base);
	}

	@Override
	public Event<PuzzleInstance> inverseEvent() {
		if (added) {
			return new SubgraphEvent(game, vertices, false);
		}
		SubgraphEvent back = new SubgraphEvent(game);
		back.added = true;
		back.vertices = vertices;
		back.vertexIndices = vertexIndices;
		back.edges = edges;
		back.locations = locations;
		back.ends = ends;
		return back;
	}

	@Override
	protected String encodeData() {
		if (!added) {
			return "0 " + joinNumbers(vertexIndices);
		}
		int[] n = new int[1 + 2 * locations.size() + ends.length];
		n[0] = locations.size();
		for (int i = 0; i < locations.size(); i++) {
			n[1 + 2 * i] = locations.get(i).x;
			n[2 + 2 * i] = locations.get(i).y;
		}
		System.arraycopy(ends, 0, n, 1 + 2 * locations.size(), ends.length);
		return "1 " + joinNumbers(n);
	}

	@Override
	protected void decodeData(String data) {
		int[] n = parseNumbers(data);
		added = n[0] == 1;
		vertices = null;
		if (added) {
			int count = n[1];
			locations = new ArrayList<Point>();
			for (int i = 0; i < count; i++) {
				locations.add(new Point(n[2 + 2 * i], n[3 + 2 * i]));
			}
			ends = new int[n.length - 2 - 2 * count];
			System.arraycopy(n, 2 + 2 * count, ends, 0, ends.length);
		}
		else {
			vertexIndices = new int[n.length - 1];
			System.arraycopy(n, 1, vertexIndices, 0, vertexIndices.length);
		}
	}

	@Override
	public String getEventName() {
		return added ? "Vertices added" : "Vertices removed";
	}

	@Override
	public String getPrintableDetails() {
		return added ? locations.size() + " vertices" : "vertices " + joinNumbers(vertexIndices);
	}
}
