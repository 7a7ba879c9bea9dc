package prinedor.hcg.gui.components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Text fields keep out the characters they do not accept, however the text arrives.
 */
public class TextFieldFilterTest {

	@Test
	public void disallowedCharactersAreDropped() {
		// a tutorial comment may not break the event string it is stored in
		TextInputField comment = new TextInputField(TextFieldFilter.NON_EVENT_DELIMITER_CHARACTERS, 30);
		comment.setText("Move 3|4 @once~[5]");
		assertEquals("Move 34 once5", comment.getText());
	}
}
