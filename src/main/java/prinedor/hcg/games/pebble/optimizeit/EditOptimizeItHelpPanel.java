/*
 * Help panel for the Optimize It edit screen, filling the generic edit help sections: the basic
 * instructions say there is nothing to do, the button section holds only the shared Try It entry,
 * no mouse section is supplied, and the screen type is PUZZLE_EDIT.
 */
package prinedor.hcg.games.pebble.optimizeit;

import prinedor.hcg.games.powergraph.powerlines.GenericEditHelpPanel;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.view.GenericHelpPanel;

public class EditOptimizeItHelpPanel extends GenericEditHelpPanel {

    private static final long serialVersionUID = -139559971870302008L;

    @Override
    protected ScrollablePanel getBasicInstructions() {
        ScrollablePanel basicsHelpPanel = new ScrollablePanel();
        basicsHelpPanel.add(new TextPane("This one is easy&mdash;There is nothing to do."));
        return basicsHelpPanel;
    }

    @Override
    public String getGameName() {
        return "Optimize It";
    }

    @Override
    protected ScrollablePanel getSpecialButtonInstructions() {
        ScrollablePanel buttonInstructions = new ScrollablePanel();
        // Passing getGameName makes the shared Try It text name Optimize It.
        addTryItButtonInstruction(buttonInstructions, getGameName());
        return buttonInstructions;
    }

    @Override
    protected ScrollablePanel getSpecialMouseInstructions() {
        return null;
    }

    @Override
    protected GenericHelpPanel.ScreenType getScreenMode() {
        return GenericHelpPanel.ScreenType.PUZZLE_EDIT;
    }
}
