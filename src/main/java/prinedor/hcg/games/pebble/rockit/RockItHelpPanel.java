/*
 * Builds the play-mode help screen for Rock It from scrollable sections: goal, scoring, basic
 * rules, special buttons and special mouse actions. Sections combine HTML text panes with
 * DemoPanels driven by encoded demo strings. Shared pebble demos come from
 * PebbleRelatedDemoPanelFactory, and the recycle and multi-move entries go through the parent's
 * addInstruction.
 */
package prinedor.hcg.games.pebble.rockit;

import prinedor.hcg.games.pebble.PebbleRelatedDemoPanelFactory;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.view.DemoPanel;
import prinedor.hcg.gui.view.GenericHelpPanel;

import net.miginfocom.swing.MigLayout;

public class RockItHelpPanel extends GenericHelpPanel 
{
	private static final long serialVersionUID = -8552383787762840088L;

	public String getGameName() {return "Rock It";}
	protected ScreenType getScreenMode() {return ScreenType.PLAY;}
	protected ScrollablePanel getGoal() 
	{
		final ScrollablePanel sp = ScrollablePanel.createScrollablePanel("In <i>Rock It</i>, every node that does not start with a pebble on it is <font color=\"red\">red</font>.  To win, you must turn each <font color=\"red\">red</font> node <font color=\"green\">green</font> by moving a pebble onto it.  Once a node is turned <font color=\"green\">green</font>, it will stay <font color=\"green\">green</font>.  You will need to use the <i>recycle</i> button on many of these puzzles.");

		// Added with span and wrap so the demo sits centered on its own row under the goal text.
		sp.add(new DemoPanel(this, false, 400, "Going Green", "If you move a pebble to a red node it turns green.  In order to solve a puzzle, you must turn all of the red nodes green.","U\n4\n1\n2 0\n3 1\n2","100,100 150,150 200,100 250,150", "P4 0 1 0", "m0 1|m0 1|m1 2|m2 3",1000),"span, align center, wrap");

		return sp;	
	}
	
	protected ScrollablePanel getScoring()
	{
		ScrollablePanel sp = new ScrollablePanel();

		// The scoring texts here describe getScore in RockItInstance, which returns
		// getNumberOfPebblingMoves; change them together.
		sp.add(new TextPane("In <i>Rock It</i> every movement of one pebble counts as a move, even if you use the <i>multi-move dialog</i> (see below).  In addition, <i>recycle</i> counts as a move."),"wrap");

		DemoPanel dp = new DemoPanel(this, false, 400, "Every move you make", "In most games, the scoring is like golf:  less is more.  Every move you make, including recycle, redo, and undo, counts as one move.  Your goal is to complete each puzzle in as few moves as possible.  The time it takes to complete a puzzle acts as a tie-breaker, so work quickly.","U\n8\n1 3 4 2\n5 4 0\n0 4 5\n5 0 4\n1 0 2 3 7\n6 3 1 2\n7 5\n6 4","60,112 125,50 125,175 125,112 200,150 200,75 270,75 270,150", "P0 0 0 4 0 0 0 0","n3 5|m3 5|n5 6|z|n5 1|z|n5 2|r|n3 4|m3 4|n4 7|r|n3 0|",1000);
		sp.add(dp,"span, align center, wrap");

		return sp;	
	}
	
	protected ScrollablePanel getSpecialButtonInstructions()
	{
		ScrollablePanel buttonHelpPanel = new ScrollablePanel();
		addRecycleInstruction(buttonHelpPanel);

		return buttonHelpPanel;
	}
	

	protected ScrollablePanel getBasicInstructions()
	{
		// Zero insets with fill let the stacked demos use the full width; the order of adds is the
		// on-screen order: rules, undo/redo, recycle, then a titled Graphics box of vertex
		// instructions.
		ScrollablePanel jp = new ScrollablePanel(new MigLayout("fill, insets 0 0 0 0"));

		DemoPanel dp = PebbleRelatedDemoPanelFactory.ruleDemo(this);
		jp.add(dp,"span, align center, wrap");
		
		dp = PebbleRelatedDemoPanelFactory.undoRedoDemo(this);
		jp.add(dp,"span, align center, wrap");

		dp = PebbleRelatedDemoPanelFactory.recycleDemo(this);
		jp.add(dp,"span, align center, wrap");
		
		ScrollablePanel sp = new ScrollablePanel();
		sp.setBorder(Resources.getSubTitledBorder("Graphics"));
		PebbleRelatedDemoPanelFactory.addVertexInstructions(this, sp);
		jp.add(sp,"span, align center, wrap");

		return jp;
	}
	
	protected ScrollablePanel getSpecialMouseInstructions()
	{
		ScrollablePanel mouseHelpPanel = new ScrollablePanel();
		addMultiMoveInstruction(mouseHelpPanel);
		return mouseHelpPanel;
	}
	
	/**
	 * The icon key "recycleIcon" and hot key "x" are the same ones PlayRockItController uses for
	 * its button and key handler, so the help stays accurate only if they match.
	 */
	public void addRecycleInstruction(ScrollablePanel dest)
	{
		addInstruction(dest, "recycleIcon", "x",  "<b>Recycle:</b>  Replaces all of the pebbles in their initial positions.  All <font color=\"green\">green</font> nodes remain <font color=\"green\">green</font>.  Costs 1 move.  Remember: you do not have to put a pebble on all of the <font color=\"red\">red</font> nodes at the same time.  If you turn some of them green and can no longer make any moves, <i>recycle</i> and keep going.");
	}
	
	/**
	 * Uses the shorter addInstruction form, passing the mouse action text and its description.
	 */
	private void addMultiMoveInstruction(ScrollablePanel dest)
	{
		addInstruction(dest,  "right-click target","<B>Multi-Move:</B> Displays the <i>multi-move dialog</i>.  This allows you to easily move a large number of pebbles quickly.  Using or not using this does not affect your score.");
	}
}
