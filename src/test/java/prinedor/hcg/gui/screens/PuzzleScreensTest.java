/*
 * Drives the puzzle screens of a new user end to end through the GUI. It covers a game's chooser
 * with its scores, saved solutions and preview, then playing on the graph view. It also covers
 * checking and trying a solution, submitting and saving, resuming, help dialogs with running
 * demos, and a recorded tutorial. choose and play reach a puzzle from the main menu. drag, mouse
 * and key build input events by hand and dispatch them on the event thread, so the tests need no
 * real pointer or keyboard.
 */
package prinedor.hcg.gui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.Tutorial;
import prinedor.hcg.games.pebble.rockit.RockItInstance;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.ScreenDriver;
import prinedor.hcg.gui.components.TextInputField;
import prinedor.hcg.gui.controller.PuzzleController.ScreenMode;
import prinedor.hcg.gui.view.DemoPanel;
import prinedor.hcg.gui.view.GraphView;
import prinedor.hcg.gui.view.tables.HighScoreTable;
import prinedor.hcg.gui.view.tables.PuzzleTable;
import prinedor.hcg.model.BetterTableModel;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.PuzzleInstanceFactory;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.junit.Before;
import org.junit.Test;

/**
 * The puzzle screens, from a family menu's Play: the chooser, playing, Check and Try It, the
 * completion dialog, saving and resuming, help and tutorials.
 */
public class PuzzleScreensTest extends ScreenDriver {

	private String name;

	@Before
	public void logIn() throws Exception {
		name = openAsNewUser();
	}

	@Test
	public void theChooserShowsScoresSavedSolutionsAndAPreview() throws Exception {
		DataSource ds = DataSource.getDS();
		int me = ds.getUser().getUserID();
		// Two solutions for Cube Lines are stored directly: an ordinary one named mine, and one
		// whose name begins with AUTOSAVE. The chooser must list only the first in its combo box.
		int cube = findPuzzle("Cube Lines").getPuzzleID();
		ds.insertSolution(new Solution(-1, cube, me, "", "mine", 0, 1, 2, 1000L, null, 0, Solution.Mode.GAME));
		ds.insertSolution(new Solution(-1, cube, me, "", "AUTOSAVE XYZ", 1, 0, 4, 2000L, null, 100, Solution.Mode.GAME));
		JComponent chooser = choose("Power Graph", "Power Lines", "Cube Lines");

		BetterTableModel<?> scores = (BetterTableModel<?>) find(chooser, HighScoreTable.class, 0).getModel();
		boolean mine = false;
		// Any row naming this user is enough; the rank is not checked.
		for (int row = 0; row < scores.getRowCount(); row++) {
			mine |= name.equals(scores.getValueAt(row, scores.getColumnIndexFromFieldName("user_name")));
		}
		assertTrue("my finished game is among the best scores", mine);
		JComboBox solutions = find(chooser, JComboBox.class, 0);
		assertEquals("the auto-saved attempt is left out", 1, solutions.getItemCount());
		assertEquals("mine", solutions.getItemAt(0).toString());
		assertTrue(button(chooser, "Resume").isEnabled());
		// The preview must name the puzzle and report 12 edges, the edge count of a cube.
		assertTrue(text(chooser), text(chooser).contains("Cube Lines") && text(chooser).contains("Edges: 12"));
	}

	@Test
	public void playSelectMoveZoomUndoRedoRestartAndResetLocations() throws Exception {
		SplitScreen play = play(choose("Power Graph", "Power Lines", "Cube Lines"), "Play");
		PuzzleInstance game = play.getPuzzle();
		GraphView view = play.getGraphView();
		Vertex v0 = game.getVertices().get(0);
		Vertex v1 = game.getVertices().get(1);
		// A copy of v1's position taken before any move, used as the reference for the drags, the
		// undo and the redo.
		Point start = new Point(v1.getCoordinates());

		click(view, v0.getCoordinates(), MouseEvent.BUTTON1);
		assertEquals("a click powers the substation", 1, game.getScore());
		// The box runs from 35 below v1 to 15 right of and 15 above it, so v1 lies inside, and the
		// assertion requires it to be the only selected vertex.
		drag(view, new Point(start.x, start.y + 35), new Point(start.x + 15, start.y - 15));
		assertEquals("the box selects the vertex inside it", 1, game.getNumberSelected());
		// A drag that starts on v1 itself moves it by (60, 40) instead of drawing a box.
		drag(view, start, new Point(start.x + 60, start.y + 40));
		assertEquals(new Point(start.x + 60, start.y + 40), v1.getCoordinates());

		press(play.getController(), "Undo (Hot Key: CTRL-Z)");
		assertEquals(start, v1.getCoordinates());
		// key adds the CTRL mask, so this sends CTRL-Y, which must redo the move that was just
		// undone.
		key(view, KeyEvent.VK_Y);
		assertEquals("redone by key", new Point(start.x + 60, start.y + 40), v1.getCoordinates());

		press(play.getController(), "Zoom In");
		// After one Zoom In, view point (100, 100) maps to graph point (80, 80), a factor of 1.25.
		// Original Size/Location makes the mapping the identity again.
		assertEquals(new Point(80, 80), view.transformPointFromViewToGraphCoordinates(new Point(100, 100)));
		press(play.getController(), "Original Size/Location");
		assertEquals(new Point(100, 100), view.transformPointFromViewToGraphCoordinates(new Point(100, 100)));

		press(play.getController(), "Resets all nodes to their initial locations");
		assertEquals(v1.getInitCoordinates(), v1.getCoordinates());
		// Starting over asks for confirmation, then leaves a score of 0 and nothing to undo.
		press(play.getController(), "Start the puzzle over");
		answer("Yes");
		assertEquals(0, game.getScore());
		assertFalse(button(play.getController(), "Undo (Hot Key: CTRL-Z)").isEnabled());
	}

	@Test
	public void checkItAndTryIt() throws Exception {
		SplitScreen play = play(choose("Pebble", "Optimize It", "Kite Cover"), "Play");
		// Four left clicks on vertex 2 of Kite Cover are what let Check It report success below.
		Vertex hub = play.getPuzzle().getVertices().get(2);
		for (int i = 0; i < 4; i++) {
			click(play.getGraphView(), hub.getCoordinates(), MouseEvent.BUTTON1);
		}
		press(play.getController(), "Check It");
		assertTrue(answer("OK").contains("Good news"));
		assertTrue(button(play.getController(), "Submit It").isEnabled());
		// Placing the count the node already holds changes nothing, so the check still stands.
		press(button(play.getController(), "Enable Multi-place"));
		// A right click with multi-place enabled asks for a placement, which is answered with
		// Place.
		click(play.getGraphView(), hub.getCoordinates(), MouseEvent.BUTTON3);
		answer("Place");
		assertTrue(play.getPuzzle().isCurrentStateValidSolution());

		press(play.getController(), "Try It");
		SplitScreen sandbox = (SplitScreen) top(gui);
		// Try It opens a sandbox screen whose controller mode records that it came from play.
		assertEquals(ScreenMode.SANDBOX_FROM_PLAY, sandbox.getController().getMode());
		Point leaf = sandbox.getPuzzle().getVertices().get(3).getCoordinates();
		drag(sandbox.getGraphView(), leaf, new Point(leaf.x + 40, leaf.y + 40));
		// A sandbox has nothing to save, so leaving it after moving a vertex asks nothing.
		press(sandbox.getController(), "Previous Screen");
		// Leaving the sandbox shows an OK message containing NOT, and the play screen it came from
		// is back on top.
		assertTrue(answer("OK").contains("NOT"));
		assertEquals(play, top(gui));
	}

	@Test
	public void submittingShowsTheCompletionDialogWhichSaves() throws Exception {
		SplitScreen play = play(choose("Power Graph", "Power Lines", "Cube Lines"), "Play");
		// Every edge of the cube has an end among these.
		for (int i : new int[] { 0, 2, 5, 7 }) {
			click(play.getGraphView(), play.getPuzzle().getVertices().get(i).getCoordinates(), MouseEvent.BUTTON1);
		}
		// One click powered one vertex in the earlier test, so the four clicks here give the
		// Score: 4 checked in the completion dialog.
		press(play.getController(), "Submit It");
		Dialog done = dialog("You completed the puzzle");
		assertTrue(text(done), text(done).contains("Score: 4"));
		// The label Save ends with a space, and it reads Saved once a name has been given.
		press(done, "Save ");
		saveAs("finished");
		assertEquals("Saved", button(done, "Saved").getText());
		press(done, "Back");

		TableSplitScreen<?> chooser = (TableSplitScreen<?>) top(gui);
		PuzzleTable puzzles = find(chooser, PuzzleTable.class, 0);
		// After Back the chooser reloads its rows yet keeps 4 visible columns, and the first row's
		// userBest now shows the saved score of 4.
		assertEquals("reloaded, still filtered", 4, puzzles.getColumnCount());
		assertEquals(4, puzzles.getValueAt(0, puzzles.getViewIndexFromFieldName("userBest")));
	}

	@Test
	public void aSavedSolutionIsResumedLater() throws Exception {
		SplitScreen play = play(choose("Power Graph", "Power Lines", "Cube Lines"), "Play");
		// Two clicks, on vertices 0 and 6, give the score of 2 that the resumed puzzle must show.
		click(play.getGraphView(), play.getPuzzle().getVertices().get(0).getCoordinates(), MouseEvent.BUTTON1);
		click(play.getGraphView(), play.getPuzzle().getVertices().get(6).getCoordinates(), MouseEvent.BUTTON1);
		press(play.getController(), "Save (Hot Key: CTRL-S)");
		saveAs("half done");
		press(play.getController(), "Previous Screen");

		JComponent chooser = top(gui).getComponent();
		// On return the chooser has the just-saved solution selected, so Resume takes it without
		// choosing it first.
		assertEquals("half done", find(chooser, JComboBox.class, 0).getSelectedItem().toString());
		SplitScreen resumed = play(chooser, "Resume");
		assertEquals(2, resumed.getPuzzle().getScore());
		assertEquals("half done", resumed.getPuzzle().getAttemptName());
	}

	@Test
	public void helpShowsTheGamesDemos() throws Exception {
		JComponent chooser = choose("Power Graph", "Power Lines", "Cube Lines");
		press(chooser, "Help");
		Dialog help = dialog("Power Lines Help");
		assertTrue(find(help, DemoPanel.class, 0).isShowing());
		help.dispose();
	}

	@Test
	public void theHelpOfEachPlayScreenRunsAllItsDemos() throws Exception {
		// Each row is a family, a game and a puzzle; the help dialog's title is the game name
		// followed by Help.
		String[][] games = { { "Pebble", "Rock It", "First Steps" }, { "Pebble", "Optimize It", "Kite Cover" },
				{ "Lights", "Lights Out", "Ten Lights" } };
		for (String[] game : games) {
			SplitScreen play = play(choose(game[0], game[1], game[2]), "Play");
			press(play.getController(), "Help");
			Dialog help = dialog(game[1] + " Help");
			demosMove(help);
			help.dispose();
			// Three Previous Screen presses lead from play through the chooser and the family menu
			// back to the main menu, where choose starts.
			for (int screen = 0; screen < 3; screen++) {
				press(top(gui).getComponent(), "Previous Screen");
			}
		}
	}

	@Test
	public void aTutorialLeadsThroughItsMoves() throws Exception {
		PlayablePuzzle firstSteps = findPuzzle("First Steps");
		// The tutorial is recorded as an editor records it: moves made on the puzzle.
		RockItInstance recorded = (RockItInstance) PuzzleInstanceFactory.createPuzzleInstance(firstSteps);
		ArrayList<Vertex> v = recorded.getVertices();
		// Two pebbles go from 0 to 1, then one from 1 to 2 and one from 2 to 3. The solution
		// string of these four moves is stored as the tutorial.
		recorded.movePebble(v.get(0), v.get(1));
		recorded.movePebble(v.get(0), v.get(1));
		recorded.movePebble(v.get(1), v.get(2));
		recorded.movePebble(v.get(2), v.get(3));
		DataSource.getDS().insertTutorial(new Tutorial(firstSteps.getPuzzleID(), recorded.getSolutionAsString()));
		try {
			SplitScreen play = play(choose("Pebble", "Rock It", "First Steps"), "Play");
			GraphView view = play.getGraphView();
			assertTrue(text(view), text(view).contains("from 0 to 1"));
			// The source stays selected after a move, so the second move is one click.
			click(view, play.getPuzzle().getVertices().get(0).getCoordinates(), MouseEvent.BUTTON1);
			click(view, play.getPuzzle().getVertices().get(1).getCoordinates(), MouseEvent.BUTTON1);
			click(view, play.getPuzzle().getVertices().get(1).getCoordinates(), MouseEvent.BUTTON1);
			// After the two moves from 0 to 1, the view's text names the recorded third move.
			assertTrue(text(view), text(view).contains("from 1 to 2"));
		} finally {
			// The tutorial is deleted even when an assertion fails, so other tests meet First
			// Steps without it.
			DataSource.getDS().deleteTutorialForPuzzle(firstSteps.getPuzzleID());
		}
	}

	/** Each demo with moves in the help shows another state within a few seconds. */
	private static void demosMove(final Dialog help) throws Exception {
		// demos and starts are parallel lists: index i holds a demo that has moves and the puzzle
		// state it showed when first read.
		final List<DemoPanel> demos = new ArrayList<DemoPanel>();
		final List<String> starts = new ArrayList<String>();
		// Read on the event thread, where the demos' timers change their puzzles.
		edt(new Runnable() {
			public void run() {
				for (DemoPanel demo : findAll(help, DemoPanel.class)) {
					// A demo with empty solution data has nothing to play, so it could never
					// change and is left out.
					if (demo.getSolutionData().length() > 0) {
						demos.add(demo);
						starts.add(demo.getThePuzzle().currentPuzzleDataToString());
					}
				}
			}
		});
		assertFalse(demos.isEmpty());
		waitFor("every demo moved", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				edt(new Runnable() {
					public void run() {
						// Walks backwards so that removing entry i does not shift the entries
						// still to be visited. A demo leaves both lists once its state differs
						// from its start.
						for (int i = demos.size() - 1; i >= 0; i--) {
							if (!demos.get(i).getThePuzzle().currentPuzzleDataToString().equals(starts.get(i))) {
								demos.remove(i);
								starts.remove(i);
							}
						}
					}
				});
				// Read after edt returns, so it sees the lists just pruned on the event thread;
				// true once every demo has moved at least once.
				return demos.isEmpty();
			}
		});
	}

	/** From the main menu, opens the game's chooser and selects the puzzle. */
	private JComponent choose(String family, String game, String puzzleName) throws Exception {
		JComponent chooser = openGame(gui, family, game, "Play");
		// Selects the table row whose name column equals the puzzle name.
		select(find(chooser, PuzzleTable.class, 0), "name", puzzleName);
		return chooser;
	}

	/** Plays the selected puzzle, new or resumed, past its message if it has one. */
	private SplitScreen play(JComponent chooser, String button) throws Exception {
		press(chooser, button);
		SplitScreen play = (SplitScreen) top(gui);
		// A puzzle with a message opens with a dialog, which is answered OK before the play screen
		// is used.
		if (play.getPuzzle().getMessage() != null) {
			answer("OK");
		}
		return play;
	}

	private static void saveAs(String solutionName) throws Exception {
		Dialog save = dialog("Save Solution As?");
		find(save, TextInputField.class, 0).setText(solutionName);
		press(save, "Save");
	}

	/** Presses the left button at one point of the view and lets go at another. */
	private static void drag(final GraphView view, final Point from, final Point to) throws Exception {
		edt(new Runnable() {
			public void run() {
				mouse(view, MouseEvent.MOUSE_PRESSED, from);
				// Four drag events at quarter steps end exactly on the target; for a move of (60,
				// 40) they fall at (15, 10), (30, 20), (45, 30) and (60, 40) from the start.
				for (int step = 1; step <= 4; step++) {
					mouse(view, MouseEvent.MOUSE_DRAGGED, new Point(from.x + (to.x - from.x) * step / 4, from.y + (to.y - from.y) * step / 4));
				}
				mouse(view, MouseEvent.MOUSE_RELEASED, to);
			}
		});
	}

	private static void mouse(GraphView view, int id, Point p) {
		// Button 1 is reported held during the press and the drags, and no longer held in the
		// release event.
		int down = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		view.dispatchEvent(new MouseEvent(view, id, 0, down, p.x, p.y, 1, false, MouseEvent.BUTTON1));
	}

	/** Presses CTRL and the key on the view. */
	private static void key(final GraphView view, final int keyCode) throws Exception {
		edt(new Runnable() {
			public void run() {
				view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, keyCode, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}
}
