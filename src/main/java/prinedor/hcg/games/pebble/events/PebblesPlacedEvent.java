package prinedor.hcg.games.pebble.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.graph.Vertex;

/**
 * Pebbles were placed on a vertex; its code is '+' and its data "index count".
 */
public class PebblesPlacedEvent extends OneVertexEvent<PebbleInstance> implements RecordableEvent, PebbleEvent {
	private int count;

	/**
	 * For the decoder; decodeData sets the vertex and the count.
	 */
	public PebblesPlacedEvent(PebbleInstance game) {
		super(game);
	}

	public PebblesPlacedEvent(PebbleInstance game, Vertex v, int count) {
		super(game, v);
		this.count = count;
	}

	@Override
	public void performEvent() {
		game.addPebbles(getVertex(), count);
	}

	@Override
	public Event<PebbleInstance> inverseEvent() {
		return new PebblesRemovedEvent(game, getVertex(), count);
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
		return count + " on vertex " + getVertexIndex();
	}
}
