package prinedor.hcg.games.pebble.events;

/**
 * Marks the events of the Pebble family; a pebble puzzle records these as its moves.
 */
public interface PebbleEvent {
}
