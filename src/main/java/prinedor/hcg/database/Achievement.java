package prinedor.hcg.database;

/**
 * An achievement a player can earn. Family 0 with problem 0 is a general achievement, a family
 * with problem 0 belongs to that family; -1 stands for every family or any problem.
 */
public class Achievement extends TableRow {

	private static final long serialVersionUID = 1893245817309112460L;

	@DBField
	protected int achievement_id;

	@DBField
	protected String name;

	@DBField
	protected String description;

	/**
	 * Resources key of the achievement's image.
	 */
	@DBField
	protected String image_name;

	/**
	 * 0 hides the description until the achievement is earned.
	 */
	@DBField
	protected int is_visible;

	@DBField
	protected int problem_family_id;

	@DBField
	protected int problem_id;

	/**
	 * Default constructor.
	 */
	public Achievement() {}

	public Achievement(int achievementID, String name, String description, String imageName, int isVisible,
			int problemFamilyID, int problemID) {
		this.achievement_id = achievementID;
		this.name = name;
		this.description = description;
		this.image_name = imageName;
		this.is_visible = isVisible;
		this.problem_family_id = problemFamilyID;
		this.problem_id = problemID;
	}

	public int getAchievementID() {
		return achievement_id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImageName() {
		return image_name;
	}

	public int getIsVisible() {
		return is_visible;
	}

	public int getProblemFamilyID() {
		return problem_family_id;
	}

	public int getProblemID() {
		return problem_id;
	}
}
