/*
 * Drives the moderators' screens the way a player would, through ScreenDriver. Each test starts
 * the program logged in as admin, moves between screens by pressing buttons by their text or tool
 * tip, answers dialogs, and then polls the DataSource until the server shows the change. The
 * helpers at the end create puzzles, graphs and solutions straight through the DataSource under
 * unique names, so tests do not collide, and wait until each one is listed. top(gui) is read again
 * after every press, because presses replace the shown screen.
 */
package prinedor.hcg.gui.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.News;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Puzzle;
import prinedor.hcg.database.Replay;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.User;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.gui.ScreenDriver;
import prinedor.hcg.gui.components.TextInputField;
import prinedor.hcg.gui.controller.PuzzleController.ScreenMode;
import prinedor.hcg.gui.screens.AccountInformationScreen;
import prinedor.hcg.gui.screens.SplitScreen;
import prinedor.hcg.gui.view.tables.AdminGenericPuzzleTableView;
import prinedor.hcg.gui.view.tables.AdminGraphTable;
import prinedor.hcg.gui.view.tables.AdminReplayTable;
import prinedor.hcg.gui.view.tables.AdminUserTable;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/**
 * The moderators' and administrators' screens, from the program's start as the seeded admin: a
 * game's puzzles, the graphs, the replays, the users, news and broadcasts; and that a regular
 * player sees none of them.
 */
public class AdminWindowTest extends ScreenDriver {

	/**
	 * Buttons are matched on their exact text or tool tip, so this string must match the Save
	 * button exactly.
	 */
	private static final String SAVE = "Save (Hot Key: CTRL-S)";

	/**
	 * Set after login; the shared DataSource, whose user is the admin.
	 */
	private DataSource ds;

	@Before
	public void logIn() throws Exception {
		// "false" turns off the alpha mark, and the next two arguments log in as the seeded admin.
		open("false", "admin", "admin");
		ds = DataSource.getDS();
	}

	// ======== A game's puzzles (a family menu's Edit)

	@Test
	public void newPuzzleOnAChosenGraph() throws Exception {
		press(puzzles(), "New");
		// No here gives EDIT mode, where Yes in multiEditAPuzzleAndItsGraph gives MULTI_EDIT.
		answer("No");
		chooseGraph("Kite");
		String name = settings("Puzzle Settings Editor", "Continue");
		assertEquals(ScreenMode.EDIT, editor().getController().getMode());
		// The new puzzle is stored on the graph chosen in the chooser.
		assertEquals(ds.getGraph("Kite").getGraphID(), puzzle(name).getGraphID());
	}

	@Test
	public void copyAPuzzleOnTheSameGraph() throws Exception {
		String name = newPuzzle(Puzzle.DifficultyType.challenging);
		press(puzzles(name), "Copy");
		answer("No");
		// The copy is saved under the source's name plus "-copy", on the source's graph.
		press(dialog("Copy Puzzle"), "Continue");
		assertEquals(puzzle(name).getGraphID(), puzzle(name + "-copy").getGraphID());
	}

	@Test
	public void viewAPuzzle() throws Exception {
		press(puzzles(newPuzzle(Puzzle.DifficultyType.challenging)), "View");
		assertEquals(ScreenMode.VIEW, editor().getController().getMode());
	}

	@Test
	public void editAPuzzleAndSaveIt() throws Exception {
		// A Lights Out puzzle on the graph named Ten, so its data starts as shown and can be
		// compared after the edit.
		final String name = newPuzzle("Lights Out", "Ten", "L2 0 0 0 0 0 0 0 0 0 0", Puzzle.DifficultyType.genius);
		JComponent puzzles = openGame(gui, "Lights", "Lights Out", "Edit");
		select(find(puzzles, AdminGenericPuzzleTableView.class, 0), "name", name);
		press(puzzles, "Edit");
		SplitScreen editor = editor();
		assertEquals(ScreenMode.EDIT, editor.getController().getMode());
		// Left-clicks at the first vertex's own coordinates. The wait below expects this to turn
		// the value after "L2" from 0 to 1.
		click(editor.getGraphView(), editor.getPuzzle().getVertices().get(0).getCoordinates(), MouseEvent.BUTTON1);
		press(editor.getController(), SAVE);
		// findPuzzle refreshes the puzzle list at most once a second, so the saved data is polled
		// rather than read once.
		waitFor("the light saved on", new Callable<Boolean>() {
			public Boolean call() {
				return findPuzzle(name).getPuzzleData().startsWith("L2 1 0");
			}
		});
	}

	@Test
	public void multiEditAPuzzleAndItsGraph() throws Exception {
		press(puzzles(), "New");
		answer("Yes");
		chooseGraph("Path");
		final String name = settings("Puzzle Settings Editor", "Continue");
		SplitScreen editor = editor();
		assertEquals(ScreenMode.MULTI_EDIT, editor.getController().getMode());
		// Inserts a five-vertex cycle through the board's pop-up menu, at a blank spot of the
		// board.
		popupMenu(editor.getGraphView(), new Point(500, 400), "Insert", "cycle", "5");
		press(editor.getController(), SAVE);
		waitFor("the graph saved with the puzzle", new Callable<Boolean>() {
			public Boolean call() {
				Graph g = ds.getGraph(findPuzzle(name).getGraphID());
				// The Path graph's vertices plus the cycle's five make 9. The graph saved with the
				// puzzle is named after it and is not editable, unlike graphs made in the graph
				// editor.
				return g.getNumberOfVertices() == 9 && g.getGraphName().equals("4-->" + name) && !g.isEditable();
			}
		});
	}

	@Test
	public void editThePuzzleSettings() throws Exception {
		final String name = newPuzzle(Puzzle.DifficultyType.challenging);
		press(puzzles(name), "Edit Settings");
		Dialog settings = dialog("Puzzle Settings Editor");
		// The description is the dialog's first text area.
		find(settings, JTextArea.class, 0).setText("Changed.");
		press(settings, "Save");
		waitFor("the new description", new Callable<Boolean>() {
			public Boolean call() {
				return "Changed.".equals(findPuzzle(name).getDescription());
			}
		});
	}

	@Test
	public void deleteAPuzzleOnceConfirmed() throws Exception {
		final String name = newPuzzle(Puzzle.DifficultyType.challenging);
		JComponent puzzles = puzzles(name);
		// Clearing the selection first shows that Delete is disabled while no row is chosen.
		final AdminGenericPuzzleTableView table = find(puzzles, AdminGenericPuzzleTableView.class, 0);
		edt(new Runnable() {
			public void run() {
				table.clearSelection();
			}
		});
		assertFalse("no row, nothing to delete", button(puzzles, "Delete").isEnabled());
		select(table, "name", name);
		press(puzzles, "Delete");
		// Answering No leaves the puzzle in place, so Delete is pressed a second time to confirm
		// with Yes.
		answer("No");
		press(puzzles, "Delete");
		// answer returns the dialog's words, which here must carry the delete question.
		assertTrue(answer("Yes").contains("Are you sure you want to delete the puzzle?"));
		waitFor("the puzzle gone", new Callable<Boolean>() {
			public Boolean call() {
				return findPuzzle(name) == null;
			}
		});
	}

	@Test
	public void recordATutorialAndSaveIt() throws Exception {
		// The puzzle is given tutorial difficulty, which the tutorial recording works on.
		final String name = newPuzzle(Puzzle.DifficultyType.tutorial);
		press(puzzles(name), "Create/Edit Tutorial");
		SplitScreen editor = editor();
		assertEquals(ScreenMode.EDIT_TUTORIAL, editor.getController().getMode());
		click(editor.getGraphView(), editor.getPuzzle().getVertices().get(0).getCoordinates(), MouseEvent.BUTTON1);
		press(editor.getController(), SAVE);
		waitFor("the tutorial stored", new Callable<Boolean>() {
			public Boolean call() {
				String tutorial = findPuzzle(name).getTutorialData();
				// After the click on vertex 0 is recorded, the stored tutorial is expected to
				// contain the text c0.
				return tutorial != null && tutorial.contains("c0");
			}
		});
	}

	@Test
	public void tryAPuzzleFromItsEditor() throws Exception {
		press(puzzles(newPuzzle(Puzzle.DifficultyType.challenging)), "Edit");
		SplitScreen editor = editor();
		press(editor.getController(), "Try it");
		// Try it opens a new puzzle screen in SANDBOX_FROM_EDIT mode, on top of the editor.
		assertEquals(ScreenMode.SANDBOX_FROM_EDIT, ((SplitScreen) top(gui)).getController().getMode());
		press(((SplitScreen) top(gui)).getController(), "Previous Screen");
		// Previous Screen returns to the very same editor object, not a rebuilt one.
		assertEquals(editor, top(gui));
	}

	@Test
	public void runTheGamesAlgorithmsOnAPuzzle() throws Exception {
		String name = newPuzzle(Puzzle.DifficultyType.challenging);
		// The id is taken before the run, because the stored results are looked up by algorithm
		// class and puzzle id.
		final int id = puzzle(name).getPuzzleID();
		press(puzzles(name), "Algorithms");
		final Dialog runner = dialog("Algorithms: " + name);
		press(runner, "Run");
		waitFor("the result saved", new Callable<Boolean>() {
			public Boolean call() {
				// The wait checks both the window's text and the stored result, since the run and
				// the save both finish after Run returns.
				return text(runner).contains("ShortestPathBFS") && !ds.getSolutionsForThisAlgorithm(
						"prinedor.hcg.graph.algorithm.standard.ShortestPathBFS", id).isEmpty();
			}
		});
		// The runner is a separate dialog, which close(app) does not dispose.
		runner.dispose();
	}

	@Test
	public void eachRunInTheAlgorithmsWindowStartsFromThePuzzleAsOpened() throws Exception {
		// A Rock It puzzle on the Path graph, to run the pebbling algorithms on.
		String name = newPuzzle("Rock It", "Path", "P4 0 1 0", Puzzle.DifficultyType.challenging);
		select(find(openGame(gui, "Pebble", "Rock It", "Edit"), AdminGenericPuzzleTableView.class, 0), "name", name);
		press(top(gui).getComponent(), "Algorithms");
		final Dialog runner = dialog("Algorithms: " + name);
		for (final String algorithm : new String[] { "PebblingNumberBottomUp", "IsSolvableBest" }) {
			edt(new Runnable() {
				public void run() {
					JComboBox algorithms = find(runner, JComboBox.class, 0);
					for (int i = 0; i < algorithms.getItemCount(); i++) {
						// The combo items show full class names, so the match is on the "." plus
						// the short name; there is no break, so a later match would win.
						if (algorithms.getItemAt(i).toString().endsWith("." + algorithm)) {
							algorithms.setSelectedIndex(i);
						}
					}
				}
			});
			press(runner, "Run");
			waitFor(algorithm + " done", new Callable<Boolean>() {
				public Boolean call() {
					// Each run adds a line starting with the algorithm's name and " (", which
					// shows that it finished before the next run starts.
					return text(runner).contains(algorithm + " (");
				}
			});
		}
		String results = text(runner);
		// The two results expected are 8 and SOLVABLE, each written after "): ".
		assertTrue(results, results.contains("): 8 ") && results.contains("): SOLVABLE "));
		runner.dispose();
	}

	@Test
	public void theLightsOutAndGraphEditorsShowTheirHelp() throws Exception {
		// "Ten Lights" must already be among the Lights Out puzzles.
		select(find(openGame(gui, "Lights", "Lights Out", "Edit"), AdminGenericPuzzleTableView.class, 0), "name", "Ten Lights");
		press(top(gui).getComponent(), "Edit");
		Dialog help = help("Lights Out Help");
		assertEquals(Arrays.asList("Buttons/Keys", "Mouse"), tabs(help));
		assertTrue(text(help), text(help).contains("Number of Colors:"));
		help.dispose();
		press(editor().getController(), "Previous Screen");
		// Leaving the editor asks for confirmation first; the two further Previous Screen presses
		// go back through the puzzle list to the main menu.
		answer("Yes");
		press(top(gui).getComponent(), "Previous Screen");
		press(top(gui).getComponent(), "Previous Screen");
		press(top(gui).getComponent(), "Graphs");
		press(top(gui).getComponent(), "New Graph");
		help = help("Graph Help");
		// The graph editor's help has a Multi-Edit Mode tab that the Lights Out help does not.
		assertEquals(Arrays.asList("Multi-Edit Mode", "Buttons/Keys", "Mouse"), tabs(help));
		assertTrue(text(help), text(help).contains("Copy the selected subgraph."));
		help.dispose();
	}

	// ======== Graphs

	@Test
	public void createAGraph() throws Exception {
		press(top(gui).getComponent(), "Graphs");
		press(top(gui).getComponent(), "New Graph");
		SplitScreen editor = editor();
		popupMenu(editor.getGraphView(), new Point(300, 300), "Insert", "cycle", "5");
		press(editor.getController(), SAVE);
		// A graph new to the database is named in a dialog when it is saved.
		Dialog naming = dialog("Choose Graph Name");
		final String name = unique("G");
		find(naming, TextInputField.class, 0).setText(name);
		press(naming, "Save");
		waitFor("the graph stored", new Callable<Boolean>() {
			public Boolean call() {
				Graph g = ds.getGraph(name);
				// Graphs made in the graph editor are stored as editable.
				return g != null && g.getNumberOfVertices() == 5 && g.isEditable();
			}
		});
	}

	@Test
	public void theEditorsInsertMenuAndSnapToGrid() throws Exception {
		final String name = newGraph();
		select(graphs(), "graph_name", name);
		press(top(gui).getComponent(), "Edit");
		final SplitScreen editor = editor();
		// Each entry is a menu path under Insert. Entries of one item open graph choosers: the two
		// products need two graphs, and "graph from database" needs one.
		String[][] inserts = { { "horizontal path", "4" }, { "slanted path", "3" }, { "cycle", "3" },
				{ "clique", "4" }, { "star", "5" }, { "wheel", "5" }, { "complete bipartite", "K2,", "3" },
				{ "cartesian product" }, { "tensor product" }, { "graph from database" } };
		int before = 0;
		for (String[] insert : inserts) {
			String[] path = new String[insert.length + 1];
			path[0] = "Insert";
			System.arraycopy(insert, 0, path, 1, insert.length);
			popupMenu(editor.getGraphView(), new Point(600, 500), path);
			// Starts from 2 for a product, from 1 for the other single-item entry, and from 0 for
			// entries with a size in their path.
			for (int graphs = insert.length == 1 ? (insert[0].endsWith("product") ? 2 : 1) : 0; graphs > 0; graphs--) {
				answer("OK");
			}
			// Every insert is expected to add at least three vertices; the threshold then moves on
			// to the count actually reached.
			final int atLeast = before + 3;
			waitFor(insert[0] + " inserted", new Callable<Boolean>() {
				public Boolean call() {
					return editor.getPuzzle().getGraph().getNumberOfVertices() >= atLeast;
				}
			});
			before = editor.getPuzzle().getGraph().getNumberOfVertices();
		}
		// Snap to grid is a toggle on the controller, and one press turns it on.
		press(button(editor.getController(), "Snap to grid"));
		assertTrue(editor.getPuzzle().getGraph().isSnapToGrid());
		// A final copy of the count, for the callable below.
		final int vertices = before;
		press(editor.getController(), SAVE);
		waitFor("the graph saved", new Callable<Boolean>() {
			public Boolean call() {
				// The saved graph must hold every inserted vertex.
				return ds.getGraph(name).getNumberOfVertices() == vertices;
			}
		});
	}

	@Test
	public void deleteAGraphOnceConfirmed() throws Exception {
		final String name = newGraph();
		select(graphs(), "graph_name", name);
		press(top(gui).getComponent(), "Delete");
		answer("Yes");
		waitFor("the graph gone", new Callable<Boolean>() {
			public Boolean call() {
				return ds.getGraph(name) == null;
			}
		});
	}

	// ======== Replays

	@Test
	public void filterTheReplaysByGamePuzzleUserModeAndTime() throws Exception {
		// Two solutions of the same puzzle: one in GAME mode and one in HUMAN mode.
		String name = newPuzzle(Puzzle.DifficultyType.challenging);
		solution(name, Solution.Mode.GAME);
		solution(name, Solution.Mode.HUMAN);
		final AdminReplayTable replays = replays(name);
		// Only one row shows at first, because the mode filter (the fifth combo box) starts on a
		// single mode.
		waitFor("the game played", rows(replays, 1));
		choose("All", 4);
		waitFor("every mode", rows(replays, 2));
		choose("5 minutes", 0);
		// Both solutions were saved moments ago, so the five-minute window keeps both.
		waitFor("both in the last five minutes", rows(replays, 2));
		choose("player", 3);
		// The puzzle is the admin's, so the user filter set to player leaves no rows.
		waitFor("none by the player", rows(replays, 0));
	}

	@Test
	public void watchAReplay() throws Exception {
		String name = newPuzzle(Puzzle.DifficultyType.challenging);
		// A game finished without naming the solution.
		ds.insertSolution(new Solution(-1, puzzle(name).getPuzzleID(), ds.getUser().getUserID(), "c0|", null, 1, 1, 1,
				1000L, null, 0, Solution.Mode.GAME));
		AdminReplayTable replays = replays(name);
		select(replays, "puzzle_name", name);
		press(top(gui).getComponent(), "Replay");
		assertEquals(ScreenMode.REPLAY, editor().getController().getMode());
		// A replay's puzzle name is the puzzle name plus " by " plus the player's name.
		assertEquals(name + " by admin", editor().getPuzzle().getPuzzleName());
	}

	@Test
	public void deleteAReplayOnceConfirmed() throws Exception {
		String name = newPuzzle(Puzzle.DifficultyType.challenging);
		final int id = solution(name, Solution.Mode.GAME);
		select(replays(name), "puzzle_name", name);
		press(top(gui).getComponent(), "Delete");
		answer("Yes");
		waitFor("the replay gone", new Callable<Boolean>() {
			public Boolean call() {
				// The replay is gone once no Power Lines replay, with no other filter set, carries
				// the deleted solution id.
				for (Replay r : ds.getReplays("Power Lines", null, null, null, null)) {
					if (r.getSolutionID() == id) {
						return false;
					}
				}
				return true;
			}
		});
	}

	// ======== Users, news and broadcasts (the Administration Menu)

	@Test
	public void editAUsersAccessLevel() throws Exception {
		final String name = newUser();
		editUser(name);
		final JComponent account = top(gui).getComponent();
		edt(new Runnable() {
			public void run() {
				// find throws once the index passes the last combo box, so the loop ends either
				// way; the access-level box is the one whose items are UserType values.
				for (int i = 0;; i++) {
					JComboBox combo = find(account, JComboBox.class, i);
					if (combo.getItemAt(0) instanceof User.UserType) {
						combo.setSelectedItem(User.UserType.moderator);
						return;
					}
				}
			}
		});
		press(top(gui).getComponent(), "Update");
		// OK closes the update's confirmation dialog.
		answer("OK");
		waitFor("a moderator", new Callable<Boolean>() {
			public Boolean call() {
				return "moderator".equals(user(name).getUserType());
			}
		});
	}

	@Test
	public void deleteAUser() throws Exception {
		final String name = newUser();
		editUser(name);
		press(top(gui).getComponent(), "Delete Account");
		// Deleting an account takes two confirmations and then an acknowledgement.
		answer("Yes");
		answer("Yes");
		answer("OK");
		assertTrue(user(name) == null);
	}

	@Test
	public void addANewsItem() throws Exception {
		press(top(gui).getComponent(), "Administration Menu");
		press(top(gui).getComponent(), "Add News");
		Dialog news = dialog("Please respond");
		// A unique title, so this test's news item can be told apart from earlier ones.
		String title = unique("News");
		find(news, TextInputField.class, 0).setText(title);
		find(news, JTextArea.class, 0).setText("Two new puzzles.");
		press(news, "Submit");
		// News rows have no getters: nothing in the program shows them yet
		java.lang.reflect.Field newsTitle = News.class.getDeclaredField("title");
		newsTitle.setAccessible(true);
		// The news title is read by reflection from the first item getNews(1) returns, which is
		// expected to be the one just added.
		assertEquals(title, newsTitle.get(ds.getNews(1).get(0)));
	}

	@Test
	public void aBroadcastShowsWhenAMenuShows() throws Exception {
		press(top(gui).getComponent(), "Administration Menu");
		press(top(gui).getComponent(), "Broadcast Message");
		Dialog message = dialog("Please respond");
		String text = unique("Down at noon ");
		find(message, JTextArea.class, 0).setText(text);
		press(message, "Submit");
		// Going back to the main menu is what shows the pending broadcast, and answer returns its
		// text.
		press(top(gui).getComponent(), "Previous Screen");
		assertTrue(answer("OK").contains(text));
	}

	@Test
	public void aRegularPlayerSeesNoneOfThem() throws Exception {
		// The admin's window is closed first, which also logs out and clears Resources, before a
		// regular player logs in.
		close(app);
		openAsNewUser();
		JComponent menu = top(gui).getComponent();
		assertFalse(shows(menu, "Graphs") || shows(menu, "Replay") || shows(menu, "Administration Menu"));
		press(menu, "Power Graph");
		assertTrue(shows(top(gui).getComponent(), "Play"));
		// The family menu offers Play but not Edit to a regular player.
		assertFalse(shows(top(gui).getComponent(), "Edit"));
	}

	// ======== Helpers

	/** A Power Lines puzzle of the admin's on the Cube graph; returns its name. */
	private String newPuzzle(Puzzle.DifficultyType difficulty) throws Exception {
		// "W" is Power Lines data with no substations chosen.
		return newPuzzle("Power Lines", "Cube", "W", difficulty);
	}

	/** A puzzle of the admin's; returns its name. */
	private String newPuzzle(String game, String graph, String data, Puzzle.DifficultyType difficulty) throws Exception {
		final String name = unique("P");
		Puzzle p = new Puzzle();
		p.setName(name);
		// The game's problem id and the graph's id are looked up by name through the DataSource.
		p.setProblemID(ds.getProblems().getProblem(game).getProblem_id());
		p.setGraphID(ds.getGraph(graph).getGraphID());
		p.setUserID(ds.getUser().getUserID());
		p.setPuzzleData(data);
		// Editable visibility keeps the puzzle open to the admin's Edit, Copy and Delete buttons.
		p.setVisibility(Puzzle.VisibilityType.editable);
		p.setPuzzletype(Puzzle.PuzzleType.fun);
		p.setAccessLevel("regular");
		p.setDifficulty(difficulty);
		p.setDescription("");
		ds.insertPuzzle(p);
		// Waits until the puzzle is listed, so callers can select it in a table straight away.
		puzzle(name);
		return name;
	}

	private PlayablePuzzle puzzle(final String name) throws Exception {
		waitFor("the puzzle " + name, new Callable<Boolean>() {
			public Boolean call() {
				return findPuzzle(name) != null;
			}
		});
		// Looked up again, since the callable's result says only that the puzzle exists.
		return findPuzzle(name);
	}

	/** The Power Lines puzzles, from the Power Graph menu's Edit, with the named one selected. */
	private JComponent puzzles(String... name) throws Exception {
		JComponent puzzles = openGame(gui, "Power Graph", "Power Lines", "Edit");
		if (name.length > 0) {
			// Selecting a row enables the list's row buttons, such as Edit, Copy and Delete.
			select(find(puzzles, AdminGenericPuzzleTableView.class, 0), "name", name[0]);
		}
		return puzzles;
	}

	/** Chooses the graph in the graph chooser. */
	private static void chooseGraph(final String name) throws Exception {
		final Dialog graphs = dialog("Please select a graph");
		edt(new Runnable() {
			public void run() {
				JComboBox combo = find(graphs, JComboBox.class, 0);
				for (int i = 0; i < combo.getItemCount(); i++) {
					// Items are matched on their text; there is no break, so the last match is
					// selected.
					if (combo.getItemAt(i).toString().equals(name)) {
						combo.setSelectedIndex(i);
					}
				}
			}
		});
		press(graphs, "OK");
	}

	/** Names the puzzle in the settings dialog and presses the button; returns the name. */
	private static String settings(String title, String button) throws Exception {
		Dialog settings = dialog(title);
		// A unique name in the first text field, returned so callers can look the puzzle up.
		String name = unique("P");
		find(settings, TextInputField.class, 0).setText(name);
		press(settings, button);
		return name;
	}

	/** The puzzle screen shown, once it shows. */
	private SplitScreen editor() throws Exception {
		// The puzzle screen may appear only after dialogs close, so the top screen is polled.
		waitFor("a puzzle screen", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return top(gui) instanceof SplitScreen;
			}
		});
		return (SplitScreen) top(gui);
	}

	/** Presses Help on the puzzle screen shown; returns the help window. */
	private Dialog help(String title) throws Exception {
		press(editor().getController(), "Help");
		return dialog(title);
	}

	/** The titles of the help's tabs. */
	private static List<String> tabs(Dialog help) {
		JTabbedPane tabs = find(help, JTabbedPane.class, 0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		return titles;
	}

	/** An editable graph of the admin's, a path on three vertices; returns its name. */
	private String newGraph() throws Exception {
		Graph g = new Graph();
		// A path 0-1-2, written as adjacency text.
		g.fromString("U\n3\n1\n0 2\n1\n");
		final String name = unique("G");
		g.setGraphName(name);
		ds.insertGraph(g);
		waitFor("the graph listed", new Callable<Boolean>() {
			public Boolean call() {
				return ds.getGraph(name) != null;
			}
		});
		return name;
	}

	/** The graphs table, from the main menu. */
	private AdminGraphTable graphs() throws Exception {
		press(top(gui).getComponent(), "Graphs");
		return find(top(gui).getComponent(), AdminGraphTable.class, 0);
	}

	/** An admin's solution of the puzzle, saved now; returns its id. */
	private int solution(String puzzleName, Solution.Mode mode) throws Exception {
		// Every solution here gets the same c0| move text and is named after its mode, so the
		// filter test can tell the two apart.
		return ds.insertSolution(new Solution(-1, puzzle(puzzleName).getPuzzleID(), ds.getUser().getUserID(), "c0|",
				mode.toString(), 1, 1, 1, 1000L, null, 0, mode));
	}

	/** The replays table, filtered to the puzzle's game, the puzzle and the admin. */
	private AdminReplayTable replays(String puzzleName) throws Exception {
		press(top(gui).getComponent(), "Replay");
		// The filters by index are 1 for the game, 2 for the puzzle and 3 for the user; 0 is time
		// and 4 is mode, as the filter test uses them.
		choose("Power Lines", 1);
		choose(puzzleName, 2);
		choose("admin", 3);
		return find(top(gui).getComponent(), AdminReplayTable.class, 0);
	}

	/** Chooses the item in the index-th filter of the replays screen. */
	private void choose(final String item, final int filter) throws Exception {
		final JComponent screen = top(gui).getComponent();
		edt(new Runnable() {
			public void run() {
				// The filter is set on the event thread, where the table reacts to the change.
				find(screen, JComboBox.class, filter).setSelectedItem(item);
			}
		});
	}

	/**
	 * A condition for waitFor: the table shows exactly that many rows.
	 */
	private static Callable<Boolean> rows(final AdminReplayTable table, final int rows) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return table.getRowCount() == rows;
			}
		};
	}

	/** Opens the user's account from the Administration Menu's list of users. */
	private void editUser(String name) throws Exception {
		press(top(gui).getComponent(), "Administration Menu");
		press(top(gui).getComponent(), "Users");
		// Rows are matched on the username field, which is unique for accounts made by newUser.
		select(find(top(gui).getComponent(), AdminUserTable.class, 0), "username", name);
		press(top(gui).getComponent(), "Edit User");
		assertTrue(top(gui) instanceof AccountInformationScreen);
	}

	private User user(String name) {
		// Scans all users and returns null once the account is deleted.
		for (User u : ds.getAllUsers()) {
			if (u.getUsername().equals(name)) {
				return u;
			}
		}
		return null;
	}
}
