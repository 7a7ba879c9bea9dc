package prinedor.hcg.events;

import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

/**
 * An event on one vertex. Its data is the vertex's index at the time of the event; a decoded
 * event looks the vertex up when it is first needed, since the vertex may not exist yet while the
 * solution string is read.
 */
public abstract class OneVertexEvent<T extends PuzzleInstance> extends BaseEvent<T> {
	private Vertex vertex;
	private int vertexIndex = -1;

	/**
	 * For the decoder; decodeData sets the vertex.
	 */
	public OneVertexEvent(T game) {
		super(game);
	}

	public OneVertexEvent(T game, Vertex v) {
		super(game);
		vertex = v;
		vertexIndex = v.getIndex();
	}

	public Vertex getVertex() {
		if (vertex == null && vertexIndex >= 0) {
			vertex = game.getVertices().get(vertexIndex);
		}
		return vertex;
	}

	protected int getVertexIndex() {
		return vertexIndex;
	}

	protected void setVertexIndex(int index) {
		vertexIndex = index;
		vertex = null;
	}

	@Override
	protected String encodeData() {
		return String.valueOf(vertexIndex);
	}

	@Override
	protected void decodeData(String data) {
		setVertexIndex(parseNumbers(data)[0]);
	}

	@Override
	public String getPrintableDetails() {
		return "vertex " + vertexIndex;
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Click on the highlighted vertex.";
	}
}
