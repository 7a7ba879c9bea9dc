/*
 * Starts the program through ScreenDriver.open with 0, 1, 3 or 5 arguments and checks the first
 * screen, the window size, the alpha mark and the logged-in user. The first argument is the alpha
 * flag, the next two log in, and the last two give the width and height. The tests also check that
 * destroy logs out, for both the window and the applet. Finally, they check that an uncaught error
 * on a HandledThread is reported in a dialog while the screen stays put.
 */
package prinedor.hcg.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.gui.screens.LoginScreen;
import prinedor.hcg.gui.screens.MainMenuScreen;
import prinedor.hcg.util.thread.HandledThread;
import standin.GameServer;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * Starting the program with each number of arguments (and as the applet), closing
 * it, and an error on one of its threads.
 */
public class TheApplicationTest extends ScreenDriver {

	@Test
	public void noArgumentsShowTheTitleScreen() throws Exception {
		open();
		assertTrue(top(gui) instanceof LoginScreen);
		// Without size arguments, the window is 1000 by 750.
		assertEquals(new Dimension(1000, 750), app.getSize());
		assertFalse("no alpha mark", app.getGlassPane().isVisible());
		assertNull(DataSource.getDS().getUser());
	}

	@Test
	public void oneArgumentIsTheAlphaFlag() throws Exception {
		open("true");
		assertTrue(top(gui) instanceof LoginScreen);
		assertTrue("alpha mark", app.getGlassPane().isVisible());
	}

	@Test
	public void threeArgumentsLogIn() throws Exception {
		open("false", "player", "player");
		assertTrue(top(gui) instanceof MainMenuScreen);
		assertEquals("player", DataSource.getDS().getUser().getUsername());
	}

	@Test
	public void fiveArgumentsAlsoSizeTheWindow() throws Exception {
		open("false", "player", "player", "1100", "800");
		assertEquals(new Dimension(1100, 800), app.getSize());
		assertTrue(top(gui) instanceof MainMenuScreen);
	}

	@Test
	public void closingTheWindowLogsOut() throws Exception {
		open("false", "player", "player");
		edt(new Runnable() {
			public void run() {
				// what closing the window does before the program ends
				app.destroy();
			}
		});
		assertNull(DataSource.getDS().getUser());
		assertTrue(top(gui) instanceof LoginScreen);
	}

	@Test
	public void theAppletLogsInToo() throws Exception {
		GameServer.startShared();
		// The applet opens in its own frame rather than as TheApplication, so open cannot find it;
		// the loop looks for the showing frame whose content pane holds it.
		TheApplet.main(new String[] { "false", "player", "player" });
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && (((JFrame) f).getContentPane().getComponentCount() > 0)
					&& (((JFrame) f).getContentPane().getComponent(0) instanceof TheApplet)) {
				final TheApplet applet = (TheApplet) ((JFrame) f).getContentPane().getComponent(0);
				assertTrue(top(find(applet.getContentPane(), GUI.class, 0)) instanceof MainMenuScreen);
				edt(new Runnable() {
					public void run() {
						applet.destroy();
					}
				});
				// The frame is disposed here, because close(app) handles only the window that open
				// sets.
				f.dispose();
				assertNull(DataSource.getDS().getUser());
				return;
			}
		}
		fail("no applet");
	}

	@Test
	public void anErrorAWorkerThreadDoesNotCatchIsShown() throws Exception {
		open("false", "player", "player");
		new HandledThread(gui) {
			@Override
			public void run() {
				throw new IllegalStateException("the worker broke");
			}
		}.start();
		// The dialog's text carries the exception message, and the main menu is still the shown
		// screen.
		assertTrue(answer("OK").contains("the worker broke"));
		assertTrue(top(gui) instanceof MainMenuScreen);
	}
}
