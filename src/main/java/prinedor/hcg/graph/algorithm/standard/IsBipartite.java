/*
 * Two-colours the graph during breadth-first search, starting with the source as white. Each early
 * edge gives v the complement of u's colour. An edge whose two ends already share a colour clears
 * isBipartite. The result is that flag as "true" or "false".
 */
package prinedor.hcg.graph.algorithm.standard;

import prinedor.hcg.graph.Vertex;

import java.util.HashMap;

public class IsBipartite extends BreadthFirstSearchSkeletonAlgorithm {

	protected enum Color {
		NO_COLOR, 
		BLACK, 
		WHITE;
	}

	private HashMap<Vertex, Color> color;
	private boolean isBipartite;

	@Override
	public String getProgressReport() {
		return "";
	}

	@Override
	public String getResult() {
		return isBipartite + "";
	}

	@Override
	public double getVersion() {
		return 0;
	}

	@Override
	protected void initializeMoreData() {
		this.color = new HashMap<Vertex, Color>();
		// Every vertex starts as NO_COLOR, so each lookup in sameColor finds a stored colour
		// rather than a missing entry.
		for (Vertex v : puzzle.getVertices()) {
			this.color.put(v, Color.NO_COLOR);
		}
		this.isBipartite = true;
		// The source must be coloured after the loop above, or it would be reset to NO_COLOR.
		this.color.put(getSource(), Color.WHITE);
	}

	@Override
	protected void processVertexEarly(Vertex u) {
	}

	@Override
	protected void processVertexLate(Vertex u) {
	}

	@Override
	protected void processEdgeEarly(Vertex u, Vertex v) {
		if (this.sameColor(u, v)) {
			this.isBipartite = false;
		}
		this.color.put(v, complement(this.color.get(u)));
	}

	protected boolean sameColor(Vertex u, Vertex v) {
		Color cu = this.color.get(u);
		Color cv = this.color.get(v);
		// Colours are enum constants, so identity comparison is enough.
		if (cu == cv)
			return true;
		return false;
	}

	/**
	 * Maps BLACK to WHITE and WHITE to BLACK. Any other input, including NO_COLOR, falls through
	 * to NO_COLOR.
	 */
	private Color complement(Color color) {
		switch (color) {
		case BLACK:
			return Color.WHITE;
		case WHITE:
			return Color.BLACK;
		}
		return Color.NO_COLOR;
	}

	@Override
	protected void processEdgeLate(Vertex u, Vertex v) {
	}

}
