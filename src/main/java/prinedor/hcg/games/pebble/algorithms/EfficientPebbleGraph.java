package prinedor.hcg.games.pebble.algorithms;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.graph.Vertex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * An array copy of a pebble puzzle: vertex i is the i-th vertex of the puzzle, adjList[i] holds the
 * indices of its neighbours. It keeps the pebble counts and which vertices have been covered (have
 * held a pebble); the puzzle itself is not touched after construction.
 */
@SuppressWarnings("serial")
public class EfficientPebbleGraph implements Serializable {
	public int numberVertices;
	public int[][] adjList;
	private int[] pebbles;
	private boolean[] covered;
	private int numberCovered;

	/**
	 * Copies the graph, the pebbles and the covered vertices of the puzzle.
	 */
	public EfficientPebbleGraph(PebbleInstance puzzle) {
		ArrayList<Vertex> vertices = puzzle.getVertices();
		numberVertices = vertices.size();
		IdentityHashMap<Vertex, Integer> index = new IdentityHashMap<Vertex, Integer>();
		for (int i = 0; i < numberVertices; i++) {
			index.put(vertices.get(i), i);
		}
		adjList = new int[numberVertices][];
		pebbles = new int[numberVertices];
		for (int i = 0; i < numberVertices; i++) {
			List<Vertex> neighbours = vertices.get(i).getAdjacencyList();
			adjList[i] = new int[neighbours.size()];
			for (int j = 0; j < adjList[i].length; j++) {
				adjList[i][j] = index.get(neighbours.get(j));
			}
			pebbles[i] = puzzle.getNumPebbles(vertices.get(i));
		}
		setCoveredAndPebbles(puzzle.areCovered(), pebbles);
	}

	public int getNumberVertices() {
		return numberVertices;
	}

	public int getNumberOfPebblesOnVertex(int v) {
		return pebbles[v];
	}

	/**
	 * Sets the pebble counts; a vertex given pebbles counts as covered.
	 */
	public void setPebbles(int[] config) {
		for (int i = 0; i < numberVertices; i++) {
			pebbles[i] = config[i];
			if (config[i] > 0) {
				setCovered(i);
			}
		}
	}

	/**
	 * Starts over with these covered vertices (null for none) and these pebbles.
	 */
	public void setCoveredAndPebbles(boolean[] coveredVertices, int[] config) {
		covered = new boolean[numberVertices];
		numberCovered = 0;
		if (coveredVertices != null) {
			for (int i = 0; i < numberVertices; i++) {
				if (coveredVertices[i]) {
					setCovered(i);
				}
			}
		}
		setPebbles(config);
	}

	/**
	 * Two pebbles leave from, one arrives at to.
	 */
	public void doMove(int from, int to) {
		pebbles[from] -= 2;
		pebbles[to]++;
		setCovered(to);
	}

	/**
	 * Takes back doMove; the vertex stays covered.
	 */
	public void undoMove(int from, int to) {
		pebbles[from] += 2;
		pebbles[to]--;
	}

	/**
	 * The first vertex with at least two pebbles, or -1 when no move is possible.
	 */
	public int firstMoveSource() {
		for (int i = 0; i < numberVertices; i++) {
			if (pebbles[i] >= 2) {
				return i;
			}
		}
		return -1;
	}

	public void setCovered(int v) {
		if (!covered[v]) {
			covered[v] = true;
			numberCovered++;
		}
	}

	public boolean isCovered(int v) {
		return covered[v];
	}

	public boolean areAllCovered() {
		return numberCovered == numberVertices;
	}

	public int getNumberCoveredVertices() {
		return numberCovered;
	}

	/**
	 * A copy of the covered flags.
	 */
	public boolean[] getCovered() {
		return covered.clone();
	}
}
