package prinedor.hcg.database;

import prinedor.hcg.comm.GenericCache;

import java.sql.ResultSet;

/**
 * A puzzle as the chooser and algorithm tables list it: the puzzle plus the player's and the best
 * score, its creator, whether the player may play it yet, its tutorial and its graph. The order of
 * the fields below is the order of the table columns (AlgorithmTableModel finds "selected" at
 * column 7, PuzzleTable moves columns by index).
 */
public class PlayablePuzzle extends Puzzle implements Comparable<PlayablePuzzle>, GenericCache.Item {

	private static final long serialVersionUID = 8406338421519016329L;

	/**
	 * The current user's best score, -1 if none.
	 */
	@DBField
	protected int userBest;

	/**
	 * The best score of all users, -1 if none.
	 */
	@DBField
	protected int globalBest;

	/**
	 * User name of the creator.
	 */
	@DBField
	protected String creator;

	@DBField
	protected boolean is_playable;

	/**
	 * Event string of the tutorial, null if the puzzle has none.
	 */
	@DBField
	protected String tutorial_data;

	@DBField
	protected String graph_name;

	/**
	 * "waiting", "running" or "done" while algorithms run.
	 */
	@DisplayField
	protected String status;

	@DisplayField
	protected boolean selected;

	@DBField
	protected int number_vertices;

	/**
	 * Default constructor.
	 */
	public PlayablePuzzle() {
		userBest = -1;
		globalBest = -1;
		is_playable = true;
	}

	/**
	 * Constructor from a ResultSet.
	 * @param rs
	 */
	public PlayablePuzzle(ResultSet rs) {
		super(rs);
	}

	/**
	 * A playable copy of a puzzle, with no scores yet. Like the Puzzle copy constructor, it does
	 * not copy the id.
	 * @param p puzzle to copy.
	 */
	public PlayablePuzzle(Puzzle p) {
		super(p);
		userBest = -1;
		globalBest = -1;
		is_playable = true;
	}

	public int getUserBest() {
		return userBest;
	}

	public void setUserBest(int userBest) {
		this.userBest = userBest;
	}

	public int getGlobalBest() {
		return globalBest;
	}

	public void setGlobalBest(int globalBest) {
		this.globalBest = globalBest;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public boolean getIsPlayable() {
		return is_playable;
	}

	public void setIsPlayable(boolean isPlayable) {
		this.is_playable = isPlayable;
	}

	public String getTutorialData() {
		return tutorial_data;
	}

	public void setTutorialData(String tutorialData) {
		this.tutorial_data = tutorialData;
	}

	public String getGraphName() {
		return graph_name;
	}

	public void setGraphName(String graphName) {
		this.graph_name = graphName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean getSelected() {
		return selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void toggleSelected() {
		selected = !selected;
	}

	public int getNumberVertices() {
		return number_vertices;
	}

	public void setNumberVertices(int numberVertices) {
		this.number_vertices = numberVertices;
	}

	@Override
	public int getCacheID() {
		return getPuzzleID();
	}

	@Override
	public String getCacheName() {
		return getName();
	}

	/**
	 * Easier puzzles first, then by name.
	 */
	@Override
	public int compareTo(PlayablePuzzle o) {
		if (difficulty != o.difficulty) {
			return difficulty < o.difficulty ? -1 : 1;
		}
		String a = name == null ? "" : name;
		String b = o.name == null ? "" : o.name;
		int c = a.compareTo(b);
		return c != 0 ? c : Integer.compare(puzzle_id, o.puzzle_id);
	}
}
