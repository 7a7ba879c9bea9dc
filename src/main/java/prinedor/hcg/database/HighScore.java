package prinedor.hcg.database;

import java.sql.Timestamp;

/**
 * One line of a puzzle's best scores: the player, the score, the time it took and when.
 */
public class HighScore extends TableRow {

	private static final long serialVersionUID = 7709286310465325236L;

	@DBField
	protected String user_name;

	@DBField
	protected int score;

	/**
	 * Milliseconds.
	 */
	@DBField
	protected long time_taken;

	@DBField
	protected Timestamp last_update;

	public HighScore(String userName, int score, long timeTaken, Timestamp lastUpdate) {
		this.user_name = userName;
		this.score = score;
		this.time_taken = timeTaken;
		this.last_update = lastUpdate;
	}

	public String getUserName() {
		return user_name;
	}

	public int getScore() {
		return score;
	}

	public long getTimeTaken() {
		return time_taken;
	}

	public Timestamp getLastUpdate() {
		return last_update;
	}
}
