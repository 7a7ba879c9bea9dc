/*
 * Help panel for the Power Lines edit screen. It reports PUZZLE_EDIT mode and the game name, and
 * the only section it fills is the button list, which holds just the Try It instruction.
 */
package prinedor.hcg.games.powergraph.powerlines;

import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.view.GenericHelpPanel;

public class EditPowerLinesHelpPanel extends GenericEditHelpPanel
{
	private static final long serialVersionUID = 3225820533543420910L;

	@Override
	protected ScrollablePanel getBasicInstructions()
	{
		return null;
	}

	@Override
	public String getGameName()
	{
		return "Power Lines";
	}

	@Override
	protected GenericHelpPanel.ScreenType getScreenMode()
	{
		return GenericHelpPanel.ScreenType.PUZZLE_EDIT;
	}

	@Override
	protected ScrollablePanel getSpecialButtonInstructions()
	{
		ScrollablePanel buttonInstructions = new ScrollablePanel();
		
		// Passes the game name on to the shared Try It helper.
		addTryItButtonInstruction(buttonInstructions, getGameName());
	
		return buttonInstructions;
	}

	@Override
	protected ScrollablePanel getSpecialMouseInstructions()
	{
		return null;
	}
}
