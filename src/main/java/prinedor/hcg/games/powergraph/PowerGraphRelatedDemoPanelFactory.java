package prinedor.hcg.games.powergraph;

import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.view.DemoPanel;
import prinedor.hcg.model.PuzzleInstance;

/**
 * The small pictures of the Power Graph help panels: one or two substations in a given state,
 * drawn by the game's own theme. puzzleType is the game's encoding character ("W" or "Z"); the
 * puzzle data after it lists the active substations.
 */
public class PowerGraphRelatedDemoPanelFactory
{
	private static final String ONE_VERTEX = "U\n1\n\n";
	private static final String ONE_COORDS = "30,30";
	private static final String TWO_VERTICES = "U\n2\n1\n0\n";
	private static final String TWO_COORDS = "30,30 110,30";

	private static DemoPanel picture(ControllablePanel cp, int width, String adjList, String coords, String puzzleData)
	{
		return new DemoPanel(cp, false, width, null, "", adjList, coords, puzzleData, null, 1000);
	}

	/**
	 * The same picture with its first substation selected.
	 */
	private static DemoPanel selectFirst(DemoPanel demo)
	{
		PuzzleInstance puzzle = demo.getThePuzzle();
		puzzle.addToSelected(puzzle.getVertices().get(0));
		return demo;
	}

	/** An active substation. */
	public static DemoPanel addCoveredVertex(ControllablePanel cp, String puzzleType)
	{
		return picture(cp, 70, ONE_VERTEX, ONE_COORDS, puzzleType + "0");
	}

	/** An inactive substation. */
	public static DemoPanel addUncoveredVertex(ControllablePanel cp, String puzzleType)
	{
		return picture(cp, 70, ONE_VERTEX, ONE_COORDS, puzzleType);
	}

	/** A selected substation. */
	public static DemoPanel addSelectedVertex(ControllablePanel cp, String puzzleType)
	{
		return selectFirst(picture(cp, 70, ONE_VERTEX, ONE_COORDS, puzzleType));
	}

	/** A substation beside a selected one. */
	public static DemoPanel addHighlightedVertex(ControllablePanel cp, String puzzleType)
	{
		return selectFirst(picture(cp, 150, TWO_VERTICES, TWO_COORDS, puzzleType));
	}

	/** Two inactive substations and the unpowered line between them. */
	public static DemoPanel addUnconnectedVertices(ControllablePanel cp, String puzzleType)
	{
		return picture(cp, 150, TWO_VERTICES, TWO_COORDS, puzzleType);
	}

	/** An active and an inactive substation and the powered line between them. */
	public static DemoPanel addConnectedVertices(ControllablePanel cp, String puzzleType)
	{
		return picture(cp, 150, TWO_VERTICES, TWO_COORDS, puzzleType + "0");
	}

	/** Two active substations on one line: an overload in Power Zones. */
	public static DemoPanel addTwoCoveredVertices(ControllablePanel cp, String puzzleType)
	{
		return picture(cp, 150, TWO_VERTICES, TWO_COORDS, puzzleType + "0 1");
	}
}
