package prinedor.hcg.gui.screens;

import prinedor.hcg.gui.components.GameScreen;
import prinedor.hcg.gui.controller.PuzzleController;
import prinedor.hcg.gui.view.GraphView;
import prinedor.hcg.model.PuzzleInstance;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * A puzzle screen: the puzzle's {@link GraphView} on the left and its controller on the right.
 * The controller gets the view's mouse and keys and every event of the puzzle.
 */
public class SplitScreen extends JSplitPane implements GameScreen {

	private static final long serialVersionUID = 6120417328496915306L;

	private PuzzleInstance puzzle;
	private GraphView view;
	private PuzzleController<?> controller;

	public SplitScreen(PuzzleInstance puzzle, GraphView view, PuzzleController<?> controller) {
		super(HORIZONTAL_SPLIT, view, controller);
		this.puzzle = puzzle;
		this.view = view;
		this.controller = controller;
		view.addMouseListener(controller);
		view.addMouseMotionListener(controller);
		view.addMouseWheelListener(controller);
		view.addKeyListener(controller);
		controller.addKeyListener(controller);
		puzzle.addObserver(controller);
		// Extra room goes to the puzzle.
		setResizeWeight(1.0);
		setContinuousLayout(true);
		setOneTouchExpandable(true);
	}

	public PuzzleInstance getPuzzle() {
		return puzzle;
	}

	public GraphView getGraphView() {
		return view;
	}

	public PuzzleController<?> getController() {
		return controller;
	}

	/**
	 * Keys go to the puzzle.
	 */
	@Override
	public boolean requestFocusInWindow() {
		return view.requestFocusInWindow();
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public String getFamilyName() {
		return puzzle.getFamilyName();
	}

	@Override
	public void start() {
		view.start();
		controller.start();
	}

	@Override
	public void stop() {
		view.stop();
		controller.stop();
	}

	/**
	 * The screen is gone for good: the puzzle's clock stops and nothing listens to it any more.
	 */
	@Override
	public void cleanup() {
		view.cleanup();
		controller.cleanup();
		puzzle.deleteObserver(controller);
		puzzle.stopTimer();
	}
}
