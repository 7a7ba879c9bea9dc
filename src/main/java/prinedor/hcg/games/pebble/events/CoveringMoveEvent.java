package prinedor.hcg.games.pebble.events;

import prinedor.hcg.games.pebble.PebbleMoveInstance;
import prinedor.hcg.graph.Vertex;

/**
 * A pebbling move onto a vertex that was not covered yet, which it covers. Its code is 'n' and its
 * data "from to".
 */
public class CoveringMoveEvent extends PebbleMoveEvent {

	/**
	 * For the decoder; decodeData sets the vertices.
	 */
	public CoveringMoveEvent(PebbleMoveInstance game) {
		super(game);
		covers = true;
	}

	public CoveringMoveEvent(PebbleMoveInstance game, Vertex from, Vertex to) {
		super(game, from, to);
		covers = true;
	}

	@Override
	public String getEventName() {
		return "Covering move";
	}
}
