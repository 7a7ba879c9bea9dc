package prinedor.hcg.games.powergraph.powerzones;

import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.games.powergraph.PowerGraphTheme;
import prinedor.hcg.games.powergraph.PowerGraphVertexData;
import prinedor.hcg.games.powergraph.powerlines.PowerLinesTheme;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.Resources;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Draws Power Zones: active and inactive stations as in Power Lines, a glow behind a station
 * powered by an active neighbour, and an overloaded line (both ends active) in red with sparks
 * at its middle.
 */
public class PowerZonesTheme extends PowerGraphTheme<PowerZonesInstance>
{
	private static BufferedImage psON;
	private static BufferedImage psOFF;

	public static final String POWER_ZONES_THEME = "Power Zones";

	private static final Color POWERED_GLOW = new Color(255, 220, 0, 110);
	private static final int SPARKS = 6;

	static
	{
		// The station images and the sounds are the ones Power Lines registers; Power Zones may be
		// played without Power Lines ever being loaded.
		Resources r = Resources.getResources();
		r.addBufferedImageToMap("powerStationON", "/games/powergraph/images/PowerstationON.png");
		r.addBufferedImageToMap("powerStationOFF", "/games/powergraph/images/PowerstationOFF.png");
		r.addSoundFXToMap("powerDown", "/games/powergraph/sounds/Machine_-public_d-283-short.wav");
		r.addSoundFXToMap("powerCore", "/games/powergraph/sounds/BillyNewBraggIntro-compress.wav");
		r.addSoundFXToMap("powerUp", "/games/powergraph/sounds/lazer-PrMallo-1459-short.wav");
		r.addSoundFXToMap("overload", "/games/powergraph/sounds/overload.wav");

		r.loadImagesAndSoundEffects();

		psON = r.getBufferedImage("powerStationON");
		psOFF = r.getBufferedImage("powerStationOFF");
	}

	public PowerZonesTheme()
	{
		setDrawCurvyEdges(true);
		selectedImage = Resources.getResources().getBufferedImage("multipleSelected");
	}

	@Override
	public String getThemeName()
	{
		return POWER_ZONES_THEME;
	}

	@Override
	public void setupMoveAnimation(DoubleVertexEvent<?> event)
	{
	}

	@Override
	public int getNumberAnimatingFrames()
	{
		return 0;
	}

	@Override
	public Color getEdgeColor(PowerZonesInstance game, Vertex v1, Vertex v2)
	{
		PowerGraphVertexData data1 = (PowerGraphVertexData) game.getData(v1);
		PowerGraphVertexData data2 = (PowerGraphVertexData) game.getData(v2);

		if (data1.isChosen() && data2.isChosen())
			return Resources.RED;
		if (data1.isChosen() || data2.isChosen())
			return POWER_YELLOW;
		return Resources.BLACK;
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
	public int[] getAnimationStage(Vertex v, PowerZonesInstance game)
	{
		return new int[] { 1 };
	}

	@Override
	protected void drawBackground(Graphics g, int width, int height)
	{
		BufferedImage background = Resources.getResources().getBufferedImage("grassBackground");

		for (int x = 0; x < width * 1.2; x += background.getWidth())
			for (int y = 0; y < height * 1.2; y += background.getHeight())
				g.drawImage(background, x, y, null);
	}

	@Override
	public void drawVertex(Graphics2D g, PowerZonesInstance game, Vertex v)
	{
		PowerGraphVertexData data = (PowerGraphVertexData) game.getData(v);

		if (data.isChosen())
		{
			g.drawImage(psON, 0, 0, null);
		}
		else
		{
			if (data.isCovered())
			{
				// A glow around the station's centre, as wide as the station.
				Point c = getVertexCenter();
				g.setColor(POWERED_GLOW);
				g.fillOval(c.x - 20, c.y - 12, 40, 24);
			}
			g.drawImage(psOFF, 0, 0, null);
		}
	}

	@Override
	public Point getVertexCenter()
	{
		return new Point(20, 28);
	}

	@Override
	public int getBoundingHeight()
	{
		return PowerLinesTheme.VERT_HEIGHT;
	}

	@Override
	public int getBoundingWidth()
	{
		return PowerLinesTheme.VERT_WIDTH;
	}

	@Override
	public int getDrawingHeight()
	{
		return PowerLinesTheme.VERT_HEIGHT;
	}

	@Override
	public int getDrawingWidth()
	{
		return PowerLinesTheme.VERT_WIDTH;
	}
}
