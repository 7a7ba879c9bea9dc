package prinedor.hcg.gui.components;

import javax.swing.JPasswordField;
import javax.swing.text.AbstractDocument;

/**
 * A password field that accepts only the given characters.
 */
public class PasswordInputField extends JPasswordField {

	private static final long serialVersionUID = -3975123460183540911L;

	/**
	 * @param allowed		the characters accepted, e.g. TextFieldFilter.ALPHA_NUMERIC_SPECIAL.
	 * @param columns		the width in characters.
	 */
	public PasswordInputField(String allowed, int columns) {
		super(columns);
		((AbstractDocument) getDocument()).setDocumentFilter(new TextFieldFilter(allowed));
	}
}
