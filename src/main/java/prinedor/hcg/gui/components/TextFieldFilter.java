package prinedor.hcg.gui.components;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * The character sets text fields accept, and the filter that keeps every
 * other character out of a field's document, whether typed, pasted or set.
 */
public class TextFieldFilter extends DocumentFilter {

	public static final String ALPHA = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public static final String ALPHA_NUMERIC = ALPHA + "0123456789";
	/** Every printable ASCII character, the space included. */
	public static final String ALPHA_NUMERIC_SPECIAL = ALPHA_NUMERIC + " !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";
	/** For names: punctuation that reads well in a title, no space. */
	public static final String ALPHA_NUMERIC_AND_SOME_SYMBOLS = ALPHA_NUMERIC + "!#&'()+,-.:?_";
	/**
	 * For tutorial comments, which are stored inside event strings: the
	 * printable characters except the ones event strings use as delimiters
	 * (<code>| @ ~ ^ { } [ ] \ `</code>) and the HTML brackets <code>&lt; &gt;</code>.
	 */
	public static final String NON_EVENT_DELIMITER_CHARACTERS = ALPHA_NUMERIC + " !\"#$%&'()*+,-./:;=?_";

	/** The characters let through. */
	private String allowed;

	public TextFieldFilter(String allowed) {
		this.allowed = allowed;
	}

	/**
	 * @return	text without the characters that are not allowed (null stays null).
	 */
	public String filter(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if (allowed.indexOf(c) >= 0) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
		super.insertString(fb, offset, filter(string), attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		super.replace(fb, offset, length, filter(text), attrs);
	}
}
