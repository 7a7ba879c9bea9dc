package prinedor.hcg.gui.controller;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.HighScore;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Puzzle;
import prinedor.hcg.database.Solution;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.screens.PuzzleScreenFactory;
import prinedor.hcg.gui.view.GenericHelpPanel;
import prinedor.hcg.gui.view.Preview;
import prinedor.hcg.gui.view.tables.HighScoreTable;
import prinedor.hcg.model.BetterTableModel;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.PuzzleInstanceFactory;
import prinedor.hcg.util.My;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The player's puzzle chooser for one game. For the selected puzzle it shows a preview, its
 * description, the best scores and the player's own saved solutions; Play starts the puzzle and
 * Resume goes on with the chosen solution. Each game adds its own details through the four
 * abstract methods; its subclass is found by name and made with the no-argument constructor.
 */
public abstract class ChooseGenericTableController extends GenericTableController<PlayablePuzzle> {

	private static final long serialVersionUID = -4551957931347720493L;

	private BoldLabel puzzleName;
	private Preview puzzlePreview;
	private Preview solutionPreview;
	private TextPane descriptionArea;
	private HighScoreTable highScoreTable;
	private JComboBox solutionsComboBox;
	private SoundButton playButton;
	private SoundButton resumeButton;
	private PuzzleInstance currentlySelectedPuzzle;

	/** Adds labels for the game's own puzzle details. */
	protected abstract void addPuzzleSpecifics(JPanel panel);

	/** Adds labels for the game's own details of a saved solution. */
	protected abstract void addSolutionSpecifics(JPanel panel);

	protected abstract void updatePuzzleSpecificInfo(PuzzleInstance currentlySelectedPuzzle);

	protected abstract void updateSolutionSpecificInfo(PuzzleInstance solutionGame);

	@Override
	protected void loadUpdatedData() {
		data = DataSource.getDS().getPlayablePuzzles(getName(), null);
	}

	@Override
	protected void populateMiddlePanel(JPanel middle) {
		JPanel puzzleInfo = new JPanel(new MigLayout("insets 0 0 0 0", "[grow, center]"));
		puzzleInfo.setBorder(Resources.getSubTitledBorder("Puzzle"));
		puzzleName = new BoldLabel(" ");
		puzzleName.setFont(Resources.SUBTITLE_FONT);
		puzzleInfo.add(puzzleName, "span, align center, wrap");
		puzzlePreview = new Preview(240, 180);
		puzzleInfo.add(puzzlePreview, "span, align center, wrap");
		addPuzzleSpecifics(puzzleInfo);
		descriptionArea = new TextPane(false);
		ScrollPane jsp = new ScrollPane(descriptionArea);
		jsp.setBorder(Resources.getSubTitledBorder("Description"));
		puzzleInfo.add(jsp, "span, growx, h 60:70:, wrap");
		playButton = new SoundButton("Play");
		playButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				play(null);
			}
		});
		puzzleInfo.add(playButton, "span, align center, wrap");
		middle.add(puzzleInfo, "growx, wrap");

		highScoreTable = new HighScoreTable(DataSource.getDS().getUser().getUsername(), problem.isLowerScoreBetter());
		ScrollPane scores = new ScrollPane(highScoreTable);
		scores.setBorder(Resources.getSubTitledBorder(highScoreTable.getTitle()));
		middle.add(scores, "growx, h 70:100:, wrap");

		JPanel solutionInfo = new JPanel(new MigLayout("insets 0 0 0 0", "[grow, center]"));
		solutionInfo.setBorder(Resources.getSubTitledBorder("Your Saved Solutions"));
		solutionsComboBox = new JComboBox();
		solutionsComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showSelectedSolution();
			}
		});
		solutionInfo.add(solutionsComboBox, "span, align center, w 180:, wrap");
		solutionPreview = new Preview(180, 135);
		solutionInfo.add(solutionPreview, "span, align center, wrap");
		addSolutionSpecifics(solutionInfo);
		resumeButton = new SoundButton("Resume");
		resumeButton.setToolTipText("Go on with this solution");
		resumeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				play((Solution) solutionsComboBox.getSelectedItem());
			}
		});
		solutionInfo.add(resumeButton, "span, align center, wrap");
		middle.add(solutionInfo, "growx, wrap");
	}

	@Override
	protected void populateLowerPanel(JPanel lower) {
	}

	@Override
	protected void addToNavigationPanel(JPanel nav) {
	}

	/**
	 * Opens the play screen for the selected puzzle, new or from the given saved solution.
	 */
	private void play(Solution solution) {
		PuzzleInstance game = PuzzleInstanceFactory.createPuzzleInstance(getCurrentSelectedRow());
		if (solution != null) {
			game.setSolutionInformation(solution);
		}
		gui.switchScreen(PuzzleScreenFactory.createPlayScreen(gui, game));
	}

	@Override
	protected void processRowSelected() {
		PlayablePuzzle row = getCurrentSelectedRow();
		if (row == null) {
			initializeButtonsAndLabels();
			return;
		}
		DataSource ds = DataSource.getDS();
		currentlySelectedPuzzle = PuzzleInstanceFactory.createPuzzleInstance(row);
		puzzleName.setText(row.getName());
		puzzlePreview.setPuzzle(currentlySelectedPuzzle);
		descriptionArea.setText(row.getDescription());
		descriptionArea.setCaretPosition(0);
		updatePuzzleSpecificInfo(currentlySelectedPuzzle);
		// Locked puzzles can be looked at but not played.
		playButton.setEnabled(row.getIsPlayable());

		// A puzzle that hides its scores shows none.
		ArrayList<HighScore> scores = new ArrayList<HighScore>();
		if (row.getVisibility() != Puzzle.VisibilityType.hidescores) {
			scores = ds.getHighScores(row.getPuzzleID(), problem.isLowerScoreBetter());
		}
		setHighScores(scores);

		// Auto-saved attempts are not the player's to choose from.
		solutionsComboBox.removeAllItems();
		for (Solution s : ds.getUserSolutions(ds.getUser().getUserID(), row.getPuzzleID())) {
			if (s.getUserVisible() == 1) {
				solutionsComboBox.addItem(s);
			}
		}
	}

	private void setHighScores(ArrayList<HighScore> scores) {
		BetterTableModel<HighScore> model = new BetterTableModel<HighScore>(scores, HighScore.class);
		model.setShowRank(true);
		highScoreTable.setModel(model);
	}

	/**
	 * Previews the chosen saved solution on a copy of the selected puzzle.
	 */
	private void showSelectedSolution() {
		Object item = solutionsComboBox.getSelectedItem();
		if (item instanceof Solution && currentlySelectedPuzzle != null) {
			PuzzleInstance solutionGame = currentlySelectedPuzzle.copyPuzzle();
			solutionGame.setSolutionInformation((Solution) item);
			// Loading a solution starts the puzzle's clock; a preview has no use for it.
			solutionGame.stopTimer();
			solutionPreview.setPuzzle(solutionGame);
			updateSolutionSpecificInfo(solutionGame);
			resumeButton.setEnabled(playButton.isEnabled());
		} else {
			solutionPreview.setPuzzle(null);
			resumeButton.setEnabled(false);
		}
	}

	@Override
	protected void processRowsSelected() {
	}

	@Override
	protected void initializeButtonsAndLabels() {
		currentlySelectedPuzzle = null;
		puzzleName.setText(" ");
		puzzlePreview.setPuzzle(null);
		descriptionArea.setText("");
		playButton.setEnabled(false);
		setHighScores(new ArrayList<HighScore>());
		solutionsComboBox.removeAllItems();
		resumeButton.setEnabled(false);
	}

	@Override
	protected void refreshSpecificsOnReload() {
	}

	@Override
	public Class<PlayablePuzzle> getParameterClass() {
		return PlayablePuzzle.class;
	}

	@Override
	public String getControllerTitle() {
		return getName();
	}

	/**
	 * The game's own help, or null when the game has none.
	 */
	@Override
	public GenericHelpPanel getHelpPanel() {
		try {
			Class.forName(problem.getHelpPanelName());
		} catch (ClassNotFoundException e) {
			return null;
		}
		Object instance = My.createInstanceWithName(problem.getHelpPanelName());
		if (instance instanceof GenericHelpPanel) {
			GenericHelpPanel helpPanel = (GenericHelpPanel) instance;
			helpPanel.init(false);
			return helpPanel;
		}
		return null;
	}
}
