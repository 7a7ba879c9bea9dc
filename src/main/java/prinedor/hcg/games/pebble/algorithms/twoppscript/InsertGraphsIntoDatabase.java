package prinedor.hcg.games.pebble.algorithms.twoppscript;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.FileFormatException;
import prinedor.hcg.games.pebble.algorithms.matrixconversion.UtilityMethodsForG6Graphs;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.Vertex;

import java.awt.Point;
import java.io.IOException;
import java.util.List;

/**
 * This script will save all of the G6 graphs in a list file in
 * the database.  No work is done on these to determine anything
 * about them.
 *
 */
public class InsertGraphsIntoDatabase {
	private static final String FILEPATH = "graph adjacency lists//2Vertex.List";

	public static void main(String[] args) throws FileFormatException, IOException {
		DataSource ds = DataSource.createDS(false);
		User u = null;
		while (u==null){
			String pass = "PASSWORD_PLACEHOLDER";
			u = ds.logInUser("scriptUser", pass);
			if (u == null) {
				System.out.println("Login failed");
				return;
			}
		}
		
		List<Graph> graphs = UtilityMethodsForG6Graphs.readListFileIntoGenericGraphs(FILEPATH);
		// The 1-based counter becomes the last part of each name, "z.<vertices>.<i>".
		int i=1;
		for (Graph g: graphs){
			int numberNodes = g.getNumberOfVertices();
			g.setGraphName("z."+numberNodes +"."+i);
			//need to arrange the vertices along a circle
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
				
			// Read and insert exceptions propagate out of main and stop the remaining inserts.
			ds.insertGraph(g);
			i++;
		}
	}

}
