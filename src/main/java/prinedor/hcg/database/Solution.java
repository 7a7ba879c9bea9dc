package prinedor.hcg.database;

import java.sql.ResultSet;
import java.sql.Timestamp;

/**
 * One saved attempt at a puzzle: the event string that replays it, its score and time, and
 * whether it was played, checked by hand or made by an algorithm.
 */
public class Solution extends TableRow {

	private static final long serialVersionUID = 4521307781153864029L;

	/**
	 * Who made the solution: a player in a game, a person entering a solution to check, or an
	 * algorithm.
	 */
	public static enum Mode {
		GAME,
		HUMAN,
		ALGORITHM
	}

	@DBField
	protected int solution_id;

	@DBField
	protected int puzzle_id;

	@DBField
	protected int user_id;

	/**
	 * Event string of the attempt.
	 */
	@DBField
	protected String solution_data;

	@DBField
	protected String name;

	/**
	 * 1 when the puzzle was solved.
	 */
	@DBField
	protected int finished;

	@DBField
	protected int user_visible;

	@DBField
	protected int score;

	/**
	 * Milliseconds.
	 */
	@DBField
	protected long time_taken;

	/**
	 * Vertex coordinates when the player moved vertices, else null.
	 */
	@DBField
	protected String vertex_coords;

	/**
	 * Global points the attempt earned.
	 */
	@DBField
	protected int xp_score;

	@DBField
	protected Mode mode;

	@DBField
	protected Timestamp last_update;

	/**
	 * Default constructor.
	 */
	public Solution() {}

	/**
	 * Constructor from a ResultSet.
	 * @param rs
	 */
	public Solution(ResultSet rs) {
		super(rs);
	}

	public Solution(int solutionID, int puzzleID, int userID, String solutionData, String name, int finished,
			int userVisible, int score, long timeTaken, String vertexCoords, int globalPoints, Mode mode) {
		this.solution_id = solutionID;
		this.puzzle_id = puzzleID;
		this.user_id = userID;
		this.solution_data = solutionData;
		this.name = name;
		this.finished = finished;
		this.user_visible = userVisible;
		this.score = score;
		this.time_taken = timeTaken;
		this.vertex_coords = vertexCoords;
		this.xp_score = globalPoints;
		this.mode = mode;
	}

	/**
	 * Copy constructor.
	 * @param s solution to copy.
	 */
	public Solution(Solution s) {
		this(s.solution_id, s.puzzle_id, s.user_id, s.solution_data, s.name, s.finished, s.user_visible, s.score,
				s.time_taken, s.vertex_coords, s.xp_score, s.mode);
		this.last_update = s.last_update;
	}

	public int getSolutionID() {
		return solution_id;
	}

	public void setSolutionID(int solutionID) {
		this.solution_id = solutionID;
	}

	public int getPuzzleID() {
		return puzzle_id;
	}

	public int getUserID() {
		return user_id;
	}

	public void setUserID(int userID) {
		this.user_id = userID;
	}

	public String getSolutionData() {
		return solution_data;
	}

	public void setSolution_data(String solutionData) {
		this.solution_data = solutionData;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public int getUserVisible() {
		return user_visible;
	}

	public void setUserVisible(int userVisible) {
		this.user_visible = userVisible;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public long getTimeTaken() {
		return time_taken;
	}

	public void setTimeTaken(long timeTaken) {
		this.time_taken = timeTaken;
	}

	public String getVertexCoords() {
		return vertex_coords;
	}

	public int getGlobalPoints() {
		return xp_score;
	}

	/**
	 * The xp_score column as tables read it; the same value as getGlobalPoints.
	 * @return global points.
	 */
	public int getXpScore() {
		return xp_score;
	}

	public void setGlobalPoints(int globalPoints) {
		this.xp_score = globalPoints;
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Timestamp getLastUpdate() {
		return last_update;
	}

	public void setLastUpdate(Timestamp lastUpdate) {
		this.last_update = lastUpdate;
	}

	/**
	 * Shown in the attempts combo box.
	 */
	@Override
	public String toString() {
		return name;
	}
}
