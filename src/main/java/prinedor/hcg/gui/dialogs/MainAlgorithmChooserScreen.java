package prinedor.hcg.gui.dialogs;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.AlgorithmInstanceClass;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.ProblemFamily;
import prinedor.hcg.database.Problems;
import prinedor.hcg.database.PuzzleInstanceClass;
import prinedor.hcg.database.UserAlgorithm;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.controller.OldAlgorithmTableController;
import prinedor.hcg.gui.screens.TableSplitScreen;
import prinedor.hcg.gui.view.tables.AlgorithmPuzzleTable;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.util.My;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import net.miginfocom.swing.MigLayout;

/**
 * The Algorithms window: pick a game to see what its puzzles are and which algorithms play them,
 * then open its puzzles in the batch screen, where an algorithm is run on the puzzles picked. The
 * uploaded algorithms the user may run are registered with the built-in ones when the window is
 * made; the menus make it once and show it again, and each showing lists the games anew.
 */
public class MainAlgorithmChooserScreen extends JDialog {

	private static final long serialVersionUID = 6087001413599216338L;

	private GUI gui;
	private JComboBox games = new JComboBox();
	private TextPane details = new TextPane(false);

	public MainAlgorithmChooserScreen(GUI gui) {
		super(gui.getParentFrame(), "Algorithms", false);
		this.gui = gui;
		loadUserAlgorithms();
		setLayout(new MigLayout("insets 10 10 10 10, fill", "[grow]", "[][grow][]"));

		games.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDetails();
			}
		});
		add(new BoldLabel("Game:"), "split 2");
		add(games, "wrap");

		ScrollPane detailsScroll = new ScrollPane(details);
		detailsScroll.setBorder(Resources.getSubTitledBorder("Algorithms"));
		add(detailsScroll, "grow, w 420!, h 260!, wrap");

		SoundButton openButton = new SoundButton("Choose Puzzles");
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openGame();
			}
		});
		add(openButton, "split 2, align center");
		SoundButton closeButton = new SoundButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		add(closeButton, "");

		pack();
		setLocationRelativeTo(gui);
		setVisible(true);
	}

	/**
	 * Lists, each time the window shows, the games the user may see that have algorithms.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			Problems problems = DataSource.getDS().getProblems();
			games.removeAllItems();
			for (ProblemFamily family : problems.getProblemFamilies()) {
				for (Problem p : problems.getProblemsFromFamily(family.getName())) {
					ArrayList<AlgorithmInstanceClass> algorithms = problems.getAlgorithmsForProblem(p.getName());
					if (algorithms != null && !algorithms.isEmpty()) {
						games.addItem(p.getName());
					}
				}
			}
		}
		super.setVisible(visible);
	}

	/**
	 * Describes the selected game's puzzles and each algorithm that plays them, with the kind of
	 * puzzle it was written for.
	 */
	private void showDetails() {
		String gameName = (String) games.getSelectedItem();
		if (gameName == null) {
			details.setText("");
			return;
		}
		Problems problems = DataSource.getDS().getProblems();
		Class<?> puzzleClass = My.getTheClass(problems.getProblem(gameName).getInstanceName());
		StringBuffer sb = new StringBuffer("<b>" + gameName + "</b>");
		String description = problems.getPuzzleDescription(PuzzleInstanceClass.getPuzzleInstanceClass(puzzleClass));
		if (description != null) {
			sb.append(": ").append(description);
		}
		sb.append("<ul>");
		for (AlgorithmInstanceClass alg : problems.getAlgorithmsForProblem(gameName)) {
			sb.append("<li><b>").append(alg.getTheClass().getSimpleName()).append("</b>");
			PuzzleInstanceClass pic = problems.getPuzzleInstanceClassForAlgorithm(alg);
			if (pic != null && pic.getTheClass() != puzzleClass) {
				sb.append(pic.getTheClass() == PuzzleInstance.class ? " (for every puzzle)"
						: " (for every " + pic.getTheClass().getSimpleName().replace("Instance", "") + " puzzle)");
			}
			sb.append("</li>");
		}
		details.setText(sb.append("</ul>").toString());
		details.setCaretPosition(0);
	}

	/**
	 * Shows the selected game's puzzles, with the controls that run its algorithms on them, in
	 * place of the menu; Back returns to it.
	 */
	private void openGame() {
		String gameName = (String) games.getSelectedItem();
		if (gameName == null) {
			return;
		}
		AlgorithmPuzzleTable view = new AlgorithmPuzzleTable(gameName + " Puzzles");
		OldAlgorithmTableController controller = new OldAlgorithmTableController(gameName);
		controller.init(gui, gameName, view);
		setVisible(false);
		TableSplitScreen<PlayablePuzzle> screen = new TableSplitScreen<PlayablePuzzle>(view, controller);
		gui.switchScreen(screen);
		screen.setDividerLocation(0.4);
	}

	/**
	 * Registers each uploaded algorithm the user may run (their own and the public ones) for the
	 * puzzle class it plays. A jar that does not load is skipped.
	 */
	private void loadUserAlgorithms() {
		DataSource ds = DataSource.getDS();
		ArrayList<UserAlgorithm> algorithms = ds.getPersonalAndPublicUserAlgs();
		if (algorithms == null) {
			return;
		}
		for (UserAlgorithm ua : algorithms) {
			try {
				AlgorithmInfoChooserScreen.registerUserAlgorithm(ua.getName(), ua.getApplicableProblem(),
						ds.getUserAlgorithmJarfile(ua.getName(), ua.getUserID()));
			} catch (Exception e) {
				My.printAndStuff("Could not load the algorithm " + ua.getName() + ": " + e);
			}
		}
	}
}
