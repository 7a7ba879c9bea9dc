package prinedor.hcg.games.powergraph;

/**
 * The state of a substation: off and unpowered, powered by an active neighbour, or active
 * (chosen) itself.
 */
public enum PowerGraphVertexStates
{
	UNCOVERED, COVERED, CHOSEN
}
