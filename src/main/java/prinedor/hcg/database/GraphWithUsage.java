package prinedor.hcg.database;

import prinedor.hcg.comm.GenericCache;

/**
 * A stored graph with the number of puzzles made on it, as graph lists and the graph cache hold
 * it.
 */
public class GraphWithUsage extends Graph implements Comparable<GraphWithUsage>, GenericCache.Item {

	private static final long serialVersionUID = 4373009585730470741L;

	/**
	 * Number of puzzles on this graph.
	 */
	@DBField
	protected int usage;

	public GraphWithUsage(Graph g) {
		super(g);
	}

	public GraphWithUsage(prinedor.hcg.graph.Graph g) {
		super(g);
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	@Override
	public int getCacheID() {
		return graph_id;
	}

	@Override
	public String getCacheName() {
		return graph_name;
	}

	/**
	 * By name, then by id.
	 */
	@Override
	public int compareTo(GraphWithUsage o) {
		String a = graph_name == null ? "" : graph_name;
		String b = o.graph_name == null ? "" : o.graph_name;
		int c = a.compareTo(b);
		return c != 0 ? c : Integer.compare(graph_id, o.graph_id);
	}

	/**
	 * Shown in graph combo boxes.
	 */
	@Override
	public String toString() {
		return graph_name;
	}
}
