package prinedor.hcg.events;

import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * An event on a set of vertices; its data is their indices at the time of the event. A decoded
 * event looks the vertices up in reallyDecodeData, which getVertices calls when needed. A tutorial
 * asks for it in two steps: select exactly these vertices, then act.
 */
public abstract class MultiVertexEvent<T extends PuzzleInstance> extends BaseEvent<T> {
	private ArrayList<Vertex> vertices;
	private int[] vertexIndices = new int[0];

	/**
	 * For the decoder; decodeData sets the vertices.
	 */
	public MultiVertexEvent(T game) {
		super(game);
	}

	public MultiVertexEvent(T game, ArrayList<Vertex> vertices) {
		super(game);
		this.vertices = new ArrayList<Vertex>(vertices);
		vertexIndices = new int[vertices.size()];
		for (int i = 0; i < vertexIndices.length; i++) {
			vertexIndices[i] = vertices.get(i).getIndex();
		}
	}

	/**
	 * Looks the vertices up by index; does nothing once they are known.
	 */
	public void reallyDecodeData() {
		if (vertices == null) {
			ArrayList<Vertex> all = game.getVertices();
			vertices = new ArrayList<Vertex>();
			for (int i : vertexIndices) {
				vertices.add(all.get(i));
			}
		}
	}

	public ArrayList<Vertex> getVertices() {
		reallyDecodeData();
		return vertices;
	}

	/**
	 * True when the list holds the same vertices as this event, in any order.
	 */
	public boolean hasExactlyTheseVertices(ArrayList<Vertex> list) {
		return list != null && new HashSet<Vertex>(getVertices()).equals(new HashSet<Vertex>(list));
	}

	protected int[] getVertexIndices() {
		return vertexIndices;
	}

	protected void setVertexIndices(int[] indices) {
		vertexIndices = indices;
		vertices = null;
	}

	@Override
	protected String encodeData() {
		return joinNumbers(vertexIndices);
	}

	@Override
	protected void decodeData(String data) {
		setVertexIndices(parseNumbers(data));
	}

	@Override
	public boolean isSameEvent(Event<?> e) {
		return e != null && e.getClass() == getClass() && hasExactlyTheseVertices(((MultiVertexEvent<?>) e).getVertices());
	}

	@Override
	public String getPrintableDetails() {
		return "vertices " + joinNumbers(vertexIndices);
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Select the highlighted vertices.";
	}

	@Override
	public String getDefaultBetweenActionComment() {
		return "Now make the move with the selected vertices.";
	}
}
