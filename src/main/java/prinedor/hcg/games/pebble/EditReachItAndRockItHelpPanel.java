/*
 * Supplies the pieces of the Rock It puzzle editor's help through overrides of
 * GenericEditHelpPanel: the game name, the edit screen type, and one panel each of basic, button
 * and mouse instructions.
 */
package prinedor.hcg.games.pebble;

import prinedor.hcg.games.powergraph.powerlines.GenericEditHelpPanel;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.components.TextPane;

/**
 * Editor help of the pebble games whose puzzle is a starting placement of pebbles: the editor
 * places and removes them.
 */
public class EditReachItAndRockItHelpPanel extends GenericEditHelpPanel {
	private static final long serialVersionUID = -2731938120637735431L;

	/**
	 * This name is also passed to the Try It instruction below, so changing it changes that text
	 * too.
	 */
	@Override
	public String getGameName() {
		return "Rock It";
	}

	@Override
	protected ScreenType getScreenMode() {
		return ScreenType.PUZZLE_EDIT;
	}

	@Override
	protected ScrollablePanel getBasicInstructions() {
		ScrollablePanel sp = new ScrollablePanel();
		// The font tags colour the words to match PebbleTheme, which fills uncovered nodes red and
		// covered ones green.
		sp.add(new TextPane("Put the pebbles the player starts with on the nodes.  A node that starts with pebbles is "
				+ "<font color=\"green\">green</font>; the player must turn every <font color=\"red\">red</font> node green.  "
				+ "The label shows how many pebbles are on the graph."), "wrap");
		return sp;
	}

	@Override
	protected ScrollablePanel getSpecialButtonInstructions() {
		ScrollablePanel sp = new ScrollablePanel();
		addTryItButtonInstruction(sp, getGameName());
		return sp;
	}

	@Override
	protected ScrollablePanel getSpecialMouseInstructions() {
		ScrollablePanel sp = new ScrollablePanel();
		// Left and right clicks are the only mouse actions added here, and they mirror each other:
		// one adds a pebble, the other takes one off.
		addInstruction(sp, "left-click node", "<b>Add Pebble:</b> Puts one more pebble on the node.");
		addInstruction(sp, "right-click node", "<b>Remove Pebble:</b> Takes one pebble off the node.");
		return sp;
	}
}
