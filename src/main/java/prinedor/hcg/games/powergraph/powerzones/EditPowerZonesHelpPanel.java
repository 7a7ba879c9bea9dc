/*
 * Help content for the Power Zones edit screen, marked with the PUZZLE_EDIT screen type. Its
 * button section holds only the try-it instruction that the base class builds for this game's
 * name, and the basic and mouse sections return null.
 */
package prinedor.hcg.games.powergraph.powerzones;

import prinedor.hcg.games.powergraph.powerlines.GenericEditHelpPanel;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.view.GenericHelpPanel;

public class EditPowerZonesHelpPanel extends GenericEditHelpPanel {

	

	private static final long serialVersionUID = -2170783041985066538L;

	@Override
	protected ScrollablePanel getBasicInstructions() {
		return null;
	}

	@Override
	public String getGameName() {
		return "Power Zones";
	}

	@Override
	protected GenericHelpPanel.ScreenType getScreenMode() {
		return GenericHelpPanel.ScreenType.PUZZLE_EDIT;
	}

	@Override
	protected ScrollablePanel getSpecialButtonInstructions() {
		
		ScrollablePanel buttonInstructions = new ScrollablePanel();
		// The name comes from getGameName, so the instruction and the title both read "Power
		// Zones".
		addTryItButtonInstruction(buttonInstructions, getGameName());
		return buttonInstructions;
	}
	
	@Override
	protected ScrollablePanel getSpecialMouseInstructions() {
		
		return null;
	}

}
