/*
 * Fills the generic edit-help hooks for the graph editor with just a game name and the graph-edit
 * screen type; the basic, button and mouse sections add nothing of their own.
 */
package prinedor.hcg.games.graph.graph;

import prinedor.hcg.games.powergraph.powerlines.GenericEditHelpPanel;
import prinedor.hcg.gui.components.ScrollablePanel;

/**
 * Help for the graph editor: the generic graph-editor buttons and mouse actions alone.
 */
public class EditGraphHelpPanel extends GenericEditHelpPanel
{
	private static final long serialVersionUID = 7510175315346859976L;

	@Override
	protected ScrollablePanel getBasicInstructions()
	{
		return null;
	}

	@Override
	public String getGameName()
	{
		return "Graph";
	}

	@Override
	protected ScreenType getScreenMode()
	{
		// GRAPH_EDIT, not the PUZZLE_EDIT that the Lights Out editor help returns.
		return ScreenType.GRAPH_EDIT;
	}

	@Override
	protected ScrollablePanel getSpecialButtonInstructions()
	{
		return null;
	}

	@Override
	protected ScrollablePanel getSpecialMouseInstructions()
	{
		return null;
	}
}
