/*
 * Builds the help content for the tutorial editor by filling in the section hooks of
 * GenericHelpPanel. One hook returns a long panel of headed instruction texts, one returns
 * descriptions of the navigation buttons, and two return a fixed game name and screen mode. The
 * constructor only calls init(false), and each panel hook builds a new panel each time it is
 * called, so the class keeps no state of its own. The mouse, goal and scoring hooks return null
 * rather than a panel.
 */
package prinedor.hcg.gui.view;

import prinedor.hcg.gui.StackedScreen;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.components.TextPane;

import javax.swing.JLabel;

public class EditTutorialHelpPanel extends GenericHelpPanel {
	
	private static final long serialVersionUID = 1559237577109870243L;

	/**
	 * The StackedScreen argument is neither stored nor passed on. Construction consists only of
	 * the init(false) call, so any layout or section assembly the base class does happens inside
	 * init.
	 */
	public EditTutorialHelpPanel(StackedScreen gui) {
		init(false);
	}

	@Override
	protected ScrollablePanel getBasicInstructions() {
		// Rows follow a three-cell pattern. A topic heading takes one cell, and its text uses
		// "span 2" to fill the other two before "wrap" ends the row, so each topic row totals
		// three cells.
		ScrollablePanel basicsHelpPanel = new ScrollablePanel();
		
		
		// "aligny top" pins a heading to the top of its cell, so it stays beside the first line of
		// a text that wraps over several lines.
		basicsHelpPanel.add(new BoldLabel("Introduction"), "aligny top");
		basicsHelpPanel.add(new TextPane("Editing a tutorial essentially involved playing a puzzle and annotating " +
				"the moves.  See the <i>Buttons/Keys</i> tab for how to navigate the moves to make annotations."), "span 2, alignx center, growx, wrap");
		
		basicsHelpPanel.add(new BoldLabel("Annotations"), "aligny top");
		basicsHelpPanel.add(new TextPane("Every event has 4 comments associated with it: <b>Overview</b>, <b>Before</b>, <b>Between</b>, and <b>After</b>."), "span 2, alignx center, growx, wrap");
		
		// Each Annotations sub-topic starts with an empty JLabel, which pushes the sub-heading
		// into the second cell. For example, the Overview row is blank, then "Overview", then its
		// text, which is 1 + 1 + 1 = 3 cells, the same width as a topic row's 1 + span 2.
		basicsHelpPanel.add(new JLabel(""), "");
		basicsHelpPanel.add(new BoldLabel("Overview"), "");
		basicsHelpPanel.add(new TextPane("A very brief overview of what the move is.  This displays in the title of a dialog box, " +
				"so keep it short."), "growx, alignx center, wrap");
		
		basicsHelpPanel.add(new JLabel(""), "");
		basicsHelpPanel.add(new BoldLabel("Before"), "");
		basicsHelpPanel.add(new TextPane("What the player needs to know to before they do anything.  This might include a description that gives them context or motivation " +
				"to do what they are about to do.  It certainly needs to tell them what action they need to take (e.g. 'Click on the vertex" +
				" that is marked' or 'Click the \"Check it\" button')."), "growx, alignx center, wrap");
		
		basicsHelpPanel.add(new JLabel(""), "");
		basicsHelpPanel.add(new BoldLabel("Between"), "");
		basicsHelpPanel.add(new TextPane("This is for moves that take more than one action--like moving a pebble or moving a bunch of vertices.  For instance, for moving a pebble, " +
				"the <i>before</i> told them to click on one vertex, and the <i>between</i> needs to tell them to click on the destination.  For moving a bunch of vertices around the " +
				"<i>before</i> told them to select them, and the <i>between</i> should tell them how/where to move them."), "growx, alignx center, wrap");
		
		basicsHelpPanel.add(new JLabel(""), "");
		basicsHelpPanel.add(new BoldLabel("After"), "");
		basicsHelpPanel.add(new TextPane("A summary message after they have done the right move.  It might just be an encouraging message, or it might explain to them in more detail what they " +
				"just did. <br>If this message is present, the dialog box will have a 'Next' button that the player will need to " +
				"click to get to the next move.  If this is not present, the tutorial will just jump to the next move."), "growx, alignx center, wrap");
		
		// From here on the rows are full-width topics again, with a heading followed by a two-cell
		// text.
		basicsHelpPanel.add(new BoldLabel("Editing"), "aligny top");
		basicsHelpPanel.add(new TextPane("You can create/edit annotations two different ways.  " +
				"<ul><li>While you are creating the tutorial you can annotate each move <b>before</b> you make it.<li>After you have completed the tutorial you can use the navigaton buttons to go back over all of the moves and annotate each one. " +
				"As with the other method, you will edit the annotation for the <i>next</i> move, not the move that just occurred.</ul>"), "span 2, growx, alignx center, wrap");
		
		basicsHelpPanel.add(new BoldLabel("Defaults"), "aligny top");
		// Unlike the other topic texts, this one has no "growx", so it keeps its preferred width
		// and is centred in its span instead of stretching across it.
		basicsHelpPanel.add(new TextPane("Every event has default annotations for <i>Overview</i>, <i>before</i> and <i>between</i>, so you don't necessarily need to add annotations for every move made, although " +
				"the first several moves should generally contain more details than the default annotations.<br>You can see the default comments by performing the move you want then stepping backwards and hovering over the labels for each comment."), "span 2, alignx center, wrap");

		basicsHelpPanel.add(new BoldLabel("Navigating"), "aligny top");
		basicsHelpPanel.add(new TextPane("You can only make puzzle moves if you are at the end of a tutorial--that is, the navigation panel is at the end.  " +
				"If you want to change the moves you have to delete moves from the end until you are at the spot you want to change, and then redo the moves.  You will lose annotations on the deleted moves.  <br>" +
				"When you have finished the puzzle (according the the rules for a puzzle) you will be not be allowed to make any more moves, but you can still go back and edit the annotations or delete moves if you wish to make " +
				"changes."), "span 2, growx, alignx center, wrap");
		
		basicsHelpPanel.add(new BoldLabel("Language"), "aligny top");
		basicsHelpPanel.add(new TextPane("For the sake of consistency, use the term <b>node</b> instead of <b>vertex</b>.  Do not use phrases like 'the one the finger is pointing at' or " +
				"'the green one' since the graphics for a puzzle might change. "), "span 2, growx, alignx center, wrap");
		
		basicsHelpPanel.add(new BoldLabel("Check It Button"), "aligny top");
		basicsHelpPanel.add(new TextPane("When creating tutorials for games that use a <b>Check It</b> button, clicking that button is considered and move and can be annotated as well. " +
				"The game checks to see if the current solution is valid or not, and if so can tell the player to click the button and then submit the solution to finish.  If the solution " +
				"is not valid it will tell them to try again."), "span 2, growx, alignx center, wrap");
		
		basicsHelpPanel.add(new BoldLabel("More Help"), "aligny top");
		basicsHelpPanel.add(new TextPane("Be sure to know all of the puzzle-specific keys, events, and buttons to accurately annotate every move you perform within the tutorial.  " +
				"You can go to the help screen for each puzzle to review these."), "span 2, growx, alignx center, wrap");
		
		// The texts contain inline HTML tags such as <b>, <i>, <br> and <ul>, and the panel is
		// returned with no further changes.
		return basicsHelpPanel;
	}

	@Override
	protected ScrollablePanel getSpecialButtonInstructions() {
		// Each addInstruction call adds one entry with a key string, an empty second argument and
		// an HTML description. The call order sets the display order: single steps first, then
		// jumps to either end, then Delete.
		ScrollablePanel panel = new ScrollablePanel();
		addInstruction(panel, "backwardIcon", "", "<B>Back One Move:</B> Step backward a move in the tutorial. Moves cannot be changed at this point, but comments for the next move can be edited.");
		addInstruction(panel, "forwardIcon", "", "<B>Forward One Move:</B> Step forward a move in the tutorial. Moves cannot be changed until at the end of the tutorial, but comments for the next move can be edited if not at the end.");
		addInstruction(panel, "toStartIcon", "", "<B>Back To Beginning:</B> Step straight to the beginning of the tutorial. Moves cannot be changed now, but comments for the next move can be edited.");
		addInstruction(panel, "toEndIcon", "", "<B>Forward To End:</B> Step straight to the end of the tutorial. If the tutorial has not been finished, moves can now be performed to finish. If the tutorial was finished, moves can be deleted to change the tutorial. ");
		// Per this text, Delete removes only the last move, so changing an earlier move means
		// deleting back to it, as the Navigating topic explains.
		addInstruction(panel, "deleteIcon", "", "<B>Delete:</B> Delete the last move of the tutorial.  If the puzzle was finished, changing of the tutorial is allowed again.");
		return panel;
	}
	
	@Override
	protected ScrollablePanel getSpecialMouseInstructions() {
		// The editor has no mouse section, so this hook supplies null instead of a panel, as the
		// goal and scoring hooks below do.
		return null;
	}

	@Override
	protected ScrollablePanel getGoal() {
		return null;
	}

	@Override
	protected ScrollablePanel getScoring() {
		return null;
	}

	@Override
	public String getGameName() {
		// A fixed label returned in place of a puzzle's name, since this help page belongs to the
		// editor and not to a game.
		return "Tutorial Editor";
	}

	@Override
	protected ScreenType getScreenMode() {
		// Reports the PUZZLE_EDIT constant as the screen mode for this help page.
		return ScreenType.PUZZLE_EDIT;
	}

}
