/*
 * Supplies the Rock It-specific labels for the generic puzzle chooser: one strip shows the
 * puzzle's target and pebble counts, the other shows a solution's targets still to cover and its
 * score. The label fields are created only inside the two add methods, so those must run before
 * the update methods or initializeButtonsAndLabels, which dereference them. Both update methods
 * cast the given instance to PebbleInstance.
 */
package prinedor.hcg.games.pebble.rockit;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.controller.ChooseGenericTableController;
import prinedor.hcg.model.PuzzleInstance;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChooseRockItController extends ChooseGenericTableController
{
	private static final long serialVersionUID = 7771573586867198020L;
	private JLabel pebblesLabel;
	private JLabel verticesLabel;
	private JLabel solvedVerticesLabel;
	private JLabel scoreLabel;

	@Override
	protected void addPuzzleSpecifics(JPanel panel)
	{
		// The constraint "span, split 4" packs the next four components into one spanning cell;
		// the value label takes spare width with growx, and "wrap" on the fourth ends the row.
		panel.add(new BoldLabel("Targets: "),"span, split 4");
		verticesLabel = new JLabel(" ");
		panel.add(verticesLabel, "growx");
		panel.add(new BoldLabel("Pebbles: "), "");
		pebblesLabel = new JLabel(" ");
		panel.add(pebblesLabel,"wrap");
	}

	@Override
	protected void addSolutionSpecifics(JPanel panel)
	{
		panel.add(new BoldLabel("Targets To Go: "),"span, split 4");
		solvedVerticesLabel = new JLabel(" ");
		panel.add(solvedVerticesLabel, "growx");
		panel.add(new BoldLabel("Score: "), "");
		scoreLabel = new JLabel(" ");
		panel.add(scoreLabel,"wrap");
	}
	
	@Override
	protected void updatePuzzleSpecificInfo(PuzzleInstance currentlySelectedPuzzle)
	{
		// The cast assumes every puzzle listed on this chooser is a PebbleInstance; any other type
		// throws ClassCastException here.
		PebbleInstance pebblePuzzle = (PebbleInstance)currentlySelectedPuzzle;
		pebblesLabel.setText(pebblePuzzle.getNumberPebbles() + "");
		verticesLabel.setText(pebblePuzzle.getNumberOfVertices() + "");
	}
	
	@Override
	protected void updateSolutionSpecificInfo(PuzzleInstance solution_game) 
	{
		PebbleInstance pebblePuzzle = (PebbleInstance) solution_game;
		// Evaluated left to right, so the subtraction happens before the string concatenation;
		// with 8 vertices and 5 covered the label reads 3.
		solvedVerticesLabel.setText(pebblePuzzle.getVertices().size() - pebblePuzzle.getNumberCoveredVertices() + "");
		scoreLabel.setText(pebblePuzzle.getScore() + "");
	}
	
	@Override
	protected void initializeButtonsAndLabels() 
	{
		// The parent resets its own widgets first, then the four labels created here holding a
		// single space are blanked.
		super.initializeButtonsAndLabels();
		pebblesLabel.setText("");
		verticesLabel.setText("");
		solvedVerticesLabel.setText("");
		scoreLabel.setText("");
	}

	@Override
	public String getName() 
	{
		return "Rock It";
	}


}
