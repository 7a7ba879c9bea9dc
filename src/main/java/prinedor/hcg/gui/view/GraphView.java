package prinedor.hcg.gui.view;

import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.gui.NewTheme;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.Controllable;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.TutorialData;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

/**
 * Draws a puzzle with its game's theme and redraws it on every event of the puzzle. It zooms,
 * shows the selection box the controller opens, animates the theme while started, and in a
 * tutorial shows the current comments with a Next button. The controller listens to its mouse and
 * keys; points it gets are turned into graph coordinates here.
 */
public class GraphView extends JPanel implements Controllable, Observer {

	private static final long serialVersionUID = -1717862646718826454L;

	/** Milliseconds between animation frames. */
	private static final int FRAME_DELAY = 100;
	private static final double ZOOM_STEP = 1.25;
	private static final double MIN_SCALE = 0.2;
	private static final double MAX_SCALE = 5.0;
	/** Room left around the graph, in graph units. */
	private static final int CANVAS_MARGIN = 40;

	protected PuzzleInstance game;
	protected NewTheme<PuzzleInstance> theme;

	private String caption;
	private double scale = 1.0;
	private Timer animationTimer;

	private Point boxStart, boxEnd;

	private JPanel tutorialPanel;
	private JLabel tutorialText;
	private SoundButton nextButton;

	/**
	 * @param game the puzzle to draw
	 * @param caption text shown in the upper-left corner, or "" for none
	 */
	@SuppressWarnings("unchecked")
	public GraphView(PuzzleInstance game, String caption) {
		this.game = game;
		this.caption = caption;
		theme = (NewTheme<PuzzleInstance>) NewTheme.getTheme(game.getThemeClassName());
		game.addObserver(this);
		setFocusable(true);
		setLayout(new BorderLayout());

		animationTimer = new Timer(FRAME_DELAY, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				theme.tickIt();
				repaint();
			}
		});

		tutorialPanel = new JPanel(new MigLayout("insets 4 4 4 4", "[grow][]"));
		tutorialPanel.setBorder(BorderFactory.createLineBorder(Resources.COOL_BLUE));
		tutorialText = new JLabel();
		tutorialPanel.add(tutorialText, "growx, w 100:400:");
		nextButton = new SoundButton("Next");
		nextButton.setToolTipText("Go on to the next step");
		nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GraphView.this.game.goToNextEvent();
			}
		});
		tutorialPanel.add(nextButton, "aligny top");
		add(tutorialPanel, BorderLayout.NORTH);
		updateTutorialPanel();

		resizeCanvas(true);
	}

	/**
	 * Redraws after every event, and lets the theme set up the animation of a two-vertex move.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof DoubleVertexEvent) {
			theme.setupMoveAnimation((DoubleVertexEvent<?>) arg);
			if (theme.getNumberAnimatingFrames() > 0) {
				theme.setAnimatingConfig(true);
			}
		}
		updateTutorialPanel();
		repaint();
	}

	private void updateTutorialPanel() {
		tutorialPanel.setVisible(game.isTutorial());
		if (game.isTutorial()) {
			TutorialData tutorial = game.getTutorialData();
			String overview = game.getCurrentMoveOverview();
			String annotation = game.getCurrentAnnotation();
			tutorialText.setText("<html><b>" + (overview == null ? "" : overview) + "</b><br>"
					+ (annotation == null ? "" : annotation) + "</html>");
			// Only the end of a step waits for Next.
			nextButton.setEnabled(tutorial.areThereMoreEvents() && tutorial.getEventStage() == TutorialData.Stage.after);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		theme.draw(g, game, getWidth(), getHeight(), scale);

		Graphics2D g2 = (Graphics2D) g.create();
		if (boxStart != null && boxEnd != null) {
			Rectangle box = getBox();
			g2.setColor(Resources.COOL_BLUE);
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] { 4.0f }, 0.0f));
			g2.drawRect((int) (box.x * scale), (int) (box.y * scale), (int) (box.width * scale), (int) (box.height * scale));
		}
		if (caption.length() > 0) {
			g2.setFont(Resources.SUBTITLE_FONT);
			g2.setColor(Color.BLACK);
			int y = getHeight() - 8;
			g2.drawString(caption, 8, y);
		}
		g2.dispose();
	}

	// ===================== zoom =====================

	public void zoomIn() {
		setScale(scale * ZOOM_STEP);
	}

	public void zoomOut() {
		setScale(scale / ZOOM_STEP);
	}

	/**
	 * Back to the original size, with the puzzle moved to its home position. Only the view changes,
	 * so nothing is recorded.
	 */
	public void zoomHome() {
		game.getGraph().translateGraphToHomeNoNotify();
		setScale(1.0);
	}

	private void setScale(double newScale) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
		resizeCanvas(true);
		repaint();
	}

	/**
	 * Sizes the canvas to hold the graph at the current zoom, so a scroll pane around the view can
	 * reach all of it.
	 *
	 * @param allowShrinking false keeps the canvas from getting smaller, as during a drag
	 */
	public void resizeCanvas(boolean allowShrinking) {
		int width = (int) ((game.getMaximumXCoordinate() + theme.getBoundingWidth() + CANVAS_MARGIN) * scale);
		int height = (int) ((game.getMaximumYCoordinate() + theme.getBoundingHeight() + CANVAS_MARGIN) * scale);
		Dimension old = getPreferredSize();
		if (!allowShrinking) {
			width = Math.max(width, old.width);
			height = Math.max(height, old.height);
		}
		if (width != old.width || height != old.height) {
			setPreferredSize(new Dimension(width, height));
			revalidate();
		}
	}

	/**
	 * @return the point in graph coordinates; the given point is changed and returned
	 */
	public Point transformPointFromViewToGraphCoordinates(Point p) {
		p.setLocation(p.x / scale, p.y / scale);
		return p;
	}

	public int getVertexWidth() {
		return theme.getBoundingWidth();
	}

	public int getVertexHeight() {
		return theme.getBoundingHeight();
	}

	// ===================== selection box (graph coordinates) =====================

	public void setInitialPoint(Point p) {
		boxStart = new Point(p);
		boxEnd = null;
	}

	public void setCurrentPoint(Point p) {
		boxEnd = new Point(p);
		repaint();
	}

	public void closeBox() {
		boxStart = null;
		boxEnd = null;
		repaint();
	}

	public boolean checkWithinBox(Point p) {
		return boxStart != null && boxEnd != null && getBox().contains(p);
	}

	private Rectangle getBox() {
		Rectangle box = new Rectangle(boxStart);
		box.add(boxEnd);
		return box;
	}

	// ===================== animation and life cycle =====================

	/**
	 * @return whether the theme is still playing the animation of a move
	 */
	public boolean isStillAnimating() {
		return theme.isAnimatingConfig() && animationTimer.isRunning();
	}

	@Override
	public void start() {
		animationTimer.start();
	}

	@Override
	public void stop() {
		animationTimer.stop();
	}

	@Override
	public void cleanup() {
		stop();
		game.deleteObserver(this);
	}
}
