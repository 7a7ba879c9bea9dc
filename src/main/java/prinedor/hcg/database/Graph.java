package prinedor.hcg.database;

import java.sql.Timestamp;

/**
 * A graph as it is stored: the adjacency text and the vertex coordinates text of
 * prinedor.hcg.graph.Graph, with the graph's id, name, owner and whether it may be edited.
 */
public class Graph extends TableRow {

	private static final long serialVersionUID = -7164519829806314977L;

	@DBField
	protected int graph_id;

	@DBField
	protected String graph_name;

	@DBField
	protected int user_id;

	/**
	 * 1 if puzzles may be made on this graph in the editor.
	 */
	@DBField
	protected int editable;

	/**
	 * Adjacency text: "U\n&lt;n&gt;\n" then one line of neighbour indices per vertex.
	 */
	@DBField
	protected String adjacency_list;

	/**
	 * "x,y x,y ..." in vertex order.
	 */
	@DBField
	protected String vertex_coords;

	@DBField
	protected Timestamp last_update;

	/**
	 * Default constructor.
	 */
	public Graph() {}

	/**
	 * Copy constructor.
	 * @param g graph to copy.
	 */
	public Graph(Graph g) {
		this.graph_id = g.graph_id;
		this.graph_name = g.graph_name;
		this.user_id = g.user_id;
		this.editable = g.editable;
		this.adjacency_list = g.adjacency_list;
		this.vertex_coords = g.vertex_coords;
		this.last_update = g.last_update;
	}

	/**
	 * The stored form of a graph: its structure and coordinates, without the extra data of the
	 * vertices.
	 * @param g graph to store.
	 */
	public Graph(prinedor.hcg.graph.Graph g) {
		this.graph_id = g.getGraphID();
		this.graph_name = g.getGraphName();
		this.user_id = g.getUserID();
		this.editable = g.isEditable() ? 1 : 0;
		this.adjacency_list = g.toString();
		this.vertex_coords = g.getVertexCoords();
	}

	public int getGraphID() {
		return graph_id;
	}

	public void setGraphID(int graphID) {
		this.graph_id = graphID;
	}

	public String getGraphName() {
		return graph_name;
	}

	public void setGraphName(String graphName) {
		this.graph_name = graphName;
	}

	public int getUserID() {
		return user_id;
	}

	public void setUserID(int userID) {
		this.user_id = userID;
	}

	public int getEditable() {
		return editable;
	}

	public boolean isEditable() {
		return editable == 1;
	}

	public void setEditable(boolean editable) {
		this.editable = editable ? 1 : 0;
	}

	public String getAdjacencyList() {
		return adjacency_list;
	}

	public void setAdjacencyList(String adjacencyList) {
		this.adjacency_list = adjacencyList;
	}

	public String getVertexCoords() {
		return vertex_coords;
	}

	public void setVertexCoords(String vertexCoords) {
		this.vertex_coords = vertexCoords;
	}

	public Timestamp getLastUpdate() {
		return last_update;
	}

	public void setLastUpdate(Timestamp lastUpdate) {
		this.last_update = lastUpdate;
	}
}
