package prinedor.hcg.games.lights.events;

/**
 * Marks the moves of the Lights family: a LightsInstance records only these events (besides the
 * shared ones) in its history.
 */
public interface LightsOutEvent {
}
