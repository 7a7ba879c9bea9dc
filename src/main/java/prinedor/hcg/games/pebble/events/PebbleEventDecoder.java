package prinedor.hcg.games.pebble.events;

import prinedor.hcg.events.EventDecoder;

/**
 * The codes of the Pebble family's moves, besides the shared ones: '+' and '-' place and remove
 * pebbles, 'm' and 'n' are pebbling moves (onto a covered and an uncovered vertex), 'r' recycles.
 */
public class PebbleEventDecoder extends EventDecoder {

	public PebbleEventDecoder() {
		addEventType('+', PebblesPlacedEvent.class);
		addEventType('-', PebblesRemovedEvent.class);
		addEventType('m', PebbleMoveEvent.class);
		addEventType('n', CoveringMoveEvent.class);
		addEventType('r', RecycleEvent.class);
	}
}
