package prinedor.hcg.games.graph.graph;

import prinedor.hcg.events.Event;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.VertexData;
import prinedor.hcg.model.PuzzleInstance;

/**
 * The hidden "Graph" problem: a bare graph with no game on it. It previews stored graphs, carries a
 * graph into the editor (where it is drawn and saved as a graph, not as a puzzle) and hands a graph
 * to the generic graph algorithms.
 */
public class GraphInstance extends PuzzleInstance {

	public GraphInstance() {
	}

	/**
	 * The graph goes by its own name.
	 */
	public GraphInstance(Graph g) {
		setGraph(g);
		setPuzzleName(g.getGraphName());
	}

	public GraphInstance(GraphInstance g) {
		super(g);
	}

	@Override
	public PuzzleInstance copyPuzzle() {
		return new GraphInstance(this);
	}

	/**
	 * A graph holds nothing beyond its vertices and edges.
	 */
	@Override
	protected String encodePuzzleData() {
		return "";
	}

	@Override
	protected void decodeData(String input) {
	}

	@Override
	protected void initializePuzzleData() {
	}

	/**
	 * There is no goal to reach.
	 */
	@Override
	public boolean isCurrentStateValidSolution() {
		return false;
	}

	@Override
	public boolean usesAlgorithms() {
		return true;
	}

	@Override
	public void updateStateBasedOnAlgorithmResult(String result) {
	}

	@Override
	public boolean isSolutionRefinable() {
		return false;
	}

	@Override
	public PuzzleInstance getTryItInstanceForUseOnPlayScreen() {
		return null;
	}

	@Override
	public boolean tryItResultsAreBinding() {
		return false;
	}

	/**
	 * Only graph edits happen on a graph; they are recorded as graph events.
	 */
	@Override
	public boolean isEventForThisPuzzleType(Event<?> event) {
		return false;
	}

	@Override
	public int getScore() {
		return 0;
	}

	@Override
	public String getProcessedSolution() {
		return "";
	}

	@Override
	public VertexData getDefaultVertexDataObject() {
		return null;
	}

	@Override
	public String uniqueIdentifier(Vertex v) {
		return "" + getVertexIndex(v);
	}
}
