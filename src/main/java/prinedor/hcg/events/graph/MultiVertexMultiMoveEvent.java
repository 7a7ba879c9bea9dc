package prinedor.hcg.events.graph;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.MultiVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

import java.awt.Point;
import java.util.ArrayList;

/**
 * Several vertices were moved, each by its own shift, as by growing, shrinking or flipping; its
 * code is 'T' and its data "index dx dy" for each vertex.
 */
public class MultiVertexMultiMoveEvent extends MultiVertexEvent<PuzzleInstance> implements MoveEvent, GraphEvent, RecordableEvent {
	private ArrayList<Point> changes = new ArrayList<Point>();

	/**
	 * For the decoder; decodeData sets the vertices and their moves.
	 */
	public MultiVertexMultiMoveEvent(PuzzleInstance game) {
		super(game);
	}

	public MultiVertexMultiMoveEvent(PuzzleInstance game, ArrayList<Vertex> vertices, ArrayList<Point> changes) {
		super(game, vertices);
		this.changes = new ArrayList<Point>(changes);
	}

	@Override
	public void performEvent() {
		game.getGraph().translateVertices(getVertices(), changes);
	}

	@Override
	public Event<PuzzleInstance> inverseEvent() {
		ArrayList<Point> back = new ArrayList<Point>();
		for (Point p : changes) {
			back.add(new Point(-p.x, -p.y));
		}
		return new MultiVertexMultiMoveEvent(game, getVertices(), back);
	}

	/**
	 * Nothing to work out: a tutorial shows no new places for this move.
	 */
	@Override
	public void updateNewLocations() {
	}

	@Override
	protected String encodeData() {
		int[] indices = getVertexIndices();
		int[] n = new int[3 * indices.length];
		for (int i = 0; i < indices.length; i++) {
			n[3 * i] = indices[i];
			n[3 * i + 1] = changes.get(i).x;
			n[3 * i + 2] = changes.get(i).y;
		}
		return joinNumbers(n);
	}

	@Override
	protected void decodeData(String data) {
		int[] n = parseNumbers(data);
		int[] indices = new int[n.length / 3];
		changes = new ArrayList<Point>();
		for (int i = 0; i < indices.length; i++) {
			indices[i] = n[3 * i];
			changes.add(new Point(n[3 * i + 1], n[3 * i + 2]));
		}
		setVertexIndices(indices);
	}

	@Override
	public String getEventName() {
		return "Reshape";
	}
}
