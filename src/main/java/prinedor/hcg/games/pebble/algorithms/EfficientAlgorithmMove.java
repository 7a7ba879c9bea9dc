package prinedor.hcg.games.pebble.algorithms;

import java.io.Serializable;

/**
 * A pebbling move from a source to the neighbour at position destIndex of its adjacency list.
 */
@SuppressWarnings("serial")
public class EfficientAlgorithmMove implements Serializable {
	private int source;
	private int destIndex;

	public EfficientAlgorithmMove(int source, int destIndex) {
		this.source = source;
		this.destIndex = destIndex;
	}

	public int getSource() {
		return source;
	}

	public int getDestIndex() {
		return destIndex;
	}
}
