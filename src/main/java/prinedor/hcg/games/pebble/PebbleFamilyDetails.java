/*
 * Registers the Pebble family: its puzzle classes with their descriptions, the algorithm each
 * class runs, a demo panel for each game and one for the whole family, and the family colour
 * scheme.
 */
package prinedor.hcg.games.pebble;

import prinedor.hcg.database.FamilyDetails;
import prinedor.hcg.games.pebble.algorithms.pebblingNumberBottomUp.PebblingNumberBottomUp;
import prinedor.hcg.games.pebble.algorithms.solvability.IsSolvableBest;
import prinedor.hcg.games.pebble.optimizeit.OptimizeItInstance;
import prinedor.hcg.games.pebble.rockit.RockItInstance;
import prinedor.hcg.gui.ColorScheme;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.view.DemoPanel;

/**
 * The Pebble family: Rock It and Optimize It, their algorithms, demos and colours.
 */
public class PebbleFamilyDetails extends FamilyDetails {
	private static final String ROCK_IT_TEXT = "In <b><i>Rock It</i></b>, you move pebbles along the edges: two pebbles leave a node "
			+ "and one arrives at its neighbor.  Turn every red node green by getting a pebble onto it, in as few moves as you can.";
	private static final String OPTIMIZE_IT_TEXT = "In <b><i>Optimize It</i></b>, you place as few pebbles as you can "
			+ "so that a pebble could be moved onto any node.";
	/**
	 * This graph, its coordinates and its script serve both the Rock It demo and the family demo,
	 * so editing any of them changes both.
	 */
	private static final String PATH = "U\n4\n1\n2 0\n3 1\n2";
	private static final String PATH_COORDS = "100,100 150,150 200,100 250,150";
	private static final String PATH_SCRIPT = "n0 1|m0 1|m1 2|n2 3";

	/**
	 * Solvability answers for every pebble puzzle, and is what Optimize It's Check It runs. The
	 * pebbling number is offered on Rock It puzzles only, whose algorithms run on copies: it
	 * takes the pebbles off the puzzle it is given.
	 */
	@Override
	protected void addAlgorithmsThatPlayEachProblem() {
		// PebbleInstance is registered beside its two games so that an algorithm added for it
		// covers every pebble puzzle.
		addPuzzleInstanceClass(PebbleInstance.class);
		addPuzzleInstanceClass(RockItInstance.class);
		addPuzzleInstanceClass(OptimizeItInstance.class);

		addPuzzleDescription(PebbleInstance.class, "Includes all problems in the Pebble family.");
		addPuzzleDescription(RockItInstance.class, "Move pebbles until every node has been reached.");
		addPuzzleDescription(OptimizeItInstance.class, "Place as few pebbles as possible so that every node can be reached.");

		addAlgorithm(PebbleInstance.class, IsSolvableBest.class);
		addAlgorithm(RockItInstance.class, PebblingNumberBottomUp.class);
	}

	@Override
	public void addDemoPanelsForProblems() {
		// Demos are keyed by the game name as shown to the player, so the key must match that name
		// exactly.
		specifyDemoPanelForPuzzle("Rock It", new DemoPanel(true, 300, "Rock It", ROCK_IT_TEXT, PATH, PATH_COORDS, "P4 0 1 0", PATH_SCRIPT, 1000));
		// Optimize It builds its demo from inline strings rather than the shared constants, so
		// edits to the path constants leave it unchanged.
		specifyDemoPanelForPuzzle("Optimize It", new DemoPanel(true, 300, "Optimize It", OPTIMIZE_IT_TEXT,
				"U\n5\n1\n2 0\n3 1 4\n2\n2", "100,100 150,150 200,100 250,150 300,100", "O", "+1 1|+1 1|+3 1|+4 1|", 1000));
	}

	@Override
	public DemoPanel getFamilyDemoPanel(ControllablePanel cp) {
		// The family demo repeats the Rock It demo's arguments under the title "Pebble", but is
		// bound to the given panel cp.
		return new DemoPanel(cp, true, 300, "Pebble", ROCK_IT_TEXT, PATH, PATH_COORDS, "P4 0 1 0", PATH_SCRIPT, 1000);
	}

	@Override
	public ColorScheme getFamilyColorScheme() {
		// Its green is the same Resources.GREEN that PebbleTheme uses for covered nodes.
		return new ColorScheme(Resources.LIGHT_GRAY, Resources.VERY_LIGHT_TAN, Resources.GREEN, Resources.DARK_GREENISH_BLUE);
	}
}
