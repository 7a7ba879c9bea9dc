package prinedor.hcg.events.graph;

/**
 * Marks an event that comes from an edit of the puzzle's GraphWithData. A puzzle records these
 * only while it records graph events.
 */
public interface GraphEvent {
}
