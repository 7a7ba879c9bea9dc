package prinedor.hcg.events.graph;

/**
 * An event that moves vertices. A tutorial shows where its vertices go.
 */
public interface MoveEvent {

	/**
	 * Works out again where the vertices will be, from where they are now.
	 */
	public void updateNewLocations();
}
