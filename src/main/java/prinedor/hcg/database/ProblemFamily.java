package prinedor.hcg.database;

import java.sql.ResultSet;

/**
 * One row of the problem family table. Its name determines the package and class names that are
 * loaded reflectively.
 */
public class ProblemFamily extends TableRow {

	private static final long serialVersionUID = -1064580285600181785L;
	private static String GAME_CLASS_PATH = "prinedor.hcg.games";
	
	@DBField
	protected int problem_family_id;
	
	@DBField
	protected String name;
	
	@DBField
	protected int is_visible;
	
	
	/**
	 * Constructor using a resultset.
	 * @param rs
	 */
	public ProblemFamily(ResultSet rs) {
		super(rs);
	}
	
	/**
	 * Default constructor.
	 */
	public ProblemFamily() {}
	
	/**
	 * Get the id of this family
	 * @return
	 */
	public int getProblem_family_id() {
		return problem_family_id;
	}
	
	/**
	 * Set the id of this family
	 * @param problemFamilyId
	 */
	public void setProblem_family_id(int problemFamilyId) {
		problem_family_id = problemFamilyId;
	}
	
	/**
	 * Get the name of this family
	 * @return
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set name of problem family.
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Get visibility flag. See accessor isVisible
	 * @return
	 */
	public int getIs_visible() {
		return is_visible;
	}
	
	/**
	 * Convert visibility to boolean.
	 * @return true if visible.
	 */
	public boolean isVisible() {
		if (is_visible == 1)
			return true;
		return false;
	}
	
	/**
	 * Set visibility flag.
	 * @param isVisible
	 */
	public void setIs_visible(int isVisible) {
		is_visible = isVisible;
	}
	
	/**
	 * Get the java class path for this family.
	 * @return
	 */
	public String getClassPathForFamily() {
		// "Graph" gives "prinedor.hcg.games.graph"; the package part is always lowercase.
		return GAME_CLASS_PATH + "." + getNameWithoutSpaces().replaceAll("\\W","").toLowerCase();
	}
	
	/**
	 * Get the name without spaces.
	 * @return
	 */
	public String getNameWithoutSpaces() {
		// Strips all non-word characters, not only spaces. A null name throws.
		return getName().replaceAll("\\W", "");
	}
	
	/**
	 * Get the fully qualified name of this family's instance class.
	 * @return
	 */
	public String getInstanceNameForFamily() {
		return getClassPathForFamily() + "." + getNameWithoutSpaces() + "Instance";
	}
	
	public String getEventDecoderName() {
		// Lives in an "events" subpackage, e.g. "prinedor.hcg.games.graph.events.GraphEventDecoder".
		return getClassPathForFamily() + ".events." + getNameWithoutSpaces() + "EventDecoder";
	}
	
	/**
	 * Get banner name.
	 * @return
	 */
	public String getBannerName() {
		// Has no package prefix, unlike the other names here.
		return getNameWithoutSpaces() + "Banner";
	}
	
	/**
	 * Get the fully qualified name of this family's FamilyDetails class.
	 * @return
	 */
	public String getFamilyDetailsName() {
		// Problems.processFamilyDetails loads this class with Class.forName and instantiates it.
		return getClassPathForFamily() + "." + getNameWithoutSpaces() + "FamilyDetails";
	}
}
