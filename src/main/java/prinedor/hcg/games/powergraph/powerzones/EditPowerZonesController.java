/*
 * Editing screen for Power Zones whose mouse, key and event hooks all have empty bodies, so no
 * input handled here changes the puzzle. Its only content comes from init2, which outside
 * MULTI_EDIT mode puts a note in the middle panel telling the user there is nothing to edit. The
 * sandbox end message is the one text it supplies to its base class.
 */
package prinedor.hcg.games.powergraph.powerzones;

import prinedor.hcg.events.Event;
import prinedor.hcg.games.powergraph.PowerGraphInstance;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.controller.GenericPuzzleScreenController;
import prinedor.hcg.gui.controller.PuzzleController;

import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditPowerZonesController extends GenericPuzzleScreenController<PowerGraphInstance> {

	
	private static final long serialVersionUID = -828605130610561949L;

	/**
	 * Each click handler, for the bare canvas or for zero, one or several selected vertices, does
	 * nothing, so clicks leave the puzzle and the selection as they were.
	 */
	@Override
	public void handleLeftCanvasClick(int extendedModifiers) {

	}

	@Override
	public void handleMultipleSelectedLeftClick(int extendedModifiers,Vertex clickedVertex, Point clickedPoint) {

	}

	@Override
	public void handleMultipleSelectedRightClick(int extendedModifiers,Vertex clickedVertex, Point clickedPoint) {

	}

	@Override
	public void handleOneSelectedLeftClick(int extendedModifiers,Vertex clickedVertex, Point clickedPoint) {

	}

	@Override
	public void handleOneSelectedRightClick(int extendedModifiers,Vertex clickedVertex, Point clickedPoint) {

	}

	@Override
	public void handleRightCanvasClick(int extendedModifiers) {

	}
	
	@Override
	protected String getSandboxEndMessage() {
		return "Good Job. You solved it."+"But this is Sandbox mode, so keep going if you wish.";
	}

	@Override
	public void handleZeroSelectedLeftClick(int extendedModifiers,Vertex clickedVertex, Point clickedPoint) {

	}

	@Override
	public void handleZeroSelectedRightClick(int extendedModifiers,Vertex clickedVertex, Point clickedPoint) {

	}
	

	@Override
	protected void init2() {
		
		JPanel middle = getMiddlePanel();
		
		// In MULTI_EDIT mode this method leaves the middle panel untouched.
		if(mode != PuzzleController.ScreenMode.MULTI_EDIT) {
			JLabel nothing = new JLabel("<html>There is nothing to edit.<br>Go back to the menu.</html>");
			middle.add(nothing,"center, wrap");
		}
		
	}

	
	@Override
	public void handlePuzzleSpecificKeyPressed(int theKeyCode) {
		
	}

	@Override
	public void handlePuzzleSpecificKeyTyped(char theKey) {
		
	}

	@Override
	public void handlePuzzleSpecificKeyPressedWithCTRL(int theKeyCode) {
		
	}

	@Override
	protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e) {

	}

}
