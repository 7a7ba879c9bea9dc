/*
 * Shows an administrator a table of stored replays, narrowed by six combo boxes: time window, game
 * (problem), puzzle, username, mode and algorithm. Each filter's listener calls refreshTableView
 * and repaints. loadUpdatedData reads the current selections, turns every "All" into null, and
 * asks DataSource for matching replays, using the time-window query only when a nonzero period is
 * chosen. getName returns the selected game, so the game combo drives the puzzle list, the
 * algorithm list, the border and the look. Selecting a row fills the preview, the move list and
 * the raw move text, and enables Replay and Delete.
 */
package prinedor.hcg.gui.controller.admin;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.AlgorithmInstanceClass;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.Replay;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.User;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.controller.GenericTableController;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.gui.screens.PuzzleScreenFactory;
import prinedor.hcg.gui.screens.SplitScreen;
import prinedor.hcg.gui.view.GenericHelpPanel;
import prinedor.hcg.gui.view.Preview;
import prinedor.hcg.gui.view.tables.TableView;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.PuzzleInstanceFactory;
import prinedor.hcg.model.ReplayInstance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class AdminGenericReplayTableController extends GenericTableController<Replay> {

	private static final long serialVersionUID = 8221308714533654472L;

	private Preview previewPanel;

	private JComboBox timeLimit;

	private JComboBox problem;

	private JComboBox puzzleName;

	private JComboBox username;

	private JComboBox modeCombo;

	private JComboBox algorithmCombo;

	/**
	 * Parallel to timesPeriodsInMinutes: the label at index i stands for the minutes at the same
	 * index, so both arrays must keep the same length and order.
	 */
	private static String[] timePeriods = new String[] { "All",
			"5 minutes", "30 minutes", "1 hour", "24 hours",
			"2 days", "1 week", "2 weeks", "30 days", "60 days",
			"year" };

	/**
	 * Minutes for each label, for example "24 hours" is 60 * 24 = 1440; "All" maps to 0, which
	 * loadUpdatedData treats as no time limit.
	 */
	private static int[] timesPeriodsInMinutes = new int[] { 0, 5, 30, 60, 60 * 24, 60 * 24 * 2, 60 * 24 * 7,
			60 * 24 * 14, 60 * 24 * 30, 60 * 24 * 60, 60 * 24 * 365 };

	/**
	 * Built once in the static block from the two parallel arrays, so getTimeFromBox can look up a
	 * label's minutes directly.
	 */
	private static HashMap<String, Integer> periodMap;
	static {
		periodMap = new HashMap<String, Integer>();
		for (int i = 0; i < timePeriods.length; i++) {
			periodMap.put(timePeriods[i], timesPeriodsInMinutes[i]);
		}
	}

	/**
	 * Returns the minutes for the selected period label, or 0 when the label is "All" or is not in
	 * periodMap; for example "1 hour" gives 60.
	 */
	private int getTimeFromBox() {
		String period = timeLimit.getSelectedItem().toString();
		if (period != null && periodMap.containsKey(period)) {
			return periodMap.get(period);
		}
		return 0;
	}

	private JList moveList;

	private TextPane rawMoves;

	private SoundButton replayPuzzleButton;

	private SoundButton deleteReplayButton;

	public AdminGenericReplayTableController(GUI g, String gameName, TableView<Replay> view) {
		super(g, gameName, view);
		this.setShowRank(true);
	}

	@Override
	protected void populateLowerPanel(JPanel lower) {
	}

	@Override
	protected void addToNavigationPanel(JPanel nav) {

		// Labels fill the first row and the combos fill the second, in the same column order,
		// because the "wrap" after each last element ends its row.
		JPanel filter = new JPanel(new MigLayout("insets 0 0 0 0"));

		BoldLabel l = new BoldLabel("In the past");
		filter.add(l, "");
		BoldLabel fam2Label = new BoldLabel("Game");
		filter.add(fam2Label, "");
		BoldLabel puzzleNameLabel = new BoldLabel("Puzzle");
		filter.add(puzzleNameLabel, "");
		BoldLabel un2Label = new BoldLabel("Username");
		filter.add(un2Label, "");
		BoldLabel modeLabel = new BoldLabel("Mode");
		filter.add(modeLabel, "");
		BoldLabel algLabel = new BoldLabel("Algorithm");
		filter.add(algLabel, "wrap");

		timeLimit = new JComboBox(timePeriods);
		// The default window is the last 60 minutes, so the first load is not the full replay
		// history.
		timeLimit.setSelectedItem("1 hour");
		timeLimit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTableView();
				AdminGenericReplayTableController.this.repaint();
			}
		});
		filter.add(timeLimit, "");

		String[] probs = getProblemNames();
		problem = new JComboBox(probs);
		// A non-editable JComboBox ignores an item that is not in its list, so "All" stays
		// selected unless the inherited name is one of the problem names.
		problem.setSelectedItem(super.getName());
		problem.setSelectedItem(getName());
		problem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// After a game change, getName already returns the new selection, so the puzzle
				// list, algorithms, border and look all follow the chosen game.
				String[] puzzles = getPuzzleNames();
				AdminGenericReplayTableController.this.puzzleName.setModel(new DefaultComboBoxModel(puzzles));
				updateAlgorithmCombobox();
				updateBorder(AdminGenericReplayTableController.this.getName());
				Resources.getResources().updateLookFromGameName(AdminGenericReplayTableController.this.getName());
				refreshTableView();
				AdminGenericReplayTableController.this.repaint();
			}
		});
		filter.add(problem, "");

		// Must run after the problem combo exists, because getPuzzleNames reads its selection;
		// index 1 picks the first real puzzle when one exists, skipping "All".
		String[] puzzles = getPuzzleNames();
		puzzleName = new JComboBox(puzzles);
		if (puzzles.length > 1) {
			puzzleName.setSelectedIndex(1);
		}
		puzzleName.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTableView();
				AdminGenericReplayTableController.this.repaint();
			}
		});
		filter.add(puzzleName, "");

		username = new JComboBox(getUsernames());
		username.setSelectedItem("All");
		username.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTableView();
				AdminGenericReplayTableController.this.repaint();
			}
		});
		filter.add(username, "");

		// "All" is placed first, followed by every Solution.Mode name; GAME is preselected.
		Solution.Mode[] modes = Solution.Mode.values();
		String[] modeStrings = new String[1 + modes.length];
		modeStrings[0] = "All";
		for (int i = 0; i < modes.length; i++) {
			modeStrings[i + 1] = modes[i].toString();
		}
		modeCombo = new JComboBox(modeStrings);
		modeCombo.setSelectedItem(Solution.Mode.GAME.toString());
		modeCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				updateAlgorithmCombobox();
				refreshTableView();
				AdminGenericReplayTableController.this.repaint();
			}
		});
		filter.add(modeCombo, "");

		// Starts with "All", then updateAlgorithmCombobox refills it; the listener is added
		// afterwards, so this first fill does not trigger a refresh.
		algorithmCombo = new JComboBox();
		algorithmCombo.addItem("All");
		updateAlgorithmCombobox();

		algorithmCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTableView();
				AdminGenericReplayTableController.this.repaint();
			}
		});
		algorithmCombo.setEnabled(false);
		filter.add(algorithmCombo, "wrap");

		nav.add(filter, "gapright 20");
	}

	/**
	 * Rebuilds the list as "All" followed by the current game's algorithms, or leaves it empty
	 * when the game has none. The combo is enabled only in ALGORITHM mode; in any other mode it is
	 * reset to "All" and disabled, so no stale algorithm filter stays in effect.
	 */
	private void updateAlgorithmCombobox() {
		if (algorithmCombo != null) {
			algorithmCombo.removeAllItems();
			ArrayList<AlgorithmInstanceClass> algs = DataSource.getDS().getProblems().getAlgorithmsForProblem(getName());
			if (algs != null && algs.size() > 0) {
				algorithmCombo.addItem("All");
				for (AlgorithmInstanceClass ga : algs) {
					algorithmCombo.addItem(ga);
				}
			}
			if (modeCombo.getSelectedItem().equals(Solution.Mode.ALGORITHM.toString())) {
				algorithmCombo.setEnabled(true);
			} else {
				algorithmCombo.setSelectedItem("All");
				algorithmCombo.setEnabled(false);
			}
		}
	}

	@Override
	protected void populateMiddlePanel(JPanel middle) {
		// Both buttons stay disabled until processRowSelected finds a selected row.
		replayPuzzleButton = new SoundButton("Replay");
		replayPuzzleButton.setEnabled(false);
		replayPuzzleButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				displayReplayScreen();
			}
		});
		middle.add(replayPuzzleButton, "span, split2, gaptop 10");

		deleteReplayButton = new SoundButton("Delete");
		deleteReplayButton.setEnabled(false);
		deleteReplayButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The table is reloaded only after the user confirms and the deletion has run.
				if (UsefulDialogs.reallyDoThis(gui, "delete this replay")) {
					deleteReplay();
					refreshTableView();
				}
			}
		});
		middle.add(deleteReplayButton, "gaptop 10, wrap");

		previewPanel = new Preview(300, 225);
		middle.add(previewPanel, "gaptop 10, wrap");

		moveList = new JList();
		ScrollPane jsp = new ScrollPane(moveList);
		middle.add(jsp, "grow, w ::300, wrap");

		rawMoves = new TextPane(true, "text/plain");
		ScrollPane jsp2 = new ScrollPane(rawMoves);
		middle.add(jsp2, "grow, w ::300, h 100:200:, wrap push");
	}

	/**
	 * Deletes the selected row's stored solution by its ID; the Replay row is assigned to a
	 * Solution variable.
	 */
	private void deleteReplay() {
		Solution solution = this.getCurrentSelectedRow();
		DataSource.getDS().deleteSolution(solution.getSolutionID());
	}

	/**
	 * Rebuilds a playable puzzle from the selected row and switches to a replay screen. That
	 * screen receives the row's move data, short name and player.
	 */
	private void displayReplayScreen() {
		Replay row = this.getCurrentSelectedRow();
		PuzzleInstance game = PuzzleInstanceFactory.createPuzzleInstance(row);
		String moves = row.getSolutionData();
		String solName = row.getShortName();
		String player = row.getUserName();
		SplitScreen ss = PuzzleScreenFactory.createReplayScreen(gui, game, moves, solName, player);
		gui.switchScreen(ss);
	}

	@Override
	protected void loadUpdatedData() {
		// Does nothing until the filter combos exist. Each "All" choice becomes null, so that
		// filter is not applied.
		if (puzzleName != null && username != null) {
			Object sel = puzzleName.getSelectedItem();
			String thePuzzleName = (String) sel;
			if (thePuzzleName.equals("All")) {
				thePuzzleName = null;
			}
			String theUserName = (String) username.getSelectedItem();
			if (theUserName.equals("All")) {
				theUserName = null;
			}
			String mode = modeCombo.getSelectedItem().toString();
			// An algorithm filter is read only in ALGORITHM mode, and a choice of "All" is cleared
			// at once. For example, mode GAME, game "All", user "All" and "1 hour" call
			// getReplaysWithinTimePeriod(null, puzzle, null, "GAME", null, 60).
			String algorithm = null;
			if (mode.equals("All")) {
				mode = null;
			} else if (mode.equals(Solution.Mode.ALGORITHM.toString()) && algorithmCombo != null
					&& algorithmCombo.getSelectedItem() != null) {
				algorithm = algorithmCombo.getSelectedItem().toString();
			}
			if ("All".equals(algorithm)) {
				algorithm = null;
			}
			String problemName = problem.getSelectedItem().toString();
			if (problemName.equals("All")) {
				problemName = null;
			}
			int time = getTimeFromBox();
			// A period of 0 comes only from "All" or an unknown label, and it selects the query
			// with no time bound.
			if (time != 0) {
				
					data = new ArrayList<Replay>(DataSource.getDS().getReplaysWithinTimePeriod(problemName, thePuzzleName, theUserName, mode, algorithm, time));
			} else {
				
					data = new ArrayList<Replay>(DataSource.getDS().getReplays(problemName, thePuzzleName, theUserName, mode, algorithm));
			}
		}
	}

	/**
	 * Returns the selected game, which may be "All", and falls back to the inherited name only
	 * before the game combo exists or has a selection.
	 */
	@Override
	public String getName() {
		if (problem != null && problem.getSelectedItem() != null) {
			return problem.getSelectedItem().toString();
		}
		return super.getName();
	}

	@Override
	protected void processRowSelected() {
		Replay currentSelectedRow = getCurrentSelectedRow();
		if (currentSelectedRow != null) {
			setButtonsEnabled(true);
			// The ReplayInstance expands the move string into replay events for the list, while
			// rawMoves shows the string unchanged.
			PuzzleInstance pi = PuzzleInstanceFactory.createPuzzleInstance(currentSelectedRow);
			String moves = currentSelectedRow.getSolutionData();
			ReplayInstance ri = new ReplayInstance(pi, moves);
			rawMoves.setText(moves);
			moveList.setListData(ri.getReplayEvents().toArray());
			User u = DataSource.getDS().getUser();
			// Delete is re-disabled right after being enabled unless the logged-in user is an
			// admin or the replay's owner.
			if (!u.isAdmin() && !currentSelectedRow.getUserName().equals(u.getUsername())) {
				deleteReplayButton.setEnabled(false);
			} else {
				deleteReplayButton.setEnabled(true);
			}
			// The preview gets a copy whose initial state equals the rebuilt puzzle's current
			// state, with the row's moves attached.
			PuzzleInstance puzIn = pi.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState();
			puzIn.setSolutionData(moves);
			updateBorder(puzIn.getGameName());
			previewPanel.setPuzzle(puzIn);
			previewPanel.repaint();
			Resources.getResources().updateLookFromGameName(puzIn.getGameName());
			this.getParent().repaint();
		} else {
			// With no selection the panes and preview are cleared, but the buttons keep their
			// current state.
			rawMoves.setText("");
			moveList.setListData(new Object[0]);
			previewPanel.setPuzzle(null);
		}
	}

	@Override
	public void processRowsSelected() {
	}

	/**
	 * Returns every username from DataSource, with "All" inserted at index 0.
	 */
	private String[] getUsernames() {
		ArrayList<String> usernames = DataSource.getDS().getAllUserNames();
		usernames.add(0, "All");
		return usernames.toArray(new String[usernames.size()]);
	}

	/**
	 * Lists "All" followed by the puzzles of the selected game. Only "All" is returned when the
	 * game is "All" or empty, and the game combo must already exist.
	 */
	private String[] getPuzzleNames() {
		ArrayList<String> names = new ArrayList<String>();
		names.add("All");
		Object selectedItem = problem.getSelectedItem();
		String nm = selectedItem.toString();
		if (nm != null && nm.length() > 0 && !"All".equals(nm)) {
			ArrayList<PlayablePuzzle> games = DataSource.getDS().getAllPuzzlesForGame(nm);
			for (int i = 0; i < games.size(); i++) {
				names.add(games.get(i).getName());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * Returns the name of each problem, with "All" added at index 0 after the loop.
	 */
	private String[] getProblemNames() {
		ArrayList<Problem> problems = DataSource.getDS().getProblems().getProblems();
		ArrayList<String> games = new ArrayList<String>();
		for (Problem p : problems) {
			games.add(p.getName());
		}
		games.add(0, "All");
		return games.toArray(new String[games.size()]);
	}

	protected void setButtonsEnabled(boolean b) {
		replayPuzzleButton.setEnabled(b);
		deleteReplayButton.setEnabled(b);
	}

	/**
	 * Resets both action buttons to disabled.
	 */
	@Override
	protected void initializeButtonsAndLabels() {
		replayPuzzleButton.setEnabled(false);
		deleteReplayButton.setEnabled(false);
	}

	@Override
	public Class<Replay> getParameterClass() {
		return Replay.class;
	}

	@Override
	protected void refreshSpecificsOnReload() {
	}

	@Override
	public String getControllerTitle() {
		return getName();
	}

	@Override
	public GenericHelpPanel getHelpPanel() {
		return null;
	}

}
