package prinedor.hcg.gui.dialogs;

import prinedor.hcg.graph.algorithm.AlgorithmWrapper;
import prinedor.hcg.gui.StackedScreen;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.SoundButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

/**
 * Shows a long algorithm run: its name, the time it has taken and its progress report, with a
 * button to stop it. The window closes itself when the run ends.
 */
public class AlgorithmProgressDialog extends JDialog implements Observer {

	private static final long serialVersionUID = -4729040911530339626L;

	/** Milliseconds between updates. */
	private static final int DELAY = 500;

	private AlgorithmWrapper algorithm;
	private JLabel timeLabel = new JLabel();
	private JLabel progressLabel = new JLabel();
	private Timer timer;

	public AlgorithmProgressDialog(StackedScreen gui, AlgorithmWrapper algorithm) {
		super(gui.getParentFrame(), "Running " + algorithm.getAlgorithmName(), false);
		this.algorithm = algorithm;
		setLayout(new MigLayout("insets 10 10 10 10"));
		add(new BoldLabel(algorithm.getAlgorithmName() + " on puzzle " + algorithm.getPuzzleID()), "wrap");
		add(timeLabel, "w 320!, wrap");
		add(progressLabel, "w 320!, wrap");
		SoundButton stopButton = new SoundButton("Stop");
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AlgorithmProgressDialog.this.algorithm.requestQuit();
			}
		});
		add(stopButton, "align center");

		timer = new Timer(DELAY, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showProgress();
			}
		});
		algorithm.addObserver(this);
		showProgress();
		timer.start();
		pack();
		setLocationRelativeTo(gui);
		setVisible(true);
		// The run may have ended while the window was being built.
		if (!algorithm.isRunning()) {
			close();
		}
	}

	private void showProgress() {
		timeLabel.setText("Time: " + Resources.formatTimeTaken(algorithm.getElapsedTimeInMillis()));
		String report = algorithm.getAlgorithm().getProgressReport();
		progressLabel.setText(report == null ? " " : report);
	}

	private void close() {
		timer.stop();
		algorithm.deleteObserver(this);
		dispose();
	}

	/**
	 * The run has stopped (done or cancelled).
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (!algorithm.isRunning()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					close();
				}
			});
		}
	}
}
