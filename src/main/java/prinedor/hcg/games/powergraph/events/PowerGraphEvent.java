package prinedor.hcg.games.powergraph.events;

/**
 * Marks the moves of the Power Graph family: a PowerGraphInstance records only these events
 * (besides the shared ones) in its history.
 */
public interface PowerGraphEvent
{
}
