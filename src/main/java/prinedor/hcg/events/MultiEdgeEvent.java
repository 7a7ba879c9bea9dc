package prinedor.hcg.events;

import prinedor.hcg.events.graph.GraphEvent;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.model.PuzzleInstance;

import java.util.ArrayList;

/**
 * Edges added to or removed from the graph. Its data is 1 (added) or 0 (removed), then the two
 * end indices of each edge; a decoded event looks the vertices up in reallyDecodeData.
 */
public class MultiEdgeEvent extends BaseEvent<PuzzleInstance> implements GraphEvent, RecordableEvent {
	private boolean added;
	private ArrayList<Edge> edges;
	private int[] ends = new int[0];

	/**
	 * For the decoder; decodeData sets the edges.
	 */
	public MultiEdgeEvent(PuzzleInstance game) {
		super(game);
	}

	public MultiEdgeEvent(PuzzleInstance game, ArrayList<Edge> edges, boolean added) {
		super(game);
		this.added = added;
		this.edges = new ArrayList<Edge>(edges);
		ends = endIndices(edges);
	}

	/**
	 * Looks the edges' vertices up by index; does nothing once they are known.
	 */
	public void reallyDecodeData() {
		if (edges == null) {
			edges = new ArrayList<Edge>();
			for (int i = 0; i + 1 < ends.length; i += 2) {
				edges.add(Edge.createEdge(game.getVertices().get(ends[i]), game.getVertices().get(ends[i + 1])));
			}
		}
	}

	@Override
	public void performEvent() {
		reallyDecodeData();
		if (added) {
			game.getGraph().addEdges(edges, true);
		}
		else {
			game.getGraph().removeEdges(edges, true);
		}
	}

	@Override
	public Event<PuzzleInstance> inverseEvent() {
		reallyDecodeData();
		return new MultiEdgeEvent(game, edges, !added);
	}

	@Override
	protected String encodeData() {
		return (added ? "1" : "0") + (ends.length > 0 ? " " + joinNumbers(ends) : "");
	}

	@Override
	protected void decodeData(String data) {
		int[] n = parseNumbers(data);
		added = n[0] == 1;
		ends = new int[n.length - 1];
		System.arraycopy(n, 1, ends, 0, ends.length);
		edges = null;
	}

	@Override
	public String getEventName() {
		return added ? "Edges added" : "Edges removed";
	}

	@Override
	public String getPrintableDetails() {
		return joinNumbers(ends);
	}
}
