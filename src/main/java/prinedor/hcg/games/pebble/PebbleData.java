package prinedor.hcg.games.pebble;

import prinedor.hcg.graph.VertexData;

/**
 * The pebbles on one vertex, and whether the vertex has been covered (has held a pebble). A vertex
 * given pebbles counts as covered.
 */
public class PebbleData implements VertexData {
	private int numberOfPebbles;
	private boolean covered;

	public PebbleData(int numberOfPebbles) {
		this.numberOfPebbles = numberOfPebbles;
		covered = numberOfPebbles > 0;
	}

	public int getNumberOfPebbles() {
		return numberOfPebbles;
	}

	public void setNumberOfPebbles(int numberOfPebbles) {
		this.numberOfPebbles = numberOfPebbles;
	}

	public boolean isCovered() {
		return covered;
	}

	public void setCovered(boolean covered) {
		this.covered = covered;
	}

	@Override
	public PebbleData copy() {
		PebbleData pd = new PebbleData(numberOfPebbles);
		pd.covered = covered;
		return pd;
	}
}
