package prinedor.hcg.events;

import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

/**
 * An event from one vertex to another; its data is the two indices, "from to". A tutorial asks
 * for it in two steps: select the from vertex, then act on the to vertex.
 */
public abstract class DoubleVertexEvent<T extends PuzzleInstance> extends BaseEvent<T> {
	private Vertex from, to;
	private int fromIndex = -1, toIndex = -1;

	/**
	 * For the decoder; decodeData sets the vertices.
	 */
	public DoubleVertexEvent(T game) {
		super(game);
	}

	public DoubleVertexEvent(T game, Vertex from, Vertex to) {
		super(game);
		this.from = from;
		this.to = to;
		fromIndex = from.getIndex();
		toIndex = to.getIndex();
	}

	public Vertex getFrom() {
		if (from == null && fromIndex >= 0) {
			from = game.getVertices().get(fromIndex);
		}
		return from;
	}

	public Vertex getTo() {
		if (to == null && toIndex >= 0) {
			to = game.getVertices().get(toIndex);
		}
		return to;
	}

	@Override
	protected String encodeData() {
		return joinNumbers(fromIndex, toIndex);
	}

	@Override
	protected void decodeData(String data) {
		int[] n = parseNumbers(data);
		fromIndex = n[0];
		toIndex = n[1];
	}

	@Override
	public String getPrintableDetails() {
		return "from " + fromIndex + " to " + toIndex;
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Select the highlighted vertex.";
	}

	@Override
	public String getDefaultBetweenActionComment() {
		return "Now click on the highlighted vertex.";
	}
}
