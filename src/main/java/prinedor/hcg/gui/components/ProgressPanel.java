package prinedor.hcg.gui.components;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.gui.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

/**
 * Shows the player's level and a bar of the global points earned towards the
 * next level: a level per thousand points, as the global score list counts them.
 */
public class ProgressPanel extends JPanel {

	private static final long serialVersionUID = -7046624049002269137L;

	/** The global points each level takes. */
	private static final int POINTS_PER_LEVEL = 1000;

	/** The number of steps an animated update takes. */
	private static final int ANIMATION_STEPS = 40;

	private JLabel levelLabel;
	private JProgressBar pointsBar;
	/** The points shown now; an animated update counts up from here. */
	private int shownPoints = -1;
	private Timer animation;

	public ProgressPanel() {
		super(new MigLayout("fillx, insets 0 0 0 0"));
		levelLabel = new JLabel();
		levelLabel.setFont(Resources.DIALOG_FONT_BOLD);
		pointsBar = new JProgressBar();
		pointsBar.setStringPainted(true);
		add(levelLabel, "center, wrap");
		add(pointsBar, "growx");
	}

	/**
	 * Shows the player's current points at once.
	 */
	public void update() {
		stopAnimation();
		showPoints(getCurrentPoints());
	}

	/**
	 * Counts the bar up from the points shown before to the player's current
	 * points.
	 */
	public void animatedUpdate() {
		stopAnimation();
		final int target = getCurrentPoints();
		if (shownPoints < 0 || shownPoints >= target) {
			showPoints(target);
			return;
		}
		final int step = Math.max(1, (target - shownPoints) / ANIMATION_STEPS);
		animation = new Timer(25, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int next = Math.min(target, shownPoints + step);
				showPoints(next);
				if (next == target) {
					stopAnimation();
				}
			}
		});
		animation.start();
	}

	private void stopAnimation() {
		if (animation != null) {
			animation.stop();
			animation = null;
		}
	}

	private int getCurrentPoints() {
		return DataSource.getDS().getGlobalHighScore();
	}

	private void showPoints(int points) {
		shownPoints = points;
		int level = 1 + points / POINTS_PER_LEVEL;
		int end = level * POINTS_PER_LEVEL;
		levelLabel.setText("Level " + level);
		pointsBar.setMaximum(POINTS_PER_LEVEL);
		pointsBar.setValue(points % POINTS_PER_LEVEL);
		pointsBar.setString(points + " / " + end);
		pointsBar.setToolTipText((end - points) + " points to level " + (level + 1));
	}
}
