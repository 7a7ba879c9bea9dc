package prinedor.hcg.gui.components;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * A panel that, inside a scroll pane, takes the pane's width and scrolls only
 * up and down, so text in it wraps.
 */
public class ScrollablePanel extends JPanel implements Scrollable {

	private static final long serialVersionUID = 4964282311457567826L;

	/** Pixels scrolled per click of the arrows or the mouse wheel. */
	private static final int SCROLL_UNIT = 16;

	/**
	 * A panel laid out by a MigLayout that fills its width.
	 */
	public ScrollablePanel() {
		this(new MigLayout("fillx, insets 0 0 0 0"));
	}

	public ScrollablePanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * @return	a panel holding the given HTML text.
	 */
	public static ScrollablePanel createScrollablePanel(String html) {
		ScrollablePanel sp = new ScrollablePanel();
		sp.add(new TextPane(html), "growx, wrap");
		return sp;
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return SCROLL_UNIT;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return (orientation == SwingConstants.VERTICAL) ? visibleRect.height : visibleRect.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
