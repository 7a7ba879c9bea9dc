package prinedor.hcg.database;

import java.sql.ResultSet;

/**
 * A solution together with what is needed to replay and list it: the puzzle's data and name, the
 * player's name and the size of the graph.
 */
public class Replay extends Solution {

	private static final long serialVersionUID = -2861392209950524876L;

	@DBField
	protected String user_name;

	@DBField
	protected String puzzle_name;

	@DBField
	protected int number_vertices;

	@DBField
	protected int number_of_edges;

	/**
	 * Puzzle data; its first character is the problem's encoding character.
	 */
	@DBField
	protected String puzzle_data;

	/**
	 * Default constructor.
	 */
	public Replay() {}

	/**
	 * Constructor from a ResultSet.
	 * @param rs
	 */
	public Replay(ResultSet rs) {
		super(rs);
	}

	public Replay(Solution s, String userName, String puzzleName, int numberVertices, int numberOfEdges,
			String puzzleData) {
		super(s);
		this.user_name = userName;
		this.puzzle_name = puzzleName;
		this.number_vertices = numberVertices;
		this.number_of_edges = numberOfEdges;
		this.puzzle_data = puzzleData;
	}

	public String getUserName() {
		return user_name;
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

	public String getPuzzleData() {
		return puzzle_data;
	}

	/**
	 * Name of the replayed solution, as the replay screen titles it.
	 * @return the solution's name.
	 */
	public String getShortName() {
		return getName();
	}
}
