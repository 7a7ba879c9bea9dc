/*
 * Checks two-colorability over a BFS: the source starts WHITE and all others NO_COLOR, and for
 * each adjacency entry the flag is cleared if both ends share a color, after which the far end
 * gets the complement of the near end's color. Once cleared, isBipartite never returns to true.
 */
package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.Vertex;

import java.util.HashMap;

public class IsBipartiteBFS extends BreadthFirstSearchSkeletonAlgorithm
{
	@SuppressWarnings("javadoc")
	protected enum Color{NO_COLOR, BLACK, WHITE};
	
	private HashMap<Vertex, Color> color;
	private boolean isBipartite;

	@Override
	public String getProgressReport() {
		return "";
	}

	@Override
	public String getResult() 
	{
		return isBipartite+"";
	}

	@Override
	public double getVersion() 
	{
		return 0;
	}

	@Override
	protected void initializeMoreData()
	{
		color = new HashMap<Vertex, Color>();
		for(Vertex v : puzzle.getVertices())
		{
			color.put(v, Color.NO_COLOR);
		}
		isBipartite = true;
		color.put(getSource(), Color.WHITE);
	}

	@Override
	protected void processVertexEarly(Vertex u) {
	}

	@Override
	protected void processVertexLate(Vertex u) {
	}

	@Override
	protected void processEdgeEarly(Vertex u, Vertex v)
	{
		// Example on triangle s, a, b: a and b both become BLACK from s, so a's edge to b compares
		// BLACK with BLACK and clears the flag.
		if(sameColor(u,v))
			isBipartite = false;
		color.put(v, complement(color.get(u)));
	}
	
	protected boolean sameColor(Vertex u, Vertex v)
	{
		Color cu = color.get(u);
		Color cv = color.get(v);
		
		if(cu == cv)
			return true;
		
		return false;
	}
	
	private Color complement(Color color)
	{
		switch(color)
		{
		case BLACK:
			return Color.WHITE;
		case WHITE:
			return Color.BLACK;
		default://covers the Color.NO_COLOR case
			return Color.NO_COLOR;
			
		}
	}

	@Override
	protected void processEdgeLate(Vertex u, Vertex v) {
	}

}
