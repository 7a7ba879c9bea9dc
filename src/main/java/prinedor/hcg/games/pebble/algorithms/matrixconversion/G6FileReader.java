package prinedor.hcg.games.pebble.algorithms.matrixconversion;

import prinedor.hcg.graph.Graph;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Reads the graphs of a graph6 file (one graph per line, as nauty's geng writes them) one at a
 * time, so that a file of millions of graphs need not fit in memory. The i-th graph (from 1) is
 * named "&lt;file name up to its first '.'&gt;.i", e.g. "graph10c.17".
 */
public class G6FileReader implements Iterator<Graph> {
	private static final String HEADER = ">>graph6<<";

	private BufferedReader reader;
	private String prefix;
	private String nextLine;
	private int index;

	/**
	 * @throws FileFormatException if the first graph is not in graph6 format
	 */
	public G6FileReader(String path) throws IOException, FileFormatException {
		String name = new File(path).getName();
		prefix = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
		reader = new BufferedReader(new FileReader(path));
		readAhead();
		if (nextLine != null && nextLine.startsWith(HEADER)) {
			nextLine = nextLine.substring(HEADER.length());
		}
		if (nextLine != null && !isGraph6(nextLine)) {
			reader.close();
			throw new FileFormatException(path + " is not a graph6 file");
		}
	}

	public boolean hasNext() {
		return nextLine != null;
	}

	public Graph next() {
		if (nextLine == null) {
			throw new NoSuchElementException();
		}
		String line = nextLine;
		readAhead();
		index++;
		Graph g = fromGraph6(line);
		g.setGraphName(prefix + "." + index);
		return g;
	}

	private void readAhead() {
		try {
			do {
				nextLine = reader.readLine();
			} while (nextLine != null && nextLine.trim().isEmpty());
			if (nextLine == null) {
				reader.close();
			} else {
				nextLine = nextLine.trim();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static boolean isGraph6(String line) {
		if (line.isEmpty()) {
			return false;
		}
		for (char c : line.toCharArray()) {
			if (c < 63 || c > 126) {
				return false;
			}
		}
		int[] order = order(line);
		long bits = (long) order[0] * (order[0] - 1) / 2;
		return line.length() - order[1] == (bits + 5) / 6;
	}

	/**
	 * The number of vertices and the number of characters that encode it.
	 */
	private static int[] order(String line) {
		if (line.charAt(0) != 126) {
			return new int[] {line.charAt(0) - 63, 1};
		}
		int start = 1, length = 3;
		if (line.length() > 1 && line.charAt(1) == 126) {
			start = 2;
			length = 6;
		}
		int n = 0;
		for (int i = start; i < start + length && i < line.length(); i++) {
			n = (n << 6) | (line.charAt(i) - 63);
		}
		return new int[] {n, start + length};
	}

	/**
	 * The graph of one graph6 line: the upper triangle of the adjacency matrix, column by column,
	 * six bits to a character.
	 */
	static Graph fromGraph6(String line) {
		int[] order = order(line);
		int n = order[0];
		Graph g = new Graph();
		for (int i = 0; i < n; i++) {
			g.addNewVertex(new Point());
		}
		int bit = 0;
		for (int j = 1; j < n; j++) {
			for (int i = 0; i < j; i++, bit++) {
				int c = line.charAt(order[1] + bit / 6) - 63;
				if ((c & (32 >> (bit % 6))) != 0) {
					g.addEdge(g.getVertexAtIndex(i), g.getVertexAtIndex(j));
				}
			}
		}
		return g;
	}
}
