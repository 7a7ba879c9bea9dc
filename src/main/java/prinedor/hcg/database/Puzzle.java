package prinedor.hcg.database;

import java.sql.ResultSet;
import java.sql.Timestamp;

public class Puzzle extends TableRow {
	
	/**
	 * Stored as an int equal to ordinal + 1, as the trailing numbers show. Reordering the
	 * constants changes what stored values mean.
	 */
	public static enum DifficultyType {
		tutorial,			// 1
		easy,					// 2
		intermediate,	// 3
		challenging,	// 4
		difficult,		// 5
		genius				// 6
	}
    	
	public static enum PuzzleType {
		usercontrib,
		serious,
		fun
	}
	
	public static enum VisibilityType {
		editable,
		playable,
		hidden,
		hidescores
	}

	/**
	 * Changing this makes previously serialized Puzzle objects fail to deserialize.
	 */
	private static final long serialVersionUID = -3308699371219586648L;

	/**
	 * Unique identifier for game.
	 */
	@DBField
	protected int puzzle_id;

	/**
	 * Problem ID (see Problem) that defines this game.
	 */
	@DBField
	protected int problem_id;

	/**
	 * 
	 * Graph ID for which this game is being played on.
	 */
	@DBField
	protected int graph_id;

	/**
	 * User ID that created this game
	 */
	@DBField
	protected int user_id;

	/**
	 * Start and goal data for this game.
	 */
	@DBField
	protected String puzzle_data;

	/**
	 * Visibility type.
	 */
	@DBField
	protected VisibilityType visibility;

	/**
	 * User-chosen name for this puzzle.
	 */
	@DBField
	protected String name;

	/**
	 * Puzzle type.
	 */
	@DBField
	protected PuzzleType puzzle_type;

	/**
	 * Access level.
	 */
	@DBField
	protected String access_level;

	/**
	 * Difficulty.
	 */
	@DBField
	protected int difficulty;

	/**
	 * Description.
	 */
	@DBField
	protected String description;

	/**
	 * Message from creator.
	 */
	@DBField
	protected String message;
	
	/**
	 * Last time this thing was updated.
	 */
	@DBField
	protected Timestamp last_update;
	
	/**
	 * This is NOT DB-persistent -- this marker indicates whether this is a puzzle or a container
	 * that can hold multiple puzzles. Records of this type are not allowed to be stored.
	 */
	@DBField
	@NoWriteDBField
	protected int is_multi_edit_puzzle;
	
	/**
	 * Create a new game with default options.
	 */
	public Puzzle() {
		// 2 corresponds to easy.
		difficulty = 2;
	}

	/**
	 * Make a game object from a JDBC ResultSet.
	 * @param rs Database result set.
	 */
	public Puzzle(ResultSet rs) {
		super(rs);
	}

	/**
	 * Copy constructor!
	 * @param g game to copy
	 */
	public Puzzle(Puzzle g) {
		// puzzle_id is not copied, so the copy's ID stays 0.
		this.problem_id = g.problem_id;
		this.graph_id = g.graph_id;
		this.user_id = g.user_id;
		this.puzzle_data = g.puzzle_data;
		this.visibility = g.visibility;
		this.name = g.name;
		this.puzzle_type = g.puzzle_type;
		this.access_level = g.access_level;
		this.difficulty = g.difficulty;
		this.last_update = g.last_update;
		this.description = g.description;
		this.message = g.message;
		this.is_multi_edit_puzzle = g.is_multi_edit_puzzle;
	}

	/**
	 * Create a game object with individually specified fields.
	 * @param problemID See Game
	 * @param graphID See Game
	 * @param visibility See Game
	 * @param name See Game
	 */
	public Puzzle(
			int problemID, 
			int graphID, 
			int userID, 
			String puzzleData,
			VisibilityType visibility,
			String name, 
			PuzzleType gameType,
			int difficulty,
			double scoreFactor, 
			String description,
			String message) {
		// access_level and last_update are left null.
		this.problem_id = problemID;
		this.graph_id = graphID;
		this.user_id= userID;
		this.puzzle_data = puzzleData;
		this.visibility = visibility;
		this.name = name;
		this.puzzle_type = gameType;
		this.difficulty = difficulty;
		this.description = description;
		this.message = message;
		this.is_multi_edit_puzzle = 0;
	}

	/**
	 * Get game ID.
	 * @return game ID.
	 */
	public int getPuzzleID() {
		return puzzle_id;
	}

	/**
	 * Set game ID.
	 * @param gameID game ID.
	 */
	public void setPuzzleID(int gameID) {
		this.puzzle_id = gameID;
	}
	
	/**
	 * Get ID of problem that defines this game.
	 * @return ID of problem that defines this game.
	 */
	public int getProblemID() {
		return problem_id;
	}
	
	/**
	 * Set ID of problem that defines this game.
	 * @param problemID ID of problem that defines this game.
	 */
	public void setProblemID(int problemID) {
		this.problem_id = problemID;
	}
	
	/**
	 * Graph ID this game is being played on.
	 * @return Graph ID this game is being played on.
	 */
	public int getGraphID() {
		return graph_id;
	}
	
	/**
	 * Set Graph ID this game is being played on.
	 * @param graphID Graph ID this game is being played on.
	 */
	public void setGraphID(int graphID) {
		this.graph_id = graphID;
	}

	/**
	 * Get the ID of the user that created this game.
	 * @return ID of the user that created this game.
	 */
	public int getUserID() {
		return user_id;
	}
	
	/**
	 * Set the ID of the user that created this game.
	 * @param userID ID of the user that created this game.
	 */
	public void setUserID(int userID) {
		this.user_id = userID;
	}
	
	/**
	 * Get the puzzle data, which includes start and goal information.
	 * @return Puzzle data.
	 */
	public String getPuzzleData() {
		return puzzle_data;
	}

	/**
	 * Set the puzzle data, which includes start and goal information.
	 * @param puzzleData puzzle data.
	 */
	public void setPuzzleData(String puzzleData) {
		this.puzzle_data = puzzleData;
	}
	
	/**
	 * Get the visibility type.
	 * @return visibility type.
	 */
	public VisibilityType getVisibility() {
		return visibility;
	}
	
	/**
	 * Set the visibility type.
	 * @param visibility visibility type.
	 */
	public void setVisibility(VisibilityType visibility) {
		this.visibility = visibility;
	}
	
	/**
	 * Get the puzzle name.
	 * @return puzzle name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set the puzzle name.
	 * @param name puzzle name.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	public String getAccessLevel()
	{
		return access_level;
	}

	public void setAccessLevel(String accessLevel)
	{
		this.access_level = accessLevel;
	}

	/**
	 * Get puzzle type.
	 * @return puzzle type.
	 */
	public PuzzleType getPuzzletype() {
		return puzzle_type;
	}
	
	/**
	 * Set puzzle type.
	 * @param puzzletype puzzle type.
	 */
	public void setPuzzletype(PuzzleType puzzletype) {
		this.puzzle_type = puzzletype;
	}
	
	public DifficultyType getDifficulty() {
		// Out-of-range values are reset to the lowest difficulty
		if (difficulty < 1 || difficulty > DifficultyType.values().length) {
			difficulty = 1;
		}
		// For example, 4 gives values()[3], which is challenging.
		return DifficultyType.values()[difficulty - 1];
	}
	
	/**
	 * Get the difficulty as an integer.
	 * @return integer value of difficulty
	 */
	public int getDifficultyAsInt() {
		return difficulty;
	}
	
	public void setDifficulty(DifficultyType difficulty) {
		// For example, genius has ordinal 5 and is stored as 6. A null argument throws.
		this.difficulty = difficulty.ordinal() + 1;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	public Timestamp getLastUpdate() {
		return last_update;
	}
	
	public void setLastUpdate(Timestamp datetime) {
		this.last_update = datetime;
	}
	
	public void setIsMultiEditPuzzle(int n) {
		this.is_multi_edit_puzzle = n;
	}
	
	public int getIsMultiEditPuzzle() {
		return is_multi_edit_puzzle;
	}
	
	public boolean isMultiEditPuzzle() {
		// Only exactly 1 counts as a multi-edit container.
		if (is_multi_edit_puzzle == 1)
			return true;
		return false;
	}

}
