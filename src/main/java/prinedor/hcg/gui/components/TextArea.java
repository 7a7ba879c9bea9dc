package prinedor.hcg.gui.components;

import javax.swing.JTextArea;
import javax.swing.text.AbstractDocument;

/**
 * A word-wrapping text area that accepts only the given characters.
 */
public class TextArea extends JTextArea {

	private static final long serialVersionUID = 2769536405418398837L;

	/**
	 * @param allowed		the characters accepted, e.g. TextFieldFilter.NON_EVENT_DELIMITER_CHARACTERS.
	 * @param text			the starting text.
	 * @param rows			the height in lines.
	 * @param columns		the width in characters.
	 */
	public TextArea(String allowed, String text, int rows, int columns) {
		super(rows, columns);
		setLineWrap(true);
		setWrapStyleWord(true);
		((AbstractDocument) getDocument()).setDocumentFilter(new TextFieldFilter(allowed));
		setText(text);
	}
}
