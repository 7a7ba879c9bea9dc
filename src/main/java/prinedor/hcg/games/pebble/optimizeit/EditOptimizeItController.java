/*
 * Edit screen for Optimize It that offers no editing: outside multi-edit mode it shows only a
 * message sending the user back to the menu, and every click, key and event hook does nothing.
 * Clicks made while one or more vertices are selected clear the selection first and then fall
 * through to the empty zero-selection handlers, so no selection survives a click.
 */
package prinedor.hcg.games.pebble.optimizeit;

import prinedor.hcg.events.Event;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.controller.GenericPuzzleScreenController;
import prinedor.hcg.gui.controller.PuzzleController;

import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditOptimizeItController extends GenericPuzzleScreenController<OptimizeItInstance> {

    private static final long serialVersionUID = 7563454861417650548L;

    @Override
    public void init2() {
        JPanel middle = getMiddlePanel();
        // In MULTI_EDIT mode nothing is added, so the middle panel stays as the base class built
        // it.
        if (mode != PuzzleController.ScreenMode.MULTI_EDIT) {
            JLabel nothing = new JLabel("<html>There is nothing to edit.<br>Go back to the menu.</html>");
            // The label uses HTML so the message breaks across two lines.
            middle.add(nothing, "center, wrap");
        }
    }

    /*
     * Since there is nothing to edit-I just override everything and don't have them do
     * anything.
     */

    @Override
    public void handleLeftCanvasClick(int extendedModifiers) { }

    @Override
    public void handleRightCanvasClick(int extendedModifiers) { }

    @Override
    public void handleMultipleSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
        // Clearing first drops the selection even though the delegated handler does nothing.
        game.clearAllSelections();
        handleZeroSelectedLeftClick(extendedModifiers, clickedVertex, clickedPoint);
    }

    @Override
    public void handleMultipleSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
        game.clearAllSelections();
        handleZeroSelectedRightClick(extendedModifiers, clickedVertex, clickedPoint);
    }

    @Override
    public void handleOneSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
        game.clearAllSelections();
        handleZeroSelectedLeftClick(extendedModifiers, clickedVertex, clickedPoint);
    }

    @Override
    public void handleOneSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
        game.clearAllSelections();
        handleZeroSelectedRightClick(extendedModifiers, clickedVertex, clickedPoint);
    }

    @Override
    public void handleZeroSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) { }

    @Override
    public void handleZeroSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) { }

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
    protected String getSandboxEndMessage() {
        // Returns null rather than text, so this screen supplies no sandbox end message.
        return null;
    }

    @Override
    protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e) { }
}
