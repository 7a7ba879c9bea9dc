package prinedor.hcg.database;

/**
 * A newly earned achievement, shown when a puzzle is completed. Its user achievement id is sent
 * back once it has been shown.
 */
public class PostGameAchievement extends Achievement {

	private static final long serialVersionUID = 5206417230652278913L;

	@DBField
	protected int user_achievements_id;

	public PostGameAchievement(Achievement a, int userAchievementsID) {
		super(a.getAchievementID(), a.getName(), a.getDescription(), a.getImageName(), a.getIsVisible(),
				a.getProblemFamilyID(), a.getProblemID());
		this.user_achievements_id = userAchievementsID;
	}

	public int getUserAchievementsID() {
		return user_achievements_id;
	}
}
