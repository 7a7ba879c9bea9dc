package prinedor.hcg.games.lights.lightsout;

import prinedor.hcg.events.Event;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.controller.PuzzleController;

import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor for Lights Out puzzles. Left click on a vertex steps its light to the next colour and
 * right click to the previous one, its neighbours untouched; the spinner sets the number of
 * colours.
 */
public class EditLightsOutController extends LightsOutController
{
	private static final long serialVersionUID = 3419538512608312264L;

	@Override
	protected void init2()
	{
		JPanel middle = getMiddlePanel();
		middle.add(new JLabel("Number of Colors:"), "split 2, align center");
		final JSpinner colors = new JSpinner(new SpinnerNumberModel(game.getNumberColors(), 2, 99, 1));
		colors.setEnabled(mode != PuzzleController.ScreenMode.VIEW);
		colors.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				game.setNumberColors((Integer) colors.getValue());
			}
		});
		middle.add(colors, "wrap");
	}

	@Override
	public void handleZeroSelectedLeftClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint)
	{
		game.lightUp(clickedVertex);
	}

	@Override
	public void handleZeroSelectedRightClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint)
	{
		game.lightDown(clickedVertex);
	}

	@Override
	protected String getSandboxEndMessage()
	{
		return null;
	}

	@Override
	protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e) {}
}
