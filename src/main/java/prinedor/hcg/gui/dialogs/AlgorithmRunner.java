package prinedor.hcg.gui.dialogs;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.AlgorithmInstanceClass;
import prinedor.hcg.graph.algorithm.AlgorithmInterface;
import prinedor.hcg.graph.algorithm.AlgorithmWrapper;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.StackedScreen;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.view.Preview;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.util.My;
import prinedor.hcg.util.thread.HandledThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

/**
 * Runs the algorithms registered for a puzzle's game on that puzzle. A play screen's Check runs
 * them all, one after another, in a modal window, until one finds the puzzle valid. An editor
 * opens a window in which one algorithm at a time is chosen and run; each result is shown and,
 * when asked for, saved as that algorithm's solution.
 */
public class AlgorithmRunner<S extends PuzzleInstance> extends JDialog implements Observer {

	private static final long serialVersionUID = 4386219528373591420L;

	/** Milliseconds between updates of the progress shown. */
	private static final int PROGRESS_DELAY = 500;

	private StackedScreen gui;
	private S puzzle;
	private boolean saveResults;
	private ArrayList<AlgorithmInstanceClass> algorithms;
	private volatile AlgorithmWrapper current;
	private volatile boolean cancelled;
	private volatile boolean anyValid;

	private JComboBox algorithmsComboBox;
	private SoundButton runButton;
	private SoundButton stopButton;
	private JLabel statusLabel;
	private TextPane resultsPane;
	private StringBuffer results = new StringBuffer();
	private Preview preview;
	private Timer progressTimer;

	/**
	 * @param gui the screen stack the window belongs to
	 * @param puzzle the puzzle the algorithms run on
	 * @param runAllAlgorithms true to run every algorithm at once and wait for them (a play
	 *            screen's Check); false to let the user choose and run them one at a time
	 * @param saveResults true to save each result as the algorithm's solution of the puzzle
	 * @return the runner, after the algorithms ran if runAllAlgorithms was true
	 */
	public static AlgorithmRunner<?> getAlgorithmRunner(StackedScreen gui, PuzzleInstance puzzle, boolean runAllAlgorithms, boolean saveResults) {
		AlgorithmRunner<PuzzleInstance> runner = new AlgorithmRunner<PuzzleInstance>(gui, puzzle, runAllAlgorithms, saveResults);
		if (runAllAlgorithms) {
			runner.runAll();
		} else {
			runner.setVisible(true);
		}
		return runner;
	}

	private AlgorithmRunner(StackedScreen gui, S puzzle, boolean runAllAlgorithms, boolean saveResults) {
		super(gui.getParentFrame(), "Algorithms: " + puzzle.getPuzzleName(), runAllAlgorithms);
		this.gui = gui;
		this.puzzle = puzzle;
		this.saveResults = saveResults;
		algorithms = DataSource.getDS().getProblems().getAlgorithmsThatPlay(puzzle.getGameName());

		JPanel panel = new JPanel(new MigLayout("insets 10 10 10 10", "[grow, center]"));
		statusLabel = new JLabel(" ");
		stopButton = new SoundButton("Stop");
		stopButton.setEnabled(false);
		stopButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelled = true;
				if (current != null) {
					current.requestQuit();
				}
			}
		});

		if (!runAllAlgorithms) {
			algorithmsComboBox = new JComboBox(algorithms.toArray());
			panel.add(new BoldLabel("Algorithm:"), "split 4");
			panel.add(algorithmsComboBox, "");
			runButton = new SoundButton("Run");
			runButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					runSelected();
				}
			});
			panel.add(runButton, "");
			panel.add(stopButton, "wrap");
			preview = new Preview(300, 225);
			preview.setPuzzle(puzzle);
			panel.add(preview, "wrap");
			panel.add(statusLabel, "growx, wrap");
			resultsPane = new TextPane(false);
			ScrollPane jsp = new ScrollPane(resultsPane);
			jsp.setBorder(Resources.getSubTitledBorder("Results"));
			panel.add(jsp, "grow, w 400!, h 150!, wrap");
		} else {
			panel.add(new BoldLabel("Checking your solution..."), "wrap");
			panel.add(statusLabel, "growx, w 300!, wrap");
			stopButton.setEnabled(true);
			panel.add(stopButton, "");
		}
		setContentPane(panel);

		progressTimer = new Timer(PROGRESS_DELAY, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showProgress();
			}
		});
		pack();
		setLocationRelativeTo(gui);
	}

	/**
	 * Runs every algorithm until one finds the puzzle valid, showing this window until they are
	 * done or stopped.
	 */
	private void runAll() {
		Thread worker = new HandledThread(gui) {
			@Override
			public void run() {
				for (AlgorithmInstanceClass algorithm : algorithms) {
					if (cancelled) {
						break;
					}
					PuzzleInstance copy = puzzle.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState();
					current = createWrapper(algorithm, copy);
					current.run();
					if (copy.isCurrentStateValidSolution()) {
						anyValid = true;
						break;
					}
				}
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						progressTimer.stop();
						dispose();
					}
				});
			}
		};
		progressTimer.start();
		worker.start();
		// Modal: returns once the worker has closed the window.
		setVisible(true);
	}

	/**
	 * Runs the chosen algorithm in its own thread; {@link #update} hears when it stops.
	 */
	private void runSelected() {
		AlgorithmInstanceClass algorithm = (AlgorithmInstanceClass) algorithmsComboBox.getSelectedItem();
		if (algorithm == null) {
			return;
		}
		// Each run gets its own copy, so the order of runs changes no answer; the preview shows it.
		PuzzleInstance copy = puzzle.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState();
		preview.setPuzzle(copy);
		current = createWrapper(algorithm, copy);
		runButton.setEnabled(false);
		stopButton.setEnabled(true);
		progressTimer.start();
		current.runInThread(this);
	}

	private AlgorithmWrapper createWrapper(AlgorithmInstanceClass algorithm, PuzzleInstance target) {
		AlgorithmWrapper wrapper = new AlgorithmWrapper((AlgorithmInterface<?>) My.createInstance(algorithm.getTheClass()), target);
		wrapper.setAutoSave(saveResults);
		return wrapper;
	}

	private void showProgress() {
		AlgorithmWrapper wrapper = current;
		if (wrapper != null && wrapper.isRunning()) {
			statusLabel.setText("<html>" + wrapper.getAlgorithmName() + ": " + wrapper.getElapsedTimeInMillis() + " ms<br>"
					+ wrapper.getAlgorithm().getProgressReport() + "</html>");
		}
	}

	/**
	 * Called from the algorithm's thread when it starts and stops.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if ("Thread Stopping".equals(arg)) {
			final AlgorithmWrapper wrapper = (AlgorithmWrapper) o;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					showResult(wrapper);
				}
			});
		}
	}

	private void showResult(AlgorithmWrapper wrapper) {
		progressTimer.stop();
		runButton.setEnabled(true);
		stopButton.setEnabled(false);
		AlgorithmInterface<?> algorithm = wrapper.getAlgorithm();
		statusLabel.setText(wrapper.getAlgorithmName() + ": " + algorithm.getState());
		results.append("<b>" + wrapper.getAlgorithmName() + "</b> (" + wrapper.getElapsedTimeInMillis() + " ms");
		if (algorithm.countsOperations()) {
			results.append(", " + algorithm.getNumberOfOperations() + " operations");
		}
		results.append("): " + algorithm.getResult() + "<br>");
		resultsPane.setText(results.toString());
		// The result may have changed the puzzle's state.
		preview.repaint();
	}

	/**
	 * @return whether one of the algorithms found the puzzle valid
	 */
	public boolean doesAnyAlgorithmGiveValidSolution() {
		return anyValid;
	}
}
