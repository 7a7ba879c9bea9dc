package prinedor.hcg.events;

import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

/**
 * A vertex left the selection. Not recorded; a tutorial checks it.
 */
public class VertexDeselectedEvent extends GenericEvent<PuzzleInstance> implements CheckableEvent {
	private Vertex vertex;

	public VertexDeselectedEvent(PuzzleInstance game, Vertex vertex) {
		super(game);
		this.vertex = vertex;
	}

	@Override
	public String getPrintableDetails() {
		return "vertex " + vertex.getIndex();
	}
}
