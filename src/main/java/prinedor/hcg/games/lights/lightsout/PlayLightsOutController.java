package prinedor.hcg.games.lights.lightsout;

import prinedor.hcg.events.Event;
import prinedor.hcg.graph.Vertex;

import java.awt.Point;

import javax.swing.JLabel;

/**
 * Play screen for Lights Out. A left click on a vertex presses it (it and its neighbours go to
 * their next colour), a right click presses it backwards. A label shows how many lights are on.
 */
public class PlayLightsOutController extends LightsOutController
{
	private static final long serialVersionUID = -2707651361208224521L;

	private JLabel lightsOnLabel;

	@Override
	protected void init2()
	{
		lightsOnLabel = new JLabel(getLightsOnText());
		getMiddlePanel().add(lightsOnLabel, "align center, wrap");
	}

	private String getLightsOnText()
	{
		return "Lights On: " + ((LightsOutInstance) game).getNumberLightsOn();
	}

	@Override
	protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e)
	{
		lightsOnLabel.setText(getLightsOnText());
	}

	@Override
	public void handleZeroSelectedLeftClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint)
	{
		game.lightUpNeigborhood(clickedVertex);
	}

	@Override
	public void handleZeroSelectedRightClick(int extendedModifiers,
			Vertex clickedVertex, Point clickedPoint)
	{
		game.lightDownNeigborhood(clickedVertex);
	}

	@Override
	protected String getSandboxEndMessage()
	{
		return "Good Job. All the lights are off. " +
				"But this is Sandbox mode, so keep going if you wish.";
	}
}
