package prinedor.hcg.events.graph;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.MultiVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

import java.awt.Point;
import java.util.ArrayList;

/**
 * Several vertices were moved together by one shift; its code is 'G' and its data
 * "dx dy index index ...".
 */
public class MultiVertexMoveEvent extends MultiVertexEvent<PuzzleInstance> implements MoveEvent, GraphEvent, RecordableEvent {
	private Point change = new Point();
	private ArrayList<Point> newLocations;

	/**
	 * For the decoder; decodeData sets the vertices and the move.
	 */
	public MultiVertexMoveEvent(PuzzleInstance game) {
		super(game);
	}

	public MultiVertexMoveEvent(PuzzleInstance game, ArrayList<Vertex> vertices, Point change) {
		super(game, vertices);
		this.change = new Point(change);
	}

	@Override
	public void performEvent() {
		game.getGraph().translateVertices(getVertices(), change);
	}

	@Override
	public Event<PuzzleInstance> inverseEvent() {
		return new MultiVertexMoveEvent(game, getVertices(), new Point(-change.x, -change.y));
	}

	/**
	 * Where the i-th vertex goes, worked out from where it was when first asked.
	 */
	public Point getNewLocation(int i) {
		if (newLocations == null) {
			updateNewLocations();
		}
		return newLocations.get(i);
	}

	@Override
	public void updateNewLocations() {
		newLocations = new ArrayList<Point>();
		for (Vertex v : getVertices()) {
			Point p = v.getCoordinates();
			newLocations.add(new Point(p.x + change.x, p.y + change.y));
		}
	}

	@Override
	protected String encodeData() {
		return joinNumbers(change.x, change.y) + " " + super.encodeData();
	}

	@Override
	protected void decodeData(String data) {
		int[] n = parseNumbers(data);
		change = new Point(n[0], n[1]);
		int[] indices = new int[n.length - 2];
		System.arraycopy(n, 2, indices, 0, indices.length);
		setVertexIndices(indices);
	}

	@Override
	public String getEventName() {
		return "Move";
	}

	@Override
	public String getPrintableDetails() {
		return super.getPrintableDetails() + " by " + change.x + "," + change.y;
	}
}
