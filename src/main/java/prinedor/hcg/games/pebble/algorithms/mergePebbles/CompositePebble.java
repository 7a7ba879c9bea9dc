package prinedor.hcg.games.pebble.algorithms.mergePebbles;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * One pebble on a vertex, built from pure pebbles of several sources (at most one part per source):
 * it can be put there by spending each part's mass from its source. It keeps the vertices it need
 * not be merged to, because a pebble at least as cheap is known there.
 */
public class CompositePebble {
	/** parts in increasing source order */
	private ArrayList<PurePebble> parts = new ArrayList<PurePebble>();
	private HashSet<Integer> doNotMergeTo;
	/** the list this pebble lies in */
	PebbleList home;
	boolean processed;

	/**
	 * A pebble from one source, which need not go back there.
	 */
	public CompositePebble(PurePebble pp) {
		this(pp, new HashSet<Integer>());
		doNotMergeTo.add(pp.source);
	}

	/**
	 * A pebble from one source that need not go to the given vertices either.
	 */
	public CompositePebble(PurePebble pp, HashSet<Integer> doNotMergeTo) {
		parts.add(pp);
		this.doNotMergeTo = new HashSet<Integer>(doNotMergeTo);
	}

	private CompositePebble(ArrayList<PurePebble> parts, HashSet<Integer> doNotMergeTo) {
		this.parts = parts;
		this.doNotMergeTo = doNotMergeTo;
	}

	public HashSet<Integer> getDoNotMergeToSet() {
		return doNotMergeTo;
	}

	public void addToDoNotMergeSet(int v) {
		doNotMergeTo.add(v);
	}

	public boolean canMergeTo(int v) {
		return !doNotMergeTo.contains(v);
	}

	/**
	 * The part from that source, or null when it has none.
	 */
	public PurePebble getPurePebble(int source) {
		for (PurePebble pp : parts) {
			if (pp.source == source) {
				return pp;
			}
		}
		return null;
	}

	/**
	 * The same pebble, to lie in another list.
	 */
	CompositePebble copy() {
		return new CompositePebble(parts, new HashSet<Integer>(doNotMergeTo));
	}

	/**
	 * The pebble that this and other, two pebbles on the same vertex, put on a neighbour; null when
	 * some source cannot afford both. It need not go back to any of its sources.
	 */
	CompositePebble mergeWith(CompositePebble other) {
		ArrayList<PurePebble> merged = new ArrayList<PurePebble>();
		HashSet<Integer> sources = new HashSet<Integer>();
		int i = 0, j = 0;
		while (i < parts.size() || j < other.parts.size()) {
			PurePebble a = i < parts.size() ? parts.get(i) : null;
			PurePebble b = j < other.parts.size() ? other.parts.get(j) : null;
			PurePebble next;
			if (b == null || (a != null && a.source < b.source)) {
				next = a;
				i++;
			} else if (a == null || b.source < a.source) {
				next = b;
				j++;
			} else {
				if (a.mass + b.mass > a.startingMass) {
					return null;
				}
				next = new PurePebble(a.source, a.mass + b.mass, a.startingMass);
				i++;
				j++;
			}
			merged.add(next);
			sources.add(next.source);
		}
		return new CompositePebble(merged, sources);
	}

	/**
	 * True when no part of this pebble costs more than other's part from the same source.
	 */
	boolean isAtMost(CompositePebble other) {
		for (PurePebble pp : parts) {
			PurePebble op = other.getPurePebble(pp.source);
			if (op == null || pp.mass > op.mass) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		return parts.toString();
	}
}
