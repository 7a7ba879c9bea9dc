package prinedor.hcg.games.pebble.algorithms.mergePebbles;

import java.util.ArrayList;

/**
 * The composite pebbles that can be put on one vertex. A pebble is unprocessed until processNext
 * hands it out to be moved on.
 */
public class PebbleList {
	private ArrayList<CompositePebble> pebbles = new ArrayList<CompositePebble>();

	public void clear() {
		pebbles.clear();
	}

	public int size() {
		return pebbles.size();
	}

	/**
	 * Puts the pebble in this list, unprocessed; a pebble already in another list is copied.
	 */
	public void addPebble(CompositePebble cp) {
		if (cp.home != null) {
			cp = cp.copy();
		}
		cp.home = this;
		cp.processed = false;
		pebbles.add(cp);
	}

	/**
	 * cp lies on a neighbour of this list's vertex. Pairs it with each pebble on that neighbour
	 * (itself too) and adds each pebble so made that no pebble here already matches or beats; the
	 * pebbles it beats are dropped.
	 * 
	 * @return true if a pebble was added
	 */
	public boolean tryToAddPebble(CompositePebble cp) {
		boolean added = false;
		for (CompositePebble partner : new ArrayList<CompositePebble>(cp.home.pebbles)) {
			CompositePebble merged = cp.mergeWith(partner);
			if (merged != null && !isBeaten(merged)) {
				for (int i = pebbles.size() - 1; i >= 0; i--) {
					if (merged.isAtMost(pebbles.get(i))) {
						pebbles.remove(i);
					}
				}
				addPebble(merged);
				added = true;
			}
		}
		return added;
	}

	private boolean isBeaten(CompositePebble cp) {
		for (CompositePebble other : pebbles) {
			if (other.isAtMost(cp)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasUnprocessedPebble() {
		for (CompositePebble cp : pebbles) {
			if (!cp.processed) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The unprocessed pebbles, now marked processed.
	 */
	public ArrayList<CompositePebble> processNext() {
		ArrayList<CompositePebble> next = new ArrayList<CompositePebble>();
		for (CompositePebble cp : pebbles) {
			if (!cp.processed) {
				cp.processed = true;
				next.add(cp);
			}
		}
		return next;
	}

	public ArrayList<CompositePebble> getPebbles() {
		return pebbles;
	}

	public void markUnprocessedAllPebblesWithSourceFromSpecifiedVertex(int source) {
		for (CompositePebble cp : pebbles) {
			if (cp.getPurePebble(source) != null) {
				cp.processed = false;
			}
		}
	}

	public void removeCompositePebble(CompositePebble cp) {
		pebbles.remove(cp);
	}

	@Override
	public String toString() {
		return pebbles.toString();
	}
}
