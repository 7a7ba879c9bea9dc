/*
 * Logs in, then loads the graphs named "Lemke…" from two database id ranges into one list. It
 * builds a graph from the adjacency matrix that SubgraphChecker.runCUSTOM returns for that list
 * compared against itself, so each vertex stands for one listed graph. Vertices are placed in rows
 * by edge count and the graph is stored with insertGraph. The static DataSource is set in main and
 * read by getGraphByIdRange, so the loaders only work after main has set it.
 */
package prinedor.hcg.games.pebble.algorithms.misc;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.Vertex;

import java.awt.Point;
import java.util.ArrayList;

public class TreeFromSubgraphRelationGenerator
{
	static DataSource ds;

	public static void main(String[] args)
	{
		ds = DataSource.createDS(false);
		User u = null;
		String pass;
		// Stops when the log-in fails; nothing after this runs without a user.
		while(u == null)
		{
			pass = "PASSWORD_PLACEHOLDER";
			u = ds.logInUser("sampleAccount", pass);
			if (u == null)
			{
				System.out.println("Login failed");
				return;
			}
		}

		ArrayList<Graph> graphs = new ArrayList<Graph>();
		graphs.addAll(getLemke8s());
		graphs.addAll(getLemke9s());
		System.out.println(graphs.size());
		System.out.print("L20 ");
		for(int i = 0; i<graphs.size(); i++)
		{
			// Prints a short label per graph: edge count minus 13, with -1 raised to 0, plus 10
			// for 9-vertex graphs and 1 otherwise. A 9-vertex graph with 15 edges prints 12, and
			// an 8-vertex graph with 12 edges prints 1.
			int num = graphs.get(i).getNumberOfEdges() - 13;
			if(num == -1) num = 0;
			if(graphs.get(i).getNumberOfVertices() == 9) num += 10;
			else num += 1;
			System.out.print(num + " ");
		}
		System.out.println();
		
		int[][] adjMatrix = SubgraphChecker.runCUSTOM(graphs, graphs);
		Graph g = new Graph();
		g.fromAdjMatrix(adjMatrix, false);
		g.setGraphName("Lemke 9-8 Family Tree");
		
		// Each vertex's index is used below as a position in graphs, so vertex i is taken to stand
		// for graphs.get(i).
		ArrayList<Vertex> vertices = new ArrayList<Vertex>(g.getVertices());
		int maxEdges = 0;
		for(Graph graph : graphs)
			if(graph.getNumberOfEdges() > maxEdges) maxEdges = graph.getNumberOfEdges();
		// Holds the next x coordinate for each row, with one row per possible edge deficit.
		int[] x = new int[maxEdges];
		for(Vertex v : vertices)
		{
			int edges = graphs.get(v.getIndex()).getNumberOfEdges();
			// The row is how many edges the graph lacks compared with the largest, so the graphs
			// with the most edges sit at y=50. For example, with maxEdges 16, a 14-edge graph goes
			// to row 2 (y=150), and each further graph in that row is placed 50 to the right.
			int thing = maxEdges-edges;
			x[thing] += 50;
			v.setCoordinates(new Point(x[thing], 50*(thing+1)));
		}
		
		System.out.println(ds.insertGraph(g));
		System.out.println("Vertices "+g.getNumberOfVertices());
		System.out.println("Edges "+g.getNumberOfEdges());
		System.out.println("Diam "+g.getDiam());
	}

	public static ArrayList<Graph> getLemke9s()
	{
		ArrayList<Graph> lemke9 = new ArrayList<Graph>();
		for(Graph g : getGraphByIdRange(13994, 14439))
			if(g.getGraphName().startsWith("Lemke"))
				lemke9.add(g);
		return lemke9;
	}
	
	public static ArrayList<Graph> getLemke8s()
	{
		ArrayList<Graph> lemke8 = new ArrayList<Graph>();
		for(Graph g : getGraphByIdRange(13923, 13945))
			if(g.getGraphName().startsWith("Lemke"))
				lemke8.add(g);
		return lemke8;
	}

	/**
	 * Fetches ids from inclusive up to exclusive minus one, and ids with no graph (null) are
	 * skipped.
	 */
	public static ArrayList<Graph> getGraphByIdRange(int inclusive, int exclusive)
	{
		ArrayList<Graph> graphs = new ArrayList<Graph>();
		for(int i = inclusive; i<exclusive; i++)
		{
			Graph g = ds.getGraph(i);
			if(g != null) graphs.add(g);
		}
		return graphs;
	}
	
}
