/*
 * Adds Lights Out details to the generic table chooser through four labels. The add methods build
 * those labels once, the update methods fill them when a puzzle or a solution is picked, and
 * initializeButtonsAndLabels blanks them. The update and reset methods use the labels the add
 * methods create, so those must run first. Each selected item is cast to LightsOutInstance, so any
 * other puzzle type in the table would throw a ClassCastException.
 */
package prinedor.hcg.games.lights.lightsout;

import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.controller.ChooseGenericTableController;
import prinedor.hcg.model.PuzzleInstance;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Table chooser for Lights Out. For the selected puzzle it shows the number of colours and the
 * lights that are on; for the selected solution, the lights still on and the score.
 */
public class ChooseLightsOutController extends ChooseGenericTableController
{
	private static final long serialVersionUID = -6134502214390474622L;
	private JLabel colorsLabel;
	private JLabel lightsOnLabel;
	private JLabel solutionLightsOnLabel;
	private JLabel scoreLabel;

	@Override
	protected void addPuzzleSpecifics(JPanel panel)
	{
		panel.add(new BoldLabel("Colors: "), "span, split 4");
		colorsLabel = new JLabel(" ");
		panel.add(colorsLabel, "growx");
		panel.add(new BoldLabel("Lights On: "), "");
		lightsOnLabel = new JLabel(" ");
		panel.add(lightsOnLabel, "wrap");
	}

	@Override
	protected void addSolutionSpecifics(JPanel panel)
	{
		panel.add(new BoldLabel("Lights On: "), "span, split 4");
		solutionLightsOnLabel = new JLabel(" ");
		panel.add(solutionLightsOnLabel, "growx");
		panel.add(new BoldLabel("Score: "), "");
		scoreLabel = new JLabel(" ");
		panel.add(scoreLabel, "wrap");
	}

	@Override
	protected void updatePuzzleSpecificInfo(PuzzleInstance currentlySelectedPuzzle)
	{
		LightsOutInstance lightsPuzzle = (LightsOutInstance) currentlySelectedPuzzle;
		// Appending an empty string turns the int into label text; the count comes from
		// getNumberLightsOn, which counts the lights whose colour is not 0.
		colorsLabel.setText(lightsPuzzle.getNumberColors() + "");
		lightsOnLabel.setText(lightsPuzzle.getNumberLightsOn() + "");
	}

	@Override
	protected void updateSolutionSpecificInfo(PuzzleInstance solutionGame)
	{
		LightsOutInstance lightsPuzzle = (LightsOutInstance) solutionGame;
		solutionLightsOnLabel.setText(lightsPuzzle.getNumberLightsOn() + "");
		scoreLabel.setText(lightsPuzzle.getScore() + "");
	}

	@Override
	protected void initializeButtonsAndLabels()
	{
		super.initializeButtonsAndLabels();
		// Runs after the superclass reset; these labels are only non-null once addPuzzleSpecifics
		// and addSolutionSpecifics have run.
		colorsLabel.setText("");
		lightsOnLabel.setText("");
		solutionLightsOnLabel.setText("");
		scoreLabel.setText("");
	}

	@Override
	public String getName()
	{
		return "Lights Out";
	}
}
