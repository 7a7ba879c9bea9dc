package prinedor.hcg.database;

/**
 * One line of the global score list: a player's level, global points and number of puzzles
 * played.
 */
public class GlobalScore extends TableRow {

	private static final long serialVersionUID = -8093411717431660383L;

	@DBField
	protected String user_name;

	@DBField
	protected int level;

	@DBField
	protected int global_score;

	@DBField
	protected int puzzles_played;

	public GlobalScore(String userName, int level, int globalScore, int puzzlesPlayed) {
		this.user_name = userName;
		this.level = level;
		this.global_score = globalScore;
		this.puzzles_played = puzzlesPlayed;
	}

	public String getUserName() {
		return user_name;
	}

	public int getLevel() {
		return level;
	}

	public int getGlobalScore() {
		return global_score;
	}

	public int getPuzzlesPlayed() {
		return puzzles_played;
	}
}
