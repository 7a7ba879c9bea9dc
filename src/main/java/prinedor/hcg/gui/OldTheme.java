package prinedor.hcg.gui;

import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.events.Event;
import prinedor.hcg.events.graph.MoveEvent;
import prinedor.hcg.events.graph.MultiVertexMoveEvent;
import prinedor.hcg.events.graph.VertexMoveEvent;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.GraphWithData;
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
 * 
 * This class should be the master source of information for GUI related needs.
 * Each game should implement it's own versions.
 * 
 */
@Deprecated
public abstract class OldTheme<S extends PuzzleInstance> {

	/**
	 * maximum number of edges to draw with anti-aliasing
	 */
	protected static final int MAX_HIGH_RES_EDGES = 300;

	private boolean animatingConfig = false;

	private static int animationFrame = 0;

	/**
	 * This number is a chrono for drawing selected vertices
	 * and edges (arcs). It gets updated by tickIt()
	 */
	protected int drawingNumber = 0;

	protected boolean drawCurvyEdges = false;

	protected boolean blinkEdges = false;

	protected BufferedImage selectedImage;

	private static int selectedWidth;

	private static int selectedHeight;

	private static Point selectedCenter;

	private static final int SELECT_FRAMES = 7;

	private static final int GLOW_FRAMES = 5;

	private static HashMap<String, BufferedImage> imageCache = new HashMap<String, BufferedImage>();

	public OldTheme() {

		// selectedImage is an instance field and is not set before this check, so every new theme
		// reloads resources and rewrites the static frame size and center.
		if (selectedImage == null) {
			// TODO: This doesn't really belong here, but oh well
			Resources.getResources().loadImagesAndSoundEffects();

			selectedImage = Resources.getResources().getBufferedImage(
					"selectedImage");

			selectedHeight = selectedImage.getHeight();
			// The selected image is a horizontal strip of SELECT_FRAMES equal frames. For a
			// 700-pixel strip each frame is 100 wide and centered at (50, height / 2).
			selectedWidth = selectedImage.getWidth() / SELECT_FRAMES;

			selectedCenter = new Point(selectedWidth / 2, selectedHeight / 2);
		}

	}

	public static OldTheme<?> getTheme(String theme_name) {
		Object obj = My.createInstanceWithName(theme_name);
		// This returns null when the named class yields anything other than an OldTheme.
		if (obj instanceof OldTheme<?>)
			return (OldTheme<?>) obj;
		return null;
	}

	/**
	 * Tick, but called externally. The method tickIt() will call tick, so
	 * DON'T call tick!!
	 */
	public void tickIt() {

		// drawingNumber drives the selection frames, the glow and the edge blink, and it only
		// grows.
		drawingNumber++;

		tick();
	}

	public void tick() {
		if (animatingConfig) {
			// Frames run from 0 to getNumberAnimatingFrames() - 1, then reset to 0 and the
			// animation stops. With 4 frames the ticks give 1, 2, 3, then 0. With one frame or
			// fewer, the first tick ends it. The frame counter is static and shared by all themes,
			// while the flag belongs to each instance.
			if (animationFrame < getNumberAnimatingFrames() - 1) {
				animationFrame++;
			} else {
				animationFrame = 0;
				animatingConfig = false;
			}

		}
	}

	/*
	 * The default implementation returns no identifier, so the cache key only
	 * depends on the offset.
	 */
	private String computeVertexIdentifier(Vertex v) {
		return null;
	}

	/**
	 * this should draw the image and cache it
	 * 
	 * @param g
	 * @param game
	 * @param v
	 */
	public void drawNormalVertex(Graphics2D g, S game, Vertex v) {

		// Offset 0 leaves colors unchanged, and the result is still cached under the ":0" key.
		drawVertexLighter(g, game, v, v.getCoordinates(), 0);

	}

	public void drawTargetVertex(Graphics2D g, S game, Vertex v) {

		Point vertexCoord = v.getCoordinates();

		// This is a triangle wave over 10 ticks. With GLOW_FRAMES 5 and brightness 20,
		// drawingNumber 0..9 gives offsets 60, 40, 20, 0, -20, -40, -20, 0, 20, 40, then repeats.
		// Integer division makes GLOW_FRAMES / 2 equal 2.
		int offset = (int) (getBrightnessFactor() * (Math.abs(drawingNumber
				% (2 * GLOW_FRAMES) - GLOW_FRAMES) - (GLOW_FRAMES / 2)));
		drawVertexLighter(g, game, v, vertexCoord, offset);
	}

	/**
	 * Draws the vertex made just a little bit lighter.
	 * 
	 * @param g
	 * @param vertexCoord
	 * @param offset
	 */
	private void drawVertexLighter(Graphics2D g, S game, Vertex vOrig,
			Point vertexCoord, int offset) {

		if (vOrig == null)
			return;

		// drawVertex receives a new Vertex built from vOrig, not vOrig itself.
		Vertex v = new Vertex(vOrig);

		// Shifting by the vertex center makes the image center land on the coordinate.
		int x = vertexCoord.x - getVertexCenter().x;
		int y = vertexCoord.y - getVertexCenter().y;

		// The default identifier is null, which string concatenation turns into "null", so every
		// vertex drawn at the same offset shares one cached image. The cache is static and shared
		// by all themes, and nothing in this class removes entries.
		String id = computeVertexIdentifier(v) + ":" + offset;
		BufferedImage normal = imageCache.get(id);

		if (normal == null) {
			// create the normal vertex
			normal = GraphicsUtilities.createCompatibleTranslucentImage(
					getDrawingWidth(), getDrawingHeight());

			Graphics2D gNew = normal.createGraphics();
			drawVertex(gNew, game, v);
			gNew.dispose();

			float[] scale = { 1f, 1f, 1f, 1f };
			// Alpha keeps scale 1 and offset 0, so transparency is unchanged. RescaleOp clips the
			// shifted RGB values to the valid range, so negative offsets darken and positive ones
			// lighten.
			float[] offsets = { offset, offset, offset, 0f };
			RescaleOp rop = new RescaleOp(scale, offsets, null);
			BufferedImage lighter = GraphicsUtilities
					.createCompatibleTranslucentImage(getDrawingWidth(),
							getDrawingHeight());
			Graphics2D gLight = lighter.createGraphics();
			gLight.drawImage(normal, rop, 0, 0);
			gLight.dispose();
			normal = lighter;

			imageCache.put(id, normal);
		}

		g.drawImage(normal, x, y, null);

	}

	public void drawBWVertex(Graphics2D g, S game, Vertex v, Point where) {

		int offset = (int) (getBrightnessFactor() * (Math.abs(drawingNumber
				% (2 * GLOW_FRAMES) - GLOW_FRAMES) - (GLOW_FRAMES / 2)));
		drawVertexBW(g, game, v, where, offset);

	}

	private void drawVertexBW(Graphics2D g, S game, Vertex vOrig,
			Point vertexCoord, int off) {

		if (vOrig == null)
			return;

		Vertex v = new Vertex(vOrig);

		// The ":BW:" part keeps grey images apart from the lighter images cached under the same
		// offset.
		String id = computeVertexIdentifier(v) + ":BW:" + off;
		BufferedImage blackAndWhiteVertex = imageCache.get(id);
		if (blackAndWhiteVertex == null) {

			// create the black-and-white image from the normal vertex

			BufferedImage highlighted = GraphicsUtilities
					.createCompatibleTranslucentImage(getDrawingWidth(),
							getDrawingHeight());
			blackAndWhiteVertex = GraphicsUtilities
					.createCompatibleTranslucentImage(getDrawingWidth(),
							getDrawingHeight());
			Graphics2D gNew = highlighted.createGraphics();

			drawVertex(gNew, game, v);
			gNew.dispose();

			// grey vertex
			BufferedImageOp op = new ColorConvertOp(ColorSpace
					.getInstance(ColorSpace.CS_GRAY), null);
			op.filter(highlighted, blackAndWhiteVertex);

			imageCache.put(id, blackAndWhiteVertex);

		}
		// do highlighting
		float[] scale = { 1f, 1f, 1f, 1f };
		float[] offset = { off, off, off, 0f };
		RescaleOp rop = new RescaleOp(scale, offset, null);
		int x = vertexCoord.x - getVertexCenter().x;
		int y = vertexCoord.y - getVertexCenter().y;
		g
				.drawImage(blackAndWhiteVertex, rop, x,
						y);

	}

	/**
	 * draw the currently selected vertex; by default, overlay the selected
	 * image and then draw the normal vertex
	 * 
	 * @param g
	 * @param game
	 * @param v
	 */
	public void drawSelectedVertex(Graphics2D g, S game, Vertex v) {

		Point vertexCoordinate = v.getCoordinates();

		// This steps one frame per tick and wraps after 7. With 100-pixel frames, drawingNumber 9
		// selects frame 2 at x 200.
		int frameX = selectedWidth * (drawingNumber % SELECT_FRAMES);

		g.drawImage(selectedImage.getSubimage(frameX, 0, selectedWidth,
				selectedHeight), vertexCoordinate.x - selectedCenter.x,
				vertexCoordinate.y - selectedCenter.y, null);
		drawNormalVertex(g, game, v);
	}

	/**
	 * This is the master game draw method. It will use theme information to
	 * draw all elements. Note that this method does NOT draw a puzzle specific
	 * vertex; for that, the subclass requires a method called drawVertex.
	 * This class uses drawNormalVertex and applies the selected-glow as needed.
	 * 
	 * The second puzzle specific method is getEdgeColor(), which returns the
	 * color that the edge should be drawn.
	 */
	// TODO: consider abstract draw method
	public void draw(Graphics g, S game, int width, int height, double scale) {

		drawBackground(g, width, height);
		// The scale goes on a copy of the context, which is disposed at the end, so the caller's
		// transform is untouched. The background above is drawn unscaled.
		Graphics2D g2 = (Graphics2D) g.create();
		// Scales within 0.01 of 1 are skipped.
		if (Math.abs(scale-1) > 0.01 && scale != 1)
			g2.scale(scale, scale);

		// The order sets stacking. Edges lie under vertices, tutorial markers and grey move
		// previews lie under the real vertices, and animation, hand icons and index labels go on
		// top.
		drawEdges(g2, game);
		if (game.isTutorial())
			drawTutorialVertices(g2, game);
		if (game.isTutorial())
			drawTutorialMoveVertices(g2, game);
		drawVertices(g2, game);
		drawAnimation(g2, game);

		ArrayList<Vertex> vs = game.getVisibleSources();
		// A null list means there are no visible sources.
		if (vs != null)
			for (Vertex v : vs)
				drawVisibleSource(g2, v);

		if (game.isShowIndices())
			drawIndices(g2, game);

		g2.dispose();
	}

	private void drawIndices(Graphics2D g2, S game) {

		/*
		 * iterate over all verticies in the game and print out their index
		 */
		for (Vertex vertex : game.getVertices()) {

			Point vertexCoordinate = vertex.getCoordinates();
			int ind = game.getGraph().indexOf(vertex);

			// Label boxes are 16, 19 and 27 pixels wide for one, two and three digit indices. Each
			// is a 1-pixel blue border around a grey fill.
			int x = vertexCoordinate.x;
			int y = vertexCoordinate.y;

			// the box size depends on the number of digits
			if (ind < 10) {
				// single digit
				g2.setColor(Resources.COOL_BLUE);
				g2.fillRoundRect(x - 8, y - 7, 16, 16, 10, 10);
				g2.setColor(Resources.LIGHT_GRAY);
				g2.fillRoundRect(x - 8 + 1, y - 7 + 1, 14, 14, 10, 10);
				g2.setColor(Resources.BLACK);
				g2.drawString(ind + "", x - 3, y + 5);
			} else if (ind < 100) {
				// double digit
				g2.setColor(Resources.COOL_BLUE);
				g2.fillRoundRect(x - 11, y - 7, 19, 14, 10, 10);
				g2.setColor(Resources.LIGHT_GRAY);
				g2.fillRoundRect(x - 11 + 1, y - 7 + 1, 17, 12, 10, 10);
				g2.setColor(Resources.BLACK);
				g2.drawString(ind + "", x - 11 + 3, y + 5);
			} else {
				// triple digit
				g2.setColor(Resources.COOL_BLUE);
				g2.fillRoundRect(x - 16, y - 7, 27, 14, 10, 10);
				g2.setColor(Resources.LIGHT_GRAY);
				g2.fillRoundRect(x - 16 + 1, y - 7 + 1, 25, 12, 10, 10);
				g2.setColor(Resources.BLACK);
				g2.drawString(ind + "", x - 16 + 3, y + 5);
			}

		}

	}

	private void drawInterestingVertex(Graphics2D g2, Vertex vs) {
		// The icon's top-left corner sits at the vertex x, 40 pixels above the vertex y.
		g2
				.drawImage(Resources.getResources().getBufferedImage(
						"yellowHandIcon"), vs.getCoordinates().x, vs
						.getCoordinates().y - 40, null);
	}

	private void drawVisibleSource(Graphics2D g2, Vertex vs) {
		g2.drawImage(Resources.getResources().getBufferedImage("handIcon"), vs
				.getCoordinates().x, vs.getCoordinates().y - 40, null);
	}

	/**
	 * draw verticies, sorted from top to bottom, and mark the interesting
	 * tutorial vertices
	 * 
	 * @param g
	 * @param game
	 */
	protected final void drawVertices(Graphics2D g, S game) {

		List<Vertex> vertices = getVerticesSortedByY(game.getVertices());
		for (Vertex vertex : vertices) {
			if (vertex.isSelected()) {
				drawSelectedVertex(g, game, vertex);
			} else if (vertex.isTarget()) {
				drawTargetVertex(g, game, vertex);
			} else
				drawNormalVertex(g, game, vertex);
		}
		if (game.isTutorial()) {
			List<Vertex> interesting = game.getInterestingTutorialVertices();
			for (Vertex vertex : vertices) {
				// Hand icons are drawn after every vertex so no vertex covers them.
				if (interesting.contains(vertex))
					drawInterestingVertex(g, vertex);
			}
		}
	}

	protected final void drawTutorialVertices(Graphics2D g, S game) {

		List<Vertex> vertices = getVerticesSortedByY(game.getVertices());
		List<Vertex> interesting = game.getInterestingTutorialVertices();
		for (Vertex vertex : vertices) {
			if (interesting.contains(vertex))
				drawInterestingVertex(g, vertex);
		}
	}

	public ArrayList<Vertex> getVerticesSortedByY(ArrayList<Vertex> vertsToSort) {
		// A copy is sorted, so the caller's list keeps its order.
		ArrayList<Vertex> toReturn = new ArrayList<Vertex>(vertsToSort);
		// Vertices are ordered top to bottom, then left to right, so lower vertices are drawn
		// later and overlap those above. Coincident vertices compare equal and keep input order,
		// since Collections.sort is stable.
		Collections.sort(toReturn, new Comparator<Vertex>() {
			public int compare(Vertex o1, Vertex o2) {
				if (o1.getCoordinates().getY() < o2.getCoordinates().getY())
					return -1;
				if (o1.getCoordinates().getY() > o2.getCoordinates().getY())
					return 1;
				if (o1.getCoordinates().getX() < o2.getCoordinates().getX())
					return -1;
				if (o1.getCoordinates().getX() > o2.getCoordinates().getX())
					return 1;
				return 0;
			}
		});
		return toReturn;
	}

	protected final void drawTutorialMoveVertices(Graphics2D g, S game) {
		// if we are moving some stuff around, highlight the vertices that have
		// move orders attached to them, drawn black and white at their new
		// locations

		/*
		 * This is some serious ugliness! We have to handle a move differently
		 * depending on what is moving...damn java...
		 */
		if (game.getTutorialData().needToKnowVertexLocations()) {
			Event<?> e = game.getTutorialData().getCurrentEvent();

			// Only VertexMoveEvent and MultiVertexMoveEvent draw a preview; any other MoveEvent
			// draws nothing.
			if (e instanceof MoveEvent) {

				if (e instanceof VertexMoveEvent) {
					VertexMoveEvent vme = (VertexMoveEvent) e;
					Vertex v = vme.getVertex();
					Point p = vme.getNewLocation();

					// light this vertex
					drawBWVertex(g, game, v, p);

				} else if (e instanceof MultiVertexMoveEvent) {
					MultiVertexMoveEvent mme = (MultiVertexMoveEvent) e;
					ArrayList<Vertex> vs = mme.getVertices();

					for (int i = 0; i < vs.size(); i++) {
						Vertex v = vs.get(i);
						// Locations are indexed in parallel with the vertex list.
						Point p = mme.getNewLocation(i);

						// light this vertex
						drawBWVertex(g, game, v, p);
					}
				}
			}
		}
	}

	/**
	 * draws the given edges to the screen; this method uses the color returned
	 * by getEdgeColor()
	 * 
	 * @param g
	 * @param game
	 * @param edges
	 */
	protected void drawEdges(Graphics2D g, S game, ArrayList<Edge> edges) {
		Graphics2D g2 = (Graphics2D) g.create();
		GraphWithData graph = game.getGraph();

		/*
		 * Hack: if there are too many edges, we are going have to make a choice
		 * between drawing the edges anti-aliased or not.
		 */
		if (graph.getNumberOfEdges() < MAX_HIGH_RES_EDGES) {
			// The graph must have strictly fewer than 300 edges: 299 draw anti-aliased, 300 do
			// not. The count covers the whole graph even when only the given subset of edges is
			// drawn.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		} else {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF); // much ugly
		}
		for (Edge e : edges) {
			drawEdge(g2, game, e);
		}

		g2.dispose();
	}

	/**
	 * Draw edges using the game graph
	 * 
	 * @param g
	 * @param game
	 */
	protected void drawEdges(Graphics2D g, S game) {
		Graphics2D g2 = (Graphics2D) g.create();

		GraphWithData graph = game.getGraph();

		/*
		 * Hack: if there are too many edges, we are going have to make a choice
		 * between drawing the edges anti-aliased or not.
		 */
		if (graph.getNumberOfEdges() < MAX_HIGH_RES_EDGES) {
			// The same threshold applies here: fewer than 300 edges in the graph draw
			// anti-aliased.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		} else {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF); // much ugly
		}
		for (int i = 0; i < graph.getNumberOfVertices(); i++) {

			// draw the destination vertices
			// we want to draw an edge between each edge only once
			List<Vertex> vertices = graph.getVertices();
			Vertex vertex = vertices.get(i);
			List<Vertex> adjacentVertices = vertex.getAdjacencyList();
			int ind = graph.indexOf(vertex);

			for (int j = 0; j < adjacentVertices.size(); j++) {
				Vertex adjacentVertex = adjacentVertices.get(j);
				// Each undirected edge appears in both adjacency lists, so drawing only from the
				// lower index draws it once. A vertex adjacent to itself has equal indices and
				// draws no edge.
				if (ind < graph.indexOf(adjacentVertex)) {
					// only do this if vertex index is less than the adjacentVertex index
					drawEdge(g2, game, vertex, adjacentVertex);
				}
			}
		}

		g2.dispose();
	}

	/**
	 * draw the edge between v1 and v2. The color of the edge will be
	 * determined by getEdgeColor()
	 * 
	 * @param g2
	 * @param game
	 * @param v1
	 * @param v2
	 */
	protected void drawEdge(Graphics2D g2, S game, Vertex v1, Vertex v2) {
		Color c = getEdgeColor(game, v1, v2);
		drawEdge(g2, game, v1, v2, c);
	}

	/**
	 * draw the edge between v1 and v2 using the supplied Color color
	 * 
	 * @param g2
	 * @param game
	 * @param v1
	 * @param v2
	 * @param color
	 */
	protected void drawEdge(Graphics2D g2, S game, Vertex v1, Vertex v2,
			Color color) {
		// The previous color is restored after drawing, so the caller's color is unchanged.
		Color old = g2.getColor();
		if (blinkEdges && (v1.isSelected() || v2.isSelected())) {
			// This is the same wave with a step of 30: 90, 60, 30, 0, -30, -60, -30, 0, 30, 60
			// over 10 ticks. Each channel is clamped to 0..255 below because Color rejects
			// components outside that range.
			int offset = 30 * (Math.abs(drawingNumber % 10 - 5) - 2);

			int newRed = Math.max(Math.min(color.getRed() + offset, 255), 0);
			int newGreen = Math.max(Math.min(color.getGreen() + offset, 255), 0);
			int newBlue = Math.max(Math.min(color.getBlue() + offset, 255), 0);

			g2.setColor(new Color(newRed, newGreen, newBlue));
		} else {
			g2.setColor(color);
		}
		Point v1c = v1.getCoordinates();
		Point v2c = v2.getCoordinates();
		drawEdge(g2, v1c.x, v1c.y, v2c.x, v2c.y);
		g2.setColor(old);
	}

	/**
	 * draw the edge e on g2 using the color returned by getEdgeColor() for the
	 * source and destination
	 * 
	 * @param g2
	 * @param game
	 * @param e
	 */
	protected void drawEdge(Graphics2D g2, S game, Edge e) {
		drawEdge(g2, game, e.getFrom(), e.getTo(), getEdgeColor(game, e
				.getFrom(), e.getTo()));
	}

	/**
	 * draw the edge e on g2 using the Color color given
	 * 
	 * @param g2
	 * @param game
	 * @param e
	 * @param color
	 */
	protected void drawEdge(Graphics2D g2, S game, Edge e, Color color) {
		drawEdge(g2, game, e.getFrom(), e.getTo(), color);
	}

	/**
	 * The draw edge method that that should be used in draw edges; this will
	 * use drawCurvyEdge(...) or a straight line on x and y coordinates
	 * 
	 * @param g2
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	protected final void drawEdge(Graphics2D g2, int x1, int y1, int x2, int y2) {
		if (drawCurvyEdges)
			drawCurvyEdge(g2, x1, y1, x2, y2);
		else
			g2.drawLine(x1, y1, x2, y2);
	}

	final static BasicStroke wideStroke = new BasicStroke(2.0f);

	/**
	 * used primarily for puzzles with duplicate edges, in which case the thick
	 * edges represent the duplicates
	 * 
	 * @param g2
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	protected final void drawThickEdge(Graphics2D g2, int x1, int y1, int x2,
			int y2) {
		// The stroke is restored so only this line is 2 pixels wide.
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(wideStroke);
		g2.drawLine(x1, y1, x2, y2);
		g2.setStroke(oldStroke);
	}

	/**
	 * draws the curvy edge between (x1,y1) and (x2,y2) using a a quadratic
	 * curve
	 * 
	 * @param g2
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	protected final void drawCurvyEdge(Graphics2D g2, int x1, int y1, int x2,
			int y2) {
		// The control point sits 30 pixels below the midpoint, since y grows downward. A quadratic
		// curve reaches half way to its control point, so the edge sags about 15 pixels at its
		// middle.
		int mx = (x1 + x2) / 2;
		int my = (y1 + y2) / 2 + 30;

		QuadCurve2D qc = new QuadCurve2D.Float(x1, y1, mx, my, x2, y2);
		g2.draw(qc);
	}

	/*
	 * These methods are puzzle specific and should be implemented in the
	 * subclasses of this class!!!
	 */

	/**
	 * should draw the background of the new content pane
	 */
	abstract protected void drawBackground(Graphics g, int contentPaneWidth,
			int contentPaneHeight);

	/**
	 * This method must return the width of main stage of the puzzle; if the
	 * subclass supports multiple stages (with different sized verticies) then
	 * it must make sure to take the width of the LARGEST stages
	 * 
	 * @return max vertex width
	 */
	public abstract int getBoundingWidth();

	/**
	 * This method must return the height of main stage of the puzzle; if the
	 * subclass supports multiple stages (with different sized verticies) then
	 * it must make sure to take the height of the LARGEST stages
	 * 
	 * @return max vertex height
	 */
	public abstract int getBoundingHeight();

	/**
	 * This method must return the width of the image that contains the
	 * vertex to be drawn
	 * 
	 * @return image width
	 */
	public abstract int getDrawingWidth();

	/**
	 * This method must return the height of the image that contains the
	 * vertex to be drawn
	 * 
	 * @return image height
	 */
	public abstract int getDrawingHeight();

	/*
	 * Method that gets the location of the center of the vertex so that we can
	 * offset the image to be drawn!
	 */
	public abstract Point getVertexCenter();

	/**
	 * returns the color of the edge between v1 and v2
	 * 
	 * @param game
	 * @param v1
	 * @param v2
	 * @return the color of the edge between v1 and v2
	 */
	public abstract Color getEdgeColor(S game, Vertex v1, Vertex v2);

	/**
	 * setup the animation frames for the puzzle; do this in order to handle
	 * different types of rotation animations and move animations (essentially
	 * VertexMoveEvent, MultiVertexMoveEvent, and Hinge,HingeAlt events)
	 */
	public abstract void setupMoveAnimation(DoubleVertexEvent<?> event);

	/**
	 * this needs to tell how many animation frames the subclass has; again, in
	 * order to handle the move animation for a variety of puzzles
	 */
	public abstract int getNumberAnimatingFrames();

	/**
	 * this method should draw a GADGET ONLY!!! The drawn image is cached by
	 * this class.
	 * 
	 * 
	 * @param g
	 *            (Graphics2D)
	 * @param game
	 * @param v
	 *            (The vertex that we are drawing; used for color of the vertex)
	 */
	public abstract void drawVertex(Graphics2D g, S game, Vertex v);

	/**
	 * this should draw the animation elements; this is used primarily by games
	 * that do animation rotations in the x-y and z planes and for when the
	 * player is flipping the peg puzzle (internal use only)
	 * 
	 * @param g
	 * @param game
	 */
	public abstract void drawAnimation(Graphics g, S game);

	/**
	 * returns the location for the top left coordinate of the verticies image
	 * 
	 * @param vu
	 * @return
	 */
	public abstract int[] getAnimationStage(Vertex vu);

	/*
	 * Setters and Getters
	 */

	public float getBrightnessFactor() {
		return 20;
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
		OldTheme.animationFrame = animationFrame;
	}

	public boolean isAnimatingConfig() {
		return animatingConfig;
	}

	public void setAnimatingConfig(boolean animatingConfig) {
		this.animatingConfig = animatingConfig;
	}

}
