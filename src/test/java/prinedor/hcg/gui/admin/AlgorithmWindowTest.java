/*
 * Drives the Algorithms and Algorithm Info windows end to end for a freshly opened new user, and
 * checks both Swing component state and what the data source stores. A slow test algorithm is
 * compiled from source once per class and packed into two jars that hold the same class bytes
 * under different entry paths. One test stores the first jar straight into the database, and
 * another uploads the second through the file chooser. Each test reaches the screen through
 * puzzles, which picks the game, algorithm and core count, then ticks puzzles, presses Run and
 * polls with waitFor until puzzle statuses or saved solutions match.
 */
package prinedor.hcg.gui.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.UserAlgorithm;
import prinedor.hcg.gui.ScreenDriver;
import prinedor.hcg.gui.components.TextInputField;
import prinedor.hcg.gui.controller.PuzzleController.ScreenMode;
import prinedor.hcg.gui.screens.SplitScreen;
import prinedor.hcg.gui.view.tables.AlgorithmPuzzleTable;
import prinedor.hcg.gui.view.tables.SolutionTable;
import prinedor.hcg.gui.view.tables.TableView;

import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Algorithms and Algorithm Info windows, from the program's start as a new player: running an
 * algorithm on the puzzles picked, its progress and cancelling, checking a typed solution, and
 * uploading an algorithm in a jar, then running it.
 */
public class AlgorithmWindowTest extends ScreenDriver {

	/** A slow algorithm for the Power Graph games that counts steps until it is stopped or reaches 40. */
	private static final String SLOW = "package testalg;\n"
			+ "public class SlowCover extends prinedor.hcg.graph.algorithm.AbstractAlgorithm<prinedor.hcg.games.powergraph.PowerGraphInstance> {\n"
			+ "  private int steps;\n"
			+ "  public void initializeData() {}\n"
			+ "  public Class<prinedor.hcg.games.powergraph.PowerGraphInstance> getProblemType() {\n"
			+ "    return prinedor.hcg.games.powergraph.PowerGraphInstance.class; }\n"
			+ "  public String getProgressReport() { return \"step \" + steps; }\n"
			+ "  public String getResult() { return \"steps \" + steps; }\n"
			+ "  public void runAlgorithm() {\n"
			+ "    for (; !isQuit() && steps < 40; steps++) {\n"
			+ "      try { Thread.sleep(100); } catch (InterruptedException e) { return; } } }\n"
			+ "  public String getCurrentProblemData() { return \"\"; }\n"
			+ "  public void quit() { state = prinedor.hcg.graph.algorithm.AlgorithmStates.QUIT; }\n"
			+ "  public boolean countsOperations() { return false; }\n"
			+ "  public String argumentFormat() { return \"\"; }\n"
			+ "  public double getVersion() { return 1; }\n"
			+ "  public void parseArguments(String arguments) {}\n"
			+ "}\n";

	/** The jars holding it: laid out as an IDE exports a project (classes under project/bin/), and by package path. */
	private static File jar, plainJar;

	/**
	 * Taken after each login, so it belongs to that test's new user; tests use it both to seed an
	 * algorithm and to read back saved solutions.
	 */
	private DataSource ds;

	@BeforeClass
	public static void makeTheJar() throws Exception {
		File dir = Files.createTempDirectory("alg").toFile();
		File source = new File(dir, "SlowCover.java");
		Files.write(source.toPath(), SLOW.getBytes("UTF-8"));
		// The compiler returns 0 on success; passing the test's own class path lets the source
		// resolve AbstractAlgorithm and PowerGraphInstance, and -d places the class at
		// dir/testalg/SlowCover.class, the path jar() reads.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), "-cp",
				System.getProperty("java.class.path"), source.getPath()));
		jar = jar(dir, "slow.jar", "project/bin/testalg/SlowCover.class");
		plainJar = jar(dir, "plain.jar", "testalg/SlowCover.class");
	}

	/**
	 * Writes a one-entry jar called name into dir; the entry argument only decides where the
	 * compiled class sits inside the jar, so both jars carry identical bytes.
	 */
	private static File jar(File dir, String name, String entry) throws IOException {
		File file = new File(dir, name);
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
		out.putNextEntry(new JarEntry(entry));
		out.write(Files.readAllBytes(new File(dir, "testalg/SlowCover.class").toPath()));
		out.close();
		return file;
	}

	@Before
	public void logIn() throws Exception {
		// A fresh new-user session is opened before fetching the data source, so ds and getUser()
		// refer to that user.
		openAsNewUser();
		ds = DataSource.getDS();
	}

	@Test
	public void runAnAlgorithmOnThePuzzlesPickedAndReplayASolution() throws Exception {
		final JComponent screen = powerLines("ShortestPathBFS", 2);
		tick(screen, "Cube Lines", "Petersen Lines");
		press(screen, "Run");
		// Waits until Cube Lines and then Petersen Lines both report done, compared in that order
		// by status.
		waitFor("both done", status("done", "done"));
		select(find(screen, AlgorithmPuzzleTable.class, 0), "name", "Cube Lines");
		SolutionTable solutions = find(screen, SolutionTable.class, 0);
		// Reads the solution table's last row, which must name the algorithm just run by its fully
		// qualified class name.
		assertEquals("prinedor.hcg.graph.algorithm.standard.ShortestPathBFS",
				solutions.getValueAt(solutions.getRowCount() - 1, solutions.getViewIndexFromFieldName("name")));
		edt(new Runnable() {
			public void run() {
				// Switches the first combo box to its second entry before View Solution; the test
				// then expects the controller to be in REPLAY mode.
				find(screen, JComboBox.class, 0).setSelectedIndex(1);
			}
		});
		press(screen, "View Solution");
		assertEquals(ScreenMode.REPLAY, ((SplitScreen) top(gui)).getController().getMode());
	}

	@Test
	public void aLongRunShowsItsProgressAndCancelDropsTheQueuedOnes() throws Exception {
		// Seeds SlowCover as the logged-in user's own algorithm from the nested project/bin/ jar,
		// so the screen can list it without going through the upload flow.
		ds.insertUserAlgorithm(new UserAlgorithm("testalg.SlowCover", ds.getUser().getUserID(),
				"prinedor.hcg.games.powergraph.PowerGraphInstance", "Counts.", 0, Files.readAllBytes(jar.toPath())));
		// One core with two puzzles ticked; the later wait expects Cube Lines to end done after
		// being stopped, and Petersen Lines to end cancelled.
		JComponent screen = powerLines("SlowCover", 1);
		tick(screen, "Cube Lines", "Petersen Lines");
		press(screen, "Run");
		Dialog progress = dialog("Running testalg.SlowCover");
		// The dialog shows SlowCover's progress report, "step n".
		assertTrue(text(progress), text(progress).contains("step"));
		press(screen, "Cancel");
		// Stop sets the algorithm to QUIT, so its loop ends early and it still returns a result.
		press(progress, "Stop");
		waitFor("one stopped, one cancelled", status("done", "cancelled"));
		for (Solution s : ds.getSolutionsForThisAlgorithm("testalg.SlowCover", puzzle("Cube Lines").getPuzzleID())) {
			if (s.getUserID() == ds.getUser().getUserID()) {
				// Strips every non-digit from the result, so "steps 12" becomes 12; a count below
				// 40 shows the run was stopped before its loop finished.
				assertTrue(s.getSolutionData(), Integer.parseInt(s.getSolutionData().replaceAll("\\D", "")) < 40);
				return;
			}
		}
		throw new AssertionError("no solution saved");
	}

	@Test
	public void coresCanBeRaisedAndLoweredBetweenRuns() throws Exception {
		JComponent screen = puzzles("Rock It", "ShortestPathBFS", 1);
		tick(screen, "First Steps");
		String[] algorithms = { "ShortestPathBFS", "PebblingNumberBottomUp", "IsSolvableBest" };
		// The core counts go 1, then 2, then 1, so the spinner is raised and then lowered between
		// runs.
		int[] cores = { 1, 2, 1 };
		for (int run = 0; run < algorithms.length; run++) {
			choose(screen, algorithms[run], cores[run]);
			assertEquals(cores[run], find(screen, JSpinner.class, 0).getValue());
			press(screen, "Run");
			// The combo box holds Class objects; choose matched one by simple name, while the
			// database is queried by full name.
			final String algorithm = ((Class<?>) find(screen, JComboBox.class, 1).getSelectedItem()).getName();
			waitFor(algorithm + " saved and done", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					// A run counts as finished only when a solution is stored and the puzzle's
					// status reads done.
					return !ds.getSolutionsForThisAlgorithm(algorithm, puzzle("First Steps").getPuzzleID()).isEmpty()
							&& "done".equals(puzzle("First Steps").getStatus());
				}
			});
		}
	}

	@Test
	public void checkATypedSolutionAndSaveIt() throws Exception {
		JComponent screen = powerLines("ShortestPathBFS", 1);
		select(find(screen, AlgorithmPuzzleTable.class, 0), "name", "Cube Lines");
		// Malformed text must be rejected with a format message, which answer dismisses by
		// pressing OK.
		typeASolution(screen, "q9 banana|x");
		assertTrue(answer("OK").contains("not be in a valid format"));
		// A well-formed answer is accepted, and answering "Save it" opens the naming dialog.
		typeASolution(screen, "c0|c2|c5|c7");
		assertTrue(answer("Save it").contains("That is a valid solution"));
		Dialog naming = dialog("Save Solution As?");
		find(naming, TextInputField.class, 0).setText("mine");
		press(naming, "Save");
		final int cube = puzzle("Cube Lines").getPuzzleID();
		waitFor("the solution saved", new Callable<Boolean>() {
			public Boolean call() {
				for (Solution s : ds.getUserSolutions(ds.getUser().getUserID(), cube)) {
					// Only a finished, human-mode solution with the chosen name counts as saved.
					if (s.getName().equals("mine") && s.getMode() == Solution.Mode.HUMAN && s.getFinished() == 1) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void uploadAnAlgorithmThenRunIt() throws Exception {
		press(top(gui).getComponent(), "Algorithm Info");
		Dialog info = dialog("Algorithm Info");
		// The info text must already list ShortestPathBFS as usable on every puzzle.
		assertTrue(text(info), text(info).contains("ShortestPathBFS , for every puzzle"));
		press(info, "Upload an Algorithm");
		final JFileChooser chooser = find(dialog("Open"), JFileChooser.class, 0);
		edt(new Runnable() {
			public void run() {
				// Uploads the jar whose entry follows the package path.
				chooser.setSelectedFile(plainJar);
				chooser.approveSelection();
			}
		});
		// Fills in the description prompt, then answers OK and No to the two dialogs that follow.
		find(dialog("Please respond"), JTextField.class, 0).setText("Counts to forty.");
		answer("OK");
		answer("No");
		final TableView<?> uploaded = find(info, TableView.class, 0);
		waitFor("the upload listed", new Callable<Boolean>() {
			public Boolean call() {
				// A new user starts with no uploads, so exactly one row means the upload was
				// listed.
				return uploaded.getRowCount() == 1;
			}
		});
		assertEquals("Counts to forty.", uploaded.getValueAt(0, uploaded.getViewIndexFromFieldName("description")));
		press(info, "Close");

		// The uploaded class must now be selectable by its simple name on the Power Zones screen.
		JComponent screen = puzzles("Power Zones", "SlowCover", 1);
		select(find(screen, AlgorithmPuzzleTable.class, 0), "name", "Cube Zones");
		press(screen, "Run");
		waitFor("the run saved and done", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !ds.getSolutionsForThisAlgorithm("testalg.SlowCover", puzzle("Cube Zones").getPuzzleID()).isEmpty()
						&& "done".equals(puzzle("Cube Zones").getStatus());
			}
		});
	}

	// ======== Helpers

	private JComponent powerLines(String algorithm, int cores) throws Exception {
		// The Power Lines game is the default for most tests here.
		return puzzles("Power Lines", algorithm, cores);
	}

	/**
	 * From the main menu's Algorithms, the game's puzzles, with the algorithm and the number of
	 * cores chosen.
	 */
	private JComponent puzzles(final String game, String algorithm, int cores) throws Exception {
		press(top(gui).getComponent(), "Algorithms");
		final Dialog chooser = dialog("Algorithms");
		edt(new Runnable() {
			public void run() {
				find(chooser, JComboBox.class, 0).setSelectedItem(game);
			}
		});
		// ShortestPathBFS must be offered for every puzzle of whichever game was picked.
		assertTrue(text(chooser), text(chooser).contains("ShortestPathBFS (for every puzzle)"));
		press(chooser, "Choose Puzzles");
		// After Choose Puzzles, the algorithms screen is the top component.
		JComponent screen = top(gui).getComponent();
		choose(screen, algorithm, cores);
		return screen;
	}

	/** Chooses the algorithm and the number of cores on the algorithms screen. */
	private static void choose(final JComponent screen, final String algorithm, final int cores) throws Exception {
		edt(new Runnable() {
			public void run() {
				// The second combo box holds algorithm classes; if several share the simple name,
				// the last match stays selected, and if none match, the selection is left
				// unchanged.
				JComboBox algorithms = find(screen, JComboBox.class, 1);
				for (int i = 0; i < algorithms.getItemCount(); i++) {
					if (((Class<?>) algorithms.getItemAt(i)).getSimpleName().equals(algorithm)) {
						algorithms.setSelectedIndex(i);
					}
				}
				// The core count is set even when no algorithm matched.
				find(screen, JSpinner.class, 0).setValue(cores);
			}
		});
	}

	/** Ticks the puzzles to run the algorithm on. */
	private static void tick(JComponent screen, final String... names) throws Exception {
		final AlgorithmPuzzleTable table = find(screen, AlgorithmPuzzleTable.class, 0);
		edt(new Runnable() {
			public void run() {
				for (int row = 0; row < table.getRowCount(); row++) {
					// Only rows whose name is listed get ticked; other rows keep their state, and
					// names missing from the table are skipped silently.
					if (Arrays.asList(names).contains(table.getValueAt(row, table.getViewIndexFromFieldName("name")))) {
						table.setValueAt(Boolean.TRUE, row, table.getViewIndexFromFieldName("selected"));
					}
				}
			}
		});
	}

	/** The statuses of Cube Lines and Petersen Lines are these. */
	private Callable<Boolean> status(final String... statuses) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The order matters: status("done", "cancelled") means Cube Lines is done and
				// Petersen Lines is cancelled.
				return Arrays.asList(statuses).equals(Arrays.asList(puzzle("Cube Lines").getStatus(),
						puzzle("Petersen Lines").getStatus()));
			}
		};
	}

	/** The seeded puzzle, as the algorithm screen holds it. */
	private PlayablePuzzle puzzle(String name) throws Exception {
		// Reads from whatever screen is on top, so it only works while the algorithms screen is
		// showing.
		AlgorithmPuzzleTable table = find(top(gui).getComponent(), AlgorithmPuzzleTable.class, 0);
		for (int row = 0; row < table.getRowCount(); row++) {
			// Returns the first model row with a matching name, and throws AssertionError when
			// none matches.
			PlayablePuzzle p = (PlayablePuzzle) ((prinedor.hcg.model.BetterTableModel<?>) table.getModel()).getRow(row);
			if (p.getName().equals(name)) {
				return p;
			}
		}
		throw new AssertionError("no puzzle " + name);
	}

	private static void typeASolution(JComponent screen, String solution) throws Exception {
		// Fills and submits the prompt; the caller handles the dialog that follows.
		press(screen, "Check A Solution");
		Dialog typing = dialog("Please respond");
		find(typing, JTextArea.class, 0).setText(solution);
		press(typing, "Submit");
	}
}
