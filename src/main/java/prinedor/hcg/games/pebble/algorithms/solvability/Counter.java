package prinedor.hcg.games.pebble.algorithms.solvability;

/**
 * A mutable count, one per key of a Multiset.
 */
class Counter {
	private int count;

	public Counter(int count) {
		this.count = count;
	}

	public void increment() {
		count++;
	}

	public void decrement() {
		count--;
	}

	public boolean isOne() {
		return count == 1;
	}
}
