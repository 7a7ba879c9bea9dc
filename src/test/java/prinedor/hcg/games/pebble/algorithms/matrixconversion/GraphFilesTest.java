/*
 * Writes small graph files into temporary directories and reads them back with G6FileReader and
 * UtilityMethodsForG6Graphs, comparing each graph's adjacency text and name. Files that break the
 * format, and a path that does not exist, must raise FileFormatException.
 */
package prinedor.hcg.games.pebble.algorithms.matrixconversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import prinedor.hcg.graph.Graph;

/**
 * The graph files the command-line programs read: graph6 (as nauty's geng writes it) and the
 * ".List" adjacency lists (as nauty's showg prints them).
 */
public class GraphFilesTest {
	private static final String PETERSEN = "U\n10\n1 4 5\n0 2 6\n1 3 7\n2 4 8\n0 3 9\n0 7 8\n1 8 9\n2 5 9\n3 5 6\n4 6 7\n";

	/**
	 * A new temporary directory per call keeps the chosen file name, which G6FileReader puts into
	 * the graph names.
	 */
	private static String file(String name, String text) throws IOException {
		File dir = Files.createTempDirectory("graphs").toFile();
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes("US-ASCII"));
		return f.getPath();
	}

	@Test
	public void aGraph6LineIsReadBackAsItsGraph() throws Exception {
		// Three graph6 lines with a blank line after the second; the reader must give the Petersen
		// graph, a four-vertex star and a 65-vertex graph, and then nothing more.
		G6FileReader g6 = new G6FileReader(file("graph10c.g6", ">>graph6<<IheA@GUAo\nCF\n\n~?@@" + "?".repeat(346) + "C\n"));
		Graph petersen = g6.next();
		assertEquals("graph10c.1", petersen.getGraphName());
		assertEquals(PETERSEN, petersen.toString());
		Graph star = g6.next();
		assertEquals("U\n4\n3\n3\n3\n0 1 2\n", star.toString());
		Graph big = g6.next();
		// Names are the file name without .g6 plus the graph's place in the file counted from 1,
		// so the blank line takes no number.
		assertEquals("graph10c.3", big.getGraphName());
		assertEquals(65, big.getNumberOfVertices());
		assertEquals("an edge from the last bit", 1, big.getNumberOfEdges());
		assertEquals(64, big.getVertexAtIndex(63).getAdjacencyList().get(0).getIndex());
		assertFalse(g6.hasNext());
	}

	@Test(expected = FileFormatException.class)
	public void aFileThatIsNotGraph6IsRefused() throws Exception {
		new G6FileReader(file("x.g6", ":Fa@x^\n"));
	}

	@Test
	public void aListFileGivesEveryGraphNamedByItsNumber() throws Exception {
		// Each graph starts with a Graph N, order K. line and gives v : neighbours; per vertex;
		// vertex 3's list wraps onto the next line and still ends at the semicolon.
		String list = "\nGraph 1, order 2.\n  0 : ;\n  1 : ;\n\nGraph 2, order 4.\n  0 : 3;\n  1 : 3;\n  2 : 3;\n  3 : 0 1\n 2;\n";
		List<Graph> graphs = UtilityMethodsForG6Graphs.readListFileIntoGenericGraphs(file("4Vertex.List", list));
		assertEquals(2, graphs.size());
		assertEquals("1", graphs.get(0).getGraphName());
		assertEquals("U\n2\n\n\n", graphs.get(0).toString());
		assertEquals("2", graphs.get(1).getGraphName());
		assertEquals("U\n4\n3\n3\n3\n0 1 2\n", graphs.get(1).toString());
	}

	@Test
	public void aMissingOrBrokenListFileIsAFormatError() throws Exception {
		// A path that does not exist, a graph of order 3 that lists one vertex, and a non-numeric
		// neighbour must all surface as FileFormatException.
		for (String path : new String[] {"no such dir/9Vertex.List", file("cut.List", "Graph 1, order 3.\n  0 : 1;\n"),
				file("odd.List", "Graph 1, order 2.\n  0 : x;\n  1 : ;\n")}) {
			try {
				UtilityMethodsForG6Graphs.readListFileIntoGenericGraphs(path);
				fail(path);
			} catch (FileFormatException e) {
				// expected
			}
		}
	}
}
