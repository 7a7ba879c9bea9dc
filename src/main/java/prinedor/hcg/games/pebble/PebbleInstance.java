package prinedor.hcg.games.pebble;

import prinedor.hcg.events.Event;
import prinedor.hcg.games.pebble.events.PebbleEvent;
import prinedor.hcg.games.pebble.events.PebblesPlacedEvent;
import prinedor.hcg.games.pebble.events.PebblesRemovedEvent;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.VertexData;
import prinedor.hcg.model.PuzzleInstance;

import java.awt.Point;
import java.util.ArrayList;

/**
 * A puzzle of the Pebble family: every vertex holds a number of pebbles (PebbleData) and is covered
 * once it has held one. The puzzle data is the pebble count of each vertex in vertex order,
 * separated by spaces, e.g. "4 0 1 0"; missing counts are 0.
 */
public abstract class PebbleInstance extends PuzzleInstance {

	public PebbleInstance() {
	}

	protected PebbleInstance(PebbleInstance g) {
		super(g);
	}

	@Override
	protected String encodePuzzleData() {
		return pebblesToString();
	}

	/**
	 * Every vertex gets the count read for it, and is covered if that count is above 0.
	 */
	@Override
	protected void decodeData(String input) {
		int[] pebbles = parsePebbles(input);
		ArrayList<Vertex> vertices = getVertices();
		for (int i = 0; i < vertices.size(); i++) {
			setData(vertices.get(i), new PebbleData(pebbles[i]));
		}
	}

	/**
	 * The counts of "4 0 1 0", one per vertex of this puzzle; counts that are missing are 0.
	 */
	protected int[] parsePebbles(String counts) {
		int[] pebbles = new int[getNumberOfVertices()];
		String trimmed = counts.trim();
		if (trimmed.length() > 0) {
			String[] parts = trimmed.split("\\s+");
			for (int i = 0; i < parts.length && i < pebbles.length; i++) {
				pebbles[i] = Integer.parseInt(parts[i]);
			}
		}
		return pebbles;
	}

	@Override
	protected void initializePuzzleData() {
		for (Vertex v : graph.getVertices()) {
			if (!(getData(v) instanceof PebbleData)) {
				setData(v, new PebbleData(0));
			}
		}
	}

	@Override
	public boolean isEventForThisPuzzleType(Event<?> event) {
		return event instanceof PebbleEvent;
	}

	@Override
	public String getProcessedSolution() {
		return getSolution().getSolutionData();
	}

	@Override
	public VertexData getDefaultVertexDataObject() {
		return new PebbleData(0);
	}

	@Override
	public String uniqueIdentifier(Vertex v) {
		return "Pebble:" + getNumPebbles(v) + ":" + isCovered(v);
	}

	// ==================== Pebbles

	protected PebbleData getPebbleData(Vertex v) {
		return (PebbleData) getData(v);
	}

	public int getNumPebbles(Vertex v) {
		return getPebbleData(v).getNumberOfPebbles();
	}

	/**
	 * @return the number of pebbles on the whole graph
	 */
	public int getNumberPebbles() {
		int sum = 0;
		for (Vertex v : getVertices()) {
			sum += getNumPebbles(v);
		}
		return sum;
	}

	/**
	 * The pebble count of each vertex, by vertex index.
	 */
	public int[] getPebbleConfiguration() {
		ArrayList<Vertex> vertices = getVertices();
		int[] pebbles = new int[vertices.size()];
		for (int i = 0; i < pebbles.length; i++) {
			pebbles[i] = getNumPebbles(vertices.get(i));
		}
		return pebbles;
	}

	/**
	 * Places pebbles on v, which is then covered; a player's or an editor's move.
	 */
	public void addPebbles(Vertex v, int number) {
		if (number > 0) {
			PebbleData pd = getPebbleData(v);
			pd.setNumberOfPebbles(pd.getNumberOfPebbles() + number);
			pd.setCovered(true);
			notifyListeners(new PebblesPlacedEvent(this, v, number));
		}
	}

	/**
	 * Takes pebbles off v, at most as many as it holds; v stays covered only while it holds
	 * some. Taking none records nothing.
	 */
	public void removePebbles(Vertex v, int number) {
		PebbleData pd = getPebbleData(v);
		number = Math.min(number, pd.getNumberOfPebbles());
		if (number > 0) {
			pd.setNumberOfPebbles(pd.getNumberOfPebbles() - number);
			pd.setCovered(pd.getNumberOfPebbles() > 0);
			notifyListeners(new PebblesRemovedEvent(this, v, number));
		}
	}

	/**
	 * Takes every pebble off and uncovers every vertex, recording nothing (for the algorithms).
	 */
	public void clearPebbles() {
		for (Vertex v : getVertices()) {
			setData(v, new PebbleData(0));
		}
	}

	/**
	 * The counts by vertex index, as the puzzle data writes them, e.g. "4 0 1 0".
	 */
	public String pebblesToString() {
		StringBuilder sb = new StringBuilder();
		for (Vertex v : getVertices()) {
			if (sb.length() > 0) sb.append(' ');
			sb.append(getNumPebbles(v));
		}
		return sb.toString();
	}

	// ==================== Covered vertices

	public boolean isCovered(Vertex v) {
		return getPebbleData(v).isCovered();
	}

	/**
	 * Whether each vertex is covered, by vertex index.
	 */
	public boolean[] areCovered() {
		ArrayList<Vertex> vertices = getVertices();
		boolean[] covered = new boolean[vertices.size()];
		for (int i = 0; i < covered.length; i++) {
			covered[i] = isCovered(vertices.get(i));
		}
		return covered;
	}

	public int getNumberCoveredVertices() {
		int covered = 0;
		for (Vertex v : getVertices()) {
			if (isCovered(v)) covered++;
		}
		return covered;
	}

	/**
	 * Adds a new leaf 25 units above each original vertex, joined to it by one edge. A leaf can
	 * only get a pebble from two on its vertex, so a configuration of the extended graph is
	 * solvable exactly when every original vertex can receive two pebbles.
	 */
	public void addExtensionVertices() {
		GraphWithData g = getGraph();
		ArrayList<Vertex> originals = new ArrayList<Vertex>(g.getVertices());
		for (Vertex v : originals) {
			Vertex leaf = new Vertex(v.getMyGraph());
			Point p = new Point(v.getCoordinates().x, v.getCoordinates().y - 25);
			leaf.setInitCoordinates(p);
			leaf.setCoordinates(p);
			g.addVertex(leaf, false);
			g.addEdge(v, leaf, false);
		}
	}
}
