/*
 * STAND-IN, not the real game server: the remote methods of the plain stand-in server that lets
 * the client run on this machine. It keeps its tables in memory, seeded from seed.txt, and
 * forgets every change when it stops.
 */
package standin;

import prinedor.hcg.comm.NotLoggedInException;
import prinedor.hcg.database.Achievement;
import prinedor.hcg.database.GlobalScore;
import prinedor.hcg.database.Graph;
import prinedor.hcg.database.GraphWithUsage;
import prinedor.hcg.database.HighScore;
import prinedor.hcg.database.News;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.PostGameAchievement;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.ProblemFamily;
import prinedor.hcg.database.Puzzle;
import prinedor.hcg.database.Replay;
import prinedor.hcg.database.SessionUser;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.Tutorial;
import prinedor.hcg.database.User;
import prinedor.hcg.database.UserAchievement;
import prinedor.hcg.database.UserAlgorithm;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One public method per remote method name the client sends, with the parameter types it sends.
 * GameServer calls them by reflection; each computes its reply from the tables below. A call that
 * needs a logged-in user and carries no valid session throws NotLoggedInException, which the
 * client gets as the reply.
 */
public class Service {

	/** The oldest client version still served. */
	private static final double MIN_CLIENT_VERSION = 4.12;

	/** Undo tokens in one solution that earn "Time Traveler". */
	private static final int MAX_UNDOS = 300;

	private static final String TIME_TRAVELER = "Time Traveler";
	private static final String STOP_THE_ROCK = "Stop the Rock";
	private static final String ROCK_IT = "Rock It";

	private String[] countries = new String[0];
	private final ArrayList<ProblemFamily> families = new ArrayList<ProblemFamily>();
	private final ArrayList<Problem> problems = new ArrayList<Problem>();
	private final LinkedHashMap<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final HashMap<Integer, String> passwords = new HashMap<Integer, String>();
	/** Session key to user id. */
	private final HashMap<String, Integer> sessions = new HashMap<String, Integer>();
	private final LinkedHashMap<Integer, GraphWithUsage> graphs = new LinkedHashMap<Integer, GraphWithUsage>();
	private final LinkedHashMap<Integer, PlayablePuzzle> puzzles = new LinkedHashMap<Integer, PlayablePuzzle>();
	private final LinkedHashMap<Integer, Tutorial> tutorials = new LinkedHashMap<Integer, Tutorial>();
	private final LinkedHashMap<Integer, Solution> solutions = new LinkedHashMap<Integer, Solution>();
	private final ArrayList<Achievement> achievements = new ArrayList<Achievement>();
	private final ArrayList<UserAchievement> userAchievements = new ArrayList<UserAchievement>();
	private final ArrayList<News> news = new ArrayList<News>();
	private final ArrayList<String> broadcasts = new ArrayList<String>();
	/** User id to the number of broadcasts that user has been shown. */
	private final HashMap<Integer, Integer> broadcastsRead = new HashMap<Integer, Integer>();
	private final ArrayList<UserAlgorithm> userAlgorithms = new ArrayList<UserAlgorithm>();

	private int nextID = 1000;
	private long lastStamp;
	private final SecureRandom random = new SecureRandom();

	/** Address of the client whose call is being served. */
	private String clientIP;

	/**
	 * Serve one call: find the method of this name and parameter types and run it.
	 * @return the reply object.
	 * @throws NoSuchMethodException when there is no such remote method.
	 * @throws Exception what the method threw.
	 */
	synchronized Object call(String name, Class<?>[] types, Object[] values, String ip) throws Exception {
		java.lang.reflect.Method m = Service.class.getMethod(name, types);
		if (m.getDeclaringClass() != Service.class) {
			throw new NoSuchMethodException(name);
		}
		clientIP = ip;
		try {
			return m.invoke(this, values);
		} catch (java.lang.reflect.InvocationTargetException e) {
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw e;
		}
	}

	// ======== Seed

	/**
	 * Read the seed records (format: the comment at the top of seed.txt).
	 */
	void seed(InputStream in) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "countries":
				countries = Arrays.copyOfRange(f, 1, f.length);
				break;
			case "family":
				ProblemFamily pf = new ProblemFamily();
				pf.setProblem_family_id(num(f[1]));
				pf.setName(f[2]);
				pf.setIs_visible(num(f[3]));
				families.add(pf);
				break;
			case "problem":
				Problem p = new Problem();
				p.setProblem_id(num(f[1]));
				p.setProblem_family_id(num(f[2]));
				p.setProblem_family_name(family(num(f[2])).getName());
				p.setName(f[3]);
				p.setEncoding_character(f[4]);
				p.setLower_score_better(num(f[5]));
				p.setIs_visible(num(f[6]));
				problems.add(p);
				break;
			case "user":
				User u = new User(f[2], f[5], 0, f[6], 1990, " ", null, User.ComputerExperience.values()[0],
						User.Education.values()[0], f[7], f[8], f[9]);
				u.setUserID(num(f[1]));
				u.setUserType(f[4]);
				u.setMusicChoice("daydreamTrack");
				u.setMusicOn(true);
				u.setSoundFXOn(true);
				users.put(u.getUserID(), u);
				passwords.put(u.getUserID(), f[3]);
				break;
			case "graph":
				GraphWithUsage g = new GraphWithUsage(new Graph());
				g.setGraphID(num(f[1]));
				g.setGraphName(f[2]);
				g.setUserID(num(f[3]));
				g.setEditable(num(f[4]) == 1);
				StringBuilder adj = new StringBuilder("U\n").append(f[5]).append('\n');
				if (num(f[5]) > 0) {
					adj.append(f[6].replace('/', '\n')).append('\n');
				}
				g.setAdjacencyList(adj.toString());
				g.setVertexCoords(f[7]);
				g.setLastUpdate(stamp());
				graphs.put(g.getGraphID(), g);
				break;
			case "puzzle":
				PlayablePuzzle pp = new PlayablePuzzle();
				pp.setPuzzleID(num(f[1]));
				pp.setProblemID(num(f[2]));
				pp.setGraphID(num(f[3]));
				pp.setUserID(num(f[4]));
				pp.setName(f[5]);
				pp.setDifficulty(Puzzle.DifficultyType.values()[num(f[6]) - 1]);
				pp.setVisibility(Puzzle.VisibilityType.valueOf(f[7]));
				pp.setPuzzletype(Puzzle.PuzzleType.valueOf(f[8]));
				pp.setAccessLevel(f[9]);
				pp.setPuzzleData(f[10]);
				pp.setDescription(f[11]);
				pp.setLastUpdate(stamp());
				puzzles.put(pp.getPuzzleID(), pp);
				break;
			case "achievement":
				achievements.add(new Achievement(num(f[1]), f[2], f[3], f[4], num(f[5]), num(f[6]), num(f[7])));
				break;
			case "news":
				news.add(new News(news.size() + 1, f[1], f[2], stamp()));
				break;
			default:
				throw new IOException("unknown seed record: " + line);
			}
		}
		for (Integer id : users.keySet()) {
			nextID = Math.max(nextID, id + 1);
		}
		for (Integer id : graphs.keySet()) {
			nextID = Math.max(nextID, id + 1);
		}
		for (Integer id : puzzles.keySet()) {
			nextID = Math.max(nextID, id + 1);
		}
	}

	private static int num(String s) {
		return Integer.parseInt(s.trim());
	}

	// ======== Helpers

	/**
	 * A change time later than every one before, so "since" queries miss nothing.
	 */
	private Timestamp stamp() {
		lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
		return new Timestamp(lastStamp);
	}

	/**
	 * A deep copy, made the way the reply travels.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Serializable> T copy(T o) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			out.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The logged-in user of a session.
	 * @throws NotLoggedInException when the session is missing or unknown.
	 */
	private User user(SessionUser s) throws NotLoggedInException {
		if (s != null && s.getSessionKey() != null) {
			Integer id = sessions.get(s.getSessionKey());
			if (id != null && id == s.getUserID() && users.containsKey(id)) {
				return users.get(id);
			}
		}
		throw new NotLoggedInException("You are not logged in.");
	}

	/**
	 * The user of a session, or null when there is none.
	 */
	private User userOrNull(SessionUser s) {
		try {
			return user(s);
		} catch (NotLoggedInException e) {
			return null;
		}
	}

	/**
	 * 0 regular, 1 moderator, 2 admin.
	 */
	private static int rank(String userType) {
		return userType == null ? 0 : Math.max(0, Arrays.asList("regular", "moderator", "admin").indexOf(userType));
	}

	private ProblemFamily family(int id) {
		for (ProblemFamily pf : families) {
			if (pf.getProblem_family_id() == id) {
				return pf;
			}
		}
		return null;
	}

	private Problem problem(int id) {
		for (Problem p : problems) {
			if (p.getProblem_id() == id) {
				return p;
			}
		}
		return null;
	}

	private String userName(int userID) {
		User u = users.get(userID);
		return u == null ? null : u.getUsername();
	}

	private User userNamed(String name) {
		for (User u : users.values()) {
			if (u.getUsername().equals(name)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Vertex count of an adjacency text.
	 */
	private static int vertices(Graph g) {
		return g == null ? 0 : Integer.parseInt(g.getAdjacencyList().split("\n")[1].trim());
	}

	/**
	 * Edge count of an adjacency text; an edge may be listed on one side or on both.
	 */
	private static int edges(Graph g) {
		if (g == null) {
			return 0;
		}
		String[] lines = g.getAdjacencyList().split("\n");
		Set<String> edges = new HashSet<String>();
		for (int i = 2; i < lines.length; i++) {
			for (String w : lines[i].trim().split("\\s+")) {
				if (!w.isEmpty()) {
					int j = Integer.parseInt(w);
					edges.add(Math.min(i - 2, j) + " " + Math.max(i - 2, j));
				}
			}
		}
		return edges.size();
	}

	/**
	 * Finished game solutions of a puzzle.
	 */
	private ArrayList<Solution> finishedGames(int puzzleID) {
		ArrayList<Solution> list = new ArrayList<Solution>();
		for (Solution s : solutions.values()) {
			if (s.getPuzzleID() == puzzleID && s.getFinished() == 1 && s.getMode() == Solution.Mode.GAME) {
				list.add(s);
			}
		}
		return list;
	}

	/**
	 * Best first: by score in the problem's direction, then by time.
	 */
	private static Comparator<Solution> best(boolean lowerBetter) {
		Comparator<Solution> byScore = Comparator.comparingInt(Solution::getScore);
		return (lowerBetter ? byScore : byScore.reversed()).thenComparingLong(Solution::getTimeTaken);
	}

	private boolean lowerBetter(int puzzleID) {
		PlayablePuzzle p = puzzles.get(puzzleID);
		Problem prob = p == null ? null : problem(p.getProblemID());
		return prob == null || prob.isLowerScoreBetter();
	}

	/**
	 * Best score on a puzzle, of one user (userID > 0) or of all (userID 0); -1 if none.
	 */
	private int bestScore(int puzzleID, int userID) {
		Solution top = null;
		Comparator<Solution> order = best(lowerBetter(puzzleID));
		for (Solution s : finishedGames(puzzleID)) {
			if ((userID == 0 || s.getUserID() == userID) && (top == null || order.compare(s, top) < 0)) {
				top = s;
			}
		}
		return top == null ? -1 : top.getScore();
	}

	/**
	 * A stored puzzle as one user sees it: scores, creator, tutorial and graph filled in.
	 */
	private PlayablePuzzle view(PlayablePuzzle stored, int userID) {
		PlayablePuzzle p = copy(stored);
		p.setUserBest(userID > 0 ? bestScore(p.getPuzzleID(), userID) : -1);
		p.setGlobalBest(bestScore(p.getPuzzleID(), 0));
		p.setCreator(userName(p.getUserID()));
		Tutorial t = tutorials.get(p.getPuzzleID());
		p.setTutorialData(t == null ? null : t.getTutorialData());
		GraphWithUsage g = graphs.get(p.getGraphID());
		p.setGraphName(g == null ? null : g.getGraphName());
		p.setNumberVertices(vertices(g));
		p.setIsPlayable(true);
		return p;
	}

	private GraphWithUsage view(GraphWithUsage stored) {
		int usage = 0;
		for (PlayablePuzzle p : puzzles.values()) {
			if (p.getGraphID() == stored.getGraphID()) {
				usage++;
			}
		}
		GraphWithUsage g = copy(stored);
		g.setUsage(usage);
		return g;
	}

	private Replay replay(Solution s) {
		PlayablePuzzle p = puzzles.get(s.getPuzzleID());
		Graph g = p == null ? null : graphs.get(p.getGraphID());
		return new Replay(s, userName(s.getUserID()), p == null ? null : p.getName(), vertices(g), edges(g),
				p == null ? null : p.getPuzzleData());
	}

	/**
	 * Mail, reports and client errors go to the console.
	 */
	private void record(String entry) {
		System.out.println("[stand-in] " + entry);
	}

	/**
	 * Give a user the named achievement once.
	 */
	private void award(User u, String achievementName) {
		for (Achievement a : achievements) {
			if (a.getName().equals(achievementName)) {
				for (UserAchievement ua : userAchievements) {
					if (ua.getUserID() == u.getUserID() && ua.getAchievement_id() == a.getAchievementID()) {
						return;
					}
				}
				userAchievements.add(new UserAchievement(nextID++, u.getUserID(), a, stamp()));
			}
		}
	}

	// ======== Connection

	public Boolean areYouThere() {
		return Boolean.TRUE;
	}

	public String myIP() {
		return clientIP;
	}

	public Boolean isRecentClientVersion(double version) {
		return version >= MIN_CLIENT_VERSION;
	}

	/**
	 * A query that fails on the server, to try the client's error path.
	 */
	public void badQuery() {
		throw new IllegalStateException("The query failed on the server.");
	}

	// ======== Users

	public User logInUser(String name, String password, String ip) {
		User u = userNamed(name);
		if (u == null || !passwords.get(u.getUserID()).equals(password)) {
			record("failed log-in for " + name + " from " + ip);
			return null;
		}
		String key = UUID.randomUUID().toString();
		sessions.put(key, u.getUserID());
		// a player is shown the broadcasts made while logged in
		broadcastsRead.put(u.getUserID(), broadcasts.size());
		User reply = copy(u);
		reply.setSessionKey(key);
		reply.setClientIP(ip);
		return reply;
	}

	public Boolean logOutUser(SessionUser s) {
		return s != null && s.getSessionKey() != null && sessions.remove(s.getSessionKey()) != null;
	}

	public Boolean insertUser(User u, String password) {
		if (u.getUsername() == null || u.getUsername().isEmpty() || userNamed(u.getUsername()) != null
				|| password == null || password.isEmpty()) {
			return false;
		}
		u.setUserID(nextID++);
		u.setUserType(User.UserType.regular.toString());
		u.setSessionKey(null);
		u.setMusicChoice("daydreamTrack");
		u.setMusicOn(true);
		u.setSoundFXOn(true);
		users.put(u.getUserID(), u);
		passwords.put(u.getUserID(), password);
		return true;
	}

	public Boolean isUniqueUserName(String name) {
		return userNamed(name) == null;
	}

	public String[] getCountryNames() {
		return countries;
	}

	public Boolean updateUser(SessionUser s, User u) throws NotLoggedInException {
		User me = user(s);
		User stored = users.get(u.getUserID());
		User sameName = userNamed(u.getUsername());
		if (stored == null || (me != stored && !me.isAdmin()) || (sameName != null && sameName != stored)) {
			return false;
		}
		if (!me.isAdmin()) {
			u.setUserType(stored.getUserType());
		}
		u.setSessionKey(null);
		u.setClientIP(null);
		users.put(u.getUserID(), u);
		return true;
	}

	public Boolean changePassword(SessionUser s, String password, int userID) throws NotLoggedInException {
		User me = user(s);
		if ((me.getUserID() != userID && !me.isAdmin()) || !users.containsKey(userID) || password.isEmpty()) {
			return false;
		}
		passwords.put(userID, password);
		return true;
	}

	public Boolean deleteUser(SessionUser s, User u) throws NotLoggedInException {
		User me = user(s);
		if ((me.getUserID() != u.getUserID() && !me.isAdmin()) || users.remove(u.getUserID()) == null) {
			return false;
		}
		passwords.remove(u.getUserID());
		sessions.values().removeIf(id -> id == u.getUserID());
		solutions.values().removeIf(x -> x.getUserID() == u.getUserID());
		userAchievements.removeIf(x -> x.getUserID() == u.getUserID());
		return true;
	}

	/**
	 * A right answer to the security question sets a new password and mails it.
	 */
	public String resetPassword(SessionUser s, String name, String answer) {
		User u = userNamed(name);
		if (u == null || answer == null || u.getSecurityAnswer() == null
				|| !u.getSecurityAnswer().trim().equalsIgnoreCase(answer.trim())) {
			return "ERROR: The user name or the answer to the security question is not right.";
		}
		String password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
		passwords.put(u.getUserID(), password);
		record("mail to " + u.getEmail() + ": Password reset: your new password is " + password);
		return "A new password has been sent to " + u.getEmail() + ".";
	}

	public ArrayList<User> getAllUsers(SessionUser s) throws NotLoggedInException {
		ArrayList<User> list = new ArrayList<User>();
		if (user(s).isAdmin()) {
			for (User u : users.values()) {
				User c = copy(u);
				c.setSessionKey(null);
				list.add(c);
			}
		}
		return list;
	}

	public ArrayList<String> getAllUserNames(SessionUser s) throws NotLoggedInException {
		ArrayList<String> list = new ArrayList<String>();
		if (user(s).isModOrAdmin()) {
			for (User u : users.values()) {
				list.add(u.getUsername());
			}
		}
		return list;
	}

	// ======== Problems

	public ArrayList<ProblemFamily> getProblemFamilies(SessionUser s) {
		return new ArrayList<ProblemFamily>(families);
	}

	public ArrayList<Problem> getProblems(SessionUser s) {
		return new ArrayList<Problem>(problems);
	}

	public ArrayList<String> getProblemFamilyNames(SessionUser s) {
		ArrayList<String> list = new ArrayList<String>();
		for (ProblemFamily pf : families) {
			list.add(pf.getName());
		}
		return list;
	}

	// ======== Puzzles

	public ArrayList<PlayablePuzzle> getAllPuzzles(SessionUser s) {
		return getAllPuzzlesSince(s, null);
	}

	/**
	 * Every puzzle changed after the given time (all when it is null).
	 */
	public ArrayList<PlayablePuzzle> getAllPuzzlesSince(SessionUser s, Timestamp since) {
		User u = userOrNull(s);
		ArrayList<PlayablePuzzle> list = new ArrayList<PlayablePuzzle>();
		for (PlayablePuzzle p : puzzles.values()) {
			if (since == null || p.getLastUpdate().after(since)) {
				list.add(view(p, u == null ? 0 : u.getUserID()));
			}
		}
		return list;
	}

	/**
	 * The puzzles of a problem a user may play, with the user's scores. Easy puzzles are always
	 * open; a harder one opens once the user has solved one at most one level easier.
	 */
	public ArrayList<PlayablePuzzle> getPlayablePuzzles(SessionUser s, int userID, int problemID, String gameType,
			boolean lowerBetter) throws NotLoggedInException {
		int myRank = rank(user(s).getUserType());
		int solvedLevel = 0;
		for (Solution sol : solutions.values()) {
			PlayablePuzzle p = puzzles.get(sol.getPuzzleID());
			if (sol.getUserID() == userID && sol.getFinished() == 1 && p != null && p.getProblemID() == problemID) {
				solvedLevel = Math.max(solvedLevel, p.getDifficultyAsInt());
			}
		}
		ArrayList<PlayablePuzzle> list = new ArrayList<PlayablePuzzle>();
		for (PlayablePuzzle stored : puzzles.values()) {
			Puzzle.VisibilityType v = stored.getVisibility();
			if (stored.getProblemID() == problemID && rank(stored.getAccessLevel()) <= myRank
					&& (v == Puzzle.VisibilityType.playable || v == Puzzle.VisibilityType.hidescores)
					&& (gameType == null || gameType.equals(String.valueOf(stored.getPuzzletype())))) {
				PlayablePuzzle p = view(stored, userID);
				p.setIsPlayable(myRank > 0 || p.getDifficultyAsInt() <= 2 || p.getDifficultyAsInt() <= solvedLevel + 1);
				list.add(p);
			}
		}
		return list;
	}

	public Integer insertPuzzle(SessionUser s, Puzzle puzzle) throws NotLoggedInException {
		User me = user(s);
		if (puzzle.isMultiEditPuzzle()) {
			return -1;
		}
		PlayablePuzzle p = new PlayablePuzzle(puzzle);
		p.setPuzzleID(nextID++);
		p.setUserID(me.getUserID());
		if (p.getAccessLevel() == null) {
			p.setAccessLevel(User.UserType.regular.toString());
		}
		p.setLastUpdate(stamp());
		puzzles.put(p.getPuzzleID(), p);
		return p.getPuzzleID();
	}

	public Boolean updatePuzzle(SessionUser s, Puzzle puzzle) throws NotLoggedInException {
		user(s);
		if (!puzzles.containsKey(puzzle.getPuzzleID()) || puzzle.isMultiEditPuzzle()) {
			return false;
		}
		PlayablePuzzle p = new PlayablePuzzle(puzzle);
		p.setPuzzleID(puzzle.getPuzzleID());
		p.setLastUpdate(stamp());
		puzzles.put(p.getPuzzleID(), p);
		return true;
	}

	public Boolean updatePuzzleData(SessionUser s, int puzzleID, String data) throws NotLoggedInException {
		user(s);
		PlayablePuzzle p = puzzles.get(puzzleID);
		if (p == null) {
			return false;
		}
		p.setPuzzleData(data);
		p.setLastUpdate(stamp());
		return true;
	}

	public Boolean deletePuzzle(SessionUser s, int puzzleID) throws NotLoggedInException {
		user(s);
		if (puzzles.remove(puzzleID) == null) {
			return false;
		}
		tutorials.remove(puzzleID);
		solutions.values().removeIf(x -> x.getPuzzleID() == puzzleID);
		return true;
	}

	public Boolean isUniquePuzzleName(SessionUser s, String name, int problemID) {
		for (PlayablePuzzle p : puzzles.values()) {
			if (p.getProblemID() == problemID && p.getName().equals(name)) {
				return false;
			}
		}
		return true;
	}

	public ArrayList<Puzzle> getPuzzlesForGraph(SessionUser s, int graphID) {
		ArrayList<Puzzle> list = new ArrayList<Puzzle>();
		for (PlayablePuzzle p : puzzles.values()) {
			if (p.getGraphID() == graphID) {
				Puzzle c = new Puzzle(p);
				c.setPuzzleID(p.getPuzzleID());
				list.add(c);
			}
		}
		return list;
	}

	// ======== Graphs

	public ArrayList<GraphWithUsage> getAllGraphs(SessionUser s) {
		return getAllGraphsSince(s, null);
	}

	/**
	 * Every graph changed after the given time (all when it is null).
	 */
	public ArrayList<GraphWithUsage> getAllGraphsSince(SessionUser s, Timestamp since) {
		ArrayList<GraphWithUsage> list = new ArrayList<GraphWithUsage>();
		for (GraphWithUsage g : graphs.values()) {
			if (since == null || g.getLastUpdate().after(since)) {
				list.add(view(g));
			}
		}
		return list;
	}

	public GraphWithUsage getGraphWithID(SessionUser s, int graphID) {
		GraphWithUsage g = graphs.get(graphID);
		return g == null ? null : view(g);
	}

	public Integer insertGraph(SessionUser s, Graph graph) throws NotLoggedInException {
		User me = user(s);
		GraphWithUsage g = new GraphWithUsage(graph);
		g.setGraphID(nextID++);
		g.setUserID(me.getUserID());
		g.setLastUpdate(stamp());
		graphs.put(g.getGraphID(), g);
		return g.getGraphID();
	}

	public Boolean updateGraph(SessionUser s, Graph graph) throws NotLoggedInException {
		user(s);
		GraphWithUsage stored = graphs.get(graph.getGraphID());
		if (stored == null) {
			return false;
		}
		GraphWithUsage g = new GraphWithUsage(graph);
		g.setUserID(stored.getUserID());
		g.setLastUpdate(stamp());
		graphs.put(g.getGraphID(), g);
		return true;
	}

	/**
	 * A graph that a puzzle is made on stays.
	 */
	public Boolean deleteGraph(SessionUser s, int graphID) throws NotLoggedInException {
		user(s);
		for (PlayablePuzzle p : puzzles.values()) {
			if (p.getGraphID() == graphID) {
				return false;
			}
		}
		return graphs.remove(graphID) != null;
	}

	public Boolean isUniqueGraphName(SessionUser s, String name) {
		for (GraphWithUsage g : graphs.values()) {
			if (g.getGraphName().equals(name)) {
				return false;
			}
		}
		return true;
	}

	// ======== Solutions and replays

	public Integer insertSolution(SessionUser s, Solution solution) throws NotLoggedInException {
		User me = user(s);
		if (!puzzles.containsKey(solution.getPuzzleID())) {
			return -1; // a solution belongs to a stored puzzle (an algorithm run on a bare graph is not one)
		}
		solution.setSolutionID(nextID++);
		solution.setUserID(me.getUserID());
		solution.setLastUpdate(stamp());
		solutions.put(solution.getSolutionID(), solution);
		return solution.getSolutionID();
	}

	public Boolean updateSolution(SessionUser s, Solution solution) throws NotLoggedInException {
		User me = user(s);
		Solution stored = solutions.get(solution.getSolutionID());
		if (stored == null || stored.getUserID() != me.getUserID()) {
			return false;
		}
		solution.setUserID(me.getUserID());
		solution.setLastUpdate(stamp());
		solutions.put(solution.getSolutionID(), solution);
		return true;
	}

	/**
	 * Rename a solution and set whether its owner sees it.
	 */
	public Boolean updateSolution(SessionUser s, int solutionID, String name, int userVisible)
			throws NotLoggedInException {
		User me = user(s);
		Solution stored = solutions.get(solutionID);
		if (stored == null || stored.getUserID() != me.getUserID()) {
			return false;
		}
		stored.setName(name);
		stored.setUserVisible(userVisible);
		stored.setLastUpdate(stamp());
		return true;
	}

	public Boolean deleteSolution(SessionUser s, int solutionID) throws NotLoggedInException {
		User me = user(s);
		Solution stored = solutions.get(solutionID);
		if (stored == null || (stored.getUserID() != me.getUserID() && !me.isModOrAdmin())) {
			return false;
		}
		solutions.remove(solutionID);
		return true;
	}

	public Boolean isUniqueSolutionName(SessionUser s, String name, int puzzleID) throws NotLoggedInException {
		User me = user(s);
		for (Solution x : solutions.values()) {
			if (x.getUserID() == me.getUserID() && x.getPuzzleID() == puzzleID && name.equals(x.getName())) {
				return false;
			}
		}
		return true;
	}

	public Integer getNumberOfSolutions(SessionUser s, int puzzleID) {
		int n = 0;
		for (Solution x : solutions.values()) {
			if (x.getPuzzleID() == puzzleID) {
				n++;
			}
		}
		return n;
	}

	public ArrayList<Solution> getSolutionsForThisAlgorithm(SessionUser s, String algorithm, int puzzleID)
			throws NotLoggedInException {
		ArrayList<Solution> list = getSolutionsForAllAlgorithms(s, puzzleID);
		list.removeIf(x -> !algorithm.equals(x.getName()));
		return list;
	}

	public ArrayList<Solution> getSolutionsForAllAlgorithms(SessionUser s, int puzzleID) throws NotLoggedInException {
		user(s);
		ArrayList<Solution> list = new ArrayList<Solution>();
		for (Solution x : solutions.values()) {
			if (x.getPuzzleID() == puzzleID && x.getMode() == Solution.Mode.ALGORITHM) {
				list.add(x);
			}
		}
		return list;
	}

	public ArrayList<Solution> getUserSolutions(SessionUser s, int userID, int puzzleID) throws NotLoggedInException {
		user(s);
		ArrayList<Solution> list = new ArrayList<Solution>();
		for (Solution x : solutions.values()) {
			if (x.getUserID() == userID && x.getPuzzleID() == puzzleID) {
				list.add(x);
			}
		}
		return list;
	}

	/**
	 * Replays that match every filter given; a null filter matches all.
	 */
	public ArrayList<Replay> getReplays(SessionUser s, String problemName, String puzzleName, String userName,
			String mode, String algorithm) throws NotLoggedInException {
		return getReplaysWithinTimePeriod(s, problemName, puzzleName, userName, mode, algorithm, -1);
	}

	/**
	 * Like getReplays, for the solutions changed in the last given minutes (all when negative).
	 */
	public ArrayList<Replay> getReplaysWithinTimePeriod(SessionUser s, String problemName, String puzzleName,
			String userName, String mode, String algorithm, int minutes) throws NotLoggedInException {
		user(s);
		long after = minutes < 0 ? Long.MIN_VALUE : System.currentTimeMillis() - minutes * 60000L;
		ArrayList<Replay> list = new ArrayList<Replay>();
		for (Solution x : solutions.values()) {
			PlayablePuzzle p = puzzles.get(x.getPuzzleID());
			Problem prob = p == null ? null : problem(p.getProblemID());
			if (p != null && x.getLastUpdate().getTime() > after
					&& (problemName == null || (prob != null && problemName.equals(prob.getName())))
					&& (puzzleName == null || puzzleName.equals(p.getName()))
					&& (userName == null || userName.equals(userName(x.getUserID())))
					&& (mode == null || mode.equals(String.valueOf(x.getMode())))
					&& (algorithm == null || (x.getMode() == Solution.Mode.ALGORITHM && algorithm.equals(x.getName())))) {
				list.add(replay(x));
			}
		}
		return list;
	}

	public ArrayList<Replay> getRecentReplays(SessionUser s, int hours) throws NotLoggedInException {
		return getReplaysWithinTimePeriod(s, null, null, null, null, null, hours * 60);
	}

	// ======== Scores

	/**
	 * Each player's best finished game on the puzzle, best first.
	 */
	public ArrayList<HighScore> getHighScores(SessionUser s, int puzzleID, boolean lowerBetter) {
		Comparator<Solution> order = best(lowerBetter);
		HashMap<Integer, Solution> top = new HashMap<Integer, Solution>();
		for (Solution x : finishedGames(puzzleID)) {
			Solution t = top.get(x.getUserID());
			if (t == null || order.compare(x, t) < 0) {
				top.put(x.getUserID(), x);
			}
		}
		ArrayList<Solution> tops = new ArrayList<Solution>(top.values());
		tops.sort(order);
		ArrayList<HighScore> list = new ArrayList<HighScore>();
		for (Solution x : tops) {
			list.add(new HighScore(userName(x.getUserID()), x.getScore(), x.getTimeTaken(), x.getLastUpdate()));
		}
		return list;
	}

	/**
	 * The global points a user earned: those of every finished game.
	 */
	private int globalScore(int userID) {
		int sum = 0;
		for (Solution x : solutions.values()) {
			if (x.getUserID() == userID && x.getFinished() == 1 && x.getMode() == Solution.Mode.GAME) {
				sum += x.getGlobalPoints();
			}
		}
		return sum;
	}

	public Integer getGlobalHighScore(SessionUser s) throws NotLoggedInException {
		return globalScore(user(s).getUserID());
	}

	/**
	 * Every player who has played a game, most points first; a level per thousand points.
	 */
	public ArrayList<GlobalScore> getAllGlobalHighScores(SessionUser s) {
		HashMap<Integer, Set<Integer>> played = new HashMap<Integer, Set<Integer>>();
		for (Solution x : solutions.values()) {
			if (x.getMode() == Solution.Mode.GAME && users.containsKey(x.getUserID())) {
				played.computeIfAbsent(x.getUserID(), k -> new HashSet<Integer>()).add(x.getPuzzleID());
			}
		}
		ArrayList<GlobalScore> list = new ArrayList<GlobalScore>();
		for (Map.Entry<Integer, Set<Integer>> e : played.entrySet()) {
			int points = globalScore(e.getKey());
			list.add(new GlobalScore(userName(e.getKey()), 1 + points / 1000, points, e.getValue().size()));
		}
		list.sort(Comparator.comparingInt(GlobalScore::getGlobalScore).reversed());
		return list;
	}

	// ======== Tutorials

	public Boolean insertTutorial(SessionUser s, Tutorial t) throws NotLoggedInException {
		user(s);
		PlayablePuzzle p = puzzles.get(t.getPuzzleId());
		if (p == null) {
			return false;
		}
		tutorials.put(t.getPuzzleId(), t);
		p.setLastUpdate(stamp());
		return true;
	}

	public Boolean updateTutorialForPuzzle(SessionUser s, Tutorial t) throws NotLoggedInException {
		return insertTutorial(s, t);
	}

	public Boolean deleteTutorialForPuzzle(SessionUser s, int puzzleID) throws NotLoggedInException {
		user(s);
		PlayablePuzzle p = puzzles.get(puzzleID);
		if (p == null || tutorials.remove(puzzleID) == null) {
			return false;
		}
		p.setLastUpdate(stamp());
		return true;
	}

	// ======== Achievements

	public ArrayList<Achievement> getAllAchievements(SessionUser s) {
		return new ArrayList<Achievement>(achievements);
	}

	public ArrayList<Achievement> getGeneralAchievements(SessionUser s) {
		ArrayList<Achievement> list = new ArrayList<Achievement>();
		for (Achievement a : achievements) {
			if (a.getProblemFamilyID() == 0 && a.getProblemID() == 0) {
				list.add(a);
			}
		}
		return list;
	}

	public ArrayList<Achievement> getFamilyAchievements(SessionUser s, int familyID) {
		ArrayList<Achievement> list = new ArrayList<Achievement>();
		for (Achievement a : achievements) {
			if ((a.getProblemFamilyID() == familyID || a.getProblemFamilyID() == -1) && a.getProblemID() == 0) {
				list.add(a);
			}
		}
		return list;
	}

	public ArrayList<Achievement> getProblemAchievements(SessionUser s, int problemID) {
		Problem p = problem(problemID);
		int familyID = p == null ? 0 : p.getProblem_family_id();
		ArrayList<Achievement> list = new ArrayList<Achievement>();
		for (Achievement a : achievements) {
			if (a.getProblemID() == problemID || (a.getProblemID() == -1
					&& (a.getProblemFamilyID() == familyID || a.getProblemFamilyID() == -1))) {
				list.add(a);
			}
		}
		return list;
	}

	public ArrayList<UserAchievement> getAllUserAchievements(SessionUser s) throws NotLoggedInException {
		User me = user(s);
		ArrayList<UserAchievement> list = new ArrayList<UserAchievement>();
		for (UserAchievement ua : userAchievements) {
			if (ua.getUserID() == me.getUserID()) {
				list.add(ua);
			}
		}
		return list;
	}

	/**
	 * The achievements the user earned and has not been shown yet.
	 */
	public ArrayList<PostGameAchievement> getNewAchievements(SessionUser s) throws NotLoggedInException {
		ArrayList<PostGameAchievement> list = new ArrayList<PostGameAchievement>();
		for (UserAchievement ua : getAllUserAchievements(s)) {
			for (Achievement a : achievements) {
				if (ua.getViewed() == 0 && a.getAchievementID() == ua.getAchievement_id()) {
					list.add(new PostGameAchievement(a, ua.getUserAchievementsID()));
				}
			}
		}
		return list;
	}

	public Boolean markAchievementsViewed(SessionUser s, int[] userAchievementIDs) throws NotLoggedInException {
		for (UserAchievement ua : getAllUserAchievements(s)) {
			for (int id : userAchievementIDs) {
				if (ua.getUserAchievementsID() == id) {
					ua.setViewed(1);
				}
			}
		}
		return true;
	}

	/**
	 * Awards "Time Traveler" for a stored solution with 300 undos.
	 * @return the problem id of that solution's puzzle, or -1.
	 */
	public Integer checkTimeTraveler(SessionUser s) throws NotLoggedInException {
		User me = user(s);
		for (Solution x : solutions.values()) {
			if (x.getUserID() != me.getUserID() || x.getSolutionData() == null) {
				continue;
			}
			int undos = 0;
			for (String token : x.getSolutionData().split("\\|")) {
				if (token.startsWith("z") || token.startsWith("Z")) {
					undos++;
				}
			}
			PlayablePuzzle p = puzzles.get(x.getPuzzleID());
			if (undos >= MAX_UNDOS && p != null) {
				award(me, TIME_TRAVELER);
				return p.getProblemID();
			}
		}
		return -1;
	}

	/**
	 * Awards "Stop the Rock" once the user has solved a Rock It puzzle.
	 * @return the number of Rock It puzzles solved, or -1 when none.
	 */
	public Integer checkStopTheRock(SessionUser s) throws NotLoggedInException {
		User me = user(s);
		Set<Integer> solved = new HashSet<Integer>();
		for (Solution x : solutions.values()) {
			PlayablePuzzle p = puzzles.get(x.getPuzzleID());
			Problem prob = p == null ? null : problem(p.getProblemID());
			if (x.getUserID() == me.getUserID() && x.getFinished() == 1 && prob != null
					&& prob.getName().equals(ROCK_IT)) {
				solved.add(x.getPuzzleID());
			}
		}
		if (solved.isEmpty()) {
			return -1;
		}
		award(me, STOP_THE_ROCK);
		return solved.size();
	}

	// ======== User algorithms

	/**
	 * A user algorithm without its jar.
	 */
	private static UserAlgorithm listed(UserAlgorithm a) {
		UserAlgorithm c = copy(a);
		c.setJarfile(null);
		return c;
	}

	private UserAlgorithm userAlgorithm(String name, int userID) {
		for (UserAlgorithm a : userAlgorithms) {
			if (a.getName().equals(name) && a.getUserID() == userID) {
				return a;
			}
		}
		return null;
	}

	public void insertUserAlgorithm(SessionUser s, UserAlgorithm a) throws NotLoggedInException {
		User me = user(s);
		UserAlgorithm stored = new UserAlgorithm(a.getName(), me.getUserID(), a.getApplicableProblem(),
				a.getDescription(), a.getIsPublic(), a.getJarfile());
		stored.setUserAlgorithmID(nextID++);
		stored.setLastUpdate(stamp());
		userAlgorithms.add(stored);
	}

	public void updateUserAlgorithm(SessionUser s, UserAlgorithm a) throws NotLoggedInException {
		User me = user(s);
		UserAlgorithm old = userAlgorithm(a.getName(), me.getUserID());
		if (old != null) {
			UserAlgorithm stored = new UserAlgorithm(a.getName(), me.getUserID(), a.getApplicableProblem(),
					a.getDescription(), a.getIsPublic(), a.getJarfile() != null ? a.getJarfile() : old.getJarfile());
			stored.setUserAlgorithmID(old.getUserAlgorithmID());
			stored.setLastUpdate(stamp());
			userAlgorithms.set(userAlgorithms.indexOf(old), stored);
		}
	}

	public ArrayList<UserAlgorithm> getAllUserAlgs(SessionUser s) {
		ArrayList<UserAlgorithm> list = new ArrayList<UserAlgorithm>();
		for (UserAlgorithm a : userAlgorithms) {
			list.add(listed(a));
		}
		return list;
	}

	public ArrayList<UserAlgorithm> getPersonalAndPublicUserAlgs(SessionUser s) throws NotLoggedInException {
		User me = user(s);
		ArrayList<UserAlgorithm> list = new ArrayList<UserAlgorithm>();
		for (UserAlgorithm a : userAlgorithms) {
			if (a.getUserID() == me.getUserID() || a.getIsPublic() == 1) {
				list.add(listed(a));
			}
		}
		return list;
	}

	public UserAlgorithm getUserAlgorithm(SessionUser s, String name, int userID) {
		UserAlgorithm a = userAlgorithm(name, userID);
		return a == null ? null : listed(a);
	}

	public byte[] getUserAlgorithmJarfile(SessionUser s, String name, int userID) {
		UserAlgorithm a = userAlgorithm(name, userID);
		return a == null ? null : a.getJarfile();
	}

	// ======== News and messages

	/**
	 * The newest n news items, newest first.
	 */
	public ArrayList<News> getNews(SessionUser s, int n) {
		ArrayList<News> list = new ArrayList<News>();
		for (int i = news.size() - 1; i >= 0 && list.size() < n; i--) {
			list.add(news.get(i));
		}
		return list;
	}

	public void addNews(SessionUser s, String title, String message) throws NotLoggedInException {
		if (user(s).isModOrAdmin()) {
			news.add(new News(news.size() + 1, title, message, stamp()));
		}
	}

	/**
	 * The next broadcast this user has not been shown, or null.
	 */
	public String anyMessages(SessionUser s) {
		User me = userOrNull(s);
		if (me == null) {
			return null;
		}
		int read = broadcastsRead.getOrDefault(me.getUserID(), 0);
		if (read >= broadcasts.size()) {
			return null;
		}
		broadcastsRead.put(me.getUserID(), read + 1);
		return broadcasts.get(read);
	}

	/**
	 * The latest broadcast, or null.
	 */
	public String getMessage(SessionUser s) {
		return broadcasts.isEmpty() ? null : broadcasts.get(broadcasts.size() - 1);
	}

	public void broadcastMessage(SessionUser s, String message) throws NotLoggedInException {
		if (user(s).isAdmin()) {
			broadcasts.add(message);
		}
	}

	public void sendMessage(SessionUser s, String email, String subject, String message) throws NotLoggedInException {
		user(s);
		record("mail to " + email + ": " + subject + ": " + message);
	}

	public void sendReport(SessionUser s, String subject, String message) {
		User me = userOrNull(s);
		record("report from " + (me == null ? "(not logged in)" : me.getUsername()) + ": " + subject + ": " + message);
	}

	// ======== Logging

	public void logError(String name, Throwable error, boolean caught, String ip, String javaVersion, String os) {
		record("client error (" + (caught ? "caught" : "uncaught") + ") for " + name + " at " + ip + ", Java "
				+ javaVersion + ", " + os + ": " + error);
	}

	public void logStuff(String name, String message, String ip) {
		record("log from " + name + " at " + ip + ": " + message);
	}
}
