package prinedor.hcg.gui.components;

import prinedor.hcg.gui.Resources;

import javax.swing.JLabel;

/**
 * A label in the bold dialog font.
 */
public class BoldLabel extends JLabel {

	private static final long serialVersionUID = -1818311339735496245L;

	public BoldLabel() {
		this("");
	}

	public BoldLabel(String text) {
		super(text);
		setFont(Resources.DIALOG_FONT_BOLD);
	}
}
