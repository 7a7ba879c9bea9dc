package prinedor.hcg.games.powergraph.powerzones;

import prinedor.hcg.games.powergraph.PowerGraphVertexData;
import prinedor.hcg.games.powergraph.powerlines.PowerLinesTheme;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.Resources;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * Draws Power Zones: the stations, lines and background of Power Lines, a glow behind a station
 * powered by an active neighbour, and an overloaded line (both ends active) in red with sparks
 * at its middle.
 */
public class PowerZonesTheme extends PowerLinesTheme<PowerZonesInstance>
{
	public static final String POWER_ZONES_THEME = "Power Zones";

	private static final Color POWERED_GLOW = new Color(255, 220, 0, 110);
	private static final int SPARKS = 6;

	static
	{
		// The station images and the other sounds are registered by PowerLinesTheme.
		Resources r = Resources.getResources();
		r.addSoundFXToMap("overload", "/games/powergraph/sounds/overload.wav");
		r.loadImagesAndSoundEffects();
	}

	@Override
	public String getThemeName()
	{
		return POWER_ZONES_THEME;
	}

	@Override
	public Color getEdgeColor(PowerZonesInstance game, Vertex v1, Vertex v2)
	{
		PowerGraphVertexData data1 = (PowerGraphVertexData) game.getData(v1);
		PowerGraphVertexData data2 = (PowerGraphVertexData) game.getData(v2);

		if (data1.isChosen() && data2.isChosen())
			return Resources.RED;
		return super.getEdgeColor(game, v1, v2);
	}

	/**
	 * Sparks on each overloaded line, turning with every frame.
	 */
	@Override
	public void drawAnimation(Graphics g, PowerZonesInstance game)
	{
		g.setColor(POWER_YELLOW);
		for (Edge e : game.getConflictedEdges())
		{
			Point a = e.getFrom().getCoordinates();
			Point b = e.getTo().getCoordinates();
			// A curvy edge passes 15 pixels below the middle of its ends.
			int x = (a.x + b.x) / 2;
			int y = (a.y + b.y) / 2 + (isDrawCurvyEdges() ? 15 : 0);
			for (int i = 0; i < SPARKS; i++)
			{
				double angle = 2 * Math.PI * i / SPARKS + drawingNumber;
				int length = 6 + 4 * ((drawingNumber + i) % 3);
				g.drawLine(x, y, x + (int) (length * Math.cos(angle)), y + (int) (length * Math.sin(angle)));
			}
		}
	}

	@Override
	public void drawVertex(Graphics2D g, PowerZonesInstance game, Vertex v)
	{
		if (((PowerGraphVertexData) game.getData(v)).isCovered())
		{
			// A glow around the station's centre, as wide as the station.
			Point c = getVertexCenter();
			g.setColor(POWERED_GLOW);
			g.fillOval(c.x - 20, c.y - 12, 40, 24);
		}
		super.drawVertex(g, game, v);
	}
}
