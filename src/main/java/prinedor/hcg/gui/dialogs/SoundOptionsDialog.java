/*
 * Builds a modal dialog from the current user's sound settings. Save copies the two checkboxes and
 * the chosen track onto that same user object, closes the dialog and refreshes the music. It then
 * stores the user through the data source and checks the sound-related achievement. Cancel, or
 * closing the window, discards the edits.
 */
package prinedor.hcg.gui.dialogs;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.util.AchievementManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Lets the player turn sound effects and music on or off and choose the music
 * track.  The choice is saved with the player's account.
 */
public class SoundOptionsDialog {

	public static void showSoundOptionsDialog(final GUI gui) {
		final User user = DataSource.getDS().getUser();
		Frame f = gui.getParentFrame();
		final JDialog dialog = new JDialog(f, "Sound Options", true);
		JPanel inputPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
		inputPanel.setBorder(Resources.getSubTitledBorder("Sound Options"));

		final JCheckBox soundFXBox = new JCheckBox("Sound effects", user.areSoundFXOn());
		inputPanel.add(soundFXBox, "span, wrap");
		final JCheckBox musicBox = new JCheckBox("Music", user.isMusicOn());
		inputPanel.add(musicBox, "");
		// The TreeSet sorts the track names alphabetically and drops any duplicates before they
		// fill the combo box.
		final JComboBox tracks = new JComboBox(new TreeSet<String>(Resources.getResources().getMusicTracks()).toArray());
		// With no saved choice, the combo box stays on its first, alphabetically lowest track.
		if (user.getMusicChoice() != null) {
			tracks.setSelectedItem(user.getMusicChoice());
		}
		// The track list is usable only while Music is ticked; the listener below keeps it in
		// step.
		tracks.setEnabled(musicBox.isSelected());
		musicBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tracks.setEnabled(musicBox.isSelected());
			}
		});
		inputPanel.add(tracks, "wrap");

		SoundButton saveButton = new SoundButton("Save");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				user.setSoundFXOn(soundFXBox.isSelected());
				user.setMusicOn(musicBox.isSelected());
				// The selected track is stored even when music is turned off, so it comes back
				// when music is turned on again.
				user.setMusicChoice((String) tracks.getSelectedItem());
				dialog.dispose();
				gui.updateMusic();
				// The new values are already set on the user object, so a failed store still
				// leaves them in effect for this session.
				if (!DataSource.getDS().updateUser(user)) {
					UsefulDialogs.showError(gui, "Your sound options could not be saved.  They last until you log out.");
				}
				// Silence everything to earn "Stop the Rock".
				AchievementManager.getAM().checkStopTheRock(user);
			}
		});
		inputPanel.add(saveButton, "span, split 2, align center, gaptop 10");
		SoundButton cancelButton = new SoundButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		inputPanel.add(cancelButton, "align center, gaptop 10");

		dialog.setContentPane(inputPanel);
		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(f);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The dialog is modal, so this call blocks until Save, Cancel or the close box disposes
		// the dialog.
		dialog.setVisible(true);
	}
}
