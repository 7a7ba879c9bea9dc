package prinedor.hcg.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static prinedor.hcg.gui.ScreenDriver.answer;
import static prinedor.hcg.gui.ScreenDriver.close;
import static prinedor.hcg.gui.ScreenDriver.edt;
import static prinedor.hcg.gui.ScreenDriver.find;
import static prinedor.hcg.gui.ScreenDriver.gui;
import static prinedor.hcg.gui.ScreenDriver.start;
import static prinedor.hcg.gui.ScreenDriver.top;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.gui.screens.LoginScreen;
import prinedor.hcg.gui.screens.MainMenuScreen;
import prinedor.hcg.util.thread.HandledThread;
import standin.GameServer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Starting the program with each number of arguments (and as the applet), closing
 * it, and an error on one of its threads.
 */
public class TheApplicationTest {

	@Rule
	public Timeout timeout = Timeout.seconds(120);

	private TheApplication app;

	@Before
	public void needsADisplay() {
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
	}

	@After
	public void closeIt() throws Exception {
		close(app);
	}

	@Test
	public void noArgumentsShowTheTitleScreen() throws Exception {
		app = start();
		assertTrue(top(gui(app)) instanceof LoginScreen);
		assertEquals(new Dimension(1000, 750), app.getSize());
		assertFalse("no alpha mark", app.getGlassPane().isVisible());
		assertNull(DataSource.getDS().getUser());
	}

	@Test
	public void oneArgumentIsTheAlphaFlag() throws Exception {
		app = start("true");
		assertTrue(top(gui(app)) instanceof LoginScreen);
		assertTrue("alpha mark", app.getGlassPane().isVisible());
	}

	@Test
	public void threeArgumentsLogIn() throws Exception {
		app = start("false", "player", "player");
		assertTrue(top(gui(app)) instanceof MainMenuScreen);
		assertEquals("player", DataSource.getDS().getUser().getUsername());
	}

	@Test
	public void fiveArgumentsAlsoSizeTheWindow() throws Exception {
		app = start("false", "player", "player", "1100", "800");
		assertEquals(new Dimension(1100, 800), app.getSize());
		assertTrue(top(gui(app)) instanceof MainMenuScreen);
	}

	@Test
	public void closingTheWindowLogsOut() throws Exception {
		app = start("false", "player", "player");
		edt(new Runnable() {
			public void run() {
				// what closing the window does before the program ends
				app.destroy();
			}
		});
		assertNull(DataSource.getDS().getUser());
		assertTrue(top(gui(app)) instanceof LoginScreen);
	}

	@Test
	public void theAppletLogsInToo() throws Exception {
		GameServer.startShared();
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
				f.dispose();
				assertNull(DataSource.getDS().getUser());
				return;
			}
		}
		fail("no applet");
	}

	@Test
	public void anErrorAWorkerThreadDoesNotCatchIsShown() throws Exception {
		app = start("false", "player", "player");
		new HandledThread(gui(app)) {
			@Override
			public void run() {
				throw new IllegalStateException("the worker broke");
			}
		}.start();
		assertTrue(answer("OK").contains("the worker broke"));
		assertTrue(top(gui(app)) instanceof MainMenuScreen);
	}
}
