package prinedor.hcg.gui.components;

import prinedor.hcg.gui.Resources;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import net.miginfocom.swing.MigLayout;

/**
 * A text pane for HTML text (or plain text) in the dialog font, that wraps its
 * text to the width it is given.
 */
public class TextPane extends JTextPane {

	private static final long serialVersionUID = -5315810314796934522L;

	/**
	 * A read-only pane showing the given HTML (with or without the html tags).
	 */
	public TextPane(String html) {
		this(false, "text/html");
		setText(html);
	}

	/**
	 * An empty HTML pane.
	 * 
	 * @param editable		whether the user may change the text.
	 */
	public TextPane(boolean editable) {
		this(editable, "text/html");
	}

	/**
	 * An empty pane.
	 * 
	 * @param editable		whether the user may change the text.
	 * @param contentType	"text/html" or "text/plain".
	 */
	public TextPane(boolean editable, String contentType) {
		super();
		setContentType(contentType);
		// Makes HTML text use the font set here rather than the HTML default.
		putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		setFont(Resources.DIALOG_FONT);
		setEditable(editable);
		setOpaque(editable);
	}

	/**
	 * A panel holding the message, wrapped to the given width and as high as
	 * it needs, under a sub-title when one is given.
	 * 
	 * @param title		the sub-title, or null for none.
	 * @param msg		the HTML message.
	 * @param w			the width of the text.
	 */
	public static JComponent getFormattedPanelForUseInDialogsOnly(String title, String msg, int w) {
		return getFormattedPanelForUseInDialogsOnly(title, msg, w, Integer.MAX_VALUE);
	}

	/**
	 * As above, but a message higher than h scrolls in a pane h high.
	 */
	public static JComponent getFormattedPanelForUseInDialogsOnly(String title, String msg, int w, int h) {
		TextPane tp = new TextPane(msg);
		// Laid out at the width first, the pane reports the height its wrapped text needs.
		tp.setSize(w, Short.MAX_VALUE);
		int height = tp.getPreferredSize().height;
		tp.setPreferredSize(new Dimension(w, height));
		JComponent content = tp;
		if (height > h) {
			ScrollPane sp = new ScrollPane(tp, ScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			sp.setBorder(BorderFactory.createEmptyBorder());
			sp.setPreferredSize(new Dimension(w + sp.getVerticalScrollBar().getPreferredSize().width, h));
			content = sp;
		}
		JPanel panel = new JPanel(new MigLayout("insets 0 0 0 0"));
		if (title != null) {
			panel.setBorder(Resources.getSubTitledBorder(title));
		}
		panel.add(content, "grow");
		return panel;
	}
}
