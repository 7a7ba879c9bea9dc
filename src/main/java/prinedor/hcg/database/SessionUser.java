package prinedor.hcg.database;

import java.io.Serializable;

/**
 * The identity a logged-in client sends as the first parameter of its server calls: the user id
 * and the session key the server handed out at login.
 */
public class SessionUser implements Serializable {

	private static final long serialVersionUID = 6622841019467435069L;

	private final int user_id;

	private final String session_key;

	public SessionUser(int userID, String sessionKey) {
		this.user_id = userID;
		this.session_key = sessionKey;
	}

	public int getUserID() {
		return user_id;
	}

	public String getSessionKey() {
		return session_key;
	}
}
