/*
 * Builds a tabbed help panel whose content comes partly from a subclass and partly from fixed
 * instruction lists kept here. Nothing is built until init runs setupPanel, which asks the
 * subclass's abstract getters for game-specific panels and a screen type. It adds a tab for each
 * non-null panel among basics, goal and scoring, and an optional multi-edit tab. It then ends with
 * Buttons/Keys and Mouse tabs that stack the subclass's panel (or a placeholder) above generic
 * lists chosen by screen type. The addInstruction overloads fill those lists row by row: each call
 * adds two or three cells and ends the row with wrap.
 */
package prinedor.hcg.gui.view;

import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.components.TextPane;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

public abstract class GenericHelpPanel extends ControllablePanel {
	private static final long serialVersionUID = 8374405738621192072L;
	/**
	 * Selects the title wording (PLAY versus the two editor types) and which generic button and
	 * mouse lists setupPanel appends.
	 */
	protected enum ScreenType{GRAPH_EDIT, PUZZLE_EDIT, PLAY};
	
	/**
	 * Created inside setupPanel; every addTab call writes into it, so tabs appear in the order
	 * addTab is called.
	 */
	private JTabbedPane tabbedPane;
	
	/**
	 * The help content is only built here, not at construction. The flag adds the Multi-Edit tab,
	 * and in PUZZLE_EDIT mode it also adds the graph editor button and mouse lists.
	 */
	public void init(boolean includeGraphHelp) {
		setupPanel(includeGraphHelp);
	}
	
	/**
	 * These instruction getters may return null. A null from basics, goal or scoring drops that
	 * tab, while a null button or mouse panel is replaced by a one-line placeholder.
	 */
	protected abstract ScrollablePanel getSpecialMouseInstructions();
	protected abstract ScrollablePanel getBasicInstructions();
	protected abstract ScrollablePanel getSpecialButtonInstructions();
	protected abstract ScrollablePanel getScoring();
	protected abstract ScrollablePanel getGoal();
	/**
	 * Consulted several times during setup, so it should return the same value each time for the
	 * titles and the appended lists to agree.
	 */
	protected abstract ScreenType getScreenMode();
	
	public abstract String getGameName();
	
	private void setupPanel(boolean includeGraphHelp) {
		setLayout(new MigLayout("fill, insets 0 0 0 0"));
		tabbedPane = new JTabbedPane();
		
		String title;
		// With a game name of N, the outer border reads "N Help" on the play screen and "N Editor
		// Help" on either editor screen.
		if (this.getScreenMode() == ScreenType.PLAY) {
			title = getGameName() + " Help";
		}
		else {
			title = getGameName() + " Editor Help";
		}
		tabbedPane.setBorder(Resources.getTitledBorder(title));
		
		
		// Fetched once and reused, so the panel tested for null is the one shown.
		ScrollablePanel basic = getBasicInstructions();
		if (basic != null) {
			addTab("Basics", basic);
		}
		// getGoal is called once for the null test and again for the tab, so the panel shown is
		// whatever the second call returns; the same holds for getScoring.
		if (getGoal() != null) {
			addTab("Goal", getGoal());
		}

		if (getScoring() != null) {
			addTab("Scoring", getScoring());
		}
		// Placed after the optional Scoring tab and before the two instruction tabs, because tab
		// order follows insertion order.
		if (includeGraphHelp) {
			addMultiEditPanel();
		}
		
		// A null result gets a placeholder label, so the Buttons/Keys tab is never empty at the
		// top.
		ScrollablePanel button = getSpecialButtonInstructions();
		if (button == null) {
			button = new ScrollablePanel();
			button.add(new JLabel("No special buttons are used in this context."), "center");
		}
		// setBorder replaces any border the subclass put on its panel, so the subtitle always
		// names the game and whether this is an editing screen.
		if (this.getScreenMode() == ScreenType.PLAY) {
			button.setBorder(Resources.getSubTitledBorder("Buttons and Keys for " + getGameName()));
		}
		else {
			button.setBorder(Resources.getSubTitledBorder("Buttons and Keys for Editing " + getGameName()));
		}
		
		ScrollablePanel mouse = getSpecialMouseInstructions();
		if (mouse == null) {
			mouse = new ScrollablePanel();
			mouse.add(new JLabel("No special mouse actions are used in this context."), "center");
		}
		if (this.getScreenMode() == ScreenType.PLAY) {
			mouse.setBorder(Resources.getSubTitledBorder("Mouse Actions for " + getGameName()));
		}
		else {
			mouse.setBorder(Resources.getSubTitledBorder("Mouse Actions for Editing " + getGameName()));
		}
		
		// Wrappers stack the game-specific panel on top and the generic lists below it; the "grow,
		// wrap" on the first child forces the next one onto a new row.
		ScrollablePanel buttonIns = new ScrollablePanel(new MigLayout("fill, insets 0 0 0 0"));
		ScrollablePanel mouseIns = new ScrollablePanel(new MigLayout("fill, insets 0 0 0 0"));
		if (button != null) {
			buttonIns.add(button, "grow, wrap");
		}		
		if (mouse != null) {
			mouseIns.add(mouse, "grow, wrap");
		}
		// The generic instructions appended below the game-specific ones depend on the screen.
		switch(this.getScreenMode()) {
			// GRAPH_EDIT adds the graph editor lists whatever includeGraphHelp says.
			case GRAPH_EDIT: 
				buttonIns.add(addGraphEditScreenButtonsInstructionsPanel(), "");
				mouseIns.add(addGraphEditScreenBasicMouseInstructionsPanel(), "");
				break;
			case PUZZLE_EDIT: 
				// With graph help, the graph editor keys come first and "wrap" pushes the puzzle
				// editor keys to the next row. The Mouse tab gets only the graph mouse list.
				// Without graph help the Mouse tab holds only the subclass panel or its
				// placeholder.
				if (includeGraphHelp) {		
					buttonIns.add(addGraphEditScreenButtonsInstructionsPanel(), "wrap");
					mouseIns.add(addGraphEditScreenBasicMouseInstructionsPanel(), "");
				}
				buttonIns.add(addPuzzleEditScreenButtonsInstructionsPanel(), "");
				break;
			// Covers PLAY, the one remaining screen type, adding the play keys and the basic mouse
			// list.
			default: 
				buttonIns.add(addPlayScreenButtonsInstructionsPanel(), "");
				mouseIns.add(addBasicMouseInstructionsPanel(), "");
				break;
		}
		
		// These two tabs are always added, and always last.
		addTab("Buttons/Keys", buttonIns);
		addTab("Mouse", mouseIns);
		
		add(tabbedPane, "grow");

		// Lays out the freshly added tabbed pane.
		validate();
	}
	
	/**
	 * Wraps the content in a subtitled panel holding a scroll pane. Horizontal scrolling is turned
	 * off, so content can only scroll vertically, and the empty border drops the scroll pane's own
	 * outline inside the titled frame.
	 */
	private void addTab(String title, ScrollablePanel comp) {
		JPanel panel = new JPanel(new MigLayout("insets 0 0 0 0"));
		panel.setBorder(Resources.getSubTitledBorder(title));
		ScrollPane jsp = new ScrollPane(comp);	
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jsp.setBorder(BorderFactory.createEmptyBorder());
		panel.add(jsp, "align center");
		tabbedPane.add(title, panel);
	}
	
	private void addTab(String title, String description) {
		JPanel panel = new JPanel(new MigLayout("insets 0 0 0 0"));
		panel.setBorder(Resources.getSubTitledBorder(title));
		ScrollPane jsp = new ScrollPane(new TextPane(description));
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panel.add(jsp, "grow, align center");
		tabbedPane.add(title, panel);
	}
	
	/**
	 * Two-cell row: the given component (such as a button) on the left, then the description text
	 * growing into the rest of the row before the row is closed.
	 */
	protected void addInstruction(ScrollablePanel destination, JComponent component, String description) {
		destination.add(component, "");
		destination.add(new TextPane(description), "grow, wrap");
	}
	
	protected void addInstruction(ScrollablePanel destination, String thing, String description) {
		// The label text is wrapped in html and nobr, so HTML entities such as &ndash; render and
		// the label is not broken across lines. Both cells align to the top so a long description
		// starts level with its label.
		destination.add(new BoldLabel("<html><nobr>" + thing + "</nobr></html>"), "aligny top, growx");
		destination.add(new TextPane(description), "aligny top, growx, wrap");
	}

	/**
	 * Three-cell row: icon, shortcut, description. A null or empty image name still adds a blank
	 * label, so the shortcut and description keep the same columns as rows with icons; an empty
	 * shortcut likewise gives an empty bold label.
	 */
	protected void addInstruction(ScrollablePanel destination, String imageName, String keyShortcut, String description) {
		if (imageName == null || imageName.length() == 0) {
			destination.add(new JLabel(""), "grow");
		}
		else {
			destination.add(new JLabel(Resources.getResources().getImageIcon(imageName)), "grow");
		}
		destination.add(new BoldLabel("<html><nobr>" + keyShortcut + "</nobr></html>"), "center");
		destination.add(new TextPane(description), "grow, wrap");
	}

	/**
	 * Rows appear in call order, so the list reads top to bottom as written here, with Back and
	 * Help always last.
	 */
	private ScrollablePanel addPlayScreenButtonsInstructionsPanel() {
		ScrollablePanel dest = new ScrollablePanel();
		dest.setBorder(Resources.getSubTitledBorder("Buttons and Keys for all puzzles"));
		 addUndoInstruction(dest);
		 addRedoInstruction(dest);
		 addRestartInstruction(dest);
		 addResetLocationsInstruction(dest);
		 addZoomInInstruction(dest);
		 addZoomOutInstruction(dest);
		 addZoomHomeInstruction(dest);
		 addHomeKeyInstruction(dest);
		 addExpandKeyInstruction(dest);
		 addCompressKeyInstruction(dest);
		 addFlipXInstruction(dest);
		 addFlipYInstruction(dest);
		 addFlipXYInstruction(dest);
		 addArrowKeysInstruction(dest);
		 addSaveInstruction(dest);
		 addStandardButtonInstructions(dest);
		 return dest;
	}
	
	/**
	 * Explains multi-edit mode as a plain text tab; it is added only when init is given
	 * includeGraphHelp.
	 */
	private void addMultiEditPanel() {
		ScrollablePanel goalPanel = new ScrollablePanel();
		TextPane goalPane = new TextPane("You are in what we call <B>Multi-Edit mode</B>, which means you are able to edit both the graph and the puzzle.  To keep the controls consistent on all screens, you can only do one of these at a time.  If you want to edit the graph, choose the <i>Edit graph</i> option in the right panel. If you want to edit the puzzle, choose <i>Edit puzzle</i>. <br>Note that <i>undo/redo</i> do not distibguish between changes to the graph and changes to the puzzle, and will undo/redo everything in the order they were done, regardless of what mode is currently active.<br>Below are the separate instructions for editing the puzzle and editing the graph.");
		goalPanel.add(goalPane, "growx,wrap");
		addTab("Multi-Edit Mode", goalPanel);
	}
	
	/**
	 * Shared ending for all three button lists, so every screen documents Back and Help.
	 */
	private void addStandardButtonInstructions(ScrollablePanel dest) {
		addBackInstruction(dest);
		addHelpInstruction(dest);
	}
	
	private void addUndoInstruction(ScrollablePanel dest) {
		// Shortcut text is HTML, so "&ndash;" renders as a dash inside the html label built by
		// addInstruction.
		addInstruction(dest, "undoIcon", "CTRL&ndash;Z", 
				"<B>Undo:</B> Undo the last move made.  Although it costs 1 move, sometimes it can be used strategically to save several moves.");
	}
	
	private void addRedoInstruction(ScrollablePanel dest) {
		addInstruction(dest, "redoIcon", "CTRL&ndash;Y", 
				"<B>Redo:</B> Redo the last undone move.  Costs 1 move.  An optimal solution will <i>never</i> use redo.  Don't use it!  Why is it there?  Symmetry.");
	}
	
	/**
	 * Restart has an icon but no shortcut, so its middle cell is an empty bold label.
	 */
	private void addRestartInstruction(ScrollablePanel dest) {
		addInstruction(dest, "restartIcon", "", 
				"<B>Restart:</B> Restarts the game.  Everything, including score, moves, time, etc. is reset.  It is as if you left the game and came back and started over.  You cannot undo this, so be careful!");
	}

	private void addResetLocationsInstruction(ScrollablePanel dest) {
		addInstruction(dest, "resetLocationsIcon", "", 
				"<B>Reset Locations:</B> Moves the nodes back to their 'factory settings'.  This cannot be undone, so use if carefully!");
	}
	
	private void addSaveInstruction(ScrollablePanel dest) {
		addInstruction(dest, "saveIcon", "CTRL&ndash;S", 
				"<B>Save:</B> Isn't it obvious?  When you click this button, it saves your progress.  It even saves changes you make to the puzzle (that is, if you move things around)!  It it highly recommended that you save occasionally, especially if you walk away from your computer.");
	}
	
	private void addBackInstruction(ScrollablePanel dest) {
		addInstruction(dest, "previousButtonIcon", "", "<B>Back:</B> Go back to the previous screen.");
	}

	private void addHelpInstruction(ScrollablePanel dest) {
		addInstruction(dest, "helpIcon", "", 
				"<B>Help:</B> If you are reading this, then you probably already know that it brings up this help screen.  What you may not know is that this screen has different information depending on where you clicked it.  In particular, each puzzle type has its own detailed instructions.");
	}
	
	private void addZoomInInstruction(ScrollablePanel dest) {
		addInstruction(dest, "zoomInIcon", "CTRL&ndash;'+'", 
				"<B>Zoom In:</b> Zoom in.");
	}

	private void addZoomOutInstruction(ScrollablePanel dest) {
		addInstruction(dest, "zoomOutIcon", "CTRL&ndash;'&ndash;'", 
				"<B>Zoom Out:</b> Zoom out.");
	}
	
	private void addZoomHomeInstruction(ScrollablePanel dest) {
		addInstruction(dest, "zoomHomeIcon", "CTRL&ndash;0", 
				"<B>Original Size:</b> Set zoom factor to 1 so the puzzle is back to the original size and shifts the puzzle to the upper-left of the screen.");
	}
	
	/**
	 * No icon for this key, so the first cell is the blank label from the three-argument
	 * addInstruction.
	 */
	private void addHomeKeyInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "Home", 
				"<B>Home:</B> Move the puzzle back to <i>home position</i>.");
	}
	
	private void addCompressKeyInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "CTRL&ndash;&lt;", 
				"<B>Compress:</B> Move all of the vertices closer to each other.  Works on the currently selected vertices or the entires graph if no vertices are currently selected.");
	}
	
	private void addExpandKeyInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "CTRL&ndash;&gt;", 
				"<B>Expand:</B> Move all of the vertices further apart.  Works on the currently selected vertices or the entires graph if no vertices are currently selected.");
	}
	
	private void addFlipXInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "CTRL&ndash;[", 
				"<B>Flip Right to Left:</B> Flip the currently selected vertices around the x axis.  Works on the currently selected vertices or the entires graph if no vertices are currently selected.");
	}
	
	private void addFlipYInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "CTRL&ndash;]", 
				"<B>Flip Top to Bottom:</B> Flip the currently selected vertices around the y axis.  Works on the currently selected vertices or the entires graph if no vertices are currently selected.");
	}
	
	private void addFlipXYInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "CTRL&ndash;f", 
				"<B>Flip Along x=y:</B> Flip the currently selected vertices around the line x=y.  In other words, swap the x and y coordinates of the points.  Works on the currently selected vertices or the entires graph if no vertices are currently selected.");
	}
	
	private void addArrowKeysInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "Arrow Keys", 
				"<B>Move:</B> Move the puzzle around.  Works on the currently selected vertices or the entires graph if no vertices are currently selected.");
	}
	
	/**
	 * Same icon and shortcut as addUndoInstruction; only the description differs, because editing
	 * undo has no move cost.
	 */
	private void addUndoInstructionForEditor(ScrollablePanel dest) {
		addInstruction(dest, "undoIcon", "CTRL&ndash;Z", 
				"<B>Undo:</B> Undo the last thing that was done.");
	}
	
	private void addCopyInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "CTRL&ndash;c", 
				"<B>Copy:</B> Copy the selected subgraph.");
	}

	private void addCutInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "CTRL&ndash;x", 
				"<B>Cut:</B> Cut the selected subgraph.");
	}
	
	private void addPasteInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "CTRL&ndash;v", 
				"<B>Paste:</B> Paste the last copied or cut subgraph.");
	}
	
	private void addDeleteInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "Delete", 
				"<B>Delete:</B> Delete the selected vertices.");
	}
	
	private void addDelete2Instruction(ScrollablePanel dest) {
		addInstruction(dest, "", "Backspace", 
				"<B>Delete:</B> Delete the selected vertices.");
	}
	
	private void addRedoInstructionForEditor(ScrollablePanel dest) {
		addInstruction(dest, "redoIcon", "CTRL&ndash;Y", 
				"<B>Redo:</B> Redo the last thing that was undone.");
	}
	
	private void addModeSwitchInstruction(ScrollablePanel dest) {
		addInstruction(dest, "", "CTRL&ndash;1", 
				"<B>Switch Mode:</B> Switch between <i>edit graph</i> and <i>edit puzzle</i> modes.  <i>Only available during <b>Multi-Edit</b></i>.");
	}
	
	private void addSaveInstructionForEditor(ScrollablePanel dest) {
		addInstruction(dest, "saveIcon", "CTRL&ndash;S", 
				"<B>Save:</B> Isn't it obvious?  When you click this button, it saves your progress.  It it highly recommended that you save occasionally, especially if you walk away from your computer.");
	}
	
	/**
	 * Uses the two-cell form because it ends up in the mouse lists, whose rows are all two cells
	 * wide.
	 */
	private void addScrollWheelInstruction(ScrollablePanel dest) {
		addInstruction(dest, "CTRL&ndash;scrollwheel", 
				"<B>Zoom:</B> Zooms in and out.");
	}

	/**
	 * The graph editor list combines the editing keys (copy, cut, paste, delete) with the view
	 * keys shared with play and adds the mode-switch key.
	 */
	private ScrollablePanel addGraphEditScreenButtonsInstructionsPanel() {
		ScrollablePanel dest = new ScrollablePanel();
		dest.setBorder(Resources.getSubTitledBorder("Buttons and Keys for Graph Editor"));
		addUndoInstructionForEditor(dest);
		addRedoInstructionForEditor(dest);
		addCopyInstruction(dest);
		addCutInstruction(dest);
		addPasteInstruction(dest);
		addDeleteInstruction(dest);
		addDelete2Instruction(dest);
		addFlipXInstruction(dest);
		addFlipYInstruction(dest);
		addFlipXYInstruction(dest);
		addResetLocationsInstruction(dest);
		addZoomInInstruction(dest);
		addZoomOutInstruction(dest);
		addZoomHomeInstruction(dest);
		addHomeKeyInstruction(dest);
		addExpandKeyInstruction(dest);
		addCompressKeyInstruction(dest);
		addArrowKeysInstruction(dest);
		addModeSwitchInstruction(dest); 
		addSaveInstructionForEditor(dest); 
		addStandardButtonInstructions(dest);
		return dest;
	}
	/**
	 * The puzzle editor list holds only undo, redo and save plus the standard Back and Help rows,
	 * since puzzle-specific keys come from the subclass panel above it.
	 */
	private ScrollablePanel addPuzzleEditScreenButtonsInstructionsPanel() {
		ScrollablePanel buttonsPanel = new ScrollablePanel();
		buttonsPanel.setBorder(Resources.getSubTitledBorder("Buttons and Keys for All Editors"));
		addUndoInstructionForEditor(buttonsPanel);
		addRedoInstructionForEditor(buttonsPanel);
		addSaveInstructionForEditor(buttonsPanel); 
		addStandardButtonInstructions(buttonsPanel);
		return buttonsPanel;
	}
	
	/**
	 * The basic mouse rows followed by one extra row for the background context menu, which only
	 * the graph editor list mentions.
	 */
	private ScrollablePanel addGraphEditScreenBasicMouseInstructionsPanel() {
		ScrollablePanel mousePanel = new ScrollablePanel();
		mousePanel.setBorder(Resources.getSubTitledBorder("Mouse Actions for Graph Editor"));
		addBasicMouseInstructions(mousePanel);
		addInstruction(mousePanel, "right-click background", 
				"<B>Context Menu:</B> Displays the context menu for the graph edit screen.  This allows things like <i>copy</i>, <i>paste</i>, <i>delete</i>, etc.  The details of the menu changes depending on what has been selected, etc.  The best way to figure this out is to just try and see what is available.");
		return mousePanel;
	}
	
	private ScrollablePanel addBasicMouseInstructionsPanel() {
		ScrollablePanel mousePanel = new ScrollablePanel();
		mousePanel.setBorder(Resources.getSubTitledBorder("Mouse Actions for all puzzles"));
		addBasicMouseInstructions(mousePanel);
		return mousePanel;
	}
	
	/**
	 * Shared by both mouse panels, so play and graph-edit screens describe the same selection and
	 * dragging gestures in the same order.
	 */
	private void addBasicMouseInstructions(ScrollablePanel dest) {
		addLeftClickNodeInstruction(dest);
		addCTRLLeftClickNodeInstruction(dest);
		addLeftDragCanvasInstruction(dest);
		addLeftClickCanvasInstruction(dest);
		addLeftDragNodeInstruction(dest);
		addRightDragCanvasInstruction(dest);
		addRightClickNodeInstruction(dest);
		addScrollWheelInstruction(dest);
	}
	
	private void addLeftClickNodeInstruction(ScrollablePanel dest) {
		addInstruction(dest, "left-click node", "<B>Select:</B> Select the node, deselect all other nodes.");
	}
	
	private void addCTRLLeftClickNodeInstruction(ScrollablePanel dest) {
		addInstruction(dest, "CTRL&ndash;left-click node", 
				"<B>Multi-Select:</B> If you hold down the <i>CTRL</i> key, it selects the node, leaving all other nodes selected.  In other words, allows you to select whichever set of nodes you want.  This also works after selecting multiple nodes with the <i>left-drag background</i> (see below).");
	}
	
	private void addLeftDragCanvasInstruction(ScrollablePanel dest) {
		addInstruction(dest, "left-drag background", 
				"<B>Selection Box:</B> Will create a selection box, selecting all nodes within the box.  If any nodes are selected, it will deselect them first.");
	}
	
	private void addLeftClickCanvasInstruction(ScrollablePanel dest) {
		addInstruction(dest, "left-click background", "<B>Deselect All:</B> Deselects all nodes.");
	}
	
	private void addLeftDragNodeInstruction(ScrollablePanel dest) {
		addInstruction(dest, "left-drag node", 
				"<B>Move Selected:</B> Will move all selected nodes around.  Useful for re-arranging the puzzle.  If the node you drag is not selected, it will deselect all selected nodes and select that one and move it.");
	}
	
	private void addRightDragCanvasInstruction(ScrollablePanel dest) {
		addInstruction(dest, "right-drag background", 
				"<B>Move Puzzle:</B> Will move the entire puzzle around the screen.");
	}
	
	private void addRightClickNodeInstruction(ScrollablePanel dest) {
		addInstruction(dest, "right-click node", 
				"<B>Context Menu:</B> Displays the context menu for the given screen, if there is one.  For instance, right-clicking a target node in <i>Reach It</i> and <i>Rock It</i> brings up a menu allowing multiple moves, and when editing a graph, it allows things like <i>copy</i>, <i>paste</i>, <i>delete</i>, etc.");
	}
	
	/**
	 * Lets subclasses show a real "Try It" button as the left cell of the row. The game name is
	 * spliced into the HTML text, so markup in it would render as markup.
	 */
	protected void addTryItButtonInstruction(ScrollablePanel dest, String gameName) {
		addInstruction(dest, new JButton("Try It"), 
				"<b>Try Solution:</b> If you click this button, the screen will change to what we call <i>sandbox mode</i>.  " +
				"This allows you to essentially play <i>"+ gameName +"</i> so you can try to determine whether or not it will make a good puzzle.");
	}

}
