package prinedor.hcg.games.pebble;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.game.RedoEvent;
import prinedor.hcg.events.game.UndoEvent;
import prinedor.hcg.games.pebble.events.CoveringMoveEvent;
import prinedor.hcg.games.pebble.events.PebbleMoveBackEvent;
import prinedor.hcg.games.pebble.events.PebbleMoveEvent;
import prinedor.hcg.games.pebble.events.RecycleEvent;
import prinedor.hcg.games.pebble.events.UnrecycleEvent;
import prinedor.hcg.graph.Vertex;

import java.util.ArrayList;

/**
 * A pebble puzzle played by pebbling moves: two pebbles off a valid source, one onto a neighbour,
 * which becomes covered and stays covered. Recycle puts the starting pebbles back. The puzzle data
 * is the pebble counts, followed, when the game has data of its own, by ':' and that data.
 */
public abstract class PebbleMoveInstance extends PebbleInstance {
	public static final char GAME_DATA_SEPARATOR = ':';

	/**
	 * The recorded pebbling moves, recycles, undos and redos. No initializer: the copy
	 * constructor counts while the superclass replays the solution.
	 */
	private int numberOfPebblingMoves;

	public PebbleMoveInstance() {
	}

	/**
	 * Copies a pebble puzzle. A copy of another kind of pebble puzzle starts from that puzzle's
	 * current pebbles, with no moves made.
	 */
	public PebbleMoveInstance(PebbleInstance p) {
		super(p);
		if (!(p instanceof PebbleMoveInstance)) {
			ArrayList<Vertex> mine = getVertices();
			ArrayList<Vertex> theirs = p.getVertices();
			for (int i = 0; i < mine.size(); i++) {
				setData(mine.get(i), new PebbleData(p.getNumPebbles(theirs.get(i))));
			}
			makeCurrentStateInitialState();
		}
	}

	protected abstract String encodeGameSpecificData();

	protected abstract void decodeGameSpecificData(String data);

	/**
	 * @return whether v may lose two pebbles in a pebbling move
	 */
	public abstract boolean isValidSource(Vertex v);

	@Override
	protected String encodePuzzleData() {
		String gameData = encodeGameSpecificData();
		if (gameData.length() == 0) {
			return pebblesToString();
		}
		return pebblesToString() + GAME_DATA_SEPARATOR + gameData;
	}

	@Override
	protected void decodeData(String input) {
		int split = input.indexOf(GAME_DATA_SEPARATOR);
		if (split < 0) {
			super.decodeData(input);
			decodeGameSpecificData("");
		} else {
			super.decodeData(input.substring(0, split));
			decodeGameSpecificData(input.substring(split + 1));
		}
	}

	@Override
	public boolean tryItResultsAreBinding() {
		return false;
	}

	// ==================== Moves

	/**
	 * Moves a pebble from a valid source to a neighbour: the source loses two pebbles, the
	 * neighbour gains one and is covered.
	 * 
	 * @return false, changing nothing, if from is no valid source or to is no neighbour of it
	 */
	public boolean movePebble(Vertex from, Vertex to) {
		if (!isValidSource(from) || !from.isAdjacent(to)) {
			return false;
		}
		boolean covers = !isCovered(to);
		PebbleData source = getPebbleData(from);
		PebbleData target = getPebbleData(to);
		source.setNumberOfPebbles(source.getNumberOfPebbles() - 2);
		target.setNumberOfPebbles(target.getNumberOfPebbles() + 1);
		target.setCovered(true);
		notifyListeners(covers ? new CoveringMoveEvent(this, from, to) : new PebbleMoveEvent(this, from, to));
		return true;
	}

	/**
	 * Takes a pebbling move back: two pebbles back on from, one off to, which is uncovered if the
	 * move covered it.
	 */
	public void movePebbleBack(Vertex from, Vertex to, boolean uncover) {
		PebbleData source = getPebbleData(from);
		PebbleData target = getPebbleData(to);
		source.setNumberOfPebbles(source.getNumberOfPebbles() + 2);
		target.setNumberOfPebbles(target.getNumberOfPebbles() - 1);
		if (uncover) {
			target.setCovered(false);
		}
		notifyListeners(new PebbleMoveBackEvent(this, from, to, uncover));
	}

	/**
	 * Puts the pebbles back where they were in the initial state; covered vertices stay covered.
	 */
	public void recycle() {
		int[] replaced = getPebbleConfiguration();
		String initial = initialPuzzleDataToString();
		String counts = "";
		if (initial.length() > 0 && initial.charAt(0) == problemDetails.getEncoding_character()) {
			counts = initial.substring(1);
			int split = counts.indexOf(GAME_DATA_SEPARATOR);
			if (split >= 0) {
				counts = counts.substring(0, split);
			}
		}
		putPebbles(parsePebbles(counts));
		notifyListeners(new RecycleEvent(this, replaced));
	}

	/**
	 * Takes a recycle back: the pebbles it replaced go back on.
	 */
	public void undoRecycle(int[] pebbles) {
		putPebbles(pebbles);
		notifyListeners(new UnrecycleEvent(this, pebbles));
	}

	/**
	 * Sets the count of each vertex, by index; a vertex given pebbles is covered.
	 */
	private void putPebbles(int[] pebbles) {
		ArrayList<Vertex> vertices = getVertices();
		for (int i = 0; i < vertices.size(); i++) {
			PebbleData pd = getPebbleData(vertices.get(i));
			pd.setNumberOfPebbles(pebbles[i]);
			if (pebbles[i] > 0) {
				pd.setCovered(true);
			}
		}
	}

	// ==================== Counting moves

	/**
	 * Every pebble moved counts as a move, and so does each recycle, undo and redo (the help's
	 * scoring); moving the graph around and the check and try-it buttons do not.
	 */
	public int getNumberOfPebblingMoves() {
		return numberOfPebblingMoves;
	}

	/**
	 * Counts the moves that enter the history. A move is counted before it is passed on, since
	 * the move that ends the game is scored while it is passed on, and uncounted if it was not
	 * recorded.
	 */
	@Override
	protected void notifyListeners(Event<?> event) {
		if (!isPebblingMove(event)) {
			super.notifyListeners(event);
			return;
		}
		int before = grossHistorySize();
		numberOfPebblingMoves++;
		super.notifyListeners(event);
		if (grossHistorySize() == before) {
			numberOfPebblingMoves--;
		}
	}

	@Override
	public boolean grossHistoryDeleteLastEvent() {
		Event<?> last = grossHistoryGetLastAddedEvent();
		boolean deleted = super.grossHistoryDeleteLastEvent();
		if (deleted && isPebblingMove(last)) {
			numberOfPebblingMoves--;
		}
		return deleted;
	}

	@Override
	public void makeCurrentStateInitialState() {
		super.makeCurrentStateInitialState();
		numberOfPebblingMoves = 0;
	}

	private boolean isPebblingMove(Event<?> event) {
		return event instanceof PebbleMoveEvent || event instanceof RecycleEvent || event instanceof UndoEvent || event instanceof RedoEvent;
	}

	// ==================== Covered vertices

	/**
	 * The indices of the covered vertices that hold no pebble, e.g. "1 3"; the others are
	 * covered by their pebbles.
	 */
	public String coveredVerticesWithNoPebblesToString() {
		StringBuilder sb = new StringBuilder();
		ArrayList<Vertex> vertices = getVertices();
		for (int i = 0; i < vertices.size(); i++) {
			if (isCovered(vertices.get(i)) && getNumPebbles(vertices.get(i)) == 0) {
				if (sb.length() > 0) sb.append(' ');
				sb.append(i);
			}
		}
		return sb.toString();
	}

	/**
	 * Covers the vertices whose indices are listed, as coveredVerticesWithNoPebblesToString writes
	 * them.
	 */
	public void setCovered(String indices) {
		String trimmed = indices.trim();
		if (trimmed.length() > 0) {
			for (String index : trimmed.split("\\s+")) {
				getPebbleData(getVertices().get(Integer.parseInt(index))).setCovered(true);
			}
		}
	}
}
