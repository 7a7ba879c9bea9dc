/*
 * Turns Swing key, mouse, wheel and popup events on a graph view into changes to a puzzle
 * instance's graph, selection and zoom, and leaves mode-specific actions to subclasses through
 * abstract handlers. The four-argument init must run first, since every event method dereferences
 * game and view. Mouse input works as a small state machine: mousePressed records the hit vertex,
 * button and a reference vertex. mouseDragged then decides, once enough movement builds up,
 * whether the gesture is a box selection, a vertex drag or a pan. mouseReleased either finishes
 * that gesture or, if it stayed a click, sends it to a handler chosen by button, ctrl state and
 * selection count.
 */
package prinedor.hcg.gui.controller;

import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.StackedScreen;
import prinedor.hcg.gui.view.GraphView;
import prinedor.hcg.model.PuzzleInstance;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Passively controls the {@link GraphView}, checking button clicks,
 * keyClicks, and vertex clicks. Handlers for each command are overridden by
 * each subclass.
 * 
 * Also responsible for forwarding events to the {@link PuzzleInstance}
 */
public abstract class PuzzleController<T extends PuzzleInstance> extends Controller 
implements KeyListener, MouseInputListener, Observer, PopupMenuListener, MouseWheelListener {
	private static final long serialVersionUID = 1478644866449391954L;
	
	/**
	 * Graph-coordinate step by which each arrow key press shifts vertices.
	 */
	private static final int MOVE_DIST = 10;
	/**
	 * Limit on |x|+|y| of the summed drag shifts; once exceeded, a press stops being a click and
	 * becomes a gesture.
	 */
	private static final int DRAG_TOLERANCE = 30;
	
	// It is just called "game", but it is not necessarily puzzles.  
	protected T game;
	protected GraphView view;
	protected ScreenMode mode;
	
	// Mouse listener stuff
	private boolean multiSelectMode;
	/**
	 * At most one of these three gesture flags is set during a drag; mouseReleased clears all of
	 * them.
	 */
	private boolean boxOpen;
	private boolean beingDragged;
	private boolean graphBeingDragged;
	/**
	 * True from a press until the drag passes DRAG_TOLERANCE; only then does mouseReleased treat
	 * the gesture as a click.
	 */
	private boolean aClick;
	/**
	 * Vertex whose position anchors drag offsets: the clicked vertex, else the first selected one,
	 * else the first vertex, else null.
	 */
	private Vertex referenceVertex;
	private Point referenceDistance;
	private Point dragAmount;
	/**
	 * Button from the press; mouseReleased dispatches on this rather than on the release event's
	 * button.
	 */
	private int buttonNumberClicked;
	/**
	 * Popup triggers are recorded at both press and release because Swing reports isPopupTrigger
	 * on different events per platform.
	 */
	private boolean popupTrigger1, popupTrigger2;
	
	private JPopupMenu currentPopup;
	/**
	 * Set when a popup is cancelled; it blocks drags until the next release clears it.
	 */
	private boolean popupJustCancelled;
	
	private Vertex clickedVertex;
	/**
	 * realClickedPoint stays in view pixels for placing popups, and clickedPoint is in graph
	 * coordinates for hit tests and handlers.
	 */
	private Point realClickedPoint, clickedPoint;
	
	public enum ScreenMode { PLAY, MULTI_PLAY, EDIT, MULTI_EDIT, VIEW, 
		SANDBOX_FROM_PLAY, SANDBOX_FROM_EDIT, REPLAY, EDIT_TUTORIAL };
	
	protected abstract void init();
	
	/**
	 * Initializes the controller and hooks it up to the view.
	 * 
	 * @param screen	The screen this controller belongs to
	 * @param game	The puzzle instance this controller controls
	 * @param view	The view displaying the graph
	 * @param mode	The screen mode
	 */
	public void init(StackedScreen screen, T game, GraphView view, ScreenMode mode) {
		this.mode = mode;
		this.game = game;
		this.game.recordGraphEvents();
		
		// Edit modes lock the instance when tutorial data is present and never let it be finished.
		if (mode == ScreenMode.MULTI_EDIT || mode == ScreenMode.EDIT) {
			if (this.game.getTutorialData() != null) {
				this.game.setLocked(true);
			}
			else {
				this.game.setLocked(false);
			}
			this.game.setFinishable(false);
		}
		super.init(screen, false);
		
		this.view = view;
		
		this.dragAmount = new Point();

		setFocusable(true);
		// The subclass hook runs last, so it can rely on mode, game and view already being set.
		init();
	}
	
	public abstract void handleLCC(int modifiers, Point p);
	public abstract void handleRCC(int modifiers, Point p);
	public abstract void handleZSLC(int modifiers, Vertex v, Point p);
	public abstract void handleZSRC(int modifiers, Vertex v, Point p);
	public abstract void handleOSLC(int modifiers, Vertex v, Point p);
	public abstract void handleOSRC(int modifiers, Vertex v, Point p);
	public abstract void handleMSLC(int modifiers, Vertex v, Point p);
	public abstract void handleMSRC(int modifiers, Vertex v, Point p);
	public abstract void handleMouseWheel(MouseWheelEvent e);
	public abstract void handleKeyPressed(int keyCode);
	public abstract void handleKeyPressedWithCTRL(int keyCode);
	public abstract void handleKeyTyped(char keyChar);
	
	public abstract boolean isSelectingEnabled();
	public abstract boolean isMovingEnabled();
	
	@Override
	public String getName() {
		if (game != null) { return game.getGameName(); }
		else { return "Null PuzzleController Name"; }
	}

	@Override
	public JComponent getComponent() {
		return this;
	}
	
	public void setPuzzleInstance(T game) {
		this.game = game;
	}
	
	/**
	 * Runs on every drag event while a box is open, so a shrinking box deselects vertices again;
	 * vertices selected before the box opened are deselected if they fall outside it.
	 */
	protected void selectBoxedVertices() {
		Point point;
		ArrayList<Vertex> verts = game.getVertices();
		
		for (Vertex v : verts) {
			point = v.getCoordinates();
			
			// point is within selection box, so add to selected
			if (view.checkWithinBox(point)) {
				game.addToSelected(v);
			} else {
				game.removeFromSelected(v);
			}
		}
	}
	
	public Vertex getClickedVertex() {
		return clickedVertex;
	}
	
	public Point getClickedPoint() {
		return clickedPoint;
	}
	
	public ScreenMode getMode() {
		return mode;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	final public void keyPressed(KeyEvent e) {
		// A locked instance ignores every key, zoom keys included.
		if (game.isLocked()) { return; }
		int keyCode = e.getKeyCode();
		GraphWithData g = game.getGraph();
		Point translate;
		
		// if multi-button operations
		if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
			switch (keyCode) {
			case KeyEvent.VK_COMMA: case KeyEvent.VK_LESS:
				if (isMovingEnabled()) {
					if (game.getNumberSelected() > 0) { g.shrink(game.getSelectedVertices()); }
					else { g.shrink(); }
				}
				break;
			case KeyEvent.VK_MINUS: case KeyEvent.VK_SUBTRACT:
				if (isMovingEnabled()) { view.zoomOut(); } break;
			case KeyEvent.VK_PERIOD: case KeyEvent.VK_GREATER:
				if (isMovingEnabled()) { 
					if (game.getNumberSelected() > 0) { g.grow(game.getSelectedVertices()); }
					else { g.grow(); }
				}
				break;
			case KeyEvent.VK_0: if (isMovingEnabled()) { view.zoomHome(); } break;
			case KeyEvent.VK_EQUALS: case KeyEvent.VK_ADD: case KeyEvent.VK_PLUS:
				if (isMovingEnabled()) { view.zoomIn(); } break;
			case KeyEvent.VK_A:
				if (isSelectingEnabled()) { game.selectAll(); }
				break;
			case KeyEvent.VK_D:
				if (isSelectingEnabled()) { game.clearAllSelections(); }
				break;
			case KeyEvent.VK_F:
				if (isMovingEnabled()) { 
					if (game.getNumberSelected() > 0) { g.xyFlip(game.getSelectedVertices()); }
					else { g.xyFlip(); }
				}
				break;
			case KeyEvent.VK_Y:
				if (isMovingEnabled()) { game.redo(); }
				break;
			case KeyEvent.VK_Z:
				if (isMovingEnabled()) { game.undo(); }
				break;
			case KeyEvent.VK_OPEN_BRACKET:
				if (isMovingEnabled()) { 
					if (game.getNumberSelected() > 0) { g.horizontalFlip(game.getSelectedVertices()); }
					else { g.horizontalFlip(); }
				}
				break;
			case KeyEvent.VK_CLOSE_BRACKET:
				if (isMovingEnabled()) {
					if (game.getNumberSelected() > 0) { g.verticalFlip(game.getSelectedVertices()); }
					else { g.verticalFlip(); }
				}
				break;
			// Any other ctrl combination, including the ctrl key's own press (its event carries
			// the ctrl mask), turns on multiSelectMode before going to the subclass.
			default: 
				multiSelectMode = true;
				handleKeyPressedWithCTRL(keyCode);
				break;

			} // End of ctrl+(whatever) switch
		} // end if ctrl pressed
		else { // No ctrl pressed
			// Without ctrl, arrows translate, Home zooms and every other key goes to the subclass,
			// but only while moving is enabled.
			if (isMovingEnabled()) {
			
				translate = null;
				switch (keyCode) {
				case KeyEvent.VK_LEFT:
					translate = new Point(- MOVE_DIST, 0);
					break;
				case KeyEvent.VK_UP:
					translate = new Point(0, - MOVE_DIST);
					break;
				case KeyEvent.VK_RIGHT:
					translate = new Point(MOVE_DIST, 0);
					break;
				case KeyEvent.VK_DOWN:
					translate = new Point(0, MOVE_DIST);
					break;
				case KeyEvent.VK_HOME: view.zoomHome(); break;
				default: 
					handleKeyPressed(keyCode);
				} 
				if (translate != null) { // End of keyCode switch
					ArrayList<Vertex> toMove = game.getSelectedVertices();
					// With nothing selected, the arrow keys move the whole graph.
					if (toMove == null || toMove.size() == 0) { toMove = game.getVertices(); }
					
					game.getGraph().getSubGraphUpperLeftPoint(toMove);
					
					if (isMovingEnabled()) { game.getGraph().translateVerticesNoNotify(toMove, translate); }
				}
			} // end of if moving not locked
		} // end of else if no ctrl pressed
	} // end of key pressed

	final public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_CONTROL) { multiSelectMode = false; }
	}
			
	final public void keyTyped(KeyEvent e) {
		if (game.isLocked()) { return; }
		handleKeyTyped(e.getKeyChar());
	}

	private Point clickToGraphCoordinates(Point p) {
		// The event's point is copied so that the view transform never works on the event's own
		// point.
		Point q = new Point(p);
		return view.transformPointFromViewToGraphCoordinates(q);
	}
	
	final public void mousePressed(MouseEvent e) {
		view.requestFocus();
		if (game.isLocked()) { return; }
		// A press during an active gesture, such as a second button mid-drag, is ignored so the
		// gesture's state survives.
		if (beingDragged || boxOpen || graphBeingDragged) { return; }
		
		popupTrigger1 = e.isPopupTrigger();
		
		beingDragged = false;
		boxOpen = false;
		graphBeingDragged = false;
		aClick = true;
		dragAmount.x = 0;
		dragAmount.y = 0;

		realClickedPoint = e.getPoint();
		clickedPoint = clickToGraphCoordinates(e.getPoint());
		// Hit test allows half the vertex width and height around each vertex centre.
		clickedVertex = game.getGraph().vertexAt(clickedPoint, view.getVertexWidth() / 2, view.getVertexHeight() / 2);
		buttonNumberClicked = e.getButton();
		
		if (clickedVertex == null) {
			if (game.getNumberSelected() > 0) {
				referenceVertex = game.getFirstSelected();
			} 
			else if (game.getNumberOfVertices() > 0) {
				referenceVertex = game.getVertices().get(0);
			} 
			else {
				referenceVertex = null;
			}
			// A left press on empty space seeds both corners of a possible selection box.
			if (e.getButton() == MouseEvent.BUTTON1) {
				view.setInitialPoint(clickedPoint);
				view.setCurrentPoint(clickedPoint);
			}
		} 
		else {
			referenceVertex = clickedVertex;
		}
		
		if (referenceVertex != null) {		
			// Offset from the press to the reference vertex; a vertex at (100,50) pressed at
			// (90,40) gives (10,10).
			referenceDistance = new Point(
					referenceVertex.getCoordinates().x - clickedPoint.x,
					referenceVertex.getCoordinates().y - clickedPoint.y);
			game.moveStarted(new Point(referenceVertex.getCoordinates()));
		} else {
			referenceDistance = new Point(0, 0);
		}
	}

	final public void mouseDragged(MouseEvent e) {
		if (game.isLocked()) { return; }
		// Drags are ignored while a popup shows or just after one was cancelled.
		if ((currentPopup != null && currentPopup.isShowing()) || popupJustCancelled) { return; }

		int shiftXBy = 0;
		int shiftYBy = 0;
		
		Point shift = new Point(0, 0);
		if (referenceVertex != null) {
			Point cp = clickToGraphCoordinates(e.getPoint());
			// Shift that keeps the reference vertex at its original offset from the cursor: cursor
			// (120,60), offset (10,10) and vertex (100,50) give (30,20). Before a gesture starts
			// the vertex has not moved, so each event adds the cursor's whole offset from the
			// press point, and dragAmount grows faster than the real distance. With no reference
			// vertex the shift stays zero, so no gesture can ever start.
			shiftXBy = cp.x + referenceDistance.x - referenceVertex.getCoordinates().x;
			shiftYBy = cp.y + referenceDistance.y - referenceVertex.getCoordinates().y;
			shift = new Point(shiftXBy, shiftYBy);
		}
		dragAmount.x = dragAmount.x +  shift.x;
		dragAmount.y = dragAmount.y +  shift.y;

		if (boxOpen) {
			view.setCurrentPoint(clickToGraphCoordinates(e.getPoint()));
			if (isSelectingEnabled()) { selectBoxedVertices(); }
		} 
		else if (beingDragged) {
			if (isMovingEnabled() && clickedVertex != null) {
				// The clicked vertex is in the selection, so it moves too, and later shifts become
				// only the cursor's movement since the last event.
				game.getGraph().translateVerticesNoNotify(game.getSelectedVertices(), shift);
				view.resizeCanvas(false);
			}
		} 
		else if (graphBeingDragged) {
			if (referenceVertex != null) {
				game.getGraph().translateGraph(shift);
			}
		} 
		else {
			// The first time the tolerance is passed, the gesture type is chosen; later events go
			// to the branches above.
			if (((Math.abs(dragAmount.x) + Math.abs(dragAmount.y)) > DRAG_TOLERANCE )) {
				aClick = false;

				if (clickedVertex == null) {
					// A right drag on empty space pans and a left drag opens a box; any other case
					// leaves no gesture, and with aClick now false the release does nothing.
					if (buttonNumberClicked == MouseEvent.BUTTON3) {			
						graphBeingDragged = true;
					} 
					else if (isSelectingEnabled() && buttonNumberClicked == MouseEvent.BUTTON1) {
						boxOpen = true;
					}
				} else { // there's a vertex clicked on
					if (clickedVertex != null && buttonNumberClicked == MouseEvent.BUTTON1) {		
						if (isMovingEnabled()) {
							// Dragging an unselected vertex without ctrl replaces the selection
							// rather than adding to it.
							if (!clickedVertex.isSelected() && !multiSelectMode) {
								game.clearAllSelections();
							}
							game.addToSelected(clickedVertex);
							beingDragged = true;
						}
					}
				}
			}
		}
	}

	final public void mouseReleased(MouseEvent e) {
		if (game.isLocked()) { return; }
		if ((currentPopup != null && currentPopup.isShowing())) { return; }
		if (popupJustCancelled) { popupJustCancelled = false; }
		
		realClickedPoint = e.getPoint();
		clickedPoint = clickToGraphCoordinates(e.getPoint());
		// The vertex is hit-tested again at the release point, so click handlers see whatever lies
		// under the release.
		clickedVertex = game.getGraph().vertexAt(clickedPoint, view.getVertexWidth() / 2, view.getVertexHeight() / 2);
		
		popupTrigger2 = e.isPopupTrigger();

		if (boxOpen) { view.closeBox(); }
		else if (beingDragged) {
			if (referenceVertex != null && game.getNumberSelected() != 0) {
				game.moveSelectedVerticesEnded(referenceVertex.getCoordinates());
			}
 		} else if (graphBeingDragged) {
 			if (referenceVertex != null) { 
 				game.moveGraphEnded(referenceVertex.getCoordinates());
 			}
 		} else if (aClick) {
 			// A middle click does nothing unless ctrl is held, in which case it resets the zoom.
 			if (buttonNumberClicked == MouseEvent.BUTTON2) {
 				if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
 					view.zoomHome();
 				}
 			} else if (clickedVertex != null) {
				// With ctrl held, a left click toggles the vertex and a right click first makes
				// sure it is selected; otherwise the handler depends on whether zero, one or
				// several vertices are selected.
				if (multiSelectMode) {
					if (buttonNumberClicked == MouseEvent.BUTTON1 && isSelectingEnabled()) { 
						game.toggleSelected(clickedVertex); 
					} else if (buttonNumberClicked == MouseEvent.BUTTON3 && isSelectingEnabled()) {
						if (!clickedVertex.isSelected()) { game.addToSelected(clickedVertex); }
						handleMSRC(e.getModifiersEx(), clickedVertex, clickedPoint);
					}
				} else if (game.getNumberSelected() == 1) {
					if (buttonNumberClicked == MouseEvent.BUTTON1) {
						handleOSLC(e.getModifiersEx(), clickedVertex, clickedPoint);
					} else if (buttonNumberClicked == MouseEvent.BUTTON3) {
						handleOSRC(e.getModifiersEx(), clickedVertex, clickedPoint);
					}
				} else if (game.getNumberSelected() > 1) {
					if (buttonNumberClicked == MouseEvent.BUTTON1) {
						handleMSLC(e.getModifiersEx(), clickedVertex, clickedPoint);
					} else if (buttonNumberClicked == MouseEvent.BUTTON3) {
						handleMSRC(e.getModifiersEx(), clickedVertex, clickedPoint);
					}
				} else {
					if (buttonNumberClicked == MouseEvent.BUTTON1) {
						handleZSLC(e.getModifiersEx(), clickedVertex, clickedPoint);						
					} else if (buttonNumberClicked == MouseEvent.BUTTON3) {
						handleZSRC(e.getModifiersEx(), clickedVertex, clickedPoint);						
					}
				}
 			} else { // VV this must be on a blank spot of the grid
 				if (buttonNumberClicked == MouseEvent.BUTTON1) {
					// A ctrl left click on empty space is ignored.
					if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == 0) {
 						handleLCC(e.getModifiersEx(), clickedPoint);
					}
				} else if (buttonNumberClicked == MouseEvent.BUTTON3) {
					handleRCC(e.getModifiersEx(), clickedPoint);
 				}
 			}
		} 

		// Gesture flags are cleared on every release that is not stopped by a lock or a visible
		// popup; aClick is reset by the next press instead.
		graphBeingDragged = false;
		beingDragged = false;
		boxOpen = false;
	}

	final public void mouseMoved(MouseEvent e) {
		// Shows the move cursor when the pointer is within 20 graph units of any vertex on both
		// axes, even when locked, and keeps multiSelectMode in step with ctrl.
		ArrayList<Vertex> vertices = game.getGraph().getVertices();
		Iterator<Vertex> iterator = vertices.iterator();
		boolean onVertex = false;
		Vertex v;
		Point p;
		while (iterator.hasNext()){
			v = iterator.next();
			p = clickToGraphCoordinates(e.getPoint());
			if (Math.abs(v.getCoordinates().getX() - p.getX()) < 20.0 &&
				Math.abs(v.getCoordinates().getY() - p.getY()) < 20.0) {
				onVertex = true;
			}
		}
		if (onVertex) {
			Cursor cursor = new Cursor(Cursor.MOVE_CURSOR);
			view.setCursor(cursor);
		} else {
			Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
			view.setCursor(cursor);
		}
		if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0){
			multiSelectMode = true;
		}else{
			multiSelectMode = false;
		}
	}
	
	final public void mouseClicked(MouseEvent e) { return; }
	final public void mouseEntered(MouseEvent e) { return; }
	final public void mouseExited(MouseEvent e) { return; }
	
	final public void mouseWheelMoved(MouseWheelEvent e) {
		if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) { zoom(e); }
		else { handleMouseWheel(e); }
	}

	/**
	 * Negative wheel rotation (turning the wheel away from the user) zooms in; zero or positive
	 * zooms out.
	 */
	private void zoom(MouseWheelEvent e) {
        int amount = e.getWheelRotation();
        if (amount < 0) { view.zoomIn(); } 
        else { view.zoomOut(); }
	}

	
	/**
	 * True if either the press or the release of the last click was a popup trigger.
	 */
	public boolean wasPopupTriggered() {
		if (popupTrigger1 || popupTrigger2) { return true; }
		else { return false; }
	}
	
	public void showPopup(JPopupMenu popup) {
		popupJustCancelled = false;
		currentPopup = popup;
		popup.addPopupMenuListener(this);
		// The popup opens at the last recorded view point, which is the release point when called
		// from a click handler.
		popup.show(view, realClickedPoint.x, realClickedPoint.y);
	}
	
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// Clearing currentPopup lets drag and release handling resume.
		currentPopup = null;
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		currentPopup = null;
		// The listener is removed only on cancel, so a popup closed some other way keeps this
		// controller registered.
		popupJustCancelled = true;
		if (e.getSource() instanceof JPopupMenu) {
			((JPopupMenu)e.getSource()).removePopupMenuListener(this);
		}
	}
}
