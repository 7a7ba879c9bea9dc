/*
 * Builds the in-game help for Power Zones: goal and scoring text, button and mouse instructions,
 * and a legend of vertex and edge pictures. The legend comes from addVertexInstructions, which
 * calls seven static helpers. Each helper adds one demo from PowerGraphRelatedDemoPanelFactory
 * followed by an explanatory TextPane whose "wrap" constraint ends the row, so every helper yields
 * one picture-and-text row in call order. The helpers are public and static and receive both
 * panels as arguments, so they hold no state of their own.
 */
package prinedor.hcg.games.powergraph.powerzones;

import prinedor.hcg.games.powergraph.PowerGraphRelatedDemoPanelFactory;
import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.view.GenericHelpPanel;

import javax.swing.JButton;

import net.miginfocom.swing.MigLayout;

public class PowerZonesHelpPanel extends GenericHelpPanel {

	private static final long serialVersionUID = -1303209445422624260L;

	@Override
	protected ScrollablePanel getBasicInstructions() {
		
		// "fill" lets the layout stretch to the panel, and the zero insets remove the border gap,
		// so the legend rows reach the panel edges.
		ScrollablePanel basicsHelpPanel = new ScrollablePanel(new MigLayout("fill, insets 0 0 0 0"));
		// The help panel itself is passed as the ControllablePanel the demo pictures are built
		// against, and "Z" is passed as the puzzle type string forwarded to the factory.
		addVertexInstructions(this,basicsHelpPanel, "Z");
		return basicsHelpPanel;
	}

	@Override
	public String getGameName() {
		return "Power Zones";
	}

	@Override
	protected ScrollablePanel getGoal() {
		return ScrollablePanel.createScrollablePanel("The goal of <b><i>Power Zones</b></i> is to power as many <b><i>substations</i></b> "
				+ "as possible without causing an overload, which is when two or more activated <b><i>substations</i></b> are connected to each other. "
				+ "This is done by activating individual <b><i>substations</i></b>.  When a <b><i>substation</i></b> is "
				+ "activated it will send power to other <b><i>substations</i></b> "
				+ "connected to it.  To activate/deactive a <b><i>substation</i></b>, click on it.  ");
	}
	
	@Override
	protected ScrollablePanel getScoring() {
		// Score is tied to the count of activated substations, while submitting needs no
		// overloads, the same condition PowerZonesInstance checks as an empty conflicted-edge set.
		return ScrollablePanel.createScrollablePanel("In <b><i>Power Zones</i></b>, your score is based on the final number of substations that have been turned on. "
				+ " Since the aim to is power as many <b><i>substations</i></b> as possible, you should activate as "
				+ "many <b><i>substations</i></b> as possible without causing an overload. "
				+ "In other words, higher scores are better on this puzzle.");
	}

	@Override
	protected ScreenType getScreenMode() {
		// PLAY marks this as play-screen help, in contrast to the PUZZLE_EDIT type used by the
		// edit help panel.
		return ScreenType.PLAY;
	}

	@Override
	protected ScrollablePanel getSpecialButtonInstructions() {
		ScrollablePanel buttonInstructions = new ScrollablePanel();
		// The JButton is a newly made picture of the Submit button for the instruction row; no
		// listener is attached to it here.
		addInstruction(buttonInstructions, 
				new JButton("Submit"), 
				"The <i>Submit</i> button becomes enabled only when there are no overloads. "
				+ "When you are happy with your solution, click the <i>Submit</i> button to finish the puzzle.");
		return buttonInstructions;
	}

	@Override
	protected ScrollablePanel getSpecialMouseInstructions() {
		ScrollablePanel mouseHelpPanel = new ScrollablePanel();
		
		// Two rows, each pairing a mouse gesture label with its description, are added in this
		// order.
		addInstruction(mouseHelpPanel, 
				"left-click node", 
				"<b>Activate/Deactivate Substation:</b> In this puzzle, left-clicking a substation does not select it, but rather "
				+ "activates or deactivates a <b><i>substation</i></b>.  You can still select a substation with "
				+ "<i>left-drag background</i> (see below).");
		
		addInstruction(mouseHelpPanel, 
				"right-click node", 
				"<b>Mass Activate/Deactivate Menu:</b> If you right-click a selected <b><i>substation</i></b>, you will be able "
				+ "to activate or "
				+ "deactivate all of the selected <b><i>substations</i></b>. If you right-click on a <b><i>substation</i></b> that is not selected, "
				+ "it will deselect all currently selected <b><i>substations</i></b>, select the current <b><i>substation</i></b> and allow you to "
				+ "activate/deactivate it.");
		
		return mouseHelpPanel;
	}

	
	/**
	 * The order of calls fixes the order of the legend rows: single vertices that are deactivated,
	 * activated, selected and highlighted come first, then pairs that are unpowered, powered on
	 * one side, and overloaded.
	 */
	public static void addVertexInstructions(ControllablePanel cp, ScrollablePanel dest,String puzzleType) {
		addUncoveredVertexInstruction(cp,dest,puzzleType);
		addCoveredVertexInstruction(cp,dest,puzzleType);
		addSelectedVertexInstruction(cp,dest,puzzleType);
		addHighlightedVertexInstruction(cp,dest,puzzleType);
		addUnconnectedVerticesInstruction(cp,dest,puzzleType);
		addConnectedVerticesInstruction(cp,dest,puzzleType);
		addTwoCoveredVerticesInstruction(cp,dest,puzzleType);
	}
	
	public static void addCoveredVertexInstruction(ControllablePanel cp,ScrollablePanel dest,String puzzleType) {
		
		// "grow, center" lets the single-vertex demo fill its cell and centres it; the text beside
		// it uses "grow, wrap" to end the row.
		dest.add(PowerGraphRelatedDemoPanelFactory.addCoveredVertex(cp,puzzleType),"grow, center");
		
		dest.add(new TextPane("This icon indicates a <b><i>substation</i></b> that has been activated.  It will now send power "
				+ "to all of the other <b><i>substations</i></b> connected to it."),"grow, wrap");
	}
	
	public static void addUncoveredVertexInstruction(ControllablePanel cp,ScrollablePanel dest,String puzzleType) {
		
		dest.add(PowerGraphRelatedDemoPanelFactory.addUncoveredVertex(cp,puzzleType),"grow, center");
		
		dest.add(new TextPane("This icon shows a deactivated <b><i>substation</i></b>.  It is "
				+ "not sending power to any of the <b><i>substations</i></b> connected to it.  "
				+ " All <b><i>substations</i></b> intially start out deactivated."),"grow, wrap");
		
	}
	
	public static void addSelectedVertexInstruction(ControllablePanel cp,ScrollablePanel dest,String puzzleType) {
		dest.add(PowerGraphRelatedDemoPanelFactory.addSelectedVertex(cp,puzzleType),"grow, center");
		
		dest.add(new TextPane("This icon shows a <b><i>substation</i></b> that has been <i>selected</i>.  "
				+ "Selected substations can be moved around.  You can select one or more substations by "
				+ "left-dragging your mouse on the background.  See the <i>Mouse Actions for all puzzles</i> "
				+ "below for more on this."),"grow, wrap");
	}
	
	public static void addHighlightedVertexInstruction(ControllablePanel cp,ScrollablePanel dest,String puzzleType) {
		
		dest.add(PowerGraphRelatedDemoPanelFactory.addHighlightedVertex(cp,puzzleType),"grow, center");
		
		dest.add(new TextPane("A <b><i>substation</i></b> that is connected to one or more <b><i>selected substaions</i></b> "
				+ "is indicated as shown.  "
				+ "This allows you to easily see the relationships between the <b><i>substations</i></b>."),"grow, wrap");
		
	}
	
	public static void addUnconnectedVerticesInstruction(ControllablePanel cp,ScrollablePanel dest,String puzzleType) {
		
		// Unlike the single-vertex demos, the two-vertex demos are added with no layout
		// constraint, so they keep the layout's default sizing in their cell.
		dest.add(PowerGraphRelatedDemoPanelFactory.addUnconnectedVertices(cp,puzzleType));
		
		dest.add(new TextPane("This icon show two <b><i>substations</i></b> that are connected by a power line."
				+ "  Since both are deactiveated, the power lines is drawn without power."),"grow, wrap");
		
	}
	
	public static void addConnectedVerticesInstruction(ControllablePanel cp,ScrollablePanel dest,String puzzleType) {
		
		dest.add(PowerGraphRelatedDemoPanelFactory.addConnectedVertices(cp,puzzleType));
		
		dest.add(new TextPane("This shows an activated and deactivated <b><i>substations</i></b> that are connected by a power line.  "
				+ "Because one of the two <b><i>substations</i></b> has been activated, the other <b><i>substation</i></b> has become highlighted "
				+ "to indicate that it is currently being powered.  In addition, the power line is drawn with power."), "grow, wrap");
		
	}
	
	public static void addTwoCoveredVerticesInstruction(ControllablePanel cp,ScrollablePanel dest,String puzzleType) {
		
		// The last legend row pictures the overload state, the same condition that puts an edge
		// into PowerZonesInstance's conflicted set.
		dest.add(PowerGraphRelatedDemoPanelFactory.addTwoCoveredVertices(cp,puzzleType));
		
		dest.add(new TextPane("This shows two activated <b><i>substations</i></b> that are connected by a power "
				+ "line. Because both of them have been activated, the power line has become highlighted and "
				+ "there are sparks between the two  <b><i>substations</i></b> to indicate that there is an overload "
				+ "between the <b><i>substations</i></b>."), "grow, wrap");
		
	}
}
