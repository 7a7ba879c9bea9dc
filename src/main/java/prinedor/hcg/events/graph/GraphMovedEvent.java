package prinedor.hcg.events.graph;

import prinedor.hcg.events.CheckableEvent;
import prinedor.hcg.events.Event;
import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.model.PuzzleInstance;

import java.awt.Point;

/**
 * The whole graph was shifted, as while it is dragged or sent home. It is not recorded; a
 * tutorial takes it back.
 */
public class GraphMovedEvent extends GenericEvent<PuzzleInstance> implements GraphEvent, CheckableEvent {
	private Point change;

	public GraphMovedEvent(PuzzleInstance game, Point change) {
		super(game);
		this.change = new Point(change);
	}

	@Override
	public void performEvent() {
		game.getGraph().translateGraph(change);
	}

	@Override
	public Event<PuzzleInstance> inverseEvent() {
		return new GraphMovedEvent(game, new Point(-change.x, -change.y));
	}

	@Override
	public String getPrintableDetails() {
		return "by " + change.x + "," + change.y;
	}
}
