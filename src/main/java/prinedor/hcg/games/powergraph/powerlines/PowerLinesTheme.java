/*
 * Draws the Power Lines board. Each vertex is one of two power-station images, picked by whether
 * its data is chosen, and each edge is black or POWER_YELLOW by the same test on its endpoints;
 * the background is tiled grass. Movement animation is switched off: setupMoveAnimation and
 * drawAnimation are empty, the frame count is zero and every vertex reports stage 1. Bounding and
 * drawing sizes both come from VERT_WIDTH by VERT_HEIGHT.
 */
package prinedor.hcg.games.powergraph.powerlines;

import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.games.powergraph.PowerGraphInstance;
import prinedor.hcg.games.powergraph.PowerGraphTheme;
import prinedor.hcg.games.powergraph.PowerGraphVertexData;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.Resources;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Images and sounds are registered and loaded once per class load, and every theme instance shares
 * them. PowerZonesTheme draws its stations through this class too.
 */
public class PowerLinesTheme<S extends PowerGraphInstance> extends PowerGraphTheme<S>
{
	/**
	 * Set by the static block from the resource map once loading has run.
	 */
	private static BufferedImage psON;
	private static BufferedImage psOFF;
	
	public static final int VERT_WIDTH = 48;
	public static final int VERT_HEIGHT = 40;
	
	public static final String POWER_LINES_THEME = "Power Lines";
	
	static
	{
		Resources r = Resources.getResources();
		r.addBufferedImageToMap("powerStationON", "/games/powergraph/images/PowerstationON.png");
		r.addBufferedImageToMap("powerStationOFF", "/games/powergraph/images/PowerstationOFF.png");

		r.addSoundFXToMap("powerDown", "/games/powergraph/sounds/Machine_-public_d-283-short.wav");
		r.addSoundFXToMap("powerCore", "/games/powergraph/sounds/BillyNewBraggIntro-compress.wav");
		r.addSoundFXToMap("powerUp", "/games/powergraph/sounds/lazer-PrMallo-1459-short.wav");
		
		// Must follow the add calls and come before the getBufferedImage lookups below.
		r.loadImagesAndSoundEffects();
		
		psON = r.getBufferedImage("powerStationON");
		psOFF = r.getBufferedImage("powerStationOFF");
	}

	public PowerLinesTheme() 
	{
		// Curved edges are turned on for every instance.
		setDrawCurvyEdges(true);
		selectedImage = Resources.getResources().getBufferedImage("multipleSelected");
	}
	
   @Override
   public String getThemeName()
   {
      return POWER_LINES_THEME;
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
   public Color getEdgeColor(S game, Vertex v1, Vertex v2)
   {
		PowerGraphVertexData data1 = (PowerGraphVertexData) game.getData(v1);
		PowerGraphVertexData data2 = (PowerGraphVertexData) game.getData(v2);

		// An edge turns yellow once either end is chosen: one chosen and one unchosen endpoint
		// give POWER_YELLOW, while two unchosen endpoints give black.
		if (!data1.isChosen() && !data2.isChosen())
			return Resources.BLACK;
		return POWER_YELLOW;
   }

   @Override
   public void drawAnimation(Graphics g, S game)
   {
   
   }

   @Override
   public int[] getAnimationStage(Vertex v, S game)
   {
      return new int[] { 1 };
   }

   @Override
   protected void drawBackground(Graphics g, int width, int height)
   {
      BufferedImage background = Resources.getResources().getBufferedImage("grassBackground");
      
      // Tiles run to 1.2 times the size, overshooting the area: a width of 1000 with a 256-pixel
      // tile draws at x 0, 256, 512, 768 and 1024.
      for (int x = 0; x < width * 1.2; x += background.getWidth())
      {
         for (int y = 0; y < height * 1.2; y += background.getHeight())
         {
            g.drawImage(background,
                        x,
                        y,
                        background.getWidth() ,
                        background.getHeight(),
                        null);
         }
      }
   }

   @Override
   public void drawVertex(Graphics2D g, S game, Vertex v)
   {
		PowerGraphVertexData data = (PowerGraphVertexData) game.getData(v);

		// Draws at the origin of g, so the vertex position has to be in g's transform already.
		if (!data.isChosen())
			g.drawImage(psOFF, 0, 0, null);
		else
			g.drawImage(psON, 0, 0, null);
   }

   @Override
   public Point getVertexCenter()
   {
      // The centre point is given in the same coordinates as the image drawn at the origin.
      return new Point(20, 28);
   }

   @Override
   public int getBoundingHeight()
   {
      return VERT_HEIGHT;
   }

   @Override
   public int getBoundingWidth()
   {
      return VERT_WIDTH;
   }

   @Override
   public int getDrawingHeight()
   {
      return VERT_HEIGHT;
   }

   @Override
   public int getDrawingWidth()
   {
      return VERT_WIDTH;
   }
}
