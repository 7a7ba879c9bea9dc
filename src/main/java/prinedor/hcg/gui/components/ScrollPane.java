package prinedor.hcg.gui.components;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * A scroll pane that scrolls at a readable speed.
 */
public class ScrollPane extends JScrollPane {

	private static final long serialVersionUID = -6140447786545294520L;

	/** Pixels scrolled per click of the arrows or the mouse wheel. */
	private static final int SCROLL_UNIT = 16;

	public ScrollPane(Component view) {
		this(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	public ScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT);
		getHorizontalScrollBar().setUnitIncrement(SCROLL_UNIT);
	}
}
