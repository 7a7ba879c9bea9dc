package prinedor.hcg.games.lights.lightsout;

import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.games.lights.LightsData;
import prinedor.hcg.games.lights.LightsInstance;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.NewTheme;
import prinedor.hcg.gui.Resources;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * Draws each light as a filled circle whose shade grows with its color value, labelled with that
 * value.
 */
public class LightsOutTheme extends NewTheme<LightsInstance> {
  
  public static final Color MY_COLOR = Resources.BLUISH;
  public static final int LIGHT_WIDTH = 35;
  public static final int LIGHT_HEIGHT = 35;
  
  public static final String LIGHTS_OUT_THEME = "LightsOut";
  private static final Font LIGHTS_OUT_FONT = new Font("Serif", Font.BOLD, 14);
  private static final float BRIGHTNESS_FACTOR = 25;
  
  /**
   * Static so images and sounds load once for all themes, not per instance.
   */
  private static boolean stuffLoaded = false;

  @Override
  public String getThemeName() {
    return LIGHTS_OUT_THEME;
  }

  public LightsOutTheme() {
    
    // The first time that a LightsOutTheme is made, the picture and sound resources are loaded.
    if (!stuffLoaded) {
      Resources r = Resources.getResources();
      r.loadImagesAndSoundEffects();
      stuffLoaded = true;
    }
  }

  @Override
  public int getNumberAnimatingFrames() {
    // No animation frames, so the move animation hooks below do nothing.
    return 0;
  }

  @Override
  public void setupMoveAnimation(DoubleVertexEvent<?> event) { }

  @Override
  public void drawAnimation(Graphics g, LightsInstance game) {
  }

  @Override
  public int[] getAnimationStage(Vertex v, LightsInstance game) {
    return new int[] { 1 };
  }

  /**
   * Scales the shade of a vertex from black up to its color depending on the current
   * color and the maximum color possible.
   * 
   * @param original The color returned when no scaling is done.
   * @param current The current color of a vertex.
   * @param max The maximum color to which a vertex can be scaled.
   * @return The scaled shade that should be used to draw the vertex.
   */
  public Color scaleColor(Color original, int current, int max){

    // Color 0 is always drawn black, whatever the count.
    if(current == 0){
      return Resources.BLACK;
    }
    
    // Shifts nonzero colors to 2..max so the brightest reaches the full base color: with max 4,
    // color 1 gives half brightness and color 3 gives full.
    current++;

    // With fewer than two colors, no scaling is done.
    if (max >= 2) {

      int red = (int) (MY_COLOR.getRed() * (current * 1d / max));
      int green = (int) (MY_COLOR.getGreen() * (current * 1d / max));
      int blue = (int) (MY_COLOR.getBlue() * (current * 1d / max));

      return new Color(red, green, blue);
    } else {
      return original;
    }
  }

  @Override
  public void drawVertex(Graphics2D g, LightsInstance game, Vertex v) {
    g.setFont(LIGHTS_OUT_FONT);
    LightsData lod = (LightsData) game.getData(v);
    int ind = lod.getColor();
    int x = 0;
    int y = 0;
    Color c = scaleColor(MY_COLOR, ind, game.getNumberColors());
    // Sum of channels, 0 to 765; above 300 the fill is light enough that black text reads better.
    int brightness = c.getRed() + c.getGreen() + c.getBlue();
    
    g.setColor(c);
    g.fillOval(x, y, LIGHT_WIDTH, LIGHT_HEIGHT);
    
    if (brightness > 300) {
      g.setColor(Resources.BLACK);
    } else {
      g.setColor(Resources.WHITE);  
    }
    
    // Color 0 gets no label.
    if(ind == 0){
      return;
    }
    else if (ind <10) {
      
      // Starts the text further left for each extra digit, so one, two and three digits stay
      // roughly centered; +6 lowers the baseline to mid-circle.
      g.drawString("" + ind, 
          this.getDrawingWidth() / 2 - 2, 
          this.getDrawingHeight() / 2 + 6);
    } else if (ind < 100) {
      
      g.drawString("" + ind, 
          this.getDrawingWidth() / 2 - 6, 
          this.getDrawingHeight() / 2 + 6);
    } else {
      g.drawString("" + ind, 
          this.getDrawingWidth() / 2 - 10, 
          this.getDrawingHeight() / 2 + 6);
    }
  }

  /**
   * @return A Point representing the center of each vertex.
   */
  @Override
  public Point getVertexCenter() {
    // Integer division: 35 / 2 gives 17.
    return new Point(LIGHT_WIDTH / 2, LIGHT_HEIGHT / 2);
  }
  
  /**
   * Used for scaling a color to how bright it should be.
   * 
   * @return The current factor for the brightness of a color.
   */
  @Override
  public float getBrightnessFactor() {
    return BRIGHTNESS_FACTOR;
  }
  
  /**
   * @return The height of a vertex.
   */
  @Override
  public int getBoundingHeight() {
    return LIGHT_HEIGHT;
  }

  /**
   * @return The width of a vertex.
   */
  @Override
  public int getBoundingWidth() {
    return LIGHT_WIDTH;
  }

  @Override
  public int getDrawingHeight() {
    return LIGHT_HEIGHT;
  }

  @Override
  public int getDrawingWidth() {
    return LIGHT_WIDTH;
  }

  @Override
  public Color getEdgeColor(LightsInstance game, Vertex a, Vertex b) {
    return Resources.BLACK;
  }
  
  @Override
  protected void drawBackground(Graphics g, int width, int height) {
    g.setColor(Resources.getResources().getControlColor());
    g.fillRect(0, 0, width, height);
  }
}
