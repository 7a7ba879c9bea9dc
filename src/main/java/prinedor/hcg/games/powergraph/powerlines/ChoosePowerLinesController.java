/*
 * Shows the Power Lines entry in the puzzle chooser. addPuzzleSpecifics builds an "Edges:" row,
 * and updatePuzzleSpecificInfo writes the selected puzzle's count of unpowered lines into it; the
 * solution hooks add nothing.
 */
package prinedor.hcg.games.powergraph.powerlines;

import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.controller.ChooseGenericTableController;
import prinedor.hcg.model.PuzzleInstance;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChoosePowerLinesController extends ChooseGenericTableController
{
   private static final long serialVersionUID = 7616997789491030337L;
   private JLabel edgesLabel;

   @Override
   protected void addPuzzleSpecifics(JPanel panel)
   {
      panel.add(new BoldLabel("Edges: "), "span, split 4");

      // Starts as a single space until a puzzle is selected and its count is written in.
      edgesLabel = new JLabel(" ");
      panel.add(edgesLabel, "growx, wrap");
   }

   @Override
   protected void addSolutionSpecifics(JPanel panel)
   {
   }

   @Override
   protected void updatePuzzleSpecificInfo(PuzzleInstance currentlySelectedPuzzle)
   {
      // The cast assumes every puzzle offered by this chooser is a PowerLinesInstance.
      PowerLinesInstance coverItPuzzle = (PowerLinesInstance) currentlySelectedPuzzle;
      edgesLabel.setText(new StringBuilder()
      .append(coverItPuzzle.getEdgesRemaining()).toString());
   }

   @Override
   protected void updateSolutionSpecificInfo(PuzzleInstance solutionGame)
   {
   }

	@Override
	public String getName()
	{
		return "Power Lines";
	}
}
