package prinedor.hcg.database;

import java.sql.ResultSet;

public class Problem extends TableRow {
	
	private static final long serialVersionUID = -1157191489820153958L;
	private static String GAME_CLASS_PATH = "prinedor.hcg.games";

	@DBField
	protected int problem_id;
	
	@DBField
	protected int problem_family_id;
	
	@DBField
	protected String name;
	
	@DBField
	protected int lower_score_better;
	
	@DBField
	protected String encoding_character;
	
	@DBField
	protected String problem_family_name;
	
	@DBField
	protected int is_visible;
	
	/**
	 * Default constructor.
	 */
	public Problem() {}
	
	/**
	 * Constructor from a ResultSet.
	 * @param rs
	 */
	public Problem(ResultSet rs) {
		super(rs);
	}
	
	/**
	 * Get id of this problem.
	 * @return id of this problem.
	 */
	public int getProblem_id() {
		return problem_id;
	}
	
	/**
	 * Set id of this problem.
	 * @param problemId id of this problem.
	 */
	public void setProblem_id(int problemId) {
		problem_id = problemId;
	}

	/**
	 * Get id of problem family.
	 * @return id of problem family.
	 */
	public int getProblem_family_id() {
		return problem_family_id;
	}
	
	/**
	 * Set id of problem family. 
	 * @param problemFamilyId id of problem family.
	 */
	public void setProblem_family_id(int problemFamilyId) {
		problem_family_id = problemFamilyId;
	}
	
	/**
	 * Get name of this problem.
	 * @return Problem name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set name of this problem.
	 * @param name name of problem.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Check whether lower scores are better scores.
	 * @return 1 if so, 0 otherwise.
	 */
	public int getLower_score_better() {
		return lower_score_better;
	}
	
	/**
	 * Set lower_score_better flag.
	 * @param lowerScoreBetter 1 if so, 0 otherwise.
	 */
	public void setLower_score_better(int lowerScoreBetter) {
		lower_score_better = lowerScoreBetter;
	}
	
	/**
	 * Get the character that encodes puzzle data for this problem.
	 * @return the character that encodes puzzle data for this problem.
	 */
	public char getEncoding_character() {
		// Only the first character of the stored string is used. A null or empty value throws
		// here, and Problems calls this for every problem in its constructor.
		return encoding_character.charAt(0);
	}
	
	/**
	 * Set the character that encodes puzzle data for this problem.
	 * @param encodingCharacter
	 */
	public void setEncoding_character(String encodingCharacter) {
		encoding_character = encodingCharacter;
	}
	
	/**
	 * Convenience function for the flag. This imagines there's a boolean flag instead of an int flag.
	 * @return true if the flag indicates that lower scores are better
	 */
	public boolean isLowerScoreBetter() {
		// Only exactly 1 counts as true; 0, 2 or -1 all give false.
		if (lower_score_better == 1)
			return true;
		return false;
	}

	/**
	 * Get the name of this problem's family.
	 * @return
	 */
	public String getProblem_family_name() {
		return problem_family_name;
	}

	public void setProblem_family_name(String problemFamilyName) {
		problem_family_name = problemFamilyName;
	}

	/**
	 * See whether this problem should be visible to regular users.
	 * @return 1 if visible.
	 */
	public int getIs_visible() {
		return is_visible;
	}
	
	/**
	 * Boolean version of isVisible
	 * @return true if visible
	 */
	public boolean isVisible() {
		// Only exactly 1 counts as visible.
		if (is_visible == 1)
			return true;
		return false;
	}
	
	/**
	 * Set visibility flag.
	 * @param isVisible 1 if visible.
	 */
	public void setIs_visible(int isVisible) {
		is_visible = isVisible;
	}
	
	
	/*****************************************/
	/* Methods for class reflection using    */
	/* standard naming conventions           */
	/*****************************************/
	
	private String getClassPathForFamily() {
		// Package for the family, e.g. family "Graph Coloring" gives
		// "prinedor.hcg.games.graphcoloring".
		return GAME_CLASS_PATH + "." + getFamilyNameWithoutSpaces().toLowerCase();
	}
	
	private String getClassPathForGame() {
		// The game package sits under the family package and is lowercased the same way.
		return getClassPathForFamily() + "." + getNameWithoutSpaces().toLowerCase();
	}
	
	public String getNameWithoutSpaces() {
		// \W removes every non-word character, not only spaces, so "Vertex-Cover 2" becomes
		// "VertexCover2". Letters, digits and underscores stay. A null name throws.
		return getName().replaceAll("\\W", "");
	}
	
	public String getFamilyNameWithoutSpaces() {
		return getProblem_family_name().replaceAll("\\W", "");
	}
	
	public String getVertexDataName() {
		// Package parts are lowercased but the class part keeps its case. Family "Graph Coloring"
		// and name "Vertex Cover" give
		// "prinedor.hcg.games.graphcoloring.vertexcover.VertexCoverVertexData".
		return getClassPathForGame() + "." + getNameWithoutSpaces() + "VertexData";
	}
	
	public String getHelpPanelName() {
		return getClassPathForGame() + "." + getNameWithoutSpaces() + "HelpPanel";
	}

	public String getEditHelpPanelName() {
		return getClassPathForGame() + ".Edit" + getNameWithoutSpaces() + "HelpPanel";
	}

	public String getPlayControllerName() {
		return getClassPathForGame() + ".Play" + getNameWithoutSpaces() + "Controller";
	}

	public String getChooseControllerName() {
		return getClassPathForGame() + ".Choose" + getNameWithoutSpaces() + "Controller";
	}

	public String getEditControllerName() {
		return getClassPathForGame() + ".Edit" + getNameWithoutSpaces() + "Controller";
	}
	
	public String getInstanceName() {
		return getClassPathForGame() + "." + getNameWithoutSpaces() + "Instance";
	}
	
	public String getThemeName() {
		return getClassPathForGame() + "." + getNameWithoutSpaces() + "Theme";
	}
	
	public String getEdgeDataName() {
		return getClassPathForGame() + "." + getNameWithoutSpaces() + "EdgeData";
	}
	
}
