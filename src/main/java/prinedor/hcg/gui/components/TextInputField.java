package prinedor.hcg.gui.components;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * A one-line text field that accepts only the given characters.
 */
public class TextInputField extends JTextField {

	private static final long serialVersionUID = 1262342553713226386L;

	/**
	 * @param allowed		the characters accepted, e.g. TextFieldFilter.ALPHA_NUMERIC.
	 * @param columns		the width in characters.
	 */
	public TextInputField(String allowed, int columns) {
		super(columns);
		((AbstractDocument) getDocument()).setDocumentFilter(new TextFieldFilter(allowed));
	}
}
