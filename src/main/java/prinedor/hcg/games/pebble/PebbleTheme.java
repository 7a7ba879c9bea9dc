/*
 * Draws pebble puzzles within the NewTheme framework. Every node is a fixed 30 by 30 box, and
 * edges are always black. Selected nodes get an extra ring, and moves are not animated. A static
 * block loads the recycle icon into Resources when the class is loaded.
 */
package prinedor.hcg.games.pebble;

import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.NewTheme;
import prinedor.hcg.gui.Resources;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;

/**
 * Draws a pebble puzzle: a node is red until it is covered and green after, with the number of
 * pebbles on it written in its middle. It also registers the pebble games' images.
 */
public class PebbleTheme extends NewTheme<PebbleInstance> {
	/**
	 * The bounding size, the drawing size and the vertex centre all come from these two values, so
	 * they stay consistent when the size is changed.
	 */
	public static final int NODE_WIDTH = 30;
	public static final int NODE_HEIGHT = 30;
	public static final String PEBBLE_THEME = "Pebble";
	/**
	 * The font is created once and shared by every count that is drawn.
	 */
	private static final Font PEBBLE_FONT = new Font("SansSerif", Font.BOLD, 14);

	static {
		// This runs once, the first time the class is loaded, so the icon is registered before any
		// theme instance exists.
		Resources r = Resources.getResources();
		r.addBufferedImageToMap("recycleIcon", "/games/pebble/images/Recycle Icon.png");
		r.loadImagesAndSoundEffects();
	}

	@Override
	public String getThemeName() {
		return PEBBLE_THEME;
	}

	@Override
	public int getBoundingWidth() {
		return NODE_WIDTH;
	}

	@Override
	public int getBoundingHeight() {
		return NODE_HEIGHT;
	}

	@Override
	public int getDrawingWidth() {
		return NODE_WIDTH;
	}

	@Override
	public int getDrawingHeight() {
		return NODE_HEIGHT;
	}

	@Override
	public Point getVertexCenter() {
		// 30 / 2 gives a centre of (15, 15) inside the node box.
		return new Point(NODE_WIDTH / 2, NODE_HEIGHT / 2);
	}

	@Override
	protected void drawBackground(Graphics g, int maxScreenWidth, int maxScreenHeight) {
		// The whole drawing area is filled with the control colour, so no earlier drawing shows
		// through behind the nodes.
		g.setColor(Resources.getResources().getControlColor());
		g.fillRect(0, 0, maxScreenWidth, maxScreenHeight);
	}

	/**
	 * This is left empty because the theme reports zero animation frames.
	 */
	@Override
	public void setupMoveAnimation(DoubleVertexEvent<?> dve) {
	}

	/**
	 * Moves are not animated.
	 */
	@Override
	public int getNumberAnimatingFrames() {
		return 0;
	}

	@Override
	public void drawAnimation(Graphics g, PebbleInstance game) {
	}

	@Override
	public int[] getAnimationStage(Vertex v, PebbleInstance game) {
		// Every vertex reports the single stage 0 because nothing animates.
		return new int[] { 0 };
	}

	@Override
	public void drawVertex(Graphics2D g, PebbleInstance game, Vertex v) {
		// drawVertex works in coordinates local to the node box. The fill is 28 wide at offset 1,
		// leaving a one-pixel margin. The outline is 27 wide, so its pen stays inside the 30-pixel
		// box.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(game.isCovered(v) ? Resources.GREEN : Resources.RED);
		g.fillOval(1, 1, NODE_WIDTH - 2, NODE_HEIGHT - 2);
		g.setColor(Resources.BLACK);
		g.drawOval(1, 1, NODE_WIDTH - 3, NODE_HEIGHT - 3);
		int pebbles = game.getNumPebbles(v);
		if (pebbles > 0) {
			g.setFont(PEBBLE_FONT);
			g.setColor(Resources.WHITE);
			FontMetrics fm = g.getFontMetrics();
			String count = String.valueOf(pebbles);
			// The count is centred in the box. A string 8 wide starts at (30 - 8) / 2 = 11. With
			// an ascent of 14, the baseline is at (30 + 14) / 2 - 2 = 20.
			g.drawString(count, (NODE_WIDTH - fm.stringWidth(count)) / 2, (NODE_HEIGHT + fm.getAscent()) / 2 - 2);
		}
	}

	/**
	 * A selected node, the source of the next move, gets a yellow ring.
	 */
	@Override
	public void drawSelectedVertex(Graphics2D g, PebbleInstance game, Vertex v) {
		super.drawSelectedVertex(g, game, v);
		// The colour and the stroke are saved and then restored, so that later drawing on the same
		// Graphics2D is not yellow or three pixels thick.
		Color oldColor = g.getColor();
		Stroke oldStroke = g.getStroke();
		g.setColor(Resources.YELLOW);
		g.setStroke(new BasicStroke(3.0f));
		Point c = v.getCoordinates();
		// Unlike drawVertex, this uses the vertex's screen centre. For a centre of (100, 100), the
		// ring starts at 100 - 15 - 2 = 83 and is 33 wide. That clears the node, which spans 85 to
		// 115.
		g.drawOval(c.x - NODE_WIDTH / 2 - 2, c.y - NODE_HEIGHT / 2 - 2, NODE_WIDTH + 3, NODE_HEIGHT + 3);
		g.setStroke(oldStroke);
		g.setColor(oldColor);
	}

	@Override
	public Color getEdgeColor(PebbleInstance game, Vertex v1, Vertex v2) {
		return Resources.BLACK;
	}
}
