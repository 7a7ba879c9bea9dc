package prinedor.hcg.database;

import java.util.Objects;

/**
 * One user account. The server returns it on login with a session key, which every later call
 * carries in the SessionUser.
 */
public class User extends TableRow {

	private static final long serialVersionUID = -4436960707785011466L;

	/**
	 * Access levels; user_type holds the name of one of them.
	 */
	public static enum UserType {
		regular,
		moderator,
		admin
	}

	/**
	 * Stored by name; the form lists toAString() in this order.
	 */
	public static enum ComputerExperience {
		novice("Novice"),
		basic("Basic user"),
		intermediate("Intermediate"),
		advanced("Advanced"),
		programmer("Programmer");

		private final String text;

		private ComputerExperience(String text) {
			this.text = text;
		}

		/**
		 * Text shown on the account form.
		 * @return readable text.
		 */
		public String toAString() {
			return text;
		}
	}

	/**
	 * Stored by name; the form lists toAString() in this order.
	 */
	public static enum Education {
		none("None"),
		highSchool("High school"),
		someCollege("Some college"),
		bachelors("Bachelor's degree"),
		masters("Master's degree"),
		doctorate("Doctorate");

		private final String text;

		private Education(String text) {
			this.text = text;
		}

		/**
		 * Text shown on the account form.
		 * @return readable text.
		 */
		public String toAString() {
			return text;
		}
	}

	@DBField
	protected int user_id;

	@DBField
	protected String username;

	@DBField
	protected String email;

	/**
	 * 0 necessary mail only, 1 occasional, 2 all, -1 none chosen.
	 */
	@DBField
	protected int email_preference;

	@DBField
	protected String security_answer;

	@DBField
	protected int year_of_birth;

	/**
	 * "M", "F" or " ".
	 */
	@DBField
	protected String gender;

	@DBField
	protected String occupation_major;

	@DBField
	protected ComputerExperience computer_experience;

	@DBField
	protected Education education;

	@DBField
	protected String first_name;

	@DBField
	protected String last_name;

	@DBField
	protected String country;

	/**
	 * Name of a UserType.
	 */
	@DBField
	protected String user_type;

	/**
	 * Name of the chosen music track.
	 */
	@DBField
	protected String music_choice;

	protected boolean music_on;

	protected boolean sound_fx_on;

	private int global_score;

	private String client_ip;

	private String session_key;

	private String password;

	/**
	 * Default constructor.
	 */
	public User() {}

	/**
	 * A user from the account form.
	 */
	public User(String username, String email, int emailPreference, String securityAnswer, int yearOfBirth,
			String gender, String occupationMajor, ComputerExperience computerExperience, Education education,
			String firstName, String lastName, String country) {
		this.username = username;
		this.email = email;
		this.email_preference = emailPreference;
		this.security_answer = securityAnswer;
		this.year_of_birth = yearOfBirth;
		this.gender = gender;
		this.occupation_major = occupationMajor;
		this.computer_experience = computerExperience;
		this.education = education;
		this.first_name = firstName;
		this.last_name = lastName;
		this.country = country;
	}

	public int getUserID() {
		return user_id;
	}

	public void setUserID(int userID) {
		this.user_id = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getEmailPreference() {
		return email_preference;
	}

	public void setEmailPreference(int emailPreference) {
		this.email_preference = emailPreference;
	}

	public String getSecurityAnswer() {
		return security_answer;
	}

	public void setSecurityAnswer(String securityAnswer) {
		this.security_answer = securityAnswer;
	}

	public int getYearOfBirth() {
		return year_of_birth;
	}

	public void setYearOfBirth(int yearOfBirth) {
		this.year_of_birth = yearOfBirth;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getOccupationMajor() {
		return occupation_major;
	}

	public void setOccupationMajor(String occupationMajor) {
		this.occupation_major = occupationMajor;
	}

	public ComputerExperience getComputerExperience() {
		return computer_experience;
	}

	public void setComputerExperience(ComputerExperience computerExperience) {
		this.computer_experience = computerExperience;
	}

	public Education getEducation() {
		return education;
	}

	public void setEducation(Education education) {
		this.education = education;
	}

	public String getFirstName() {
		return first_name;
	}

	public void setFirstName(String firstName) {
		this.first_name = firstName;
	}

	public String getLastName() {
		return last_name;
	}

	public void setLastName(String lastName) {
		this.last_name = lastName;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Get the access level.
	 * @return "regular", "moderator" or "admin".
	 */
	public String getUserType() {
		return user_type;
	}

	public void setUserType(String userType) {
		this.user_type = userType;
	}

	public String getMusicChoice() {
		return music_choice;
	}

	public void setMusicChoice(String musicChoice) {
		this.music_choice = musicChoice;
	}

	public boolean isMusicOn() {
		return music_on;
	}

	public void setMusicOn(boolean musicOn) {
		this.music_on = musicOn;
	}

	public boolean areSoundFXOn() {
		return sound_fx_on;
	}

	public void setSoundFXOn(boolean soundFXOn) {
		this.sound_fx_on = soundFXOn;
	}

	public boolean isAdmin() {
		return UserType.admin.toString().equals(user_type);
	}

	public boolean isModOrAdmin() {
		return isAdmin() || UserType.moderator.toString().equals(user_type);
	}

	/**
	 * Whether this user object carries a session from a login.
	 * @return true if logged in.
	 */
	public boolean isLoggedIn() {
		return session_key != null;
	}

	/**
	 * Set the session key given at login (server side).
	 * @param sessionKey session key, or null.
	 */
	public void setSessionKey(String sessionKey) {
		this.session_key = sessionKey;
	}

	/**
	 * Get the identity this user's calls carry.
	 * @return the session user.
	 */
	public SessionUser getSessionUser() {
		return new SessionUser(user_id, session_key);
	}

	public int getGlobalScore() {
		return global_score;
	}

	public void setGlobalScore(int globalScore) {
		this.global_score = globalScore;
	}

	public void addToGlobalScore(int points) {
		global_score += points;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getClientIP() {
		return client_ip;
	}

	public void setClientIP(String clientIP) {
		this.client_ip = clientIP;
	}

	/**
	 * Users are equal when every account setting is, so a changed form differs from the stored
	 * user. Session, password, score and address do not count.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof User)) {
			return false;
		}
		User u = (User) o;
		return user_id == u.user_id && email_preference == u.email_preference && year_of_birth == u.year_of_birth
				&& music_on == u.music_on && sound_fx_on == u.sound_fx_on
				&& Objects.equals(username, u.username) && Objects.equals(email, u.email)
				&& Objects.equals(security_answer, u.security_answer) && Objects.equals(gender, u.gender)
				&& Objects.equals(occupation_major, u.occupation_major)
				&& computer_experience == u.computer_experience && education == u.education
				&& Objects.equals(first_name, u.first_name) && Objects.equals(last_name, u.last_name)
				&& Objects.equals(country, u.country) && Objects.equals(user_type, u.user_type)
				&& Objects.equals(music_choice, u.music_choice);
	}

	@Override
	public int hashCode() {
		return Objects.hash(user_id, username);
	}
}
