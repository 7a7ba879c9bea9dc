/*
 * Fills the generic edit-help hooks for the Lights Out editor. It sets the puzzle-edit screen type
 * and gives a button section with a spinner beside its text, followed by the Try It entry. A mouse
 * section covers the two clicks that each step a single light.
 */
package prinedor.hcg.games.lights.lightsout;

import prinedor.hcg.games.powergraph.powerlines.GenericEditHelpPanel;
import prinedor.hcg.gui.components.ScrollablePanel;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Help for the Lights Out editor: the number of colors, Try It, and setting each light.
 */
public class EditLightsOutHelpPanel extends GenericEditHelpPanel
{
	private static final long serialVersionUID = 2023760380873471998L;

	@Override
	protected ScrollablePanel getBasicInstructions()
	{
		return null;
	}

	@Override
	public String getGameName()
	{
		return "Lights Out";
	}

	@Override
	protected ScreenType getScreenMode()
	{
		return ScreenType.PUZZLE_EDIT;
	}

	@Override
	protected ScrollablePanel getSpecialButtonInstructions()
	{
		ScrollablePanel buttonInstructions = new ScrollablePanel();
		// The spinner here only illustrates the text: no listener is added, so turning it changes
		// nothing. Its range of 2 to 99 mirrors the spinner EditLightsOutController builds, which
		// starts at the puzzle's own count rather than 2.
		addInstruction(buttonInstructions, new JSpinner(new SpinnerNumberModel(2, 2, 99, 1)),
				"<b>Number of Colors:</b> Sets how many colors each light steps through.");
		addTryItButtonInstruction(buttonInstructions, getGameName());
		return buttonInstructions;
	}

	@Override
	protected ScrollablePanel getSpecialMouseInstructions()
	{
		ScrollablePanel mouseHelpPanel = new ScrollablePanel();
		addInstruction(mouseHelpPanel, "left-click node",
				"<b>Next Color:</b> Changes the node to its next color.  The nodes adjacent to it do not change.");
		addInstruction(mouseHelpPanel, "right-click node",
				"<b>Previous Color:</b> Changes the node back to its previous color.  The nodes adjacent to it do not change.");
		return mouseHelpPanel;
	}
}
