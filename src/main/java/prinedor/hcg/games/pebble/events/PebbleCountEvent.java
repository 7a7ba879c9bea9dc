package prinedor.hcg.games.pebble.events;

import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.graph.Vertex;

/**
 * A number of pebbles put on or taken off a vertex; its data is "index count".
 */
public abstract class PebbleCountEvent extends OneVertexEvent<PebbleInstance> implements RecordableEvent, PebbleEvent {
	protected int count;

	/**
	 * For the decoder; decodeData sets the vertex and the count.
	 */
	protected PebbleCountEvent(PebbleInstance game) {
		super(game);
	}

	protected PebbleCountEvent(PebbleInstance game, Vertex v, int count) {
		super(game, v);
		this.count = count;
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
}
