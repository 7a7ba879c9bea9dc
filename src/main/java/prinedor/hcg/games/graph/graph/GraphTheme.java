/*
 * Supplies the NewTheme drawing hooks for GraphInstance: a fixed 24 by 24 pixel box for every
 * vertex, a background in the control colour, and no animation frames. The bounding and drawing
 * sizes all return the same two constants, so the disc drawVertex paints fills exactly the box the
 * layout reserves. The vertex center is derived from those constants too.
 */
package prinedor.hcg.games.graph.graph;

import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.NewTheme;
import prinedor.hcg.gui.Resources;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * Draws a bare graph: each vertex a plain disc (orange while selected, so the editor shows what
 * its commands act on), each edge a black line.
 */
public class GraphTheme extends NewTheme<GraphInstance> {

	private static final int VERTEX_WIDTH = 24;
	private static final int VERTEX_HEIGHT = 24;

	@Override
	public String getThemeName() {
		return "Graph";
	}

	@Override
	public int getBoundingWidth() {
		return VERTEX_WIDTH;
	}

	@Override
	public int getBoundingHeight() {
		return VERTEX_HEIGHT;
	}

	@Override
	public int getDrawingWidth() {
		return VERTEX_WIDTH;
	}

	@Override
	public int getDrawingHeight() {
		return VERTEX_HEIGHT;
	}

	@Override
	public Point getVertexCenter() {
		// Integer halves of 24, so the center is (12, 12), the middle of the disc drawn from the
		// origin.
		return new Point(VERTEX_WIDTH / 2, VERTEX_HEIGHT / 2);
	}

	@Override
	protected void drawBackground(Graphics g, int width, int height) {
		g.setColor(Resources.getResources().getControlColor());
		g.fillRect(0, 0, width, height);
	}

	@Override
	public void setupMoveAnimation(DoubleVertexEvent<?> dve) {
	}

	@Override
	public int getNumberAnimatingFrames() {
		return 0;
	}

	@Override
	public void drawVertex(Graphics2D g2, GraphInstance game, Vertex v) {
		g2.setColor(v.isSelected() ? Resources.ORANGE : Resources.BLUISH);
		g2.fillOval(0, 0, VERTEX_WIDTH, VERTEX_HEIGHT);
		g2.setColor(Resources.BLACK);
		// One pixel less than the fill size, so the outline runs from 0 to 23 and its right and
		// bottom edges stay inside the 24-pixel box.
		g2.drawOval(0, 0, VERTEX_WIDTH - 1, VERTEX_HEIGHT - 1);
	}

	@Override
	public Color getEdgeColor(GraphInstance game, Vertex v1, Vertex v2) {
		return Resources.BLACK;
	}

	@Override
	public void drawAnimation(Graphics g, GraphInstance game) {
	}

	@Override
	public int[] getAnimationStage(Vertex v, GraphInstance game) {
		return new int[] { 1 };
	}
}
