/*
 * Records one earned achievement. The constructor copies the achievement's id and its problem
 * family and problem ids from the given Achievement, so the row keeps them without a later lookup.
 * Viewed starts at 0, and setViewed is the only way to change any field afterwards.
 */
package prinedor.hcg.database;

import java.sql.Timestamp;

/**
 * An achievement one user has earned, with the date, and whether the user has seen it yet.
 */
public class UserAchievement extends TableRow {

	private static final long serialVersionUID = -3528203196377514780L;

	@DBField
	protected int user_achievements_id;

	@DBField
	protected int user_id;

	@DBField
	protected int achievement_id;

	@DBField
	protected Timestamp date;

	/**
	 * 1 once the user has been shown the achievement.
	 */
	@DBField
	protected int viewed;

	@DBField
	protected int problem_family_id;

	@DBField
	protected int problem_id;

	public UserAchievement(int userAchievementsID, int userID, Achievement a, Timestamp date) {
		this.user_achievements_id = userAchievementsID;
		this.user_id = userID;
		// The Achievement must not be null, and its three ids are read once, here, so later
		// changes to it do not reach this row.
		this.achievement_id = a.getAchievementID();
		this.problem_family_id = a.getProblemFamilyID();
		this.problem_id = a.getProblemID();
		this.date = date;
	}

	public int getUserAchievementsID() {
		return user_achievements_id;
	}

	public int getUserID() {
		return user_id;
	}

	public int getAchievement_id() {
		return achievement_id;
	}

	public Timestamp getDate() {
		return date;
	}

	public int getViewed() {
		return viewed;
	}

	public void setViewed(int viewed) {
		this.viewed = viewed;
	}

	public int getProblemFamilyID() {
		return problem_family_id;
	}

	public int getProblemID() {
		return problem_id;
	}
}
