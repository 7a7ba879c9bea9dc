package prinedor.hcg.gui.screens;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Problem;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.StackedScreen;
import prinedor.hcg.gui.controller.ChooseGenericTableController;
import prinedor.hcg.gui.controller.PuzzleController;
import prinedor.hcg.gui.controller.PuzzleController.ScreenMode;
import prinedor.hcg.gui.view.ContinualReplayView;
import prinedor.hcg.gui.view.GraphView;
import prinedor.hcg.gui.view.tables.PuzzleTable;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.util.My;

/**
 * Builds every puzzle screen. The controller of a screen is found by name from the puzzle's game:
 * its Play controller for playing, sandboxes, tutorial editing and replays, its Edit controller
 * for editing and viewing, and its Choose controller for the puzzle chooser.
 */
public class PuzzleScreenFactory {

	/** Milliseconds between the moves of a replay. */
	private static final int REPLAY_DELAY = 1000;

	/**
	 * The list of a game's puzzles, with the chooser for the selected one.
	 */
	public static TableSplitScreen<PlayablePuzzle> createPuzzleChooserScreen(GUI gui, String problemName) {
		Problem problem = DataSource.getDS().getProblems().getProblem(problemName);
		PuzzleTable view = new PuzzleTable(problemName + " Puzzles");
		ChooseGenericTableController controller = (ChooseGenericTableController) My.createInstanceWithName(problem.getChooseControllerName());
		controller.init(gui, problemName, view);
		return new TableSplitScreen<PlayablePuzzle>(view, controller);
	}

	/**
	 * Plays the puzzle. A puzzle with a tutorial is played as that tutorial, whose clock starts
	 * when the screen first shows; any other puzzle's clock starts now.
	 */
	public static SplitScreen createPlayScreen(StackedScreen gui, PuzzleInstance game) {
		if (game.getTutorialData() != null) {
			game.tutorialModeEnabled(true);
		} else {
			game.startTimer();
		}
		return createScreen(gui, game, game.getPlayClassName(), ScreenMode.PLAY, new GraphView(game, ""));
	}

	public static SplitScreen createEditScreen(StackedScreen gui, PuzzleInstance game) {
		return createScreen(gui, game, game.getEditorClassName(), ScreenMode.EDIT, new GraphView(game, ""));
	}

	/**
	 * Edits the puzzle and its graph together.
	 */
	public static SplitScreen createMultiEditScreen(StackedScreen gui, PuzzleInstance game) {
		return createScreen(gui, game, game.getEditorClassName(), ScreenMode.MULTI_EDIT, new GraphView(game, ""));
	}

	/**
	 * Shows the puzzle without changing it.
	 */
	public static SplitScreen createViewScreen(StackedScreen gui, PuzzleInstance game) {
		return createScreen(gui, game, game.getEditorClassName(), ScreenMode.VIEW, new GraphView(game, ""));
	}

	public static SplitScreen createEditTutorialScreen(StackedScreen gui, PuzzleInstance game) {
		return createScreen(gui, game, game.getPlayClassName(), ScreenMode.EDIT_TUTORIAL, new GraphView(game, ""));
	}

	/**
	 * Plays a copy of a puzzle being edited, to try it out.
	 */
	public static SplitScreen createSandboxFromEditScreen(StackedScreen gui, PuzzleInstance game) {
		return createScreen(gui, game, game.getPlayClassName(), ScreenMode.SANDBOX_FROM_EDIT, new GraphView(game, "Sandbox"));
	}

	/**
	 * Plays the puzzle a play screen offers to try out.
	 */
	public static SplitScreen createSandboxFromPlayScreen(StackedScreen gui, PuzzleInstance game) {
		return createScreen(gui, game, game.getPlayClassName(), ScreenMode.SANDBOX_FROM_PLAY, new GraphView(game, "Sandbox"));
	}

	/**
	 * Replays a solution on the puzzle over and over. The solution's name and player are shown
	 * with the puzzle's name.
	 */
	public static SplitScreen createReplayScreen(StackedScreen gui, PuzzleInstance game, String solutionData, String solutionName, String player) {
		game.setPuzzleName(game.getPuzzleName() + (solutionName == null ? "" : ": " + solutionName) + " by " + player);
		PuzzleController<PuzzleInstance> controller = createController(game.getPlayClassName());
		// The view registers with the controller, which starts and stops it with the screen.
		ContinualReplayView view = new ContinualReplayView(controller, game, solutionData, REPLAY_DELAY, false);
		return initScreen(gui, game, controller, ScreenMode.REPLAY, view);
	}

	private static SplitScreen createScreen(StackedScreen gui, PuzzleInstance game, String controllerName, ScreenMode mode, GraphView view) {
		return initScreen(gui, game, createController(controllerName), mode, view);
	}

	@SuppressWarnings("unchecked")
	private static PuzzleController<PuzzleInstance> createController(String controllerName) {
		return (PuzzleController<PuzzleInstance>) My.createInstanceWithName(controllerName);
	}

	private static SplitScreen initScreen(StackedScreen gui, PuzzleInstance game, PuzzleController<PuzzleInstance> controller,
			ScreenMode mode, GraphView view) {
		controller.init(gui, game, view, mode);
		return new SplitScreen(game, view, controller);
	}
}
