/*
 * Plays a shared sound effect, looked up by name through the Resources singleton, each time the
 * button fires an action, whichever constructor made it.
 */
package prinedor.hcg.gui.components;

import prinedor.hcg.gui.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button that plays the "buttonSound" effect when pressed.
 */
public class SoundButton extends JButton {

	private static final long serialVersionUID = 4409185305693040283L;

	public SoundButton(String text) {
		super(text);
		addSound();
	}

	public SoundButton(Icon icon) {
		super(icon);
		addSound();
	}

	/**
	 * Both constructors call this once, so each button carries exactly one sound listener besides
	 * any a caller adds.
	 */
	private void addSound() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Resources.getResources().playSoundFX("buttonSound");
			}
		});
	}
}
