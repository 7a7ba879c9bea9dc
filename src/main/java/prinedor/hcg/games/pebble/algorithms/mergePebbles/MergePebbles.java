package prinedor.hcg.games.pebble.algorithms.mergePebbles;

/**
 * Merge pebbles, optionally for one root: with a root set, the configuration counts as solvable as
 * soon as the root can be reached.
 */
@SuppressWarnings("serial")
public class MergePebbles extends IsSolvableMergePebbles {
	private int rootIndex = -1;

	/**
	 * The vertex that must be reached, or -1 for every vertex. Takes effect at the next reset.
	 */
	public void setRootIndex(int rootIndex) {
		this.rootIndex = rootIndex;
	}

	@Override
	public void initializeMoreData() {
		super.initializeMoreData();
		coverAllButRoot();
	}

	@Override
	public void reinitializeMoreData() {
		super.reinitializeMoreData();
		coverAllButRoot();
	}

	/**
	 * Only the root is then left to cover.
	 */
	private void coverAllButRoot() {
		if (rootIndex >= 0) {
			for (int v = 0; v < numberVertices; v++) {
				if (v != rootIndex) {
					graph.setCovered(v);
				}
			}
		}
	}
}
