/*
 * Pairs a saved solution with its puzzle's name, vertex count and edge count, copied once from a
 * PuzzleInstance when the row is built, so a table can show them beside the solution's columns.
 */
package prinedor.hcg.database;

import prinedor.hcg.model.PuzzleInstance;

/**
 * A solution shown beside the puzzle it solves, for the table of earlier algorithm results.
 */
public class SolutionWithPuzzle extends Solution {

	private static final long serialVersionUID = 3170650419546036911L;

	@DisplayField
	protected String puzzle_name;

	@DisplayField
	protected int number_vertices;

	@DisplayField
	protected int number_of_edges;

	public SolutionWithPuzzle(Solution s, PuzzleInstance puzzle) {
		// The Solution copy constructor also copies last_update.
		super(s);
		this.puzzle_name = puzzle.getPuzzleName();
		this.number_vertices = puzzle.getNumberOfVertices();
		this.number_of_edges = puzzle.getNumberOfEdges();
	}

	public String getPuzzleName() {
		return puzzle_name;
	}

	public int getNumberVertices() {
		return number_vertices;
	}

	public int getNumberOfEdges() {
		return number_of_edges;
	}
}
