/*
 * Adds Power Zones details to a puzzle-choosing table screen: one extra row shows the selected
 * puzzle's count of conflicted edges, and solutions get nothing extra. addPuzzleSpecifics must run
 * before updatePuzzleSpecificInfo, because the latter writes into the label the former creates.
 */
package prinedor.hcg.games.powergraph.powerzones;

import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.controller.ChooseGenericTableController;
import prinedor.hcg.model.PuzzleInstance;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChoosePowerZonesController extends ChooseGenericTableController {
	
	
	private static final long serialVersionUID = -2306073781436714656L;
	private JLabel edgesLabel;

	
	@SuppressWarnings("deprecation")
	@Override
	protected void addPuzzleSpecifics(JPanel panel) {
		
		panel.add(new BoldLabel("Edges: "),"span, split 4");
		edgesLabel=new JLabel(" ");
		panel.add(edgesLabel,"growx, wrap");
		
	}

	@Override
	protected void addSolutionSpecifics(JPanel panel) {
		
		
	}

	@Override
	protected void updatePuzzleSpecificInfo(PuzzleInstance currentlySelectedPuzzle) {
		// The cast assumes the selected puzzle is a PowerZonesInstance; any other type throws
		// ClassCastException.
		PowerZonesInstance coverItPuzzle = (PowerZonesInstance) currentlySelectedPuzzle;
		edgesLabel.setText(""+coverItPuzzle.getNumberConflictingEdges());
	}

	@Override
	protected void updateSolutionSpecificInfo(PuzzleInstance solutionGame) {
		
		
	}
	
	

	@Override
	public String getName() {
		return "Power Zones";
	}

}
