package prinedor.hcg.games.pebble.algorithms.matrixconversion;

import prinedor.hcg.graph.Graph;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads ".List" files: the adjacency lists that nauty's showg prints for a graph6 file, e.g.
 * 
 * <pre>
 * Graph 1, order 3.
 *   0 : 2;
 *   1 : 2;
 *   2 : 0 1;
 * </pre>
 */
public class UtilityMethodsForG6Graphs {
	private static final Pattern HEADER = Pattern.compile("Graph (\\d+), order (\\d+)\\.");

	/**
	 * Every graph of the file, in order, each named by its number in the file ("1", "2", ...).
	 * 
	 * @throws FileFormatException if the file is missing or not such a list
	 */
	public static List<Graph> readListFileIntoGenericGraphs(String path) throws FileFormatException, IOException {
		File file = new File(path);
		if (!file.isFile()) {
			throw new FileFormatException("No graph file " + path);
		}
		List<Graph> graphs = new ArrayList<Graph>();
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = br.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				Matcher m = HEADER.matcher(line.trim());
				if (!m.matches()) {
					throw new FileFormatException(path + ": expected a graph header, found " + line);
				}
				int n = Integer.parseInt(m.group(2));
				// the n adjacency lists each end with ';' and may run over several lines
				StringBuilder lists = new StringBuilder();
				int ended = 0;
				while (ended < n && (line = br.readLine()) != null) {
					lists.append(line).append(' ');
					ended += line.length() - line.replace(";", "").length();
				}
				if (ended < n) {
					throw new FileFormatException(path + ": graph " + m.group(1) + " is cut short");
				}
				Graph g = new Graph();
				g.setGraphName(m.group(1));
				for (int i = 0; i < n; i++) {
					g.addNewVertex(new Point());
				}
				try {
					for (String list : lists.toString().split(";")) {
						if (list.trim().isEmpty()) {
							continue;
						}
						String[] parts = list.split(":");
						int v = Integer.parseInt(parts[0].trim());
						for (String w : parts[1].trim().split("\\s+")) {
							if (!w.isEmpty()) {
								g.addEdge(g.getVertexAtIndex(v), g.getVertexAtIndex(Integer.parseInt(w)));
							}
						}
					}
				} catch (RuntimeException e) {
					throw new FileFormatException(path + ": bad adjacency lists for graph " + m.group(1));
				}
				graphs.add(g);
			}
		}
		return graphs;
	}
}
