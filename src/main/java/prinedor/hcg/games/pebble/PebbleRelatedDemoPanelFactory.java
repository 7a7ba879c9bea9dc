/*
 * Builds the help demos of the pebbling-move games. Three scripted demos, for moving, for undo and
 * redo and for recycling, share one small path graph. Four still single-node demos, each followed
 * by a line of text, show how a node looks in each state. Every panel is built on the
 * ControllablePanel passed in.
 */
package prinedor.hcg.games.pebble;

import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.view.DemoPanel;

/**
 * The demos of the help of the pebble games played by pebbling moves. Each demo registers with
 * the panel given, which starts and stops it.
 */
public class PebbleRelatedDemoPanelFactory {
	/**
	 * All three scripted demos use this graph, so a change here reshapes each of them and must
	 * still fit their scripts.
	 */
	private static final String PATH = "U\n3\n1\n0 2\n1";
	private static final String PATH_COORDS = "100,100 150,150 200,100";
	/**
	 * The node-look demos use this one-node graph so that each panel shows a single node by
	 * itself.
	 */
	private static final String ONE_NODE = "U\n1\n";
	private static final String ONE_NODE_COORDS = "20,20";

	public static DemoPanel ruleDemo(ControllablePanel p) {
		return new DemoPanel(p, false, 300, "Moving pebbles",
				"To move a pebble, click a node with at least two pebbles, then click one of its neighbors.  "
						+ "Two pebbles leave the first node and one arrives at the neighbor: the other one is the toll.",
				PATH, PATH_COORDS, "P4 0 0", "n0 1|m0 1|n1 2", 1000);
	}

	public static DemoPanel undoRedoDemo(ControllablePanel p) {
		return new DemoPanel(p, false, 300, "Undo and redo",
				"<i>Undo</i> takes the last move back, and a node it reached turns red again.  <i>Redo</i> makes the move again.  Each costs one move.",
				PATH, PATH_COORDS, "P4 0 0", "n0 1|z|Z|m0 1|z", 1000);
	}

	public static DemoPanel recycleDemo(ControllablePanel p) {
		// It starts from a different placement than the other two demos, so the text's claim that
		// the pebbles reach only one side holds for this placement.
		return new DemoPanel(p, false, 300, "Recycle",
				"The two pebbles can reach only one side.  <i>Recycle</i> puts them back where they started, the green node stays green, and they can go the other way.",
				PATH, PATH_COORDS, "P0 2 0", "n1 0|r|n1 2", 1000);
	}

	/**
	 * Adds a row for each look of a node: a demo and what it means.
	 */
	public static void addVertexInstructions(ControllablePanel p, ScrollablePanel dest) {
		// Each still demo is given no title, empty text and an empty script, and is placed in the
		// row's first cell before the text that explains it.
		dest.add(new DemoPanel(p, false, 60, null, "", ONE_NODE, ONE_NODE_COORDS, "P0", "", 1000), "grow, center");
		dest.add(new TextPane("A <font color=\"red\">red</font> node has not been reached yet."), "grow, wrap");
		dest.add(new DemoPanel(p, false, 60, null, "", ONE_NODE, ONE_NODE_COORDS, "P3", "", 1000), "grow, center");
		dest.add(new TextPane("A node with pebbles shows how many it holds.  It is <font color=\"green\">green</font>: it has been reached."), "grow, wrap");
		dest.add(new DemoPanel(p, false, 60, null, "", ONE_NODE, ONE_NODE_COORDS, "P0:0", "", 1000), "grow, center");
		dest.add(new TextPane("A <font color=\"green\">green</font> node stays green after its pebbles have moved on."), "grow, wrap");
		// The source is selected in code rather than by a click, so PebbleTheme.drawSelectedVertex
		// draws its yellow ring in this still picture.
		DemoPanel source = new DemoPanel(p, false, 60, null, "", ONE_NODE, ONE_NODE_COORDS, "P2", "", 1000);
		source.getThePuzzle().addToSelected(source.getThePuzzle().getVertices().get(0));
		dest.add(source, "grow, center");
		dest.add(new TextPane("A ringed node is the source of your next move; its neighbors light up."), "grow, wrap");
	}
}
