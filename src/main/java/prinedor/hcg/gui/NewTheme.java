package prinedor.hcg.gui;

import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.events.Event;
import prinedor.hcg.events.graph.MoveEvent;
import prinedor.hcg.events.graph.MultiVertexMoveEvent;
import prinedor.hcg.events.graph.VertexMoveEvent;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.util.GraphicsUtilities;
import prinedor.hcg.util.My;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.color.ColorSpace;
import java.awt.geom.QuadCurve2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.awt.image.RescaleOp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * NEW theme class
 */
public abstract class NewTheme<S extends PuzzleInstance> {

	protected static final int MAX_HIGH_RES_EDGES = 300;

	/*************************************************************************************************************
	 * ANIMATION-RELATED START
	 */
	private boolean animatingConfig = false;

	/**
	 * The current frame of the animation, from 0 to number of frames for current
	 * animation
	 */
	private static int animationFrame = 0;
	/*************************************************************************************************************
	 * ANIMATION-RELATED END
	 */

	/**
	 * Counter that starts at 0 and increments each time painting is done.
	 */
	protected int drawingNumber = 0;

	protected boolean drawCurvyEdges = false;

	protected boolean blinkEdges = false;

	/**
	 * The selection box image
	 */
	protected BufferedImage selectedImage;

	/** The width of a single frame of the selected image */
	private static int selectedWidth;
	/** The height of a single frame of the selected image */
	private static int selectedHeight;
	/** The center of a single frame of the selected image */
	private static Point selectedCenter;

	private static final int SELECT_FRAMES = 7;
	private static final int GLOW_FRAMES = 5;

	public NewTheme() {
		if (selectedImage == null) {
			Resources.getResources().loadImagesAndSoundEffects();
			selectedImage = Resources.getResources().getBufferedImage("selectedImage");
			selectedHeight = selectedImage.getHeight();
			// The selection image is a strip of SELECT_FRAMES frames laid side by side. A
			// 350-pixel-wide strip gives 50-pixel frames with a center x of 25.
			selectedWidth = selectedImage.getWidth() / SELECT_FRAMES;
			selectedCenter = new Point(selectedWidth / 2, selectedHeight / 2);
		}
	}

	/**
	 * Gets a theme with the given name, assuming such a theme exists.
	 * 
	 * @param theme_name the name of the theme to create
	 * @return the theme with the given name if such a theme exists, otherwise null
	 */
	public static NewTheme<?> getTheme(String theme_name) {
		Object obj = My.createInstanceWithName(theme_name);
		// instanceof is false for null, so this returns null both when no instance is created and
		// when the object is not a theme.
		if (obj instanceof NewTheme)
			return (NewTheme<?>) obj;
		return null;
	}

	/**
	 * Gets the name of this theme.
	 * 
	 * @return the name of this theme
	 */
	public abstract String getThemeName();

	/*
	 * METHODS THAT RELATE TO VERTEX DRAWING.
	 */
	/**
	 * Gets the width of the "bounding box" of a vertex image.
	 * 
	 * @return the bounding width
	 */
	public abstract int getBoundingWidth();

	/**
	 * Gets the height of the "bounding box" of a vertex image.
	 * 
	 * @return the bounding height
	 */
	public abstract int getBoundingHeight();

	/**
	 * @return the width of the image a vertex is drawn into
	 */
	public abstract int getDrawingWidth();

	/**
	 * @return the height of the image a vertex is drawn into
	 */
	public abstract int getDrawingHeight();

	/**
	 * @return the offset of the vertex center within its drawing image
	 */
	public abstract Point getVertexCenter();

	/**
	 * Draws the background.
	 * 
	 * @param g
	 * @param maxScreenWidth
	 * @param maxScreenHeight
	 */
	protected abstract void drawBackground(Graphics g, int maxScreenWidth, int maxScreenHeight);

	/**
	 * Performs whatever setup and queueing up of sound effects this theme will need to do to animate the given DOUBLE vertex
	 * event (edge added, split, whatever)
	 * 
	 * @param dve  the event that will be animated
	 * 
	 */
	public abstract void setupMoveAnimation(DoubleVertexEvent<?> dve);

	/**
	 * Returns the number of frames currently used by the animation.
	 * 
	 * @return the number of frames currently used by the animation
	 */
	public abstract int getNumberAnimatingFrames();

	/**
	 * Draws a non-highlighted version of the vertex v.
	 * 
	 * @param g2   the object that can draw into a particular region
	 * @param game the game instance
	 * @param v    the vertex to be drawn
	 */
	public abstract void drawVertex(Graphics2D g2, S game, Vertex v);

	public abstract Color getEdgeColor(S game, Vertex v1, Vertex v2);

	public abstract void drawAnimation(Graphics g, S game);

	/*************************************************************************************************************
	 * START WORKER METHODS FOR ANIMATIONS
	 */

	public abstract int[] getAnimationStage(Vertex v, S game);

	/*************************************************************************************************************
	 * MAIN DRAW METHODS START
	 */

	public void tickIt() {
		// drawingNumber drives the selection frame cycle and both pulse effects, so it must
		// advance once per paint.
		drawingNumber++;
		tick();
	}

	/** Advances the configuration animation by one frame. */
	public void tick() {
		if (animatingConfig) {
			// animationFrame is static, so every theme instance advances and resets the same
			// counter. Frames run from 0 to getNumberAnimatingFrames() - 1. The tick after the
			// last frame resets it to 0 and ends the animation. With 0 or 1 frames, the first tick
			// ends it.
			if (animationFrame < getNumberAnimatingFrames() - 1) {
				animationFrame++;
			} else {
				animationFrame = 0;
				animatingConfig = false;
			}
		}
	}

	private String computeVertexIdentifier(S game, Vertex v) {
		int nums[] = getAnimationStage(v, game);
		StringBuffer sb = new StringBuffer(game.uniqueIdentifier(v));
		sb.append(":");
		for (int i : nums) {
			sb.append(i + ",");
		}
		// This drops the trailing comma, e.g. "id:2,0," becomes "id:2,0". If the stage array is
		// empty, the colon is removed instead, leaving just the unique identifier.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	public void drawNormalVertex(Graphics2D g, S game, Vertex v) {
		drawVertexLighter(g, game, v, v.getCoordinates(), 0);
	}

	/** Draws a vertex indicating that it is the target of a drag. */
	public void drawTargetVertex(Graphics2D g, S game, Vertex v) {
		Point vertexCoord = v.getCoordinates();
		// Target vertices are brightened by a fixed 20 * 4 = 80 per color component.
		int offset = (int) (getBrightnessFactor() * 4.0f);
		drawVertexLighter(g, game, v, vertexCoord, offset);
	}

	/**
	 * Draws a brightened version of vOrig at vertexCoord.
	 * 
	 * @param g           the graphics rectangle to draw into
	 * @param game        the game instance that supplies the info about vOrig
	 * @param vOrig       the vertex to be brightened
	 * @param vertexCoord the location at which to draw vOrig
	 * @param offset      the amount added to each color component
	 */
	private void drawVertexLighter(Graphics2D g, S game, Vertex vOrig, Point vertexCoord, int offset) {
		if (vOrig == null)
			return;

		// This converts the vertex center to the top-left corner of its drawing image, so the
		// center lands on the coordinates.
		int x = vertexCoord.x - getVertexCenter().x;
		int y = vertexCoord.y - getVertexCenter().y;

		// identifier is a function of game and v
		String id = computeVertexIdentifier(game, vOrig) + ":" + offset;

		BufferedImage normal = imageCache.get(id);
		if (normal == null) {
			// make a translucent image
			normal = GraphicsUtilities.createCompatibleTranslucentImage(getDrawingWidth(), getDrawingHeight());

			// draw the vertex into normal
			Graphics2D gNew = normal.createGraphics();
			drawVertex(gNew, game, vOrig);
			gNew.dispose();

			// A scale of 1 with an added offset only brightens. The alpha offset is 0, so
			// transparency is unchanged. Results are clamped to the component range.
			float[] scale = { 1f, 1f, 1f, 1f };
			float[] offsets = { offset, offset, offset, 0f };
			// make a scale rop
			RescaleOp rop = new RescaleOp(scale, offsets, null);
			BufferedImage lighter = GraphicsUtilities.createCompatibleTranslucentImage(getDrawingWidth(),
					getDrawingHeight());
			Graphics2D gLight = lighter.createGraphics();
			// draw the new normal image into gLight using the rop
			gLight.drawImage(normal, rop, 0, 0);
			gLight.dispose();

			normal = lighter;
		}
		g.drawImage(normal, x, y, null);
	}

	/** Draws a pulsing black and white version of the vertex at WHERE. */
	public void drawBWVertex(Graphics2D g, S game, Vertex v, Point where) {
		// drawingNumber % 10 gives 0..9, so the pulse repeats every 10 ticks. |n - 5| - 2 ranges
		// over -2..3, times 20 gives -40..60. For example, n = 0 gives 60 and n = 5 gives -40.
		int offset = (int) (getBrightnessFactor() * (Math.abs(drawingNumber % 10 - 5) - 2));
		drawVertexBW(g, game, v, where, offset);
	}

	/**
	 * Draws vOrig in black and white at vertexCoord, brightened by off.
	 * 
	 * @param g           the graphics rectangle to draw into
	 * @param game        the game instance that supplies the info about vOrig
	 * @param vOrig       the vertex to be drawn
	 * @param vertexCoord the location at which to draw vOrig
	 * @param off         the amount added to each color component
	 */
	private void drawVertexBW(Graphics2D g, S game, Vertex vOrig, Point vertexCoord, int off) {

		if (vOrig == null)
			return;

		// get identifier from Vertex. function of game and v...
		String id = computeVertexIdentifier(game, vOrig) + ":BW:" + off;
		// make a translucent image
		BufferedImage blackAndWhiteVertex = imageCache.get(id);
		if (blackAndWhiteVertex == null) {
			BufferedImage highlighted = GraphicsUtilities.createCompatibleTranslucentImage(getDrawingWidth(),
					getDrawingHeight());
			blackAndWhiteVertex = GraphicsUtilities.createCompatibleTranslucentImage(getDrawingWidth(),
					getDrawingHeight());

			// draw the vertex into highlighted
			Graphics2D gNew = highlighted.createGraphics();
			drawVertex(gNew, game, vOrig);

			// convert to black and white

			BufferedImageOp op = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
			op.filter(highlighted, blackAndWhiteVertex);

		}
		// add the offset on top
		float[] scale = { 1f, 1f, 1f, 1f };
		float[] offset = { off, off, off, 0f };
		// make a scale rop
		RescaleOp rop = new RescaleOp(scale, offset, null);

		int x = vertexCoord.x - getVertexCenter().x;
		int y = vertexCoord.y - getVertexCenter().y;
		g.drawImage(blackAndWhiteVertex, rop, x, y);

	}

	/**
	 * Highlights a vertex
	 * 
	 * @param g    the graphics rectangle to draw into
	 * @param game the game instance
	 * @param v    the vertex to be highlit.
	 */
	public void drawSelectedVertex(Graphics2D g, S game, Vertex v) {
		Point vertexCoordinate = v.getCoordinates();

		// cycle through the frames of the selection image
		int frameX = selectedWidth * (drawingNumber % SELECT_FRAMES);

		// The selection frame is drawn before the vertex so the vertex sits on top of it.
		g.drawImage(selectedImage.getSubimage(frameX, 0, selectedWidth, selectedHeight),
				vertexCoordinate.x - selectedCenter.x, vertexCoordinate.y - selectedCenter.y, null);

		// draw vertex normally next
		drawNormalVertex(g, game, v);
	}

	public float getBrightnessFactor() {
		return 20.0f;
	}

	/**
	 * The main drawing method. Draws GAME into G at the SCALE (i.e., a scaling
	 * factor).
	 * 
	 * @param g            the graphics rectangle to draw into.
	 * @param game         the game instance that we're rending
	 * @param screenWidth  the width passed to the background drawing
	 * @param screenHeight the height passed to the background drawing
	 * @param scale        the drawing scale factor
	 */
	public void draw(Graphics g, S game, int screenWidth, int screenHeight, double scale) {

		// Later steps paint over earlier ones: background, edges, tutorial markers, move previews,
		// vertices, animation, source hands, then indices on top.
		drawBackground(g, screenWidth, screenHeight);

		// A copy is used so the scale and rendering hints never leak into the caller's Graphics.
		// The copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();

		// Scaling is skipped when the factor is within 0.01 of 1, so near-unit scales draw at
		// exact pixel positions.
		if (Math.abs(scale - 1.0) > .01 && scale != 1.0) {
			g2.scale(scale, scale);
		}

		
		drawEdges(g2, game);
		
		// tutorial draws the glowing rings behind everything
		if (game.isTutorial()) 
			drawTutorialVertices(g2, game);
		
		
		if (game.isTutorial()) {
			drawTutorialMoveVertices(g2, game);
		} 
		
		drawVertices(g2, game);
		
		drawAnimation(g2, game);
		
		ArrayList<Vertex> vs = game.getVisibleSources();
		if (vs != null) {
			for (Vertex v : vs) {
				drawVisibleSource(g2, v);
			}
		}

		// draw indices
		if (game.isShowIndices()) drawIndices(g2, game);


		g2.dispose();

	}

	private void drawIndices(Graphics2D g2, S game) {
		
		for (Vertex vertex : game.getVertices()) {
			Point vertexCoordinate = vertex.getCoordinates();
			int ind = game.getVertexIndex(vertex);
			int x = vertexCoordinate.x;
			int y = vertexCoordinate.y;
			// The box width grows with the digit count: 16 pixels for one digit, 19 for two, 27
			// for three or more. The text x shifts to stay roughly centered. Negative indices also
			// fall into this first branch.
			if (ind < 10) {
				g2.setColor(Resources.COOL_BLUE);
				g2.fillRoundRect(x-8, y-7, 16, 16, 10, 10);
				g2.setColor(Resources.LIGHT_GRAY);
				g2.fillRoundRect(x-7, y-6, 14, 14, 10, 10);
				g2.setColor(Resources.BLACK);
				g2.drawString(ind+"",x-3,y+5);
			
			} else if (ind < 100) {
				g2.setColor(Resources.COOL_BLUE);
				g2.fillRoundRect(x-11, y-7, 19, 14, 10, 10);
				g2.setColor(Resources.LIGHT_GRAY);
				g2.fillRoundRect(x-10, y-6, 17, 12, 10, 10);
				g2.setColor(Resources.BLACK);
				g2.drawString(ind+"",x-8,y+5);
				
			} else {
				g2.setColor(Resources.COOL_BLUE);
				g2.fillRoundRect(x-16, y-7, 27, 14, 10, 10);
				g2.setColor(Resources.LIGHT_GRAY);
				g2.fillRoundRect(x-15, y-6, 25, 12, 10, 10);
				g2.setColor(Resources.BLACK);
				g2.drawString(ind+"",x-13,y+5);
			
			}

			
		}

	}

	private void drawInterestingVertex(Graphics2D g2, Vertex vs) {
		// The icon's top-left corner is placed at the vertex x and 40 pixels above the vertex.
		g2.drawImage(Resources.getResources().getBufferedImage("yellowHandIcon"), vs.getCoordinates().x,
				vs.getCoordinates().y - 40, null);
	}

	private void drawVisibleSource(Graphics2D g2, Vertex vs) {
		g2.drawImage(Resources.getResources().getBufferedImage("handIcon"), vs.getCoordinates().x,
				vs.getCoordinates().y - 40, null);
	}

	/**
	 * Draw vertices.
	 * 
	 * @param g    the graphics rectangle to draw into
	 * @param game the game instance
	 */
	protected final void drawVertices(Graphics2D g, S game) {
		// draw vertices normally
		List<Vertex> vertices = getVerticesSortedByY(game.getVertices());
		for (Vertex vertex : vertices) {
			if (vertex.isSelected())
				drawSelectedVertex(g, game, vertex);
			else if (vertex.isTarget())
				drawTargetVertex(g, game, vertex);
			else
				drawNormalVertex(g, game, vertex);
		}
		
		// The hand markers are drawn after all vertices so they appear above them.
		if (game.isTutorial()) {
			List<Vertex> interesting = game.getTutorialData().getInterestingVertices();
			for (Vertex vertex : vertices) {
				if (interesting.contains(vertex))
				drawInterestingVertex(g, vertex);
			}
		}
	}

	/**
	 * Draws the markers of the interesting tutorial vertices.
	 * 
	 * @param g    the graphics rectangle to draw into
	 * @param game the game instance
	 */
	protected final void drawTutorialVertices(Graphics2D g, S game) {
		List<Vertex> vertices = getVerticesSortedByY(game.getVertices());
			List<Vertex> interesting = game.getTutorialData().getInterestingVertices();
			for (Vertex vertex : vertices) {
				if (interesting.contains(vertex)) {
	    			drawInterestingVertex(g, vertex);
				}
			}
	}

	/**
	 * Returns a copy of the vertices sorted by y, then by x coordinate.
	 *
	 * @param vertsToSort
	 * @return the sorted copy
	 */
	public ArrayList<Vertex> getVerticesSortedByY(ArrayList<Vertex> vertsToSort) {
		// The list is copied so the caller's order is left unchanged.
		ArrayList<Vertex> toReturn = new ArrayList<Vertex>(vertsToSort);
		// Sorting top to bottom means vertices lower on screen are painted later and overlap the
		// ones above. Vertices with equal coordinates compare as 0, and Collections.sort is
		// stable, so they keep their input order.
		Collections.sort(toReturn, new Comparator<Vertex>() {
			public int compare(Vertex o1, Vertex o2) {
				if (o1.getCoordinates().getY() < o2.getCoordinates().getY()) {
					return -1;
				} else if (o1.getCoordinates().getY() > o2.getCoordinates().getY()) {
					return 1;
				} else if (o1.getCoordinates().getX() < o2.getCoordinates().getX()) {
					return -1;
				} else if (o1.getCoordinates().getX() > o2.getCoordinates().getX()) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		return toReturn;
	}

	/**
	 * Draw extra vertices for move events, if needed. The moving vertices are drawn
	 * in black and white at their new locations.
	 * 
	 * @param g    the graphics rectangle to draw into.
	 * @param game the game instance
	 */
	protected final void drawTutorialMoveVertices(Graphics2D g, S game) {
		// check whether we need to draw some vertices
		if (game.getTutorialData().needToKnowVertexLocations()) {
			// if so grab them from the game instance and draw them
			Event<?> e = game.getTutorialData().getCurrentEvent();
			// Only single and multi vertex moves draw previews. Other move events draw nothing.
			if (e instanceof MoveEvent) {
				if (e instanceof VertexMoveEvent) {
					VertexMoveEvent vme = (VertexMoveEvent) e;
					Vertex v = vme.getVertex();
					Point p = vme.getNewLocation();
					drawBWVertex(g, game, v, p);
				} else if (e instanceof MultiVertexMoveEvent) {
					MultiVertexMoveEvent mme = (MultiVertexMoveEvent) e;
					ArrayList<Vertex> vs = mme.getVertices();
					for (int i = 0; i < vs.size(); i++) {
						Vertex v = vs.get(i);
						Point p = mme.getNewLocation(i);
						// Previews use the new location, while the vertex itself is still drawn at
						// its current coordinates.
						drawBWVertex(g, game, v, p);
					}
				}
			}
		}
	}

	/**
	 * Draw a list of edges.
	 * 
	 * @param g     the graphics context to draw into
	 * @param game  the game instance
	 * @param edges the edges to be drawn
	 */
	protected void drawEdges(Graphics2D g, S game, ArrayList<Edge> edges) {
		Graphics2D g2 = (Graphics2D) g.create();
		// we need to turn anti-aliasing on, if the number of edges is small enough.
		if (game.getNumberOfEdges() < MAX_HIGH_RES_EDGES)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		else
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		// draw all the edges
		for (Edge e : edges) {
			drawEdge(g2, game, e);
		}
		g2.dispose();
	}

	/**
	 * Draw a game's edges, anti-aliased if there are few enough of them.
	 * 
	 * @param g the graphics context to draw into
	 * @param game  the game to be drawn
	 */
	protected void drawEdges(Graphics2D g, S game) {
		Graphics2D g2 = (Graphics2D) g.create();

		// we need to turn anti-aliasing on, if the number of edges is small enough.
		if (game.getNumberOfEdges() < MAX_HIGH_RES_EDGES)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		else
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		for (int i = 0; i < game.getNumberOfVertices(); i++) {
			List<Vertex> vertices = game.getVertices();
			Vertex vertex = vertices.get(i);
			List<Vertex> adjacentVertices = vertex.getAdjacencyList();

			int ind = game.getVertexIndex(vertex);

			// draw each edge once, from the endpoint with the lower index
			for (int j = 0; j < adjacentVertices.size(); j++) {
				Vertex adjacentVertex = adjacentVertices.get(j);
				if (ind < game.getVertexIndex(adjacentVertex)) {
					drawEdge(g2, game, vertex, adjacentVertex);
				}
			}
		}
		g2.dispose();

	}

	/**
	 * Draws the edge from v1 to v2 into g2.
	 * 
	 * @param g2    the g2 rectangle to draw into.
	 * @param game  the game instance
	 * @param v1    the source of the edge to be drawn
	 * @param v2    the target of the edge to be drawn
	 */
	protected void drawEdge(Graphics2D g2, S game, Vertex v1, Vertex v2) {
		
		Color c = getEdgeColor(game, v1, v2);
		drawEdge(g2, game, v1, v2, c);
	}

	protected void drawEdge(Graphics2D g2, S game, Vertex v1, Vertex v2, Color color) {

		// The caller's color is restored after drawing so other drawing code is unaffected.
		Color old = g2.getColor();

		if(blinkEdges && (v1.isSelected() || v2.isSelected())){

			// Same 10-tick pulse as the black and white vertices, but times 30: -60..90. Each
			// component is then clamped to 0..255, so a black edge never darkens further.
			int offset = 30 * (Math.abs(drawingNumber % 10 - 5) - 2);

			int newRed = Math.max(Math.min(color.getRed() + offset, 255),0);
			int newGreen = Math.max(Math.min(color.getGreen() + offset, 255),0);
			int newBlue = Math.max(Math.min(color.getBlue() + offset, 255),0);

			g2.setColor(new Color(newRed,newGreen,newBlue));
		}
		else{
			g2.setColor(color);
		}
		Point v1c = v1.getCoordinates();
		Point v2c = v2.getCoordinates();
		drawEdge(g2, v1c.x, v1c.y, v2c.x, v2c.y);
		g2.setColor(old);

	}

	/**
	 * Draws the e.getFrom()-e.getTo() edge into g2.
	 * 
	 * @param g2    the graphics rectangle to draw into.
	 * @param game  the game instance
	 * @param e     the edge to be drawn
	 */
	protected void drawEdge(Graphics2D g2, S game, Edge e) {
		drawEdge(g2, game, e.getFrom(), e.getTo(), getEdgeColor(game, e.getFrom(), e.getTo()));
	}

	/**
	 * Draws the e.getFrom()-e.getTo() edge into g2.
	 * 
	 * @param g2    the graphics rectangle to draw into.
	 * @param game  the game instance
	 * @param e     the edge to be drawn
	 * @param color the color of the edge
	 */
	protected void drawEdge(Graphics2D g2, S game, Edge e, Color color) {
		drawEdge(g2, game, e.getFrom(), e.getTo(), color);
	}

	/**
	 * Draws an edge from x1,y1 to x2,y2.
	 * 
	 * @param g2
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	protected final void drawEdge(Graphics2D g2, int x1, int y1, int x2, int y2) {
		if (drawCurvyEdges) {
			drawCurvyEdge(g2, x1, y1, x2, y2);
		} else {
			g2.drawLine(x1, y1, x2, y2);
		}
	}

	final static BasicStroke wideStroke = new BasicStroke(2.0f);

	/**
	 * Draws a thick edge.
	 * 
	 * @param g2
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	protected final void drawThickEdge(Graphics2D g2, int x1, int y1, int x2, int y2) {
		// The stroke is restored so only this edge is drawn wide.
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(wideStroke);
		g2.drawLine(x1, y1, x2, y2);
		g2.setStroke(oldStroke);
	}

	/** Draws the edge as a curve bending 30 pixels below its midpoint. */
	protected final void drawCurvyEdge(Graphics2D g2, int x1, int y1, int x2, int y2) {
		int mx = (x1 + x2) / 2;
		// Screen y grows downward, so the control point sits 30 pixels below the midpoint. A
		// quadratic curve only reaches halfway to its control point. For (0,0) to (100,0) the
		// control is (50,30) and the curve passes through (50,15).
		int my = (y1 + y2) / 2 + 30;
		QuadCurve2D qc = new QuadCurve2D.Float(x1, y1, mx, my, x2, y2);
		g2.draw(qc);
	}

	public boolean isDrawCurvyEdges() {
		return drawCurvyEdges;
	}

	public void setDrawCurvyEdges(boolean drawCurvyEdges) {
		this.drawCurvyEdges = drawCurvyEdges;
	}

	public boolean isBlinkEdges() {
		return blinkEdges;
	}

	public void setBlinkEdges(boolean blinkEdges) {
		this.blinkEdges = blinkEdges;
	}

	public static int getAnimationFrame() {
		return animationFrame;
	}

	public static void setAnimationFrame(int animationFrame) {
		NewTheme.animationFrame = animationFrame;
	}

	public boolean isAnimatingConfig() {
		return animatingConfig;
	}

	public void setAnimatingConfig(boolean animatingConfig) {
		this.animatingConfig = animatingConfig;
	}

	protected static HashMap<String, BufferedImage> imageCache = new HashMap<String, BufferedImage>();

}
