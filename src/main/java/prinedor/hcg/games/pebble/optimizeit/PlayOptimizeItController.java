/*
 * Play screen for Optimize It, where the user places pebbles directly on vertices. init2 builds a
 * middle panel with a covered-vertex count and an Enable Multi-place check box, then sets a
 * per-vertex pebble cap from the graph diameter. Mouse handlers clear any selection and then add
 * or remove one pebble or open the multi-place dialog, and the count is refreshed after each
 * change and after each game event.
 */
package prinedor.hcg.games.pebble.optimizeit;

import prinedor.hcg.events.Event;
import prinedor.hcg.games.pebble.PebblePlaceController;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.graph.Vertex;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlayOptimizeItController extends PebblePlaceController<OptimizeItInstance> {

    private static final long serialVersionUID = -4446760517056828299L;
    /**
     * Cap passed to the multi-place dialog: 2 raised to the graph diameter, set in init2.
     */
    protected int maxPebblesPerVertex;
    protected JLabel verticesLabel;
    /**
     * Mirrors the check box: true makes a right-click open the multi-place dialog instead of
     * removing a pebble.
     */
    private boolean multiPlace = false;

    @Override
    public void init2() {
        setupMiddlePanel(getMiddlePanel());

        // setupMiddlePanel must run first, because updateLabels writes to verticesLabel, which is
        // null until then.
        updateLabels();
        int diam = game.getGraph().getDiam();
        // Math.pow returns a double that is cast back to int, so a diameter of 3 gives 8. A
        // diameter of 31 or more is past int range, and the cast then yields Integer.MAX_VALUE.
        maxPebblesPerVertex = (int)Math.pow(2, diam);

    }

    public void updateLabels() {

        // With 3 of 5 vertices covered the label reads 3/5 Covered; the view is repainted so
        // pebble changes show at once.
        verticesLabel.setText(new StringBuilder().append(game.getNumberCoveredVertices()).append("/")
                        .append(game.getNumberOfVertices()).append(" Covered").toString());
        view.repaint();
    }

    protected void setupMiddlePanel(JPanel middle) {
        verticesLabel = new JLabel(new StringBuilder().append(game.getNumberCoveredVertices()).append("/")
                        .append(game.getNumberOfVertices()).append(" Covered").toString());

        middle.add(verticesLabel, "align center, wrap");
        JCheckBox multiPlaceCheck;
        multiPlaceCheck = new JCheckBox("Enable Multi-place");
        multiPlaceCheck.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    multiPlace = true;
                } else {
                    multiPlace = false;
                }
            }
        });

        // The flag is reset and the box set to match, so each new panel starts with multi-place
        // off.
        multiPlace = false;
        multiPlaceCheck.setSelected(multiPlace);

        middle.add(multiPlaceCheck, "align center, wrap");
    }

    @Override
    public void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e) {
        super.playSoundAndDoOtherGameSpecificThingsForEvent(e);
        // Every game event also refreshes the covered count after the base handling.
        updateLabels();
    }

    @Override
    protected String getSandboxEndMessage() {
        // Only the SOLVABLE state gives the success message; UNKNOWN or any other state gives the
        // keep-trying one.
        if (game.getState() == PebbleAlgorithmStates.SOLVABLE) {
            return "Sweet!  You were able to make it solvable.";
        } else {
            return "Oops!  Looks like it is not solvable.  Keep Trying!";
        }
    }

    @Override
    public void handleLeftCanvasClick(int extendedModifiers) {
        // A click on empty canvas only clears the selection.
        game.clearAllSelections();
    }

    @Override
    public void handleRightCanvasClick(int extendedModifiers) {
    }

    // Selection is not used in this game, so these clear any selection and
    // then act as if nothing had been selected.
    @Override
    public void handleMultipleSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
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
    public void handleZeroSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
        // Shift-click removes a pebble, a plain click adds one
        if ((extendedModifiers & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK) {
            game.removePebbles(clickedVertex, 1);
        } else {
            game.addPebbles(clickedVertex, 1);
        }
        updateLabels();

    }

    @Override
    public void handleZeroSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
        if (multiPlace) {
            // The dialog opens only when the click is a popup trigger; otherwise a multi-place
            // right-click changes no pebbles.
            if (wasPopupTriggered()) {
                showMultiPlaceDialog(this.maxPebblesPerVertex);
            }

        } else {
            // Without multi-place, a right-click removes a single pebble
            game.removePebbles(clickedVertex, 1);
        }
        updateLabels();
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
}
