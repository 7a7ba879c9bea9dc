/*
 * Shows a game's puzzles in a table, lets the user tick puzzles, pick an algorithm class and a
 * core count, and runs one AlgorithmWrapper per puzzle on a shared thread pool. Each wrapper
 * reports "Thread Starting" and "Thread Stopping" through update, which moves the work onto the
 * event dispatch thread to change the row's status and the Run and Cancel buttons. Highlighting
 * one row loads that puzzle's stored solutions into a combo box, a results table and two previews,
 * and a chosen solution can be replayed on another screen. The user can also type a solution, have
 * it checked, then save and/or replay it. The panel builders must run before the selection and
 * reload handlers, because those handlers use the widgets that the builders create.
 */
package prinedor.hcg.gui.controller;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.AlgorithmInstanceClass;
import prinedor.hcg.database.FamilyDetails;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.SolutionWithPuzzle;
import prinedor.hcg.database.User;
import prinedor.hcg.graph.algorithm.AlgorithmInterface;
import prinedor.hcg.graph.algorithm.AlgorithmWrapper;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.dialogs.AlgorithmProgressDialog;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.gui.screens.PuzzleScreenFactory;
import prinedor.hcg.gui.screens.SplitScreen;
import prinedor.hcg.gui.view.GenericHelpPanel;
import prinedor.hcg.gui.view.Preview;
import prinedor.hcg.gui.view.tables.SolutionTable;
import prinedor.hcg.gui.view.tables.TableView;
import prinedor.hcg.model.AlgorithmTableModel;
import prinedor.hcg.model.BetterTableModel;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.PuzzleInstanceFactory;
import prinedor.hcg.util.My;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class OldAlgorithmTableController extends GenericTableController<PlayablePuzzle> implements ListSelectionListener {

	private static final long serialVersionUID = 7012055081518638702L;
	private String gameName;
	private SoundButton runAlgorithmButton;
	private SoundButton checkItButton;
	private SoundButton cancelButton;
	private JComboBox algorithmsComboBox;
	private SoundButton viewSolutionButton;
	private Preview previewPanel;
	private Preview solutionPreviewPanel;
	private JPanel puzInfo;
	private JPanel solInfo;
	/**
	 * Built from the highlighted row in processRowSelected and reset to null on reload;
	 * checkASolution only proceeds while its puzzle ID matches the highlighted row.
	 */
	private PuzzleInstance currentlySelectedPuzzle;
	/**
	 * A copy of the highlighted puzzle with the chosen solution applied, shown in the solution
	 * preview.
	 */
	private PuzzleInstance solution_game;
	private JComboBox attemptsComboBox;
	/**
	 * The "Choose Solution:" entry placed first in the attempts box. It is compared by identity,
	 * so choosing it never previews or replays anything.
	 */
	private Solution dummySolution;
	private TextPane descriptionOutputArea;
	private JPanel resultsPanel;
	private SolutionTable solutionTable;
	private StringBuffer results;
	/**
	 * Read from the spinner at the start of each run and used as both the core and the maximum
	 * size of the pool.
	 */
	private int numberToRunAtOnce = 1;
	private JSpinner numberCores;
	/**
	 * Created on the first run and kept afterwards. Its queue holds only tasks that have not
	 * started, and the size of that queue drives the Run and Cancel buttons.
	 */
	private ThreadPoolExecutor pool;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
	"MM/dd/yy '@' HH:mm:ss");
	private JPanel runPanel;
	private SoundButton selectAll;
	private SoundButton clearAll;

	/**
	 * The game name is what getName returns, so it is the key for loading puzzles, algorithms and
	 * the help panel.
	 */
	public OldAlgorithmTableController(String gameName) {
		this.gameName = gameName;
	}

	@Override
	public void init(GUI g, String gameName, TableView<PlayablePuzzle> view) {
		super.init(g, gameName, view);
		// The table model wraps the same data list that the other methods read and change by
		// index. Multiple interval selection is what lets processRowsSelected work on several rows
		// at once.
		setTableModel(new AlgorithmTableModel(data));
		view.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	@Override
	protected void loadUpdatedData() {
		DataSource ds = DataSource.getDS();
		// Replaces the data list wholesale with every puzzle stored for this game.
		data = ds.getAllPuzzlesForGame(getName());
		My.printAndStuff("Got this many puzzles: " + data.size());
	}

	@Override
	protected void populateMiddlePanel(JPanel middle) {
		JPanel top = new JPanel();
		top.setLayout(new MigLayout("insets 0 0 0 0"));

		puzInfo = new JPanel(new MigLayout("insets 0 0 0 0"));
		puzInfo.setBorder(Resources.getSubTitledBorder("Puzzle Details"));
		previewPanel = new Preview(180, 135);
		puzInfo.add(previewPanel, "align center, span, wrap");
		top.add(puzInfo, "align center");

		// A placeholder with empty solution data and a name that processRowSelected sets later.
		dummySolution = new Solution();
		dummySolution.setSolution_data("");
		dummySolution.setName("");
		dummySolution.setUserVisible(1);
		// A run of spaces that acts as a placeholder item and gives the box a starting width
		// before any solutions load.
		String[] nothing = { "                              " };
		attemptsComboBox = new JComboBox(nothing);
		attemptsComboBox.setVisible(false);
		attemptsComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Items are either Solution objects or the placeholder string. A non-Solution item
				// hides the solution preview. The dummy entry only disables View and leaves the
				// preview as it was.
				Object row = attemptsComboBox.getSelectedItem();
				if (row instanceof Solution) {
					Solution solution = (Solution) attemptsComboBox
					.getSelectedItem();
					if (solution != null && solution != dummySolution) {
						// Applies the solution to a copy, so currentlySelectedPuzzle keeps its own
						// state for the main preview and later copies.
						solution_game = currentlySelectedPuzzle.copyPuzzle();
						My
						.printAndStuff("calling setSolutionInformation in AlgorithmTableController class");
						solution_game.setSolutionInformation(solution);
						viewSolutionButton.setEnabled(true);
						solutionPreviewPanel.setPuzzle(solution_game);
						solutionPreviewPanel.setVisible(true);
						return;
					}
				} else {
					solutionPreviewPanel.setVisible(false);
				}
				viewSolutionButton.setEnabled(false);
			}
		});
		solInfo = new JPanel(new MigLayout("insets 0 0 0 0"));
		solInfo.setBorder(Resources.getSubTitledBorder("Solutions"));
		solInfo.add(attemptsComboBox, "align center, wmax 220, wrap");

		solutionPreviewPanel = new Preview(180, 135);
		solInfo.add(solutionPreviewPanel, "align center, wrap");

		viewSolutionButton = new SoundButton("View Solution");
		viewSolutionButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				viewReplayButtonActionPerformed();
			}
		});
		viewSolutionButton.setEnabled(false);
		solInfo.add(viewSolutionButton, "center");
		top.add(solInfo, "align center");

		descriptionOutputArea = new TextPane(false);
		ScrollPane jsp = new ScrollPane(descriptionOutputArea);
		jsp.setBorder(Resources.getSubTitledBorder("Description"));
		top.add(jsp, " w 2000, grow, wrap");

		middle.add(top, "grow, aligny top");
	}

	@Override
	protected void addToNavigationPanel(JPanel nav) {
		selectAll = new SoundButton("Select All");
		clearAll = new SoundButton("Clear All");

		selectAll.setEnabled(true);
		selectAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				jTableView.selectAll();
			}
		});
		nav.add(new JLabel(" "), "growx");
		nav.add(selectAll, "gapleft 20");

		clearAll.setEnabled(true);
		clearAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// clear this list
				for (int i = 0; i < data.size(); i++) {
					PlayablePuzzle pp = data.get(i);
					if (pp.isSelected()) {
						pp.setSelected(false);
						int col1 = tableModel
						.getColumnIndexFromFieldName("status");
						int col2 = tableModel
						.getColumnIndexFromFieldName("selected");
						tableModel.fireTableCellUpdated(i, col2);
						tableModel.fireTableCellUpdated(i, col1);
					}
				}
				// The ticks are cleared first so that updateWhenNothingSelected finds none ticked
				// and disables running.
				jTableView.clearSelection();
				updateWhenNothingSelected();
			}
		});
		nav.add(clearAll, "gapright 20");
	}

	@Override
	protected void populateLowerPanel(JPanel lower) {
		JPanel right = new JPanel(new MigLayout("fill, insets 0 0 0 0"));

		runPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
		TitledBorder border = Resources.getTitledBorder("Run Algorithms");
		runPanel.setBorder(border);

		DataSource ds = DataSource.getDS();
		// The combo box holds the algorithm Class objects registered for this problem, and
		// ShowSimpleNameLabel displays them.
		ArrayList<AlgorithmInstanceClass> algs = ds.getProblems()
		.getAlgorithmsForProblem(getName());
		if (algs != null && algs.size() > 0) {
			algorithmsComboBox = new JComboBox();
			for (AlgorithmInstanceClass ai : algs) {
				algorithmsComboBox.addItem(ai.getTheClass());
			}

			runPanel.add(new BoldLabel("Algorithm:"), "");
			runPanel.add(algorithmsComboBox, "gapright 10");
			algorithmsComboBox.setRenderer(new ShowSimpleNameLabel());

			// The core count ranges from 1 to 16.
			SpinnerModel model = new SpinnerNumberModel(1, // initial
					1, // min
					16, // max
					1); // step
			numberCores = new JSpinner(model);
			numberCores.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent arg0) {
					// Before the first run there is no pool, and the value is only read when Run
					// is pressed. Once the pool exists, a change resizes it at once, so queued
					// tasks can start on the new threads.
					if (pool != null) {
						resizePool((Integer) numberCores.getValue());
					}
				}
			});
			runPanel.add(new BoldLabel("Cores:"), "");
			runPanel.add(numberCores, "gapright 10");
			runAlgorithmButton = new SoundButton("Run");
			runAlgorithmButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					runSelectedAlgorithmOnCheckedPuzzles();
				}
			});
			My
			.printAndStuff("**************Run button has this many listeners: "
					+ runAlgorithmButton.getActionListeners().length);
			runAlgorithmButton.setEnabled(true);
			runPanel.add(runAlgorithmButton, "");
			cancelButton = new SoundButton("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					cancel();
				}
			});
			cancelButton.setEnabled(true);
			runPanel.add(cancelButton, "");

			checkItButton = new SoundButton("Check A Solution");
			checkItButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					checkASolution();
				}
			});
			checkItButton.setEnabled(true);
			runPanel.add(checkItButton, "wrap");

			right.add(runPanel, "wrap");

			solutionTable = new SolutionTable();
			ScrollPane jsp = new ScrollPane(solutionTable);
			jsp.setBorder(BorderFactory.createEmptyBorder());

			resultsPanel = new JPanel(new MigLayout("insets 0 0 0 0, fill"));
			right.add(resultsPanel, "span, split, grow, aligny top");
			resultsPanel.add(jsp, "grow, wrap");

			resultsPanel.setBorder(Resources.getTitledBorder("Results"));

		} else {
			// With no algorithms, the combo box and the run buttons are never created.
			// enableRunning checks the null combo box and returns early.
			right.add(new JLabel("No algorithms found"), "align center, wrap");
		}
		lower.add(right, "grow, aligny top");
		// Running starts disabled until a row is highlighted or a puzzle is ticked.
		enableRunning(false);
	}

	/**
	 * The renderer reuses a single label. Class values show their simple name, and any other value
	 * keeps whatever text the label last had.
	 */
	class ShowSimpleNameLabel extends JLabel implements ListCellRenderer {
		private static final long serialVersionUID = 5144370162623639788L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (value instanceof Class) {
				setText(((Class) value).getSimpleName());
			}
			return this;
		}
	}

	/**
	 * Off the event dispatch thread this only logs a stack trace and carries on. Run and Cancel
	 * follow the pool queue through enableRunOrCancel, not the enable flag.
	 */
	protected void enableRunning(boolean enable) {
		if (!SwingUtilities.isEventDispatchThread()) {
			My.printWithStackTrace("I'm being updated from wrong thread");
		}
		if (algorithmsComboBox == null) {
			return;
		}
		algorithmsComboBox.setEnabled(enable);
		numberCores.setEnabled(enable);
		enableRunOrCancel();
		checkItButton.setEnabled(enable);
	}

	/**
	 * getQueue counts only tasks not yet started. With one task running and none waiting, Run is
	 * enabled and Cancel is disabled. Run's state depends on the queue alone.
	 */
	private void enableRunOrCancel() {
		boolean stuffRunning = pool != null && pool.getQueue().size() > 0;
		runAlgorithmButton.setEnabled(!stuffRunning);
		cancelButton.setEnabled(stuffRunning);
	}

	/**
	 * Does nothing unless the highlighted row is the puzzle already loaded in
	 * currentlySelectedPuzzle. The sample format comes from the puzzle's family details when they
	 * exist.
	 */
	protected void checkASolution() {
		String sampleSol = null;
		PlayablePuzzle pp = getCurrentSelectedRow();
		if (pp == null || currentlySelectedPuzzle == null
				|| currentlySelectedPuzzle.getPuzzleID() != pp.getPuzzleID()) {
			return;
		}
		// figure out the family
		FamilyDetails fd = DataSource.getDS().getProblems()
		.getFamilyDetails(currentlySelectedPuzzle.getFamilyName());
		if (fd != null) {
			// get the sample solution
			sampleSol = fd.getSampleSolution(gameName);
		}
		String solData = UsefulDialogs
		.getLongResponse(
				gui,
				"Please Enter your solution",
				"Enter your solution in the box.  Here is a sample format to follow:<br>"
				+ sampleSol + "<br>You can omit the '@xxx' part.");
		if (solData != null) {
			try {
				// Replays the typed events on a fresh HUMAN-mode instance of the row. Any
				// exception inside this try, including one raised while saving, shows the same
				// format error.
				PuzzleInstance puz = PuzzleInstanceFactory
				.createPuzzleInstance(pp);
				puz.setMode(Solution.Mode.HUMAN);
				puz.performEvents(solData);
				String message = "That is a valid solution.<br>";
				// Validity only changes the message. All four choices are offered either way.
				if (!puz.isCurrentStateValidSolution()) {
					message = "That is <i><b>not</b></i> a valid solution.<br>";
				}
				message += "Do you want to save it and/or view it?";

				Resources r = Resources.getResources();
				Icon ic = null;
				if (r != null) {
					ic = r.getImageIcon("helpIcon");
				}

				// Choices map to indexes 0 to 3 in the switch. Closing the dialog returns -1,
				// which reaches default and returns.
				String[] options = new String[] { "Save it",
						"Save it and view it", "View it", "Cancel" };
				int choice = JOptionPane
				.showOptionDialog(
						gui,
						TextPane.getFormattedPanelForUseInDialogsOnly(null,
								message, 300), "Save or View?",
								JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE, ic, options,
								options[3]);
				String name = "";
				switch (choice) {
				case 0:
					// save only
					name = UsefulDialogs.askForSolutionName(gui, puz);
					saveHumanSolution(puz, name);
					break;
				// There is no break here, so "Save it and view it" saves and then falls into the
				// view case.
				case 1:
					// save and view
					name = UsefulDialogs.askForSolutionName(gui, puz);
					saveHumanSolution(puz, name);
				case 2:
					// view only
					viewReplayOfPuzzle(PuzzleInstanceFactory
							.createPuzzleInstance(pp), solData);
					break;
				default:
					return;
				}
			} catch (Exception e) {
				UsefulDialogs
				.showError(
						gui,
						"Your solution appears to not be in a valid format.  Please try again");
			}
		}
	}

	/**
	 * Marks the solution finished with the current user's ID, the given name, and zero points and
	 * time. Without a solution or a user, the fields are left unchanged and insertSolution is
	 * still called. The returned ID is stored on the instance.
	 */
	public void saveHumanSolution(PuzzleInstance pi, String name) {
		Solution sol = pi.getSolution();
		User u = DataSource.getDS().getUser();
		if (sol != null && u != null) {
			sol.setUserID(u.getUserID());
			sol.setFinished(1);
			sol.setName(name);
			sol.setGlobalPoints(0);

			sol.setTimeTaken(0);
		}
		int id = DataSource.getDS().insertSolution(sol);
		pi.setSolutionID(id);
	}

	private void viewReplayOfPuzzle(PuzzleInstance puz, String sol) {
		if (puz != null && sol != null) {
			// Restarts the puzzle so the replay begins from its start state.
			puz.restart();
			SplitScreen replayScreen = PuzzleScreenFactory.createReplayScreen(
					gui, puz, sol, "Solution to check", DataSource.getDS()
					.getUser().getUsername());
			gui.switchScreen(replayScreen);
		}
	}

	/**
	 * Core and max are kept equal. The pool refuses a core size above its max and a max below
	 * its core size, so the order of the two calls follows the direction of the change.
	 */
	private void resizePool(int size) {
		if (size > pool.getMaximumPoolSize()) {
			pool.setMaximumPoolSize(size);
			pool.setCorePoolSize(size);
		} else {
			pool.setCorePoolSize(size);
			pool.setMaximumPoolSize(size);
		}
	}

	/**
	 * Collects ticked puzzles, or the highlighted row if none are ticked. It asks before rerunning
	 * puzzles that already have solutions for this algorithm, then queues one wrapper per
	 * remaining puzzle.
	 */
	protected void runSelectedAlgorithmOnCheckedPuzzles() {
		runAlgorithmButton.setEnabled(false);
		cancelButton.setEnabled(true);

		DataSource ds = DataSource.getDS();
		numberToRunAtOnce = (Integer) numberCores.getValue();
		Class<? extends AlgorithmInterface> selectedAlgorithm = getSelectedAlgorithm();
		if (selectedAlgorithm == null) {
			return;
		}
		// Solutions are saved under the class name without "Algorithm" (AlgorithmWrapper.getAlgorithmName).
		String algName = selectedAlgorithm.getName().replace("Algorithm", "");
		ArrayList<PlayablePuzzle> possiblePuzzles = new ArrayList<PlayablePuzzle>();
		for (PlayablePuzzle pi : data) {
			if (pi.isSelected()) {
				possiblePuzzles.add(pi);
			}
		}
		// check the current row
		PlayablePuzzle current = getCurrentSelectedRow();
		if (possiblePuzzles.size() == 0 && current != null) {
			possiblePuzzles.add(current);
		}
		boolean yesToAll = false;
		boolean noToAll = false;
		// A single puzzle gets a plain yes/no confirmation. Declining empties the list, so nothing
		// is queued.
		if (possiblePuzzles.size() == 1) {
			PlayablePuzzle pi = possiblePuzzles.get(0);
			ArrayList<Solution> solutions = ds
			.getSolutionsForThisAlgorithm(algName, pi.getPuzzleID());
			boolean runIt = true;
			if (solutions != null && solutions.size() > 0) {
				runIt = UsefulDialogs
				.confirmThis(
						gui,
						"This algorithm has already been run <br>"
						+ My
						.simpleLatexToHTMLWithoutHTMLTags(pi
								.getName())
								+ "<br>"
								+ "Do you want to run it anyway?"
								+ "<br><b>This action will overwrite the existing solution.</b>");
			}
			if (!runIt) {
				possiblePuzzles.remove(0);
			}
		} else {

			// Answers map as 0 No, 1 No to all, 2 Yes, 3 Yes to all. Closing the dialog returns
			// -1, which matches no case and leaves the puzzle in the list.
			Object[] options = { "No", "No to all", "Yes", "Yes to all" };
			Iterator<PlayablePuzzle> iter = possiblePuzzles.iterator();
			// After "Yes to all" the loop stops, and the remaining puzzles stay without being
			// checked. After "No to all" each later puzzle that has solutions is dropped without
			// asking, and puzzles without solutions stay.
			while (iter.hasNext() && !yesToAll) {
				PlayablePuzzle pi = iter.next();
				ArrayList<Solution> solutions = ds
				.getSolutionsForThisAlgorithm(algName, pi
						.getPuzzleID());
				if (solutions != null && solutions.size() > 0) {

					if (noToAll) {
						iter.remove();
						continue;
					}

					int n = UsefulDialogs
					.showOptionDialog(
							gui,
							"This algorithm has already been run <br>"
							+ My
							.simpleLatexToHTMLWithoutHTMLTags(pi
									.getName())
									+ "<br>"
									+ "Do you want to run it anyway?"
									+ "<br><b>This action will overwrite the existing solution.</b>",
									"Rerun computation?",
									JOptionPane.YES_NO_CANCEL_OPTION,
									JOptionPane.QUESTION_MESSAGE, null,
									options, options[2]);

					switch (n) {
					case 0:
						iter.remove();
						break;
					case 1:
						iter.remove();
						noToAll = true;
						break;
					case 2:
						break;
					case 3:
						yesToAll = true;
						break;
					}

				}
			}
		}
		if (possiblePuzzles.size() > 0) {
			// The queue is unbounded, so the pool never grows past its core size; this is why core
			// and max are set to the same count. Idle threads are kept for up to 4 hours.
			if (pool == null) {
				BlockingQueue<Runnable> tasks = new LinkedBlockingDeque<Runnable>();
				pool = new ThreadPoolExecutor(numberToRunAtOnce,
						numberToRunAtOnce, 4, TimeUnit.HOURS, tasks);
			}
			// Brings an existing pool to the count chosen for this run.
			resizePool(numberToRunAtOnce);

			ArrayList<AlgorithmWrapper> algsToRun = new ArrayList<AlgorithmWrapper>();
			for (int i = 0; i < possiblePuzzles.size(); i++) {

				PlayablePuzzle pi = possiblePuzzles.get(i);
				// Status becomes "waiting" before submission, and the Starting and Stopping
				// callbacks move it to "running" and "done".
				pi.setStatus("waiting");
				PuzzleInstance puz = PuzzleInstanceFactory
				.createPuzzleInstance(pi);
				// Each puzzle gets its own reflectively created algorithm object. A result that is
				// not an AlgorithmInterface is skipped silently, and that puzzle stays "waiting".
				Object obj = My.createInstance(selectedAlgorithm);
				if (obj instanceof AlgorithmInterface) {
					AlgorithmInterface ai = (AlgorithmInterface) obj;
					AlgorithmWrapper aw = new AlgorithmWrapper(ai, puz);
					// Auto-save stores the result when the run ends. Registering this controller
					// as an observer routes progress into update.
					aw.setAutoSave(true);
					aw.addObserver(this);
					algsToRun.add(aw);
				}
			}
			My.printAndStuff("Running algorithms on " + algsToRun.size()
					+ " puzzles");
			for (AlgorithmWrapper alg : algsToRun) {
				// Tasks beyond the thread count wait in the queue until a thread is free.
				pool.execute(alg);
			}
			// Redrawn once the tasks are queued: the redraw clears the selection, which sets Run
			// and Cancel from the queue.
			tableModel.fireTableDataChanged();
		} else {
			// Nothing is left to run, so Run and Cancel go back to the state the queue implies.
			enableRunOrCancel();
		}
	}

	/**
	 * A one-shot Swing timer fires on the event dispatch thread after the delay. For example, 2
	 * seconds becomes 2000 ms. The progress dialog opens only if the algorithm is still running by
	 * then.
	 */
	public void showProgressWindowAfterDelay(final AlgorithmWrapper ga,
			int seconds) {
		Timer delay = new Timer(seconds * 1000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (ga.isRunning()) {
					@SuppressWarnings("unused")
					AlgorithmProgressDialog algProgressDialog = new AlgorithmProgressDialog(
							gui, ga);
				}
			}
		});
		delay.setRepeats(false);
		delay.start();
	}

	/**
	 * Only tasks still waiting in the queue are asked to quit and removed; tasks already running
	 * are not touched here. Removed puzzles are marked cancelled. The queue is a
	 * LinkedBlockingDeque, whose iterator is weakly consistent, so removing while iterating does
	 * not throw ConcurrentModificationException.
	 */
	protected void cancel() {
		// Every queue entry is removed from the pool, not only AlgorithmWrapper entries.
		if (pool != null) {
			for (Runnable run : pool.getQueue()) {
				if (run instanceof AlgorithmWrapper) {
					AlgorithmWrapper alg = (AlgorithmWrapper) run;
					alg.requestQuit();
					getPuzzleWithID(alg.getPuzzleID()).setStatus("cancelled");
				}
				pool.remove(run);
			}
			tableModel.fireTableDataChanged();
		}
	}

	/**
	 * A linear search that returns the first puzzle with the ID, or null.
	 */
	private PlayablePuzzle getPuzzleWithID(int id) {
		for (PlayablePuzzle pi : data) {
			if (pi.getPuzzleID() == id) {
				return pi;
			}
		}
		return null;
	}

	/**
	 * Gives the data index, which is also the model row that fireTableRowsUpdated needs, or -1
	 * when no puzzle has the ID.
	 */
	private int getModelRowForPuzzleWithID(int id) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getPuzzleID() == id) {
				return i;
			}
		}
		return -1;
	}

	// if current selected row is this one, update it
	public void updateFinishedAlgorithmStuff(AlgorithmWrapper alg) {
		// Reloading the detail panel makes the newly saved solution appear when the finished
		// puzzle is the highlighted one. Run is re-enabled only once the queue is empty.
		int id = alg.getPuzzleID();
		PlayablePuzzle current = getCurrentSelectedRow();
		if (current != null && id == current.getPuzzleID()) {
			processRowSelected();
		}
		PlayablePuzzle updated = getPuzzleWithID(id);
		int row = getModelRowForPuzzleWithID(id);
		updated.setStatus("done");
		tableModel.fireTableRowsUpdated(row, row);
		if (pool.getQueue().size() == 0) {
			runAlgorithmButton.setEnabled(true);
			cancelButton.setEnabled(false);
		}
	}

	/**
	 * Runs on the event dispatch thread through update. It marks the row "running" and schedules
	 * the progress dialog 2 seconds later.
	 */
	public void updateStuffAtBeginningOfAlgorithm(AlgorithmWrapper alg) {
		int id = alg.getPuzzleID();
		PlayablePuzzle updated = getPuzzleWithID(id);
		int row = getModelRowForPuzzleWithID(id);
		updated.setStatus("running");
		tableModel.fireTableRowsUpdated(row, row);

		// in a bit, show the progress dialog for this algorithm if it is
		// still running
		showProgressWindowAfterDelay(alg, 2);
	}

	/**
	 * Wrappers notify from worker threads, so both callbacks go through invokeLater unless already
	 * on the event dispatch thread. Any other argument is ignored.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof AlgorithmWrapper) {
			final AlgorithmWrapper algorithmWithStatusUpdate = (AlgorithmWrapper) o;
			if ("Thread Stopping".equals(arg)) {
				if (SwingUtilities.isEventDispatchThread()) {
					updateFinishedAlgorithmStuff(algorithmWithStatusUpdate);
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							updateFinishedAlgorithmStuff(algorithmWithStatusUpdate);
						}
					});
				}
			} else if ("Thread Starting".equals(arg)) {
				if (SwingUtilities.isEventDispatchThread()) {
					updateStuffAtBeginningOfAlgorithm(algorithmWithStatusUpdate);
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							updateStuffAtBeginningOfAlgorithm(algorithmWithStatusUpdate);
						}
					});
				}
			}
		}
	}

	/**
	 * Builds a bordered HTML table. The Puzzle and Algorithm rows appear only when their values
	 * are non-null, and the score, solution, last update and time taken rows always appear in that
	 * order. The local results variable hides the field of the same name.
	 */
	public String formatSolutionAsHTMLTable(String puzzleName,
			String algorithmName, String scoreName, String score,
			String solution, String timeTaken, String lastUpdate) {
		StringBuffer results = new StringBuffer();
		results.append("<table border=1>");
		if (puzzleName != null) {
			results
			.append("<tr><td valign='top'>Puzzle</td><td><b>" + My
					.simpleLatexToHTMLWithoutHTMLTags(puzzleName)
					+ "</b></td></tr>");
		}
		if (algorithmName != null) {
			results
			.append("<tr><td valign='top'>Algorithm</td><td valign='top'>"
					+ algorithmName + "</td></tr>");
		}
		results.append("<tr><td valign='top'>" + scoreName
				+ "</td><td valign='top'>" + score + "</td></tr>");
		results.append("<tr><td valign='top'>solution"
				+ "</td><td valign='top'>" + solution + "</td></tr>");
		results.append("<tr><td valign='top'>last update"
				+ "</td><td valign='top'>" + lastUpdate + "</td></tr>");
		results.append("<tr><td valign='top'>time taken"
				+ "</td><td valign='top'>" + timeTaken + "</td></tr>");
		results.append("</table><br>");
		return results.toString();
	}

	/**
	 * The cast is unchecked. It holds because populateLowerPanel fills the box only with algorithm
	 * Class objects.
	 */
	private Class<? extends AlgorithmInterface> getSelectedAlgorithm() {
		Object obj = algorithmsComboBox.getSelectedItem();
		if (obj != null && obj instanceof Class) {
			return (Class<? extends AlgorithmInterface>) obj;
		}
		return null;
	}

	/**
	 * Replays the chosen stored solution on a copy of the highlighted puzzle. The dummy entry is
	 * ignored.
	 */
	private void viewReplayButtonActionPerformed() {
		if (getCurrentSelectedRow() != null) {
			Solution solution = (Solution) attemptsComboBox.getSelectedItem();
			if (solution == dummySolution) {
				return;
			}

			// make a new split screen
			SplitScreen replayScreen = PuzzleScreenFactory.createReplayScreen(
					gui, currentlySelectedPuzzle.copyPuzzle(), solution
					.getSolutionData(), solution.getName(), DataSource
					.getDS().getUser().getUsername());
			gui.switchScreen(replayScreen);
		}
	}

	/**
	 * Resets the detail area. Running stays enabled only if at least one puzzle is still ticked.
	 */
	public void updateWhenNothingSelected() {
		My.printAndStuff("No row selected");
		border.setTitle("Puzzle: N/A");
		attemptsComboBox.removeAllItems();
		attemptsComboBox.setVisible(false);
		previewPanel.setPuzzle(null);
		boolean someSelected = false;
		for (int i = 0; i < data.size() && !someSelected; i++) {
			if (data.get(i).isSelected()) {
				someSelected = true;
			}
		}
		enableRunning(someSelected);
		repaint();
	}

	@Override
	public void processRowSelected() {
		My.printAndStuff("Row Selected");
		PlayablePuzzle currentSelectedRow = getCurrentSelectedRow();
		if (currentSelectedRow == null) {
			updateWhenNothingSelected();
		} else {
			enableRunning(true);
			border.setTitle("Puzzle: " + currentSelectedRow.getName());
			repaint();
			// see if there is a solution
			DataSource ds = DataSource.getDS();
			currentlySelectedPuzzle = PuzzleInstanceFactory
			.createPuzzleInstance(currentSelectedRow);

			if (currentlySelectedPuzzle != null) {

				ArrayList<Solution> solutions = ds
				.getSolutionsForAllAlgorithms(currentlySelectedPuzzle
						.getPuzzleID());
				attemptsComboBox.removeAllItems();
				if (solutions.size() != 0) {

					attemptsComboBox.setVisible(true);
					// The dummy entry goes first, so the box opens on a prompt rather than on a
					// real solution.
					dummySolution.setName("Choose Solution:");
					attemptsComboBox.addItem(dummySolution);

					results = new StringBuffer();
					results
					.append("<font size='+1'>Previous results for <B>"
							+ My
							.simpleLatexToHTMLWithoutHTMLTags(currentlySelectedPuzzle
									.getPuzzleName())
									+ "</b></font><br>");

					// set the model for the table
					ArrayList<SolutionWithPuzzle> solsWithPuzz = new ArrayList<SolutionWithPuzzle>();
					for (Solution s : solutions) {
						solsWithPuzz.add(new SolutionWithPuzzle(s,
								currentlySelectedPuzzle));
					}

					solutionTable.setModel(new BetterTableModel<SolutionWithPuzzle>(
							solsWithPuzz, SolutionWithPuzzle.class));

					// The box lists solutions from last to first. An AUTOSAVE name becomes
					// "Attempt n", where n is its 1-based position, so the third solution becomes
					// "Attempt 3". The rename changes the same Solution objects that the results
					// table shows.
					for (int i = solutions.size() - 1; i >= 0; i--) {
						Solution sol = solutions.get(i);
						if (sol.getName().indexOf("AUTOSAVE") > -1) {
							sol.setName("Attempt " + (i + 1));
						}
						// add this solution to the combo box
						attemptsComboBox.addItem(sol);
						PuzzleInstance puz = currentlySelectedPuzzle
						.copyPuzzle();

						puz.setSolutionInformation(sol);
					}

				} else {
					attemptsComboBox.setVisible(false);

					// clear the solutions table
					ArrayList<SolutionWithPuzzle> solsWithPuzz = new ArrayList<SolutionWithPuzzle>();
					solutionTable.setModel(new BetterTableModel<SolutionWithPuzzle>(
							solsWithPuzz, SolutionWithPuzzle.class));
				}
				previewPanel.setPuzzle(currentlySelectedPuzzle);
			}
			descriptionOutputArea.setText(currentSelectedRow.getDescription());
			solInfo.repaint();
		}
	}

	@Override
	public void processRowsSelected() {
		My.printAndStuff("Rows Selected");
		int[] index = jTableView.getSelectedRows();
		for (int i = 0; i < index.length; i++) {
			index[i] = jTableView.convertRowIndexToModel(index[i]);
		}

		if (index.length > 0) {
			boolean firstSelected = data.get(index[0]).getSelected();
			boolean allTheSame = true;
			for (int i = 1; i < index.length && allTheSame; i++) {
				if (data.get(index[i]).getSelected() != firstSelected) {
					allTheSame = false;
				}
			}
			if (allTheSame) {
				// toggle everything
				for (int i = 0; i < index.length; i++) {
					data.get(index[i]).toggleSelected();
				}
			} else {
				// select everything
				for (int i = 0; i < index.length; i++) {
					data.get(index[i]).setSelected(true);
				}
			}
			this.tableModel.fireTableDataChanged();
		}
	}

	@Override
	protected void initializeButtonsAndLabels() {
		border.setTitle(getControllerTitle());
		repaint();
		currentlySelectedPuzzle = null; // when the data is reloaded this has
		// to get set
		attemptsComboBox.removeAllItems();
		String nothing = "                              ";
		attemptsComboBox.addItem(nothing);
		viewSolutionButton.setEnabled(false);
	}

	@Override
	protected void refreshSpecificsOnReload() {
		attemptsComboBox.setVisible(false);
	}

	@Override
	public Class<PlayablePuzzle> getParameterClass() {
		return PlayablePuzzle.class;
	}

	@Override
	public String getControllerTitle() {
		return "Puzzle Algorithms";
	}

	@Override
	public GenericHelpPanel getHelpPanel() {
		String helpName = DataSource.getDS().getProblems()
		.getProblem(getName()).getHelpPanelName();
		try {
			Class<?> helpClass = Class.forName(helpName);
			if (helpClass == null) {
				return null;
			}

			Object instance = My.createInstanceWithName(helpName);
			if (GenericHelpPanel.class.isAssignableFrom(instance.getClass())) {
				GenericHelpPanel helpPanel = (GenericHelpPanel) instance;
				helpPanel.init(false);
				return helpPanel;
			} else {
				return null;
			}
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	@Override
	public String getName() {
		return gameName;
	}
}
