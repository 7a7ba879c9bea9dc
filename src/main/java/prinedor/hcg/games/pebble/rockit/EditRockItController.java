/*
 * Editor screen for a Rock It puzzle in which vertex clicks place or remove pebbles. Whatever was
 * selected before, each vertex click ends in one of the two zero-selected handlers: left click
 * adds one pebble to the clicked vertex, right click removes one, and the pebble count label is
 * rewritten after each. The one- and multi-selected handlers clear all selections first, so edits
 * do not act on a selection. Clicks on empty canvas and puzzle keys do nothing.
 */
package prinedor.hcg.games.pebble.rockit;

import prinedor.hcg.events.Event;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.controller.GenericPuzzleScreenController;

import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditRockItController extends GenericPuzzleScreenController<RockItInstance>
{
	private static final long serialVersionUID = -3180638127576062062L;

	private JLabel numberOfPebblesLabel;

	@Override
	public void init2() {
		JPanel middle = getMiddlePanel();
		// Reads game during init2, so game must already be set; the click handlers rewrite this
		// label with the same prefix.
		numberOfPebblesLabel = new JLabel("# of Pebbles: "+game.getNumberPebbles());
		middle.add(numberOfPebblesLabel, "align center, wrap");
	}

	@Override
	public void handleLeftCanvasClick(int extendedModifiers) {
	}

	@Override
	public void handleRightCanvasClick(int extendedModifiers) {
	}

	@Override
	public void handleMultipleSelectedLeftClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint) {
		// Clearing the selection and delegating means a left click always edits pebbles, never
		// extends a selection.
		game.clearAllSelections();
		handleZeroSelectedLeftClick(extendedModifiers, clickedVertex, clickedPoint);
	}

	@Override
	public void handleMultipleSelectedRightClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint) {
		game.clearAllSelections();
		handleZeroSelectedRightClick(extendedModifiers, clickedVertex, clickedPoint);
	}

	@Override
	public void handleOneSelectedLeftClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint) {
		game.clearAllSelections();
		handleZeroSelectedLeftClick(extendedModifiers, clickedVertex, clickedPoint);
	}

	@Override
	public void handleOneSelectedRightClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint) {
		game.clearAllSelections();
		handleZeroSelectedRightClick(extendedModifiers, clickedVertex, clickedPoint);
	}

	@Override
	public void handleZeroSelectedLeftClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint) {
		// The label is rebuilt from the game's own total rather than incremented, so it shows
		// whatever count the change actually produced.
		game.addPebbles(clickedVertex, 1);
		numberOfPebblesLabel.setText("# of Pebbles: "+game.getNumberPebbles());
	}

	@Override
	public void handleZeroSelectedRightClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint) {
		game.removePebbles(clickedVertex, 1);
		numberOfPebblesLabel.setText("# of Pebbles: "+game.getNumberPebbles());
	}

	@Override
	public void handlePuzzleSpecificKeyPressed(int theKeyCode) {}
	@Override
	public void handlePuzzleSpecificKeyTyped(char theKey) {}
	@Override
	public void handlePuzzleSpecificKeyPressedWithCTRL(int theKeyCode) {}

	@Override
	protected String getSandboxEndMessage() 
	{
		return null;
	}

	@Override
	protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e) {}
}
