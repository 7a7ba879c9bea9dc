/*
 * Builds the Power Lines help for the play screen: goal and scoring text, a Submit button note,
 * the mouse actions, and basic instructions made of icon-and-text rows. The public static helpers
 * each ask PowerGraphRelatedDemoPanelFactory for a demo picture built from the given
 * ControllablePanel and puzzle-type string, then add a TextPane explaining it, so other help
 * panels can reuse the same rows. Each row is the picture followed by text ending in "wrap", so a
 * picture and its text share one line.
 */
package prinedor.hcg.games.powergraph.powerlines;

import prinedor.hcg.games.powergraph.PowerGraphRelatedDemoPanelFactory;
import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.view.GenericHelpPanel;

import javax.swing.JButton;

import net.miginfocom.swing.MigLayout;

public class PowerLinesHelpPanel extends GenericHelpPanel
{
	private static final long serialVersionUID = 1156160950219170735L;

   @Override
	protected ScrollablePanel getBasicInstructions()
	{
	   // fill lets the rows stretch to the panel, and zero insets drop the margin around them.
	   ScrollablePanel basicsHelpPanel = new ScrollablePanel(new MigLayout("fill, insets 0 0 0 0"));
	   
      // This panel serves as the ControllablePanel for the demos, and "W" is the puzzle type
      // handed through to the factory.
      addVertexInstructions(this, basicsHelpPanel, "W");
	   
      return basicsHelpPanel;
	}

	@Override
	public String getGameName()
	{
		return "Power Lines";
	}

	@Override
	protected ScrollablePanel getGoal()
	{
	   return ScrollablePanel.createScrollablePanel("The goal of <b><i>Power Lines</b></i> is to send power to all of the power lines. This is done by activating individual <b><i>substations</i></b>.  When a <b><i>substation</i></b> is activated it will send power to the lines connected to it.  To activate/deactive a <b><i>substations</i></b>, click on it.  ");
	}

	@Override
	protected ScrollablePanel getScoring()
	{
	    return ScrollablePanel.createScrollablePanel("In <b><i>Power Lines</i></b>, your score is based on the final number of substations that have been turned on.  Since activating a substation can be expensive, you should activate as few <b><i>substations</i></b> as possible. In other words, low scores are good on this puzzle.");
   }
	
	@Override
	protected ScreenType getScreenMode()
	{
	   // PLAY marks this as help for the play screen, unlike the edit help's PUZZLE_EDIT.
	   return ScreenType.PLAY;
	}

	@Override
	protected ScrollablePanel getSpecialButtonInstructions()
	{
	   ScrollablePanel buttonInstructions = new ScrollablePanel();
	   
	   // The JButton is only shown as a picture beside the text; no listener is attached to it
	   // here.
	   addInstruction(buttonInstructions,
                     new JButton("Submit"),
                     "<b>Submit:</b> The puzzle does not end immediately when all of the lines are powered.  Instead the <i>Submit</i> button becomes enabled.  This allows you to try to improve your solution before submitting it.  You will notice that as you continue, it becomes disabled when all of the lines are not powered, and re-enables whenever they are all powered again.  When you are happy with your solution, click the <i>Submit</i> button to finish the puzzle.");
	   
	   return buttonInstructions;
	}

	@Override
	protected ScrollablePanel getSpecialMouseInstructions()
	{
		ScrollablePanel mouseHelpPanel = new ScrollablePanel();
		
		// Here the first argument is a text label naming the mouse action, where the Submit entry
		// used a button.
		addInstruction(mouseHelpPanel,
		               "left-click node",
                     "<b>Activate/Deactivate Substation:</b> In this puzzle, left-clicking a substation does not select it, but rather activates or deactivates a <b><i>substation</i></b>.  You can still select a substation with <i>left-drag background</i> (see below).");

		addInstruction(mouseHelpPanel,
		               "right-click node",
                     "<b>Mass Activate/Deactivate Menu:</b> If you right-click a selected <b><i>substation</i></b>, you will be able to activate or deactivate all of the selected <b><i>substations</i></b>. If you right-click on a <b><i>substations</i></b> that is not selected, it will deselect all currently selected <b><i>substations</i></b>, select the current <b><i>substation</i></b> and allow you to activate/deactivate it.");

		return mouseHelpPanel;
	}
	
	/**
	 * Adds six rows in a fixed order: deactivated, activated, an unpowered pair, a powered pair,
	 * selected and highlighted. Changing the call order changes the order shown.
	 */
	public static void addVertexInstructions(ControllablePanel cp,
	                                         ScrollablePanel dest,
	                                         String puzzleType)
	{
		addUncoveredVertexInstruction(cp, dest, puzzleType);

		addCoveredVertexInstruction(cp, dest, puzzleType);

		addUnconnectedVerticesInstruction(cp, dest, puzzleType);

		addConnectedVerticesInstruction(cp, dest, puzzleType);

		addSelectedVertexInstruction(cp, dest, puzzleType);

		addHighlightedVertexInstruction(cp, dest, puzzleType);
	}

	/**
	 * Public and static so the rows can be built without a PowerLinesHelpPanel instance; any
	 * ControllablePanel will do.
	 */
	public static void addCoveredVertexInstruction(ControllablePanel cp,
	                                               ScrollablePanel dest,
	                                               String puzzleType)
	{
		// Picture and text are added as two cells, and "grow, wrap" on the text closes the row.
		dest.add(PowerGraphRelatedDemoPanelFactory.addCoveredVertex(cp,
                                                            puzzleType),
		         "grow, center");
		dest.add(new TextPane("This icon indicates a <b><i>substation</i></b> that has been activated.  " +
                            "It will now send power to all of the lines connected to it."),
		         "grow, wrap");
	}

	public static void addUncoveredVertexInstruction(ControllablePanel cp,
	                                                 ScrollablePanel dest,
	                                                 String puzzleType)
	{
		// In the factory's terms, an uncovered vertex is a deactivated substation, which matches
		// the text beside it.
		dest.add(PowerGraphRelatedDemoPanelFactory.addUncoveredVertex(cp,
                                                               puzzleType),
		         "grow, center");
		dest.add(new TextPane("This icon shows a deactivated <b><i>substation</i></b>." +
                            "  It is not sending power to any of the lines connected to it.  " +
                            " All <b><i>substations</i></b> intially start out deactivated."),
		         "grow, wrap");
	}

	public static void addSelectedVertexInstruction(ControllablePanel cp,
	                                                ScrollablePanel dest,
	                                                String puzzleType)
	{
		// The selected demo is paired with text that points to the general mouse actions section.
		dest.add(PowerGraphRelatedDemoPanelFactory.addSelectedVertex(cp,
                                                              puzzleType),
		         "grow, center");
		dest.add(new TextPane("This icon shows a <b><i>substation</i></b> that has been <i>selected</i>.  " +
                            "Selected substations can be moved around." +
                            "  You can select one or more substations " +
                            "by left-dragging your mouse on the background." +
                            "  See the <i>Mouse Actions for all puzzles</i> " +
                            "below for more on this."),
		         "grow, wrap");
	}

	public static void addHighlightedVertexInstruction(ControllablePanel cp,
	                                                   ScrollablePanel dest,
	                                                   String puzzleType)
	{
		// Same picture-then-text pattern; only the factory method and the wording change.
		dest.add(PowerGraphRelatedDemoPanelFactory.addHighlightedVertex(cp,
                                                                 puzzleType),
		         "grow, center");
		dest.add(new TextPane("A <b><i>substations</i></b> that is connected to one or more <b><i>selected substaions</i></b> " +
		                      "is indicated as shown.  " +
		                      "This allows you to easily see the relationships between the <b><i>substations</i></b>"),
		         "grow, wrap");
	}

	/**
	 * Shows an unpowered line between two deactivated substations, the counterpart of the next
	 * helper.
	 */
	public static void addUnconnectedVerticesInstruction(ControllablePanel cp,
	                                                     ScrollablePanel dest,
	                                                     String puzzleType)
	{
		// This picture is added without constraints, so it takes the layout's default cell instead
		// of "grow, center".
		dest.add(PowerGraphRelatedDemoPanelFactory.addUnconnectedVertices(cp,
                                                                    puzzleType));
		dest.add(new TextPane("This icon show two <b><i>substations</i></b> that are connected by a power line." +
                            "  Since both are deactiveated, the power lines is drawn without power."),
		         "grow, wrap");
	}

	/**
	 * A line counts as powered once either endpoint is activated, which matches getEdgeColor in
	 * PowerLinesTheme.
	 */
	public static void addConnectedVerticesInstruction(ControllablePanel cp,
	                                                   ScrollablePanel dest,
	                                                   String puzzleType)
	{
		// Also added without constraints; the text still ends the row with "wrap".
		dest.add(PowerGraphRelatedDemoPanelFactory.addConnectedVertices(cp,
                                                                 puzzleType));
		dest.add(new TextPane("This shows an activated and deactivated <b><i>substation</i></b> that are connected by a power line." +
                            "  Because at least one of the two <b><i>substations</i></b> has been activated, " +
                            "the power line has become highlighted to indicate that it has electricity traveling through it."),
		         "grow, wrap");
	}
}
