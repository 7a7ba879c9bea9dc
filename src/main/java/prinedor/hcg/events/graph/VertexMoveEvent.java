package prinedor.hcg.events.graph;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

import java.awt.Point;
import java.util.ArrayList;

/**
 * One vertex was moved; its code is 'M' and its data "index dx dy".
 */
public class VertexMoveEvent extends OneVertexEvent<PuzzleInstance> implements MoveEvent, GraphEvent, RecordableEvent {
	private Point change = new Point();
	private Point newLocation;

	/**
	 * For the decoder; decodeData sets the vertex and the move.
	 */
	public VertexMoveEvent(PuzzleInstance game) {
		super(game);
	}

	public VertexMoveEvent(PuzzleInstance game, Vertex v, Point change) {
		super(game, v);
		this.change = new Point(change);
	}

	@Override
	public void performEvent() {
		ArrayList<Vertex> moved = new ArrayList<Vertex>();
		moved.add(getVertex());
		game.getGraph().translateVertices(moved, change);
	}

	@Override
	public Event<PuzzleInstance> inverseEvent() {
		return new VertexMoveEvent(game, getVertex(), new Point(-change.x, -change.y));
	}

	/**
	 * Where the vertex goes, worked out from where it was when first asked.
	 */
	public Point getNewLocation() {
		if (newLocation == null) {
			updateNewLocations();
		}
		return newLocation;
	}

	@Override
	public void updateNewLocations() {
		Point p = getVertex().getCoordinates();
		newLocation = new Point(p.x + change.x, p.y + change.y);
	}

	/**
	 * Any move of the same vertex; where it ends up may differ.
	 */
	@Override
	public boolean isSameEvent(Event<?> e) {
		return e != null && e.getClass() == getClass() && ((VertexMoveEvent) e).getVertex() == getVertex();
	}

	@Override
	protected String encodeData() {
		return joinNumbers(getVertexIndex(), change.x, change.y);
	}

	@Override
	protected void decodeData(String data) {
		int[] n = parseNumbers(data);
		setVertexIndex(n[0]);
		change = new Point(n[1], n[2]);
	}

	@Override
	public String getEventName() {
		return "Move";
	}

	@Override
	public String getPrintableDetails() {
		return "vertex " + getVertexIndex() + " by " + change.x + "," + change.y;
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Drag the highlighted vertex to its new place.";
	}
}
