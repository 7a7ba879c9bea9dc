/*
 * Client-side gateway between the game and a remote server: most data operations become an HTTP
 * POST of a gzip-compressed Java object stream holding a method name, a pair count and alternating
 * type/value arguments, and the single object read back is cast to the expected type or replaced
 * by null, false or -1. One shared instance is built through createDS or getDS, which checks that
 * the server answers and then preloads the client IP, problem families, problems, graphs and
 * puzzles. Network failures are retried with growing timeouts in invokeRemoteMethod, and errors
 * reach the user as dialogs through handleException. The logged-in User and its SessionUser are
 * shared state sent with most calls, while graphs and puzzles sit in caches refreshed
 * incrementally once more than a second has passed since the last check.
 */
package prinedor.hcg.comm;

import prinedor.hcg.database.Achievement;
import prinedor.hcg.database.GlobalScore;
import prinedor.hcg.database.GraphWithUsage;
import prinedor.hcg.database.HighScore;
import prinedor.hcg.database.News;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.PostGameAchievement;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.ProblemFamily;
import prinedor.hcg.database.Problems;
import prinedor.hcg.database.Puzzle;
import prinedor.hcg.database.Replay;
import prinedor.hcg.database.SessionUser;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.Tutorial;
import prinedor.hcg.database.User;
import prinedor.hcg.database.UserAchievement;
import prinedor.hcg.database.UserAlgorithm;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.util.AchievementManager;
import prinedor.hcg.util.My;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

/**
 * Singleton: the constructor is private, and instances come only from createDS, which stores the
 * new instance in the static field that getDS returns.
 */
public class DataSource {
	///////////////////////////////////////////////////////////////////////////////////////////////
	/// Class Members
	///////////////////////////////////////////////////////////////////////////////////////////////
	private static final int TIMEOUT = 2000;
	
	/**
	 * Base address of the server, taken from the hcg.server system property when it is set;
	 * testURL appends one of the two service paths below to it.
	 */
	public static final String serverName = System.getProperty("hcg.server", "http://puzzleserver.example");
	
	/**
	 * Service path used when the instance is created with isAlpha true, which is what getDS
	 * passes.
	 */
	private static final String alphaService = "/AlgoraphServerAlpha/process";
	/**
	 * Regular service path, used when isAlpha is false.
	 */
	private static final String service = "/AlgoraphServer/process";
	
	/** A reply may hold only the program's own classes and the JDK's. */
	private static final ObjectInputFilter REPLY_FILTER = ObjectInputFilter.Config.createFilter("prinedor.hcg.**;java.**;!*");
	
	/**
	 * Set once construction fails; from then on createDS returns null straight away and getDS no
	 * longer tries to create an instance.
	 */
	private static boolean connectionFailed = false; 
	
	/**
	 * Endpoint every request is posted to; testURL builds it before the first request, so tryPost
	 * must not run before testURL.
	 */
	private URL serverURL = null;
	
	/**
	 * Chooses between the alpha and the regular service path in testURL.
	 */
	private boolean isAlpha;
	
	/**
	 * Logged-in user or null; changed through setUser so that it stays in step with seshUser.
	 */
	private User currentUser;
	/**
	 * Session credentials sent as the first type/value pair of most remote calls; null while
	 * nobody is logged in.
	 */
	private SessionUser seshUser;
	/**
	 * Client address as reported by the server, filled by lookupIP during preloading and sent with
	 * logInUser.
	 */
	private String myIP;
	
	/**
	 * Local copy of the graphs, filled in full on first use by getAllGraphs and afterwards
	 * extended with the items changed since its last update.
	 */
	GenericCache<GraphWithUsage> graphCache;
	/**
	 * Filled and refreshed by getAllPuzzles; getPuzzle, the filtering methods and the tutorial and
	 * puzzle-data updates read or change its entries.
	 */
	GenericCache<PlayablePuzzle> adminPuzzleCache; // this is all puzzles, not just admin
	
	/**
	 * Shared by getProblemFamily and the Problems object; null until getProblemFamilies has loaded
	 * it.
	 */
	ArrayList<ProblemFamily> problem_families = null;
	/**
	 * Problems joined with their families, built by getProblems; getProblem reads it directly.
	 */
	Problems problems = null;
	
	public Enum<?> ALGORITHM;
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	/// Constructor Methods including the Singleton Accessor
	///////////////////////////////////////////////////////////////////////////////////////////////
	//singleton accessor
	private static DataSource dshttp;

	// DataSource constructor 
	private DataSource(boolean isAlpha) throws Exception {
		// Fields are set before testURL runs because testURL already posts a request, and a
		// failure there throws out of the constructor before dshttp is assigned.
		this.isAlpha = isAlpha;
		currentUser = null;
		seshUser = null;
		
		graphCache = new GenericCache<GraphWithUsage>();
		adminPuzzleCache = new GenericCache<PlayablePuzzle>();
		
		// Throws unless the server answers areYouThere with true, which makes createDS mark the
		// connection as failed.
		testURL();
	}
	
	/**
	 * Builds the shared instance and preloads its data, showing an error dialog and returning null
	 * on either failure. A construction failure sets connectionFailed; a preloading failure does
	 * not, and dshttp already holds the new instance then, so a later getDS returns it even though
	 * this call returned null.
	 */
	public static DataSource createDS(boolean isAlpha) {
		My.printAndStuff("DS: Creating DS");
		if (connectionFailed) {
			My.printAndStuff("DS: Connection failed?");
			return null;
		}
		
		
		My.printAndStuff("DS: Creating HTTP connection thingy");
		try {
			// dshttp is assigned only if the constructor, and so the server check, succeeds.
			dshttp = new DataSource(isAlpha);
		} catch (Exception e) {
			connectionFailed = true;
			
			JOptionPane.showMessageDialog(
					null,
					TextPane.getFormattedPanelForUseInDialogsOnly(
							"Error!", "There was a problem connecting to the server.  Please try again later.",
							300
							),
							"Error!",
							JOptionPane.ERROR_MESSAGE
					);

			return null;
		}
		
		try {
			My.printAndStuff("DS: was created.  Now Preloading stuff on DS");
			dshttp.preloadStuff();
			My.printAndStuff("DS: Done preloading.  Returning DS to whoever created it.");
			return dshttp;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(
					null,
					TextPane.getFormattedPanelForUseInDialogsOnly(
							"Error!", "There was a problem preloading stuff.",
							300
							),
							"Error!",
							JOptionPane.ERROR_MESSAGE
					);
			
			return null;
		}
	}
	
	/**
	 * Creates the shared instance on first use, against the alpha service path. When no instance
	 * exists and connectionFailed is set, it returns null without a new attempt; otherwise it
	 * returns whatever dshttp holds.
	 */
	public static DataSource getDS() {
		
		if ((dshttp == null) && (!connectionFailed) ) {
			return createDS(true);
		}
		
		return dshttp;
	}
	
	/**
	 * Order matters: the IP comes first because logInUser sends it, and families load before
	 * problems because the Problems object is built from both. Graphs and puzzles are then fetched
	 * in full, which fills both caches so later reads ask the server only for changes.
	 */
	public void preloadStuff() {
		lookupIP();
		
		My.printAndStuff("Loading the problem families");
		getProblemFamilies();

		My.printAndStuff("Loading the problems");
		getProblems();

		My.printAndStuff("Loading graphs");
		getAllGraphs();
		
		My.printAndStuff("graphs loaded.");
		
		My.printAndStuff("Loading problems");
		getAllPuzzles();
		
		My.printAndStuff("Puzzles loaded.");
		
	}

	/**
	 * Stores the server's view of this client's address in myIP; getIP yields the text unknown
	 * when the reply is not a string.
	 */
	public void lookupIP() {
		myIP = getIP();
		My.printAndStuff(" My IP : " + myIP);
	}
	
	/**
	 * Rebuilds serverURL from serverName and the path chosen by isAlpha, then probes it with
	 * areYouThere. Only a Boolean true reply returns; null, false or any other object leads to the
	 * exception, since invokeRemoteMethod reports failures as null rather than throwing.
	 */
	private boolean testURL() throws Exception {
		if (serverURL == null) {
			My.printAndStuff("Creating the connection");
		} else {
			My.printAndStuff("Re-creating the connection");
		}
		String urlName;
		if (isAlpha) {
			urlName = serverName + alphaService;
		} else {
			urlName = serverName + service;
		}
		serverURL = new URL(urlName);
		
		Object uThere = invokeRemoteMethod("areYouThere", false);
		if (uThere instanceof Boolean) {
			Boolean ut = (Boolean) uThere;
			if (ut) { 
				return true;
			}
		}
		
		My.printAndStuff("--->Client tried and failed to connect to server.***");
		
		throw new Exception("Could not connect to server.");
	}
	
	/**
	 * Chooses a message by exception type: IO problems, a NotLoggedInException, a
	 * ClassNotFoundException from reading a reply, or anything else, including exceptions the
	 * server sent back as its reply. Dialogs appear only when Resources.getResources() is
	 * non-null; otherwise only the console output remains.
	 */
	private void handleException(Exception e) {
		Resources r = Resources.getResources();
		
		if (e instanceof IOException){
			e.printStackTrace();
			if (r != null) {
				UsefulDialogs.showError(null, "An error occurred contacting the server.  Please try again later.");
			}
		}
		else if (e instanceof prinedor.hcg.comm.NotLoggedInException) {
			My.printAndStuff("Not logged in!");
			
			handleNotLoggedIn();
		} else if(e instanceof ClassNotFoundException) {
			My.printAndStuff("Oops Looks like we got the wrong kind of object?:");
			if (r != null) {
				UsefulDialogs.showError(null, "An unforeseen error has occurred while communicating with the server.");
				My.handleException(e);
			}
		} else {
			My.printAndStuff("Exception from the server?");
			My.printAndStuff(e.toString());
			
			if (r != null) {
				UsefulDialogs.showError(null, "An error occurred on the server.");
				My.handleException(e);
			}
		}
	}
	
	/**
	 * Reached both for an HTTP 401 reply in tryPost and for a NotLoggedInException passed to
	 * handleException; no dialog is shown when Resources.getResources() is null.
	 */
	private void handleNotLoggedIn() {
		if (Resources.getResources() != null) {
			UsefulDialogs.showError(null, "You are not logged in.  Please log in and try again.");
		}
	}
	
	/**
	 * Called for an HTTP 404 reply; after the dialog it reports the method name to the server
	 * through logStuff, which is itself a remote call.
	 */
	private void handleBadMethodCall(String methodName, String message) {
		My.printAndStuff("Method does not exist on the server.  Message was:\n");
		My.printAndStuff(message);
		
		if (Resources.getResources() != null) {
			UsefulDialogs.showError(null, "Somehow an invalid request to the server was made.  We need to fix this.");
		}
		
		logStuff("The method ->" + methodName + "<- was called, but it does not seem to exist.");
	}

	/**
	 * One request/reply exchange whose exceptions propagate, so that invokeRemoteMethod can decide
	 * whether to retry. The timeout applies separately to connecting and to reading. Returns the
	 * reply object on HTTP 200, null after handling a 401 or 404, and throws an IOException for
	 * any other status.
	 */
	private Object tryPost(String methodName, int timeout, Object ... params) throws Exception{
		//1. Start the timer.
		long start = System.currentTimeMillis();

	    HttpURLConnection urlConn;
		//2. Create the URL Connection object thingy
			urlConn = (HttpURLConnection)serverURL.openConnection();

		//3. Set the output and cache settings of the connection
			urlConn.setDoOutput(true);
			// Caching is off so that every call reaches the server.
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod("POST");
			urlConn.setConnectTimeout(timeout);
			urlConn.setReadTimeout(timeout);
			//turn on compression
			urlConn.setRequestProperty("Content-Encoding", "gzip");
		try {
		//4. Create the ObjectOutputStream
			OutputStream os = urlConn.getOutputStream();
			GZIPOutputStream gzos = new GZIPOutputStream(os);
		    ObjectOutputStream oos = new ObjectOutputStream(gzos);

		//5. Write the method name, the number params, and params, in order of type/value
		    oos.writeObject(methodName);
		    // The count is half the argument array because arguments travel as type/value pairs;
		    // logInUser passes six values (three classes, three strings) and the server is told 3.
		    // Integer division rounds an odd length down, so five values would announce 2 pairs.
		    oos.writeObject(params.length/2);
		    // Types and values are written in the caller's order; primitive values such as int,
		    // boolean or double arrive here boxed by the varargs call.
		    for (Object param: params) {
		    	oos.writeObject(param);
		    }
		    oos.flush();
		    // Closing the object stream also finishes the gzip stream; getResponseCode below then
		    // sends the request and waits for the reply.
		    oos.close();

		//6. Get the response code to check the status of the echange.
			int responseCode = urlConn.getResponseCode();

		//7. Switch on the response code
			switch(responseCode) {
				//******** Case HTTP_OK *********//
				case HttpURLConnection.HTTP_OK:
				    //An InputStream is roughly analogous to an OutputStream and so get one from the
					//     URLConnection object.
					    InputStream is = urlConn.getInputStream();
					    // The reply is read as gzip, so it has to come back compressed the same
					    // way as the request.
					    GZIPInputStream gzis = new GZIPInputStream(is);
					    ObjectInputStream ois = new ObjectInputStream(gzis);
					    // The filter has to be set before readObject; a rejected class makes
					    // readObject throw an InvalidClassException, which is an IOException and
					    // is therefore retried by invokeRemoteMethod like a network error.
					    ois.setObjectInputFilter(REPLY_FILTER);

					//Read in an object from the ObjectInputStream, stop the timer, and return it
						Object returnObject = ois.readObject();
						ois.close();
						//8. Stop the timer
						long totalTime = System.currentTimeMillis() - start;
						
						// These two calls are made often, so their timing is not printed.
						if (!(methodName.equals("anyMessages")||methodName.equals("getNumberOfSolutions"))) {
							// no need to see this all the time
							My.printAndStuff("-->"+methodName+" took "+totalTime+" ms.");
						}

						//9. Check if the returnObject is an Exception.  If so, log it and deal with it here.
						if (returnObject instanceof Exception) {
							// A returned Exception is reported but still returned, so callers'
							// instanceof checks fail and they fall back to their null, false or -1
							// defaults.
							My.printAndStuff("*** The server returned an Exception ***");
							handleException((Exception)returnObject);
						}
						
					return returnObject;

				// +++++++ Case HTTP_UNAUTHORIZED ++++++++++++++++++++//
				case HttpURLConnection.HTTP_UNAUTHORIZED:
		    		//Not logged in
					handleNotLoggedIn();
		    		// Leaving the switch reaches the final return null.
		    		break;
		    	
		    	// +++++++ Case HTTP_NOT_FOUND ++++++++++++++++++++//
		    	case HttpURLConnection.HTTP_NOT_FOUND:
		    		// Method does not exist on the server
		    		handleBadMethodCall(methodName, urlConn.getResponseMessage());
		    		break;
		 
			    default:
			    	// Any other status, such as 500, becomes an IOException, which
			    	// invokeRemoteMethod retries.
			    	throw new IOException("Error connecting to the server.  Response " +
			    			"code HTTP_OK (" + HttpURLConnection.HTTP_OK + ")" +
			    			"expected, but it was " + responseCode);
			}
		} catch (SocketTimeoutException e) {
			My.printAndStuff("A SocketTimeoutException occurred.  Response Code: " + urlConn.getResponseCode());
			// Rethrown for the caller's retry loop; SocketTimeoutException is a kind of
			// IOException.
			throw e;
		} finally {
			// Runs on every path, including returns and exceptions, to release the connection.
			urlConn.disconnect();
		}
		// Reached only after a 401 or 404 has been handled.
		return null;
	}

	/**
	 * Wraps tryPost with retries and passes on none of its exceptions: IOExceptions are retried,
	 * any other exception goes to handleException and gives null. Up to three attempts run with
	 * growing timeouts; with the short base they are 2000, 4000 and 8000 ms, with longTimeout
	 * 8000, 16000 and 32000 ms.
	 */
	private Object invokeRemoteMethod(String methodName, boolean longTimeout, Object ... params) {
		// The long base is used by the replay and solution queries further down.
		int timeOut = longTimeout ? TIMEOUT*4 : TIMEOUT; 
		for (int i = 0; i < 2; i++) {
			try {
				// Attempt i = 0 waits timeOut, attempt i = 1 twice that.
				return tryPost(methodName, timeOut*(i+1), params);
			} catch (IOException e) {
				My.printAndStuff("Exception trying to connect to server");
				e.printStackTrace();
				My.printAndStuff("Failure #" + (i+1) + ".  Trying again.");
			} catch (Exception e) {
	    		// Non-IO failures, such as ClassNotFoundException while reading the reply, are not
	    		// retried.
	    		handleException(e);
	    		return null;
	    	} 
		}
		try {
			// Third and last attempt at four times the base; any failure here, IO or not, ends in
			// handleException and null.
			return tryPost(methodName, timeOut*4, params);
		} catch (Exception e) {
			My.printAndStuff("Too many failures.  I give up.");
    		handleException(e);
    		return null;
		}
	}
	
	/**
	 * Sends badQuery with no arguments and ignores the reply; any error surfaces only through the
	 * usual handlers.
	 */
	public void badQuery() {
		invokeRemoteMethod("badQuery", false);
	}
	
	public User getUser() {
		return currentUser;
	}
	
	/**
	 * Keeps currentUser and seshUser in step: the session object comes from the user, and both
	 * become null together on logout.
	 */
	private void setUser(User user) {
		currentUser = user;
		if (user != null) {
			seshUser = currentUser.getSessionUser();
		} else {
			seshUser = null;
		}
	}
	
	/**
	 * Returns the server's answer to myIP, or unknown when the call fails or returns something
	 * else; logError and logStuff call it when nobody is logged in.
	 */
	public String getIP(){
		Object ip = invokeRemoteMethod("myIP", false);
		if(ip instanceof String) {
			return (String) ip;
		}
		return "unknown";
	}
	
	
	/**
	 * The version goes out as a double type/value pair; any reply other than a Boolean, including
	 * a failed call, gives false.
	 */
	public boolean isRecentClientVersion(double version) {
		Object result = invokeRemoteMethod("isRecentClientVersion", false, double.class, version);
		
		if (result instanceof Boolean) {
			return (Boolean)result;
		}
		//else... some error
		return false;
	}
	
	/**
	 * Sends a method name used nowhere else in the client; if the server answers 404,
	 * handleBadMethodCall shows a dialog and logs the name.
	 */
	public void callNonExistentMethod() {
		invokeRemoteMethod("aMethodThatDoesNotExist", false);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	/// PUBLIC DATA ACCESS METHODS GO AFTER HERE
	/// 
	/// Each one invokes the remote call with the method name followed by pairs of
	/// param type and param value, then casts the returned object to the expected type.
	///////////////////////////////////////////////////////////////////////////////////////////////
	
 
	/////////////////////////////////////////////////////////////////////////////////
	/// logInUser
	/////////////////////////////////////////////////////////////////////////////////
	public User logInUser(String userName, String password){
		// Sends name, password and the IP from preloading, with no session since nobody is logged
		// in yet. A User reply is stored through setUser before the global score is fetched,
		// because that fetch sends seshUser; the password is then kept on the returned User. Any
		// other reply gives null and leaves the current user unchanged.
		Object result = invokeRemoteMethod("logInUser", false, 
					String.class, userName, 
					String.class, password, 
					String.class, myIP);
		if (result  instanceof User) {
			//return the user to the function caller
			User u = (User) result;
			
			setUser(u);
			currentUser.setGlobalScore(getInitialGlobalHighScore());
			
			//set the password on the user
			u.setPassword(password);
			return u;
		} 
		//return null if there were any errors
		return null;
	}
	
	public void addNews(String title, String message) {
		// The reply is ignored, so a failure shows only through the error dialogs of
		// invokeRemoteMethod.
		invokeRemoteMethod("addNews", false, 
				SessionUser.class, seshUser, 
				String.class, title, 
				String.class, message);
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// insertUserAlgorithm
	/////////////////////////////////////////////////////////////////////////////////
	public void insertUserAlgorithm(UserAlgorithm userAlg) {
		// Reply ignored; the algorithm travels as one serialised object after the session.
		invokeRemoteMethod("insertUserAlgorithm", 
					false, 
					SessionUser.class, seshUser, 
					UserAlgorithm.class, userAlg);
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getAllUserAlgs
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<UserAlgorithm> getAllUserAlgs() { 
		// The element type is not checked: any ArrayList reply is cast, unchecked, to a list of
		// UserAlgorithm.
		Object toReturn = invokeRemoteMethod("getAllUserAlgs", false, SessionUser.class, seshUser);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<UserAlgorithm>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getPersonalAndPublicUserAlgs
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<UserAlgorithm> getPersonalAndPublicUserAlgs() {
		// Same unchecked list cast as getAllUserAlgs; null when the reply is not a list.
		Object toReturn = invokeRemoteMethod("getPersonalAndPublicUserAlgs", false, SessionUser.class, seshUser);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<UserAlgorithm>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getUserAlgorithm
	/////////////////////////////////////////////////////////////////////////////////
	public UserAlgorithm getUserAlgorithm(String algName, int userID) {
		// The algorithm is identified by its name together with its owner's ID, both sent after
		// the session.
		Object toReturn = invokeRemoteMethod("getUserAlgorithm", false, SessionUser.class, seshUser, String.class, algName, int.class, userID);
		if (toReturn instanceof UserAlgorithm) {
			return (UserAlgorithm) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getUserAlgorithmJarfile
	/////////////////////////////////////////////////////////////////////////////////
	public byte[] getUserAlgorithmJarfile(String name, int userID) {
		// Returns the raw bytes from the server, or null for any other reply.
		Object toReturn = invokeRemoteMethod("getUserAlgorithmJarfile", false, SessionUser.class, seshUser, String.class, name, int.class, userID);
		if (toReturn instanceof byte[]) {
			return (byte[]) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// updateUserAlgorithm
	/////////////////////////////////////////////////////////////////////////////////
	public void updateUserAlgorithm(UserAlgorithm userAlg) {
		// Reply ignored, as in insertUserAlgorithm.
		invokeRemoteMethod("updateUserAlgorithm", 
					false, 
					SessionUser.class, seshUser, 
					UserAlgorithm.class, userAlg);
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getNews
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<News> getNews(int n) { 
		// n goes out as an int pair; any list reply is returned as an unchecked list of News.
		Object toReturn = invokeRemoteMethod("getNews", false, SessionUser.class, seshUser, int.class, n);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<News>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// anyMessages
	/////////////////////////////////////////////////////////////////////////////////
	public String anyMessages() { 
		// Its timing is left out of the console log in tryPost; null means no string came back.
		Object toReturn = invokeRemoteMethod("anyMessages", false, SessionUser.class, seshUser);
		if (toReturn instanceof String) {
			return (String) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// broadcastMessage
	/////////////////////////////////////////////////////////////////////////////////
	public void broadcastMessage(String message) { 
		// Reply ignored, so the caller cannot tell whether the message was accepted.
		invokeRemoteMethod("broadcastMessage", 
				false, 
			    SessionUser.class, seshUser, 
			    String.class, message);
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// changePassword
	/////////////////////////////////////////////////////////////////////////////////
	public boolean changePassword(String password, int userID) { 
		// Sends the target user's ID with the new password; any non-Boolean reply, including a
		// failed call, gives false.
		Object toReturn = invokeRemoteMethod("changePassword", 
				false, 
				SessionUser.class, seshUser, 
				String.class, password,
				int.class, userID);
		if (toReturn instanceof Boolean) {
			return (Boolean) toReturn;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// deletePuzzle
	/////////////////////////////////////////////////////////////////////////////////
	public boolean deletePuzzle(int puzzleID) { 
		// The cached puzzle is dropped only when the server confirms with true, so a refused
		// deletion leaves the cache as it was.
		Object toReturn = invokeRemoteMethod("deletePuzzle", false, SessionUser.class, seshUser, int.class, puzzleID);
		if (toReturn instanceof Boolean) {
			if ((Boolean) toReturn) {
				adminPuzzleCache.removeItemWithIdentifier(puzzleID);
			}
			return (Boolean) toReturn;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// deleteGraph
	/////////////////////////////////////////////////////////////////////////////////
	public boolean deleteGraph(int graphId) { 
		// Unlike deletePuzzle, the cache entry is removed whenever the reply is a Boolean, true or
		// false.
		Object toReturn = invokeRemoteMethod("deleteGraph", false, SessionUser.class, seshUser, int.class, graphId);
		if (toReturn instanceof Boolean) {
			graphCache.removeItemWithIdentifier(graphId);
			return (Boolean) toReturn;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// deleteSolution 
	/////////////////////////////////////////////////////////////////////////////////
	public boolean deleteSolution(int solutionID) { 
		// No cache holds solutions, so only the server's answer matters here.
		Object toReturn = invokeRemoteMethod("deleteSolution", false, SessionUser.class, seshUser, int.class, solutionID);
		if (toReturn instanceof Boolean) {
			return (Boolean) toReturn;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// deleteUser
	/////////////////////////////////////////////////////////////////////////////////
	public boolean deleteUser(User user) { 
		// The whole User object is sent, not just its ID.
		Object toReturn= invokeRemoteMethod("deleteUser", false, SessionUser.class, seshUser, User.class, user);
		if (toReturn instanceof Boolean) {
			return (Boolean) toReturn;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getPuzzle
	/////////////////////////////////////////////////////////////////////////////////
	public PlayablePuzzle getPuzzle(int puzzle_id) {
		// Refreshes the puzzle cache first, which reaches the server only when more than a second
		// has passed since the last check, then returns the cached entry for the ID.
		getAllPuzzles();
		PlayablePuzzle pp = adminPuzzleCache.getItemWithIdentifier(puzzle_id);
		
		return pp;
	}
	
	
	
	/**
	 * Filters the puzzle cache by the problem's ID without refreshing it, so it sees only what the
	 * last getAllPuzzles brought in. An unknown problem name yields an empty list; the result is a
	 * new list in PlayablePuzzle's natural order.
	 */
	public ArrayList<PlayablePuzzle> getAllPuzzlesForGame(String problemName) {
		ArrayList<PlayablePuzzle> puz = new ArrayList<PlayablePuzzle>();
		
		Problem prob = getProblems().getProblem(problemName); 
		
		if (prob != null) {
			int problem_id = prob.getProblem_id();
		
			ArrayList<PlayablePuzzle> cache = adminPuzzleCache.getCacheObjects();
			for (PlayablePuzzle pp : cache) { 
				if (pp.getProblemID() == problem_id) {
					puz.add(pp);
				}
			}
		} else {
			My.printAndStuff("Oops!  That problem doesn't seem to exist");
		}
		
		Collections.sort(puz);
		
		return puz;
	}
	
	
	
	
	/**
	 * Keeps the cached puzzles whose problem's instance class is piClass or a subclass of it; like
	 * getAllPuzzlesForGame it reads the cache without refreshing and returns a new sorted list.
	 */
	public ArrayList<PlayablePuzzle> getAllPuzzlesForSubclassOf(Class<? extends PuzzleInstance> piClass) {
		ArrayList<PlayablePuzzle> puz = new ArrayList<PlayablePuzzle>();
		
		ArrayList<PlayablePuzzle> cache = adminPuzzleCache.getCacheObjects();
		for (PlayablePuzzle pp : cache) {
			if (puzzleClassIsSubclassOf(pp, piClass)) {
				puz.add(pp);
			}
		}
		
		Collections.sort(puz);
		
		return puz;
	}
	
	/**
	 * The first character of the puzzle data is the key for its Problem, so puzzle data must be
	 * non-empty. The problem's instance class name is resolved through My.getTheClass;
	 * isAssignableFrom holds when piClass is that class or one of its supertypes, and an
	 * unresolved class gives false.
	 */
	private boolean puzzleClassIsSubclassOf(PlayablePuzzle pp, Class<? extends PuzzleInstance> piClass) {
		char type = pp.getPuzzleData().charAt(0);
		
		Problem problem = DataSource.getDS().getProblems().getProblem(type);
		
		String instanceClassName = problem.getInstanceName();
		
		Class<?> theClass = My.getTheClass(instanceClassName);
		
		if (theClass != null) {
			if (piClass.isAssignableFrom(theClass)) {
				return true;
			}
		}
		
		return false;
	}

	/////////////////////////////////////////////////////////////////////////////////
	/// getAllPuzzles
	/////////////////////////////////////////////////////////////////////////////////
	private ArrayList<PlayablePuzzle> getAllPuzzles() {
		//check the cache
		if (adminPuzzleCache.size() > 0) {
			// Non-empty cache: ask only for puzzles changed since its last update, and only when
			// more than 1000 ms have passed since the last check. With the last check at 10,000 ms
			// and now at 10,800 ms the gap is 800, so the cache is returned without a call; at
			// 11,200 ms the gap is 1,200 and the server is asked.
			long now = (new Date()).getTime();
			
			// if it's time to check the server again
			if ((now - adminPuzzleCache.getLastCheckTime().getTime() > 1000)) {
				
				Timestamp lastUpdate = adminPuzzleCache.getLastUpdate();
				Object toReturn = invokeRemoteMethod("getAllPuzzlesSince", false, SessionUser.class, seshUser, Timestamp.class, lastUpdate);
				
				// The check time is stamped even when the call fails, so a failed refresh waits
				// another second before it is tried again.
				adminPuzzleCache.setLastCheckTime(new Timestamp(now));

				if (toReturn instanceof ArrayList) {
					ArrayList<PlayablePuzzle> newPuzzles = (ArrayList< PlayablePuzzle>) toReturn;

					adminPuzzleCache.addAll(newPuzzles);
				}
			}
			
			
			return adminPuzzleCache.getCacheObjects();
			
		
		} else {	
			// Empty cache: fetch every puzzle and replace the cache contents; if this fails the
			// cache stays empty, null is returned, and the next call tries a full load again.
			Object toReturn = invokeRemoteMethod("getAllPuzzles", false, SessionUser.class, seshUser);
			if (toReturn instanceof ArrayList) {
				ArrayList<PlayablePuzzle> puzzles = (ArrayList< PlayablePuzzle>) toReturn;
				
				adminPuzzleCache.removeAll();
				adminPuzzleCache.addAll(puzzles);
				
				// Returns the server's list itself rather than the cache's objects.
				return puzzles;
			}
		}
		return null;
	}
	
	public ArrayList<Achievement> getGeneralAchievements() { 
		Object toReturn = invokeRemoteMethod("getGeneralAchievements", false, SessionUser.class, seshUser);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<Achievement>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// insertTutorial
	/////////////////////////////////////////////////////////////////////////////////
	public boolean insertTutorial(Tutorial tut) { 
		// On any Boolean reply the cached puzzle's tutorial data is overwritten with the one sent,
		// so the puzzle with tut's ID must already be in the cache.
		Object toReturn = invokeRemoteMethod("insertTutorial", false, SessionUser.class, seshUser, Tutorial.class, tut);
		
		if (toReturn instanceof Boolean) {
			adminPuzzleCache.getItemWithIdentifier(tut.getPuzzleId()).setTutorialData(tut.getTutorialData());
			
			return (Boolean) toReturn;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// updateTutorialForPuzzle
	/////////////////////////////////////////////////////////////////////////////////
	public boolean updateTutorialForPuzzle(Tutorial tut) { 
		// Same cache update as insertTutorial, with the same need for the puzzle to be cached.
		Object toReturn = invokeRemoteMethod("updateTutorialForPuzzle", false, SessionUser.class, seshUser, Tutorial.class, tut);
		
		if (toReturn instanceof Boolean) {
			adminPuzzleCache.getItemWithIdentifier(tut.getPuzzleId()).setTutorialData(tut.getTutorialData());
			
			return (Boolean) toReturn;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// deleteTutorialForPuzzle
	/////////////////////////////////////////////////////////////////////////////////
	public boolean deleteTutorialForPuzzle(int puzzle_id) { 
		// Clears the cached tutorial data to null once the server answers with any Boolean; the
		// puzzle must be cached.
		Object toReturn = invokeRemoteMethod("deleteTutorialForPuzzle", false, SessionUser.class, seshUser, int.class, puzzle_id);
		
		if (toReturn instanceof Boolean) {
			adminPuzzleCache.getItemWithIdentifier(puzzle_id).setTutorialData(null);
			
			return (Boolean) toReturn;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getFamilyAchievements
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<Achievement> getFamilyAchievements(int probFamilyID) { 
		Object toReturn = invokeRemoteMethod("getFamilyAchievements", false, SessionUser.class, seshUser, int.class, probFamilyID);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<Achievement>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getProblemAchievements
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<Achievement> getProblemAchievements(int probID) {
		Object toReturn = invokeRemoteMethod("getProblemAchievements", false, SessionUser.class, seshUser, int.class, probID);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<Achievement>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getAllAchievements
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<Achievement> getAllAchievements() { 
		Object toReturn = invokeRemoteMethod("getAllAchievements", false, SessionUser.class, seshUser);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<Achievement>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getAllUserAchievements
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<UserAchievement> getAllUserAchievements() { 
		Object toReturn = invokeRemoteMethod("getAllUserAchievements", false, SessionUser.class, seshUser);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<UserAchievement>) toReturn;
		}
		return null;
	}
	
	/** getNewAchievements
	 * 	-returns any new achievements this user has acquired
	 */	
	public ArrayList<PostGameAchievement> getNewAchievements() {
		Object toReturn = invokeRemoteMethod("getNewAchievements", false, SessionUser.class, seshUser);
		if (toReturn instanceof  ArrayList) {
			return (ArrayList<PostGameAchievement>)toReturn;
		}
		return null;
	}
	
	public boolean markAchievementsViewed(int[] achievementIDs) {
		// The IDs travel as a single int[] value, typed with int[].class.
		Object toReturn = invokeRemoteMethod("markAchievementsViewed", false, SessionUser.class, seshUser, int[].class, achievementIDs);
		if (toReturn instanceof Boolean) {
			return (Boolean)toReturn;
		}
		return false;
	}
	
	/**checkTimeTraveler
	 * - will return the problem_id for which two solutions have been found
	 * 	or -1 if no Time Traveling has yet taken place.
	 */
	public int checkTimeTraveler() {
		// -1 is also what a failed call or a non-Integer reply yields.
		Object toReturn =invokeRemoteMethod("checkTimeTraveler", false, SessionUser.class, seshUser);
		if (toReturn instanceof Integer) {
			return ((Integer)toReturn).intValue();
		}
		return -1;
	}
	
	/**checkStopTheRock
	 * - returns the number of RockDroid puzzles solved
	 * - this can be used to check if the number of puzzles needed for the
	 * 	StopTheRock achievement has been reached.
	 */
	public int checkStopTheRock() {
		// -1 comes back when the call fails or the reply is not an Integer, which callers must
		// tell apart from a real count of zero or more.
		Object toReturn = invokeRemoteMethod("checkStopTheRock", false, SessionUser.class, seshUser);
		if (toReturn instanceof Integer) {
			return ((Integer)toReturn).intValue();
		}
		return -1;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getAllGraphs
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<GraphWithUsage> getAllGraphs() {
		//check the cache
		if (graphCache.size() > 0) {
			// Same incremental refresh as getAllPuzzles: changes since the cache's last update are
			// fetched only when more than 1000 ms have passed since the last check, and the check
			// time is stamped even if the call fails.
			long now = (new Date()).getTime();
			
			// if it's time to check the server again
			if ((now - graphCache.getLastCheckTime().getTime() > 1000)) {
				Object toReturn = invokeRemoteMethod("getAllGraphsSince", false, SessionUser.class, seshUser, Timestamp.class, graphCache.getLastUpdate());
				
				graphCache.setLastCheckTime(new Timestamp(now));

				if (toReturn instanceof ArrayList) {
					ArrayList<GraphWithUsage> newGraphs = (ArrayList< GraphWithUsage>) toReturn;
					
					graphCache.addAll(newGraphs);
				}
			} 
			
			// Sorted on every call, whether or not anything new arrived, so callers always receive
			// the cache's objects in sorted order.
			graphCache.sort();
			
			return graphCache.getCacheObjects();
		} else {
		
			//fresh graph cache, invoke remote method and get graphs;  put graphs in cache
			Object toReturn = invokeRemoteMethod("getAllGraphs", false, SessionUser.class, seshUser);
			if (toReturn instanceof ArrayList) {
				ArrayList<GraphWithUsage> graphs = (ArrayList< GraphWithUsage>) toReturn;
			
				// A full load clears the cache and refills it; a failed full load leaves it empty
				// and returns null.
				graphCache.removeAll();
				graphCache.addAll(graphs);
				
				graphCache.sort();
				
				return graphCache.getCacheObjects();
			}
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getAllUserNames
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<String> getAllUserNames() {
		// Checked on the client before any call: with no user, or a user type other than admin or
		// moderator, null is returned without contacting the server. The type strings are compared
		// case-sensitively.
		if (currentUser != null) {
			// Only moderators and admins can do this
			if (currentUser.getUserType().equals("admin") || currentUser.getUserType().equals("moderator")) { 
				Object toReturn = invokeRemoteMethod("getAllUserNames", false, SessionUser.class, seshUser);
				if (toReturn instanceof ArrayList) {
					return (ArrayList<String>) toReturn;
				}
				return null;
			}
		}
		return null;
	}
	/////////////////////////////////////////////////////////////////////////////////
	/// getAllUsers
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<User> getAllUsers() {
		// Same client-side gate as getAllUserNames, limited to admins.
		if (currentUser != null) {
			// Only admins can do this
			if (currentUser.getUserType().equals("admin")) { 
				Object toReturn = invokeRemoteMethod("getAllUsers", false, SessionUser.class, seshUser);
				if (toReturn instanceof ArrayList) {
					return (ArrayList<User>) toReturn;
				}
				return null;
			}
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getCountryNames
	/////////////////////////////////////////////////////////////////////////////////
	public String[] getCountryNames() { 
		// Sent with no session and no arguments, so it works before anyone logs in.
		Object result = invokeRemoteMethod("getCountryNames", false);
		if (result instanceof String[]) {
			return (String[])result;
		} else {
			return null;
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getPuzzlesForGraph
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<Puzzle> getPuzzlesForGraph(int graphID) {
		// Returns Puzzle records from the server, not the PlayablePuzzle objects held in the
		// cache.
		Object toReturn = invokeRemoteMethod("getPuzzlesForGraph", false, SessionUser.class, seshUser, int.class, graphID);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<Puzzle>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getGraph  - by ID
	/////////////////////////////////////////////////////////////////////////////////
	
	public Graph getGraph(int graphID){
		
		//check the cache
		getAllGraphs();
			//if we don't have it in the cache, get it now
			GraphWithUsage g = graphCache.getItemWithIdentifier(graphID);
			// The cache was refreshed just above; only when the ID is still missing is the single
			// graph fetched with getGraphWithID and added, so a repeat lookup finds it locally. A
			// new Graph is built from the cached data on each call.
			if (g == null) {
				Object toReturn = invokeRemoteMethod("getGraphWithID", false, SessionUser.class, seshUser, int.class, graphID);
				if (toReturn instanceof GraphWithUsage) {
					g = (GraphWithUsage) toReturn;
					graphCache.addItem(g);
				}
			}
			
			if (g != null) {
				return new Graph(g);
			}
			
			return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getGraph - by Name
	/////////////////////////////////////////////////////////////////////////////////
	
	public Graph getGraph(String name) {
		//check the cache - if we don't have it, it probably is a new graph, so get it now
		GraphWithUsage g = graphCache.getItemWithName(name);
		// Looks in the cache before refreshing, so a name already cached is served with no server
		// call; only a miss triggers getAllGraphs and a second lookup.
		if (g != null)
			return new Graph(g);
		
		getAllGraphs();
		g = graphCache.getItemWithName(name);
		if (g != null) {
			return new Graph(g);
		}
		
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getGraphForPuzzle
	/////////////////////////////////////////////////////////////////////////////////
	public Graph getGraphForPuzzle(int gameID) {

		//refresh the graph cache; get the puzzle
		getAllGraphs();
		// Both caches are refreshed so the puzzle and the graph it names can be found; the puzzle
		// is looked up again after getAllPuzzles, and that second result is the one used.
		PlayablePuzzle pp = adminPuzzleCache.getItemWithIdentifier(gameID);
		//update puzzle cache
		getAllPuzzles();
		pp = adminPuzzleCache.getItemWithIdentifier(gameID);
		//If this throws a NullPointerException in this line, the puzzle does not exist
		return new Graph(graphCache.getItemWithIdentifier(pp.getGraphID()));
		
	}

	/////////////////////////////////////////////////////////////////////////////////
	/// getHighScores
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<HighScore> getHighScores(int gameID, boolean lowerBetter) { 
		Object toReturn = invokeRemoteMethod("getHighScores", false, SessionUser.class, seshUser, int.class, gameID, boolean.class, lowerBetter);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<HighScore>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getAllGlobalHighScores
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<GlobalScore> getAllGlobalHighScores() { 
		Object toReturn = invokeRemoteMethod("getAllGlobalHighScores", false, SessionUser.class, seshUser);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<GlobalScore>) toReturn;
		}
		return null;
	}

	/////////////////////////////////////////////////////////////////////////////////
	/// getGlobalHighScore
	/////////////////////////////////////////////////////////////////////////////////
	private int getInitialGlobalHighScore() {
		// Fetched once, by logInUser; afterwards the score lives on currentUser and is raised
		// locally by insertSolution and updateSolution. -1 when the reply is not an Integer.
		Object toReturn = invokeRemoteMethod("getGlobalHighScore", false, SessionUser.class, seshUser);
		if (toReturn instanceof Integer) {
			return (Integer) toReturn;
		}
		return -1;
	}
	
	/**
	 * Local value only, no server call; -1 when nobody is logged in.
	 */
	public int getGlobalHighScore() {
		if (currentUser != null) {
			return currentUser.getGlobalScore();
		} else {
			return -1;
		}
	}

	/////////////////////////////////////////////////////////////////////////////////
	/// getMessage
	/////////////////////////////////////////////////////////////////////////////////
	public String getMessage() { 
		Object toReturn = invokeRemoteMethod("getMessage", false, SessionUser.class, seshUser);
		if (toReturn instanceof String) {
			return (String) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getPlayablePuzzles
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<PlayablePuzzle> getPlayablePuzzles(String problemName, String gameType) {
		// Requires a known problem name and a logged-in user, since both are dereferenced before
		// the request is sent; the problem supplies the ID and the lowerBetter flag sent to the
		// server.
		Problem p = getDS().getProblems().getProblem(problemName);
		boolean lowerBetter = p.isLowerScoreBetter();
		int problemID = p.getProblem_id();
		
		Object toReturn = invokeRemoteMethod("getPlayablePuzzles", false, SessionUser.class, seshUser, 
																										  int.class, getUser().getUserID(),
																										  int.class, problemID,
																										  String.class, gameType,
																										  boolean.class, lowerBetter);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<PlayablePuzzle>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getProblemFamilies
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<ProblemFamily> getProblemFamilies() { 
		// Fetched on first use and then served from problem_families; a failed fetch leaves the
		// field null so the next call tries again.
		if (problem_families == null) {
			Object toReturn = invokeRemoteMethod("getProblemFamilies", false, SessionUser.class, seshUser);
			if (toReturn instanceof ArrayList) {
				problem_families = (ArrayList<ProblemFamily>) toReturn;
			}
		}
			
		return problem_families;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getProblem
	/////////////////////////////////////////////////////////////////////////////////
	public Problem getProblem(String gameName) {
		// Reads problems without loading it, so getProblems, run by preloadStuff, must have
		// succeeded first.
		return problems.getProblem(gameName);
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getProblemFamilyForPuzzle
	/////////////////////////////////////////////////////////////////////////////////
	public ProblemFamily getProblemFamilyForPuzzle(String puzzleName) {
		// Neither lookup here fetches data, so both the problems and the families must already be
		// loaded.
		return getProblemFamily(getProblem(puzzleName).getProblem_family_name());
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getProblemFamily
	/////////////////////////////////////////////////////////////////////////////////
	public ProblemFamily getProblemFamily(String familyName) {
		// Compares against the family name with every non-word character removed: \W drops
		// anything other than letters, digits and underscore, so Graph Coloring and Graph-Coloring
		// both become GraphColoring. problem_families must be loaded before this loop runs.
		for (ProblemFamily pf : problem_families) {
			if (pf.getNameWithoutSpaces().equals(familyName.replaceAll("\\W", ""))) {
				return pf;
			}
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getProblems
	/////////////////////////////////////////////////////////////////////////////////
	public Problems getProblems() {
		// Built on first use: the server's problem list is combined with the families, which are
		// fetched first if needed, and processFamilyDetails runs once on the new object. A failed
		// fetch leaves problems null so the next call tries again.
		if (problems == null) {
			Object toReturn = invokeRemoteMethod("getProblems", false, SessionUser.class, seshUser);
			if (toReturn instanceof ArrayList) {
				if (problem_families == null) {
					getProblemFamilies();
				}
				problems = new Problems((ArrayList<Problem>) toReturn, problem_families);
				problems.processFamilyDetails();
			}
		}
		return problems;

	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getProblemFamilyNames
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<String> getProblemFamilyNames() {
		// Unlike getProblemFamilies this is not cached; each call asks the server.
		Object toReturn = invokeRemoteMethod("getProblemFamilyNames", false, SessionUser.class, seshUser);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<String>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getRecentReplays
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<Replay> getRecentReplays(int hours) {
		Object toReturn = invokeRemoteMethod("getRecentReplays", false, SessionUser.class, seshUser, int.class, hours);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<Replay>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getReplaysWithinTimePeriod
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<Replay> getReplaysWithinTimePeriod(String problemName, String puzzleName, String userName, String mode, String algorithm, int minutes) { 
		// Uses the long timeout, so its three attempts wait 8, 16 and 32 seconds.
		Object toReturn = invokeRemoteMethod("getReplaysWithinTimePeriod", 
				true, 
				SessionUser.class, seshUser, 
				String.class, problemName, 
				String.class, puzzleName, 
				String.class, userName, 
				String.class, mode, 
				String.class, algorithm, 
				int.class, minutes);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<Replay>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getReplays
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<Replay> getReplays(String problemName, String puzzleName, String userName, String mode, String algorithm) {
		// Same filters as getReplaysWithinTimePeriod without the time window, also on the long
		// timeout.
		Object toReturn = invokeRemoteMethod("getReplays", 
						true, 
						SessionUser.class, seshUser, 
						String.class, problemName, 
						String.class, puzzleName, 
						String.class, userName, 
						String.class, mode, 
						String.class, algorithm);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<Replay>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getUserSolutions
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<Solution> getUserSolutions(int userID, int gameID) { 
		Object toReturn = invokeRemoteMethod("getUserSolutions", 
		true, 
		SessionUser.class, seshUser, 
		int.class, userID, 
		int.class, gameID);
		if (toReturn instanceof ArrayList) {
		return (ArrayList<Solution>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getNumberOfSolutions
	/////////////////////////////////////////////////////////////////////////////////
	public int getNumberOfSolutions(int gameID) { 
		// Its timing is not printed by tryPost; -1 means the call failed or did not return an
		// Integer.
		Object toReturn = invokeRemoteMethod("getNumberOfSolutions", false, SessionUser.class, seshUser, int.class, gameID);
		
		if (toReturn instanceof Integer) {
			return (Integer) toReturn;
		}
		
		return -1;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getSolutionsForThisAlgorithm
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<Solution> getSolutionsForThisAlgorithm(String algorithmName, int gameID) {
		Object toReturn = invokeRemoteMethod("getSolutionsForThisAlgorithm", 
									true, 
									SessionUser.class, seshUser, 
									String.class, algorithmName, 
									int.class, gameID);
		if (toReturn instanceof ArrayList) {
			return (ArrayList<Solution>) toReturn;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// getSolutionsForAllAlgorithms
	/////////////////////////////////////////////////////////////////////////////////
	public ArrayList<Solution> getSolutionsForAllAlgorithms(int gameID) { 
		Object toReturn = invokeRemoteMethod("getSolutionsForAllAlgorithms", false, SessionUser.class, seshUser, int.class, gameID);
		
		if (toReturn instanceof ArrayList) {
			ArrayList<Solution> solutions = (ArrayList<Solution>)toReturn;
			if (solutions.size() > 0) {
				Solution solution = solutions.get(0);
			}
			return solutions;
		}
		return null;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// insertPuzzle
	/////////////////////////////////////////////////////////////////////////////////
	public int insertPuzzle(Puzzle puzzle) { 
		// On an Integer reply the puzzle cache is forced to refresh so the new puzzle is present
		// before its ID is returned; -1 otherwise.
		Object toReturn = invokeRemoteMethod("insertPuzzle", false, SessionUser.class, seshUser, Puzzle.class, puzzle);
		
		if (toReturn instanceof Integer) {
			adminPuzzleCache.setLastCheckTime(new Timestamp(0)); // a check within the last second would skip it
			getAllPuzzles();  // so we have the puzzle broken out
			return (Integer) toReturn;
		}
		return -1;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// insertGraph
	/////////////////////////////////////////////////////////////////////////////////
	public int insertGraph(Graph graph) {
		//convert graph to graph object; return
		Object toReturn = invokeRemoteMethod("insertGraph", 
				false, 
				SessionUser.class, seshUser, 
				prinedor.hcg.database.Graph.class, new prinedor.hcg.database.Graph(graph)); // don't put the extra graph data in there...
		// getAllGraphs runs whatever the reply and contacts the server only when more than a
		// second has passed since the last check; -1 comes back when the reply is not an Integer.
		getAllGraphs(); // bring the graph into memory
		if (toReturn instanceof Integer) {
			return (Integer) toReturn;
		}
		return -1;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// insertSolution
	/////////////////////////////////////////////////////////////////////////////////
	public int insertSolution(Solution solution) { 
		// On an Integer reply a finished solution (getFinished() equal to 1) adds its global
		// points to the locally kept score, whatever its mode, so a logged-in user is needed then;
		// the achievement manager is asked to check the solution before the Integer is returned.
		Object toReturn = invokeRemoteMethod("insertSolution", false, SessionUser.class, seshUser, Solution.class, solution);
		if (toReturn instanceof Integer) {
			// a finished solution adds to their score
			if (solution.getFinished() == 1) {
				currentUser.addToGlobalScore(solution.getGlobalPoints());
			}
			
			// check for time traveler
			AchievementManager.getAM().checkTimeTraveller(solution);

			return (Integer) toReturn;
		}
		return -1;
	}

	/////////////////////////////////////////////////////////////////////////////////
	/// insertUser
	//////////////////////////////////////////////////////////////////////////////
	public boolean insertUser(User user, String password) {
		// Sent without a session because the account does not exist yet; the password travels as
		// its own string pair.
		Object toReturn = invokeRemoteMethod("insertUser", false, User.class, user, String.class, password);
		if (toReturn instanceof Boolean) {
			return (Boolean) toReturn;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// isUniquePuzzleName
	//////////////////////////////////////////////////////////////////////////////
	public boolean isUniquePuzzleName(String name, int problemID) {

		Object toReturn = invokeRemoteMethod("isUniquePuzzleName", false, SessionUser.class, seshUser, String.class, name, int.class, problemID);
		if (toReturn instanceof Boolean) {
			return (Boolean)toReturn;
		}
	
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// isUniqueGraphName
	//////////////////////////////////////////////////////////////////////////////
	public boolean isUniqueGraphName(String name) { 
		Object toReturn = invokeRemoteMethod("isUniqueGraphName", false, SessionUser.class, seshUser, String.class, name);
		if (toReturn instanceof Boolean) {
			return (Boolean)toReturn;
		}
	
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// isUniqueSolutionName
	//////////////////////////////////////////////////////////////////////////////
	public boolean isUniqueSolutionName(String name, int gameID) {
		Object toReturn = invokeRemoteMethod("isUniqueSolutionName", false, SessionUser.class, seshUser, String.class, name, int.class, gameID);
		if (toReturn instanceof Boolean) {
			return (Boolean)toReturn;
		}
		return false;
	}
	
	/**
	 * Needs no session, so it can be used while registering.
	 */
	public boolean isUniqueUserName(String name) { 
		Object toReturn = invokeRemoteMethod("isUniqueUserName", false, String.class, name);
		if (toReturn instanceof Boolean) {
			return (Boolean)toReturn;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// logError
	//////////////////////////////////////////////////////////////////////////////
	public void logError(Throwable error, boolean isCaught) {
		
		if (error instanceof IOException) {
			My.printAndStuff("IOException caught.  Not sent to server to log because it might cause infinite recursion.");
			return;
		}
		
		
		// With a logged-in user the name and the IP stored on the User are used; otherwise a
		// placeholder name and a fresh getIP call, which is one more server request.
		String name = null, ip; 
		if (currentUser != null) {
			name = currentUser.getUsername();
			ip = currentUser.getClientIP();
		} else {
			name = "(not logged in)";
			ip = getIP();
		}
		
		// Java version and vendor, and OS name, version and architecture, are sent with the error
		// so it can be matched to the client's platform.
		String javaVersion = System.getProperty("java.version") + " from " + System.getProperty("java.vendor");
		String os = System.getProperty("os.name") + " version " + System.getProperty("os.version") + " on " + System.getProperty("os.arch");
		
		// Goes through invokeRemoteMethod like any other call, so a failure here is reported
		// through handleException.
		invokeRemoteMethod("logError", false, 
				String.class, name,
				Throwable.class, error,
				boolean.class, isCaught,
				String.class, ip,
				String.class, javaVersion,
				String.class, os);
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////
	/// logOutUser
	//////////////////////////////////////////////////////////////////////////////
	public boolean logOutUser() {
		// The local user is cleared after the request whatever the reply, so the client is logged
		// out even if the server call fails; the request itself still carries the old session.
		Object toReturn = invokeRemoteMethod("logOutUser", false, SessionUser.class, seshUser);
		
		setUser(null);
		
		if (toReturn instanceof Boolean) {
			return (Boolean)toReturn;
		}
		
		return false;
	}

	/////////////////////////////////////////////////////////////////////////////////
	/// logStuff
	//////////////////////////////////////////////////////////////////////////////
	public void logStuff(String error) {
		// Same name and address choice as logError, without its filtering by exception type;
		// handleBadMethodCall calls it after a 404.
		String name = null, ip = null;
		if (currentUser != null) {
			name = currentUser.getUsername();
			ip = currentUser.getClientIP();
		} else {
			name = "(not logged in)";
			ip = getIP();
		}
		
		invokeRemoteMethod("logStuff", false, String.class, name, String.class, error, String.class, ip);
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// resetPassword
	//////////////////////////////////////////////////////////////////////////////
	public String resetPassword(String name, String answer) {
		// A failed call returns a fixed error text instead of null, so callers can show the result
		// directly.
		Object toReturn = invokeRemoteMethod("resetPassword", false, SessionUser.class, seshUser, String.class, name, String.class, answer);
		if (toReturn instanceof String) {
			// return the server's response string
			return (String)toReturn;
		} 
		//if there is an error here we need to let the user know
		return "An unknown error occured.  The server may be down.  Try again later.";
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////
	/// sendMessage
	//////////////////////////////////////////////////////////////////////////////
	public void sendMessage(String email, String subject, String message) {
		// Reply ignored; address, subject and text go out as three string pairs after the session.
		invokeRemoteMethod("sendMessage", 
				false, 
			    SessionUser.class, seshUser, 
			    String.class, email,
			    String.class, subject,
			    String.class, message);
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////
	/// sendReport
	//////////////////////////////////////////////////////////////////////////////
	public void sendReport(String subject, String message) {
		invokeRemoteMethod("sendReport", 
				false, 
			    SessionUser.class, seshUser,
			    String.class, subject,
			    String.class, message);
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////
	/// updatePuzzle
	//////////////////////////////////////////////////////////////////////////////
	public boolean updatePuzzle(Puzzle puzzle) { 
		// Ensure that the user IDs are the same
		puzzle.setUserID(currentUser.getUserID());
		// The puzzle carries the current user's ID, set just above, so a logged-in user is
		// required. On a Boolean reply the puzzle cache is refreshed, which reaches the server
		// only when more than a second has passed since the last check.
		Object toReturn = invokeRemoteMethod("updatePuzzle", false, SessionUser.class, seshUser, Puzzle.class, puzzle);
		if (toReturn instanceof Boolean) {
			getAllPuzzles();  // so we have the puzzle broken out
			return (Boolean)toReturn;
		}
		
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// updatePuzzleData
	//////////////////////////////////////////////////////////////////////////////
	public boolean updatePuzzleData(int gameID, String puzzleData) {
		// On any Boolean reply the cached puzzle's data string is replaced, so the puzzle must be
		// in the cache; its first character selects the problem in puzzleClassIsSubclassOf.
		Object toReturn = invokeRemoteMethod("updatePuzzleData", false, SessionUser.class, seshUser, int.class, gameID, String.class, puzzleData);
		if (toReturn instanceof Boolean) {
			
			adminPuzzleCache.getItemWithIdentifier(gameID).setPuzzleData(puzzleData);
			
			return (Boolean)toReturn;
		}
	
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// updateGraph
	//////////////////////////////////////////////////////////////////////////////
	public boolean updateGraph(prinedor.hcg.database.Graph graph) {
		// The cache is updated before the request and regardless of its reply, so local lookups
		// see the new version at once.
		GraphWithUsage gwu = new GraphWithUsage(graph);
		graphCache.addItem(gwu);
		
		Object toReturn = invokeRemoteMethod("updateGraph", false, SessionUser.class, seshUser, prinedor.hcg.database.Graph.class, graph);
		
		if (toReturn instanceof Boolean) {
			return (Boolean) toReturn;
		}
		return false;
	}

	
	public boolean updateGraph(Graph graph) {
		// Same as the other updateGraph, but caches a GraphWithUsage built from the game-side
		// Graph and sends the database form converted from it.
		graphCache.addItem(new GraphWithUsage(graph));
		
		Object toReturn = invokeRemoteMethod("updateGraph", false, SessionUser.class, seshUser, 
				prinedor.hcg.database.Graph.class, new prinedor.hcg.database.Graph(graph));
		
		if (toReturn instanceof Boolean) {
			return (Boolean) toReturn;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// updateSolution
	//////////////////////////////////////////////////////////////////////////////
	public boolean updateSolution(Solution solution) {
		// Only a GAME-mode solution changes the local score and triggers the time-traveller check,
		// whereas insertSolution adds points for any mode; any Boolean reply, true or false,
		// counts here.
		Object toReturn = invokeRemoteMethod("updateSolution", false, SessionUser.class, seshUser, Solution.class, solution);
		if (toReturn instanceof Boolean) {
			if (solution.getMode() == Solution.Mode.GAME) {
				// we did a solution in GAME mode, so add to their score
				if (solution.getFinished() == 1) {
					currentUser.addToGlobalScore(solution.getGlobalPoints());
				}
				// check for time traveler
				AchievementManager.getAM().checkTimeTraveller(solution);
			}
			
			
			
			return (Boolean) toReturn;
		}
		return false;
		
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	/// updateSolution - publicSolution 
	//////////////////////////////////////////////////////////////////////////////
	public boolean updateSolution(int solutionId, String name, int userVisible) {
		// Overload that renames a solution and sets its visibility, sent under the same remote
		// name with a different argument list.
		Object toReturn = invokeRemoteMethod("updateSolution", false, SessionUser.class, seshUser, int.class, solutionId, String.class, name, int.class, userVisible);
		if (toReturn instanceof Boolean) {
			return (Boolean) toReturn;
		}
		return false;
	}
	/**
	 * Client-side gate: a user may update only their own record unless their type is admin;
	 * otherwise false is returned with no request. Requires a logged-in user, since currentUser is
	 * dereferenced.
	 */
	public boolean updateUser(User user) {
		// make sure this is your self, unless you are an admin
		if (!((currentUser.getUserID() == user.getUserID()) || (currentUser.getUserType().equals("admin")))) {
			return false;
		}
		
		Object toReturn = invokeRemoteMethod("updateUser", false, SessionUser.class, seshUser, User.class, user);
		
		if (toReturn instanceof Boolean) {
			return (Boolean) toReturn;
		}
		return false;
	}
}
