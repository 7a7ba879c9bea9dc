package prinedor.hcg.gui;

import prinedor.hcg.gui.components.Controllable;
import prinedor.hcg.gui.components.GameScreen;
import prinedor.hcg.gui.controller.GenericPuzzleScreenController;
import prinedor.hcg.gui.screens.SplitScreen;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * <p>This makes it so that when switching screens, you have a back button. </p>
 * 
 * <p>It contains a stack of Components, and only displays the "top" one.  It 
 * is similar in philosophy to a Wizard, where back leads to the previous.</p>
 * 
 * <p>It doesn't deal with any event issues since all the switching is 
 * implemented with JButtons, not keystrokes.</p>
 * 
 */
public class StackedScreen extends JPanel {

	/**
	 * A stack of all the Components visited so far.  The Component currently
	 * being displayed is the top one.
	 */
	protected Stack<GameScreen> backTrackStack;
	
	/**
	 * The color used to draw the frame of the current screen.
	 */
	public Color FRAME_COLOR = Resources.BLUISH;
	
	/**
	 * Creates a new StackedScreen.
	 */
	public StackedScreen() {
		super();
		
		// Zero insets and "fill" let the one screen shown at a time take up the whole panel.
		setLayout(new MigLayout("insets 0 0 0 0, fill"));
		
		backTrackStack = new Stack<GameScreen>();
	}
	
	/**
	 * Sometimes it is necessary to get the Frame the game is running in.  This 
	 * method hunts it down.
	 * 
	 * @return		The frame the game is running in. 
	 */
	public Frame getParentFrame() {
		// Traverse until finding a Container which is a Frame or the top
		Container c = this;
		// Walks up the parent chain and stops at the first Frame ancestor, or at null once it
		// passes the top with none found.
		while ((c != null) && !(c instanceof Frame)) {
			c = c.getParent();
		}
		
		Frame f;
		if (c != null) {
			f = (Frame) c;
		} else {
			// If this panel is not yet inside a Frame, a new Frame is returned that was never made
			// visible, so callers always get a non-null result.
			f = new Frame();
		}
			
		return f;
	}
	
	/**
	 * Switches to the specified Component and displays it.
	 * 
	 * @param componentToDisplay				The Component to display.
	 */
	public void switchScreen(GameScreen componentToDisplay) {
		// The old top must be removed and stopped before the push, because stopTop always acts on
		// whatever is on top; pushing first would stop the new screen instead.
		stopTop();

		// mark the new top
		// update the GUI
		backTrackStack.push(componentToDisplay);
		
		displayTop();
	}
	
	/**
	 * Discards the currently displayed Component (eliminates it entirely) and 
	 * takes you back to the Component that was previously being displayed.
	 */
	public void removePrevious() {
		
		// only doing this part if there is a previous
		if (stopTop()) {
			// The popped screen was already removed and stopped by stopTop, so cleanup is the last
			// call it gets. Unlike displayPrevious, the screen below is not added or started here.
			GameScreen removedComponent = backTrackStack.pop();
			removedComponent.cleanup();
		}
	}
	
	/**
	 * Displays the Component that was previously being displayed.
	 */
	public void displayPrevious() {
		
		// only doing this part if there is a previous
		if (stopTop()) {
			GameScreen removedComponent = backTrackStack.pop();
			removedComponent.cleanup();
		}

		// Runs even when the stack was empty, and then does nothing. If only one screen was on the
		// stack, the panel is left showing nothing.
		displayTop();
	}
	
	/**
	 * Stop the top screen, and return whether or not the stack is empty.
	 * 
	 * @return				If there were actually any items/screens on the 
	 * 						stack so the top was stopped.
	 */
	private boolean stopTop() {
		if (!backTrackStack.empty()) {
			GameScreen current = backTrackStack.peek();
			remove(current.getComponent());
			current.stop();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Displays the top Component.  This assumes that the Stack is not empty.
	 */
	protected void displayTop() {
		if (!backTrackStack.empty()) {	// not needed, but just in case
			GameScreen current = backTrackStack.peek();
			JComponent c = current.getComponent();
			// Adding, revalidating, validating and then repainting makes the layout pick up the
			// new child before anything is painted.
			add(c, "grow, push, align center");
			c.revalidate();
			validate();
			repaint();
			// The look is switched to the screen's family before the UIManager colours are read
			// below, so the background, border and FRAME_COLOR come from the new look.
			Resources.getResources().updateLookFromFamilyName(current.getFamilyName());
			
			Object obj = UIManager.get("control");
			if (obj instanceof Color) {
				Color bg = (Color) obj;
				setBackground(bg);
				setBorder(BorderFactory.createLineBorder(bg.darker()));
			}
			obj = UIManager.get("TitledBorder.titleColor");
			if (obj instanceof Color) {
				FRAME_COLOR = (Color) obj;
			}
			
			// The screen is started only after its component is in the panel and the colours are
			// set.
			current.start();
			
			// if it's a SplitScreen, ask the focus to go to it
			
			if (current instanceof SplitScreen) {
				((SplitScreen) current).requestFocusInWindow();
			}
		}
	}
	
	/**
	 * Try saving if possible, in case of any sort of network or server error.
	 * 
	 * @return				Whether it actually saved.
	 */
	public boolean trySavingAfterCrash() {
		// Stack.peek throws EmptyStackException if no screen has ever been pushed.
		Controllable current = backTrackStack.peek();
		// A puzzle's controller sits inside the SplitScreen on the stack.
		if (current instanceof SplitScreen) {
			current = ((SplitScreen) current).getController();
		}
		boolean saved = false;
		if (current instanceof GenericPuzzleScreenController) {
			// hopefully it still works!
			saved = ((GenericPuzzleScreenController) current).saveIt();
		}
		return saved;
	}
	
	/**
	 * Creates a StackedScreen with the given layout and buffering, without
	 * setting up the stack.
	 * 
	 * @param layout				The layout manager to use.
	 * @param isDoubleBuffered		Whether to use double buffering.
	 */
	public StackedScreen(LayoutManager layout, boolean isDoubleBuffered){
		super(layout, isDoubleBuffered);
	}
}
