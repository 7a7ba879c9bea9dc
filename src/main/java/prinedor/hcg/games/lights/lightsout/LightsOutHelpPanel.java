/*
 * Supplies the play-mode help for Lights Out through the generic help panel's hooks. It gives
 * basic instructions with the family demo, the goal, the scoring rule and the two mouse actions,
 * with no special buttons. The goal, scoring and mouse hooks build a new panel from HTML-marked
 * text on each call. The mouse texts describe the neighbourhood press, unlike the editor's help,
 * where a click changes one light only.
 */
package prinedor.hcg.games.lights.lightsout;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.view.GenericHelpPanel;

/**
 * Lights Out help in play mode: a demo, the goal, scoring and the mouse actions.
 */
public class LightsOutHelpPanel extends GenericHelpPanel
{
	private static final long serialVersionUID = 9191565813822748974L;

	@Override
	protected ScrollablePanel getBasicInstructions()
	{
		// The demo comes from the family named Lights, looked up through the data source's problem
		// list; the text's black lights match LightsOutTheme, which draws colour 0 in black.
		ScrollablePanel basicsHelpPanel = ScrollablePanel.createScrollablePanel("Each node is a light.  A light that is on is drawn in color and labelled with its color number; a light that is off is black.  The <i>Lights On</i> count shows how many lights are still on.");
		// The family's demo, registered with this panel so that it starts and stops with it.
		basicsHelpPanel.add(DataSource.getDS().getProblems().getFamilyDetails("Lights").getFamilyDemoPanel(this),
				"span, align center, wrap");
		return basicsHelpPanel;
	}

	@Override
	public String getGameName()
	{
		return "Lights Out";
	}

	@Override
	protected ScrollablePanel getGoal()
	{
		return ScrollablePanel.createScrollablePanel("In <b><i>Lights Out</i></b>, you must turn off all of the lights.  Changing the color of a node is done simply by selecting it.  However, there is a twist.  Every time you change the color of a node, all of the nodes adjacent to it will also change colors.  The puzzle is solved when every light is off at the same time.");
	}

	@Override
	protected ScrollablePanel getScoring()
	{
		return ScrollablePanel.createScrollablePanel("In <b><i>Lights Out</i></b>, every move you make, including undo and redo, counts as one move.  Your goal is to turn off all of the lights in as few moves as possible.");
	}

	@Override
	protected ScreenType getScreenMode()
	{
		// PLAY picks the play-screen variant of the help, as against the PUZZLE_EDIT and
		// GRAPH_EDIT types the edit help panels return.
		return ScreenType.PLAY;
	}

	@Override
	protected ScrollablePanel getSpecialButtonInstructions()
	{
		return null;
	}

	@Override
	protected ScrollablePanel getSpecialMouseInstructions()
	{
		ScrollablePanel mouseHelpPanel = new ScrollablePanel();
		addInstruction(mouseHelpPanel, "left-click node",
				"<b>Change Colors:</b> Changes the node and all of the nodes adjacent to it to their next color.");
		addInstruction(mouseHelpPanel, "right-click node",
				"<b>Change Colors Back:</b> Changes the node and all of the nodes adjacent to it back to their previous color.");
		return mouseHelpPanel;
	}
}
