/*
 * Tests the main menu of a newly registered user. It covers opening a family menu with its demo,
 * the demo that hovering a family button shows, and the side windows for global scores,
 * achievements, sound options, bug reports and credits. Most tests press a menu button, find the
 * window it opens by its title, and check what it shows or what it stored through the data source.
 */
package prinedor.hcg.gui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.User;
import prinedor.hcg.gui.ScreenDriver;
import prinedor.hcg.gui.view.DemoPanel;
import prinedor.hcg.model.BetterTableModel;

import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/**
 * The main menu: a family's menu, and the side windows every menu offers.
 */
public class MainMenuScreenTest extends ScreenDriver {

	private String name;
	private JComponent menu;

	@Before
	public void logIn() throws Exception {
		name = openAsNewUser();
		menu = top(gui).getComponent();
		assertTrue(top(gui) instanceof MainMenuScreen);
	}

	@Test
	public void aFamilyMenuShowsItsDemoAndAButtonPerGame() throws Exception {
		press(menu, "Lights");
		assertTrue(top(gui) instanceof GenericGameFamilyMenuScreen);
		JComponent family = top(gui).getComponent();
		assertTrue(find(family, DemoPanel.class, 0).isShowing());
		button(family, "Play");
		press(family, "Previous Screen");
		assertTrue(top(gui) instanceof MainMenuScreen);
	}

	@Test
	public void hoveringAFamilyShowsItsDemoAtOnce() throws Exception {
		// Two families in turn, so the demo must switch from one puzzle to the other and not
		// merely appear once.
		for (String family : new String[] { "Power Graph", "Lights" }) {
			final AbstractButton button = button(menu, family);
			// The enter event is dispatched on the event thread, and the demo is read right after
			// it with no wait, which is what at once means here.
			edt(new Runnable() {
				public void run() {
					button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
				}
			});
			DemoPanel demo = find(menu, DemoPanel.class, 0);
			assertEquals(family, demo.getThePuzzle().getFamilyName());
			assertTrue(demo.getWidth() > 0);
		}
	}

	@Test
	public void globalScores() throws Exception {
		User me = DataSource.getDS().getUser();
		PlayablePuzzle p = DataSource.getDS().getAllPuzzlesForGame("Lights Out").get(0);
		// A game solution for the first Lights Out puzzle is stored directly, so the scores window
		// has a row for this user.
		DataSource.getDS().insertSolution(new Solution(-1, p.getPuzzleID(), me.getUserID(), ">9", "mine", 1, 1, 1,
				1000L, null, 1500, Solution.Mode.GAME));
		press(menu, "Global Scores/Ranking");
		Dialog scores = dialog("Global Scores");
		BetterTableModel<?> rows = (BetterTableModel<?>) find(scores, JTable.class, 0).getModel();
		boolean found = false;
		for (int row = 0; row < rows.getRowCount(); row++) {
			// A row counts only if it has both this user's name and level 2; the level is compared
			// as an Integer because getValueAt returns an Object.
			found |= name.equals(rows.getValueAt(row, rows.getColumnIndexFromFieldName("user_name")))
					&& Integer.valueOf(2).equals(rows.getValueAt(row, rows.getColumnIndexFromFieldName("level")));
		}
		assertTrue("ranked at level 2: " + text(scores), found);
		press(scores, "Close");
	}

	@Test
	public void achievements() throws Exception {
		press(menu, "Achievements");
		Dialog achievements = dialog("Achievements");
		assertTrue(text(achievements).contains("Time Traveler"));
		// Log Out is pressed on the menu while the achievements dialog is still open; that dialog
		// must close along with the log-out.
		press(menu, "Log Out");
		answer("Yes");
		assertFalse("closed on logging out", achievements.isShowing());
	}

	@Test
	public void soundAndMusicOptions() throws Exception {
		press(menu, "Sound Settings");
		Dialog options = dialog("Sound Options");
		find(options, JCheckBox.class, 0).setSelected(false);
		find(options, JCheckBox.class, 1).setSelected(false);
		press(options, "Save");
		// Logging out and in again gives a user object read back from the account, on which both
		// flags are checked.
		DataSource.getDS().logOutUser();
		User again = DataSource.getDS().logInUser(name, "secret1");
		assertFalse(again.areSoundFXOn());
		assertFalse(again.isMusicOn());
	}

	@Test
	public void bugReport() throws Exception {
		// Standard output is captured while the report is sent, and it is restored in the finally
		// block even when a step fails, so later tests print normally.
		ByteArrayOutputStream server = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(server, true));
		try {
			press(menu, "Send Bug Report");
			Dialog report = dialog("Please respond");
			find(report, JTextArea.class, 0).setText("The board froze.");
			press(report, "Submit");
		} finally {
			System.setOut(out);
		}
		// The expected line holds the name twice: once as the sender before the colon, and once
		// inside the body, which begins with Bug report from.
		assertTrue(server.toString(), server.toString().contains("report from " + name + ": Bug report from " + name
				+ ": The board froze."));
	}

	@Test
	public void credits() throws Exception {
		press(menu, "Credits");
		assertTrue(top(gui) instanceof CreditsScreen);
		assertTrue(text(top(gui).getComponent()).contains("Lights Out"));
		press(top(gui).getComponent(), "Previous Screen");
		// Previous Screen must bring back the very same menu component; Component does not
		// override equals, so this compares identity.
		assertEquals(menu, top(gui).getComponent());
	}
}
