package prinedor.hcg.gui.dialogs;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.ProblemFamily;
import prinedor.hcg.database.Problems;
import prinedor.hcg.database.UserAlgorithm;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.controller.OldAlgorithmTableController;
import prinedor.hcg.gui.screens.TableSplitScreen;
import prinedor.hcg.gui.view.tables.AlgorithmPuzzleTable;
import prinedor.hcg.util.My;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The batch algorithm window: pick a game, then its puzzles and an algorithm, and run it on all the
 * puzzles picked. The algorithms users uploaded and may run are loaded with the built-in ones when
 * the window is made (the main menu makes it once and shows it again).
 */
public class MainAlgorithmChooserScreen extends JFrame {

	private static final long serialVersionUID = 6087001413599216338L;

	private GUI gui;
	private TableSplitScreen<?> current;

	public MainAlgorithmChooserScreen(GUI gui) {
		super("Algorithms");
		this.gui = gui;
		loadUserAlgorithms();

		final JComboBox games = new JComboBox();
		Problems problems = DataSource.getDS().getProblems();
		for (ProblemFamily family : problems.getProblemFamilies()) {
			for (Problem p : problems.getProblemsFromFamily(family.getName())) {
				ArrayList<?> algorithms = problems.getAlgorithmsForProblem(p.getName());
				if (algorithms != null && !algorithms.isEmpty()) {
					games.addItem(p.getName());
				}
			}
		}
		games.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showGame((String) games.getSelectedItem());
			}
		});
		JPanel top = new JPanel(new MigLayout("insets 5 5 5 5"));
		top.add(new JLabel("Game:"), "");
		top.add(games, "");
		add(top, BorderLayout.NORTH);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (current != null) {
					current.stop();
				}
			}
		});
		setSize(1100, 750);
		setLocationRelativeTo(gui);
		if (games.getItemCount() > 0) {
			showGame((String) games.getItemAt(0));
		}
		setVisible(true);
	}

	/**
	 * Shows the puzzles of the game and the controls that run its algorithms on them.
	 */
	private void showGame(String gameName) {
		if (current != null) {
			current.stop();
			current.cleanup();
			remove(current);
		}
		AlgorithmPuzzleTable view = new AlgorithmPuzzleTable(gameName + " Puzzles");
		OldAlgorithmTableController controller = new OldAlgorithmTableController(gameName);
		controller.init(gui, gameName, view);
		current = new TableSplitScreen<>(view, controller);
		current.setResizeWeight(0.4);
		add(current, BorderLayout.CENTER);
		current.start();
		validate();
		repaint();
	}

	/**
	 * Registers each uploaded algorithm the user may run (their own and the public ones) for the
	 * puzzle class it plays. A jar that no longer loads is skipped.
	 */
	private void loadUserAlgorithms() {
		DataSource ds = DataSource.getDS();
		for (UserAlgorithm ua : ds.getPersonalAndPublicUserAlgs()) {
			try {
				AlgorithmInfoChooserScreen.registerUserAlgorithm(ua.getName(), ua.getApplicableProblem(),
						ds.getUserAlgorithmJarfile(ua.getName(), ua.getUserID()));
			} catch (Exception e) {
				My.printAndStuff("Could not load the algorithm " + ua.getName() + ": " + e);
			}
		}
	}
}
