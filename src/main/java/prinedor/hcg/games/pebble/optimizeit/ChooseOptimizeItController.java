/*
 * Selection screen for Optimize It puzzles that adds two rows to the generic table layout: a
 * Targets row with the selected puzzle's vertex count and a Score row with a chosen solution's
 * score. The add hooks create the labels, and the update hooks later fill them by casting the
 * given PuzzleInstance to OptimizeItInstance.
 */
package prinedor.hcg.games.pebble.optimizeit;

import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.controller.ChooseGenericTableController;
import prinedor.hcg.model.PuzzleInstance;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChooseOptimizeItController extends ChooseGenericTableController {

    private static final long serialVersionUID = -982769597090945080L;
    private JLabel verticesLabel;
    private JLabel scoreLabel;

    @Override
    protected void addPuzzleSpecifics(JPanel panel) {
        panel.add(new BoldLabel("Targets: "), "span, split 2");
        verticesLabel = new JLabel(" ");
        panel.add(verticesLabel, "growx, wrap");
    }

    @Override
    protected void updatePuzzleSpecificInfo(PuzzleInstance currentlySelectedPuzzle) {
        OptimizeItInstance pebblePuzzle = (OptimizeItInstance)currentlySelectedPuzzle;
        // The cast expects only Optimize It puzzles in the table; any other PuzzleInstance would
        // throw ClassCastException.
        verticesLabel.setText(new StringBuilder().append(pebblePuzzle.getNumberOfVertices()).toString());
    }

    @Override
    protected void addSolutionSpecifics(JPanel panel) {
        panel.add(new BoldLabel("Score: "), "");
        scoreLabel = new JLabel(" ");
        panel.add(scoreLabel, "wrap");
    }

    @Override
    protected void updateSolutionSpecificInfo(PuzzleInstance solution_game) {
        OptimizeItInstance pebblePuzzle = (OptimizeItInstance)solution_game;
        scoreLabel.setText(new StringBuilder().append(pebblePuzzle.getScore()).toString());
    }

    @Override
    protected void initializeButtonsAndLabels() {
        super.initializeButtonsAndLabels();
        // After the base reset the vertex count is blanked until a puzzle is selected.
        verticesLabel.setText("");
    }

    @Override
    public String getName() {
        return "Optimize It";
    }
}
