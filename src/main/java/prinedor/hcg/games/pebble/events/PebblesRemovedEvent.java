package prinedor.hcg.games.pebble.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.graph.Vertex;

/**
 * Pebbles were taken off a vertex; its code is '-' and its data "index count".
 */
public class PebblesRemovedEvent extends OneVertexEvent<PebbleInstance> implements RecordableEvent, PebbleEvent {
	private int count;

	/**
	 * For the decoder; decodeData sets the vertex and the count.
	 */
	public PebblesRemovedEvent(PebbleInstance game) {
		super(game);
	}

	public PebblesRemovedEvent(PebbleInstance game, Vertex v, int count) {
		super(game, v);
		this.count = count;
	}

	@Override
	public void performEvent() {
		game.removePebbles(getVertex(), count);
	}

	@Override
	public Event<PebbleInstance> inverseEvent() {
		return new PebblesPlacedEvent(game, getVertex(), count);
	}

	@Override
	protected String encodeData() {
		return joinNumbers(getVertexIndex(), count);
	}

	@Override
	protected void decodeData(String data) {
		int[] n = parseNumbers(data);
		setVertexIndex(n[0]);
		count = n[1];
	}

	@Override
	public String getPrintableDetails() {
		return count + " from vertex " + getVertexIndex();
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Right-click on the highlighted vertex.";
	}
}
