package prinedor.hcg.games.powergraph;

import prinedor.hcg.gui.NewTheme;
import prinedor.hcg.gui.Resources;

import java.awt.Color;

/**
 * The look the Power Graph games share: the yellow of powered lines and the grass background,
 * which is registered here so that every game's theme finds it.
 */
public abstract class PowerGraphTheme<S extends PowerGraphInstance> extends NewTheme<S>
{
	public static final Color POWER_YELLOW = new Color(255, 220, 0);

	static
	{
		Resources.getResources().addBufferedImageToMap("grassBackground", "/games/powergraph/images/Grass.png");
	}
}
