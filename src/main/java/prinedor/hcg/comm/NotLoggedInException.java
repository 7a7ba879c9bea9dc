package prinedor.hcg.comm;

/**
 * Returned by the server, as the reply object, to a call that needs a logged-in user when the
 * session it carries is not valid.
 */
public class NotLoggedInException extends Exception {

	private static final long serialVersionUID = -6470813860722416372L;

	public NotLoggedInException(String message) {
		super(message);
	}
}
