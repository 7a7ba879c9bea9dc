/*
 * Gives both Lights Out screens one click rule. Whatever is selected, a vertex click first clears
 * all selections and is then handed to the zero-selection handler for the same button, which each
 * subclass defines (the editor steps one light). Canvas clicks and the three key hooks are left
 * empty, so selection never changes what a click does.
 */
package prinedor.hcg.games.lights.lightsout;

import prinedor.hcg.games.lights.LightsInstance;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.controller.GenericPuzzleScreenController;

import java.awt.Point;

/**
 * The Lights Out screens' shared controls: a click on a vertex clears any selection and then acts
 * as a click with nothing selected; clicks on the canvas and keys do nothing.
 */
public abstract class LightsOutController extends GenericPuzzleScreenController<LightsInstance>
{
	private static final long serialVersionUID = 5262307365424710390L;

	@Override
	public void handleOneSelectedLeftClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint)
	{
		// Clearing first makes the zero-selection handler run in the state its name assumes, with
		// nothing selected; the three handlers below repeat this pair for the other button and
		// selection counts.
		game.clearAllSelections();
		handleZeroSelectedLeftClick(extendedModifiers, clickedVertex, clickedPoint);
	}

	@Override
	public void handleOneSelectedRightClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint)
	{
		game.clearAllSelections();
		handleZeroSelectedRightClick(extendedModifiers, clickedVertex, clickedPoint);
	}

	@Override
	public void handleMultipleSelectedLeftClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint)
	{
		game.clearAllSelections();
		handleZeroSelectedLeftClick(extendedModifiers, clickedVertex, clickedPoint);
	}

	@Override
	public void handleMultipleSelectedRightClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint)
	{
		game.clearAllSelections();
		handleZeroSelectedRightClick(extendedModifiers, clickedVertex, clickedPoint);
	}

	@Override
	public void handleLeftCanvasClick(int extendedModifiers) {}
	@Override
	public void handleRightCanvasClick(int extendedModifiers) {}
	@Override
	public void handlePuzzleSpecificKeyPressed(int theKeyCode) {}
	@Override
	public void handlePuzzleSpecificKeyTyped(char theKey) {}
	@Override
	public void handlePuzzleSpecificKeyPressedWithCTRL(int theKeyCode) {}
}
