package prinedor.hcg.games.powergraph;

import prinedor.hcg.events.Event;
import prinedor.hcg.games.powergraph.events.MultiVertexChosenEvent;
import prinedor.hcg.games.powergraph.events.MultiVertexUnchosenEvent;
import prinedor.hcg.games.powergraph.events.PowerGraphEvent;
import prinedor.hcg.games.powergraph.events.VertexChosenEvent;
import prinedor.hcg.games.powergraph.events.VertexUnchosenEvent;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.controller.GenericPuzzleScreenController;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The play screen of the Power Graph games. A left click on a substation activates or deactivates
 * it; a right click opens a menu that activates or deactivates all selected substations (a right
 * click on an unselected one selects it alone first). Each game names its actions and sounds.
 */
public abstract class PlayPowerGraphController extends GenericPuzzleScreenController<PowerGraphInstance>
{
	private static final long serialVersionUID = 4625390751374823905L;

	/**
	 * Whether the last state seen was a valid solution, so the valid-solution sound plays once
	 * when a move makes it valid.
	 */
	private boolean wasValid;

	public abstract String getChooseName();

	public abstract String getUnchooseName();

	public abstract String getPowerUpSoundName();

	public abstract String getPowerDownSoundName();

	public abstract String getValidSolutionSoundName();

	/**
	 * Shows the menu of the selected substations, with its title.
	 */
	public abstract void showToggleDialog();

	@Override
	protected void init2()
	{
		wasValid = game.isCurrentStateValidSolution();
	}

	/**
	 * Starts the sound of an invalid state; none by default.
	 */
	protected void startInvalidSound()
	{
	}

	protected void stopInvalidSound()
	{
	}

	@Override
	public void stop()
	{
		stopInvalidSound();
		super.stop();
	}

	@Override
	protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e)
	{
		if (e instanceof VertexChosenEvent || e instanceof MultiVertexChosenEvent)
			Resources.getResources().playSoundFX(getPowerUpSoundName());
		else if (e instanceof VertexUnchosenEvent || e instanceof MultiVertexUnchosenEvent)
			Resources.getResources().playSoundFX(getPowerDownSoundName());

		boolean valid = game.isCurrentStateValidSolution();
		if (valid && !wasValid && e instanceof PowerGraphEvent)
			Resources.getResources().playSoundFX(getValidSolutionSoundName());
		wasValid = valid;
	}

	/**
	 * Shows a menu titled title that activates or deactivates the selected substations.
	 */
	public void showToggleDialog(String title)
	{
		JPopupMenu menu = new JPopupMenu(title);
		menu.add(new JLabel(" " + title));
		menu.addSeparator();

		JMenuItem choose = new JMenuItem(getChooseName());
		choose.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				game.chooseVertices(game.getSelectedVertices());
			}
		});
		JMenuItem unchoose = new JMenuItem(getUnchooseName());
		unchoose.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				game.unchooseVertices(game.getSelectedVertices());
			}
		});

		int chosen = 0;
		for (Vertex v : game.getSelectedVertices())
			if (game.isChosen(v))
				chosen++;
		choose.setEnabled(chosen < game.getNumberSelected());
		unchoose.setEnabled(chosen > 0);

		menu.add(choose);
		menu.add(unchoose);
		showPopup(menu);
	}

	private void toggle(Vertex v)
	{
		if (game.isChosen(v))
			game.unchooseVertex(v);
		else
			game.chooseVertex(v);
	}

	/**
	 * The menu acts on the selection, so a right click on an unselected substation makes it the
	 * only one selected.
	 */
	private void showToggleDialogFor(Vertex clickedVertex)
	{
		if (!clickedVertex.isSelected())
		{
			game.clearAllSelections();
			game.addToSelected(clickedVertex);
		}
		if (wasPopupTriggered())
			showToggleDialog();
	}

	@Override
	public void handleLeftCanvasClick(int extendedModifiers)
	{
		game.clearAllSelections();
	}

	@Override
	public void handleRightCanvasClick(int extendedModifiers)
	{
	}

	@Override
	public void handleZeroSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		toggle(clickedVertex);
	}

	@Override
	public void handleOneSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		toggle(clickedVertex);
	}

	@Override
	public void handleMultipleSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		toggle(clickedVertex);
	}

	@Override
	public void handleZeroSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		showToggleDialogFor(clickedVertex);
	}

	@Override
	public void handleOneSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		showToggleDialogFor(clickedVertex);
	}

	@Override
	public void handleMultipleSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		showToggleDialogFor(clickedVertex);
	}

	@Override
	public void handlePuzzleSpecificKeyPressed(int theKeyCode)
	{
	}

	@Override
	public void handlePuzzleSpecificKeyPressedWithCTRL(int theKeyCode)
	{
	}

	@Override
	public void handlePuzzleSpecificKeyTyped(char theKey)
	{
	}

	@Override
	protected String getSandboxEndMessage()
	{
		return "Good Job. You solved it. But this is Sandbox mode, so keep going if you wish.";
	}
}
