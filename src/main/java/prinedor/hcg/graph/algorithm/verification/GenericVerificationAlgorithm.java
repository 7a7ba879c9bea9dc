package prinedor.hcg.graph.algorithm.verification;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;

/**
 * 
 * Superclass for broker clients that will verify an answer.
 * A subclass is created per problem type.
 *
 */
@Deprecated
public abstract class GenericVerificationAlgorithm {

	/**
	 * Static, so each constructor call replaces the data source shared by every verifier instance.
	 */
	protected static DataSource ds;

	/**
	 * Verifies that the results string correctly represents a solution
	 * for the corresponding puzzle instance.
	 * 
	 * @param puzzleId id of the puzzle the results belong to
	 * @param results the submitted solution
	 * @return true if the results are a valid solution
	 */
	public abstract boolean verify(int puzzleId, String results);
	
	/**
	 * Logs in once; a failed log-in throws IllegalStateException.
	 */
	public GenericVerificationAlgorithm(){
		ds = DataSource.createDS(false);
		User u = null;
		
		// authenticate with the data source
		while(u == null) {
			String pass = "PASSWORD_PLACEHOLDER";
			u = ds.logInUser("testRunner", pass);
			if (u == null)
				throw new IllegalStateException("Login failed");
		}
	}
}
