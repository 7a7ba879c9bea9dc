package prinedor.hcg.gui.view;

import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.PuzzleInstanceFactory;
import prinedor.hcg.model.ReplayInstance;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A graph view that animates the movement of hubcaps.
 */
public class ContinualReplayView extends GraphView {

	private static final long serialVersionUID = -5096087617073387914L;

	private ReplayInstance replay;

	private Timer replayTimer;

	/**
	 * Static, so each constructor overwrites it with the delay passed in most recently.
	 */
	private static int maxReplayDelay;

	/**
	 * When we get to the end, we should wait this many timer intervals
	 * until we loop again
	 */
	private int pauses;

	/**
	 * At 3, the final state stays on screen for three timer ticks before the replay restarts.
	 */
	private int pauseLimit = 3;

	/**
	 * True if not enough room for normal borders. If true, tweaks border sizes.
	 */
	private boolean smallBorders;

	/** We don't always have so much margin space and want to do a tighter embed. */
	public static final int TIGHT_DISTANCE = 14;

	public ContinualReplayView(ControllablePanel cp, PuzzleInstance thePuzzle,
			String data, int delay, boolean smallBorders) {
		super(thePuzzle, "");

		this.smallBorders = smallBorders;
		// Zero preferred size; layout relies on the minimum size set below.
		setPreferredSize(new Dimension(0, 0));
		replay = new ReplayInstance(thePuzzle, data);
		maxReplayDelay = delay;
		replayTimer = new Timer(maxReplayDelay, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				replayTimerFired();
			}
		});
		game.getGraph().setSnapToGrid(false);
		game.getGraph().translateGraphCloseToHome();

		Dimension size = new Dimension(getMinWidth(), getMinHeight());
		// We're calibrating this to show both on larger stats panel and smaller
		// grid.
		if (smallBorders) {
			// Shifts the graph by -40 + half the bounding box + 16 horizontally and + 14
			// vertically. For a 30 by 30 bounding box that is (-9, -11).
			Point closer = new Point(-40
					+ theme.getBoundingWidth() / 2 + TIGHT_DISTANCE + 2,
					-40 + theme.getBoundingHeight()
							/ 2 + TIGHT_DISTANCE);
			game.getGraph().translateGraph(closer);
		}
		setMinimumSize(size);
		// Null or empty data means there is nothing to replay, so the timer stays off.
		if (data != null && data.length() > 0)
			replayTimer.start();
		cp.addControllableElement(this);
	}

	public ContinualReplayView(ControllablePanel cp, String adjList,
			String vertexCoords, String puzzleData, String solData, int delay, boolean smallBorders) {
		this(cp, PuzzleInstanceFactory.createPuzzleInstance(adjList,
				vertexCoords, puzzleData), solData, delay, smallBorders);
	}

	private void replayTimerFired() {
		if (replay.atEnd()) {
			pauses++;
			if (pauses == pauseLimit) {
				pauses = 0;
				replay.toStart();
			}
		} else {
			replay.next();
		}

		repaint();
	}

	public void start() {
		super.start();

		replay.toStart();
		replayTimer.start();
	}

	public void stop() {
		super.stop();

		if (replayTimer != null)
			replayTimer.stop();
	}

	public void cleanup() {
		super.cleanup();
		stop();
	}

	public PuzzleInstance getPuzzleInstance() {
		return game;
	}

	/**
	 * Tricky because we don't want to include margins.
	 */
	public int getMinWidth() {
		// For x from 100 to 300 and a bounding width of 30, this gives 40+200+30 = 270. With small
		// borders it gives 28+200+30+8 = 266.
		int w = 40 + game.getMaximumXCoordinate()
				- game.getMinimumXCoordinate()
				+ theme.getBoundingWidth();
		if (smallBorders)
			w = TIGHT_DISTANCE * 2
					+ game.getMaximumXCoordinate() - game.getMinimumXCoordinate()
					+ theme.getBoundingWidth() + 8;
		return w;
	}

	public int getMinHeight() {
		int h = 40 + game.getMaximumYCoordinate()
				- game.getMinimumYCoordinate()
				+ theme.getBoundingHeight();
		if (smallBorders)
			h = TIGHT_DISTANCE * 2
					+ game.getMaximumYCoordinate() - game.getMinimumYCoordinate()
					+ theme.getBoundingHeight() - 5;
		return h;
	}

}
