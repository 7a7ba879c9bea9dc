package prinedor.hcg.database;

import java.sql.Timestamp;

/**
 * An algorithm a user uploaded as a jar file. The jar travels with the row only when it is
 * uploaded; lists leave it out, and it is fetched on its own by name and user.
 */
public class UserAlgorithm extends TableRow {

	private static final long serialVersionUID = 2981570013618873264L;

	@DBField
	protected int user_algorithm_id;

	@DBField
	protected String name;

	@DBField
	protected int user_id;

	/**
	 * Canonical name of the PuzzleInstance subclass the algorithm solves.
	 */
	@DBField
	protected String applicable_problem;

	@DBField
	protected String description;

	/**
	 * 1 if every user may run it, 0 if only its owner.
	 */
	@DBField
	protected int is_public;

	@DBField
	protected Timestamp last_update;

	private byte[] jarfile;

	public UserAlgorithm(String name, int userID, String applicableProblem, String description, int isPublic,
			byte[] jarfile) {
		this.name = name;
		this.user_id = userID;
		this.applicable_problem = applicableProblem;
		this.description = description;
		this.is_public = isPublic;
		this.jarfile = jarfile;
	}

	public int getUserAlgorithmID() {
		return user_algorithm_id;
	}

	public void setUserAlgorithmID(int userAlgorithmID) {
		this.user_algorithm_id = userAlgorithmID;
	}

	public String getName() {
		return name;
	}

	public int getUserID() {
		return user_id;
	}

	public String getApplicableProblem() {
		return applicable_problem;
	}

	public String getDescription() {
		return description;
	}

	public int getIsPublic() {
		return is_public;
	}

	public Timestamp getLastUpdate() {
		return last_update;
	}

	public void setLastUpdate(Timestamp lastUpdate) {
		this.last_update = lastUpdate;
	}

	public byte[] getJarfile() {
		return jarfile;
	}

	public void setJarfile(byte[] jarfile) {
		this.jarfile = jarfile;
	}
}
