package prinedor.hcg.events;

/**
 * Marks an event that is not recorded but that a tutorial checks against its script: selections,
 * algorithm results, whole-graph moves and the "next" button.
 */
public interface CheckableEvent {
}
