/*
 * Reads a list file of graphs, tags each one by what a log file says about it, and stores some of
 * them in the database. Every graph starts named "unprocessed", and a log line naming a graph
 * renames it; those marked "do not satisfy" or "UNKNOWN" are saved at once. A final pass saves
 * each graph the log never named under a "?IsLemke" name. Saving always lays the vertices out on a
 * circle first.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.FileFormatException;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.UtilityMethodsForG6Graphs;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.Vertex;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class AddUprocessedAndLemkesToDatabase {
	private static final String GRAPHPATH = "graph adjacency lists//9Vertex.List";
	private static final String LOGPATH = "9Vertex_SomeLemkes.log";
	private static DataSource ds;

	public static void main(String[] args) {
		ds = DataSource.createDS(false);
		User u = null;
		// A failed login returns from main, so no file is read without a logged-in user.
		while (u==null){
			String pass = "PASSWORD_PLACEHOLDER";
			u = ds.logInUser("scriptUser", pass);
			if (u == null) {
				System.out.println("Login failed");
				return;
			}
		}
		System.out.println("Reading graph file");
		List<Graph> graphs;
		try {
			graphs = UtilityMethodsForG6Graphs.readListFileIntoGenericGraphs(GRAPHPATH);
		} catch (FileFormatException e1) {
			System.out.println("Graph file not found");
			e1.printStackTrace();
			return;
		} catch (IOException e1) {
			System.out.println("Error reading in graphs");
			e1.printStackTrace();
			return;
		}
		System.out.println("Done reading graph file.");
		
		//Initialize with all of the graphs unprocessed
		for (Graph g:graphs){
				g.setGraphName("unprocessed");
		}
		
		//Now read in the log and mark processed and save the Lemkes
		System.out.println("Processing log file.");
		try (FileReader fr = new FileReader(LOGPATH)) {
			
			BufferedReader br = new BufferedReader(fr);
			String line = br.readLine();
			int lemkes = 0;
			int unproc = 0;
			while(line!=null){
				//this is a line for a graph
				if (line.contains("Graph")){
					String[] parts = line.split(" ");
					// The second space-separated token is read as a 1-based graph number, e.g.
					// "Graph 12 ..." selects graphs.get(11); a non-numeric token throws a
					// NumberFormatException that is not caught here.
					int graphNumber = Integer.parseInt(parts[1]);
					Graph g = graphs.get(graphNumber-1);
					// The "do not satisfy" test runs first, so a line holding both phrases is
					// named as a Lemke graph.
					if (line.contains("do not satisfy")){
						g.setGraphName("Lemke."+g.getNumberOfVertices() + "." + graphNumber);
						saveGraphToDatabase(g);
						lemkes++;
					} else if (line.contains("UNKNOWN")){
						g.setGraphName("?IsLemke."+g.getNumberOfVertices() + "." + graphNumber);
						saveGraphToDatabase(g);
						unproc++;
					}else{
						g.setGraphName("processed");
					}
				}
				line = br.readLine();
			}
			br.close();
			System.out.println ("Done with graphs in log.  Now process to see which were left out of the log");
			//Add in the unprocessed ones
			int i=1;
			for (Graph g: graphs){
				if (g.getGraphName().equals("unprocessed")){
						unproc++;
						g.setGraphName("?IsLemke."+g.getNumberOfVertices() + "." + i);
						saveGraphToDatabase(g);
				}
				i++;
			}
			System.out.println("Lemke Graphs: "+lemkes);
			System.out.println("Unprocessed Graphs: "+unproc);
			
		} catch (FileNotFoundException e) {
			System.out.println("Log file not found");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("Error reading log file");
			e.printStackTrace();
		}
		
	}
	
	private static void saveGraphToDatabase(Graph g){
		arrangeVerticesInCircle(g);
		ds.insertGraph(g);
		System.out.println("Saved "+g.getGraphName()+" to the database.");
	}
	
	private static void arrangeVerticesInCircle(Graph g){
			int numberNodes = g.getNumberOfVertices();
			// The radius grows with the vertex count, and the shift by radius+20 keeps each
			// coordinate between 20 and 2*radius+20; for 9 vertices the radius is 180 and vertex 0
			// lands at (380, 200).
			int radius = 20*numberNodes;
			for (int j=0; j<numberNodes; j++){
				int y = (int) (radius*Math.sin(2.0*Math.PI*j*1.0/numberNodes));
				int x = (int) (radius*Math.cos(2.0*Math.PI*j*1.0/numberNodes));
				Point location = new Point(x,y);
				location.translate(radius+20, radius+20);
				Vertex v = g.getVertexAtIndex(j);
				v.setCoordinates(location);
				v.setInitCoordinates(location);
			}
	}

}
