package prinedor.hcg.events;

/**
 * Marks an event that is stamped with its time and may enter the puzzle's history: moves, graph
 * edits, undo, redo and the algorithm buttons.
 */
public interface RecordableEvent {
}
