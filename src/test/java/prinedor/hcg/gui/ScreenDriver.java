package prinedor.hcg.gui;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;
import prinedor.hcg.gui.components.GameScreen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import standin.GameServer;

/**
 * Drives the program from a test, as a player would: starts it on the stand-in
 * server, presses its buttons and answers its dialogs.  Needs a display.
 */
public class ScreenDriver {

	/** How long a dialog may take to show up. */
	private static final long WAIT_MILLIS = 10000;

	/**
	 * Starts the program with the given arguments on the stand-in server.
	 * 
	 * @return	its window.
	 */
	public static TheApplication start(String... args) throws Exception {
		GameServer.startShared();
		List<Frame> before = java.util.Arrays.asList(Frame.getFrames());
		TheApplication.main(args);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof TheApplication && !before.contains(f)) {
				return (TheApplication) f;
			}
		}
		throw new AssertionError("no window");
	}

	/**
	 * Registers a new account (password "secret1", security answer "blue").
	 * 
	 * @return	its user name.
	 */
	public static String newUser() throws Exception {
		GameServer.startShared();
		String name = "u" + Long.toString(System.nanoTime(), 36);
		User u = new User(name, name + "@mail.example", 1, "blue", 1980, "F", null, User.ComputerExperience.values()[0],
				User.Education.values()[0], "New", "User", "Canada");
		if (!DataSource.getDS().insertUser(u, "secret1")) {
			throw new AssertionError("not registered");
		}
		return name;
	}

	/**
	 * Closes the window, logging out first as closing it does, and forgets the
	 * program's Resources, so that later tests find no program running.
	 */
	public static void close(final TheApplication app) throws Exception {
		if (app != null) {
			edt(new Runnable() {
				public void run() {
					app.destroy();
					app.dispose();
				}
			});
		}
		Resources.r = null;
	}

	public static GUI gui(TheApplication app) {
		return find(app.getContentPane(), GUI.class, 0);
	}

	/** The screen shown. */
	public static GameScreen top(final GUI gui) throws Exception {
		final AtomicReference<GameScreen> top = new AtomicReference<GameScreen>();
		edt(new Runnable() {
			public void run() {
				top.set(gui.backTrackStack.peek());
			}
		});
		return top.get();
	}

	/** Runs on the event thread and waits. */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Presses a button on the event thread, without waiting for the dialogs it may open. */
	public static void press(final AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	/** Presses the button with the given text or tool tip, in the given container. */
	public static void press(Container c, String text) throws Exception {
		press(button(c, text));
	}

	/**
	 * Waits for a dialog showing a button with the given text, and presses it.
	 * 
	 * @return	the text the dialog showed.
	 */
	public static String answer(String buttonText) throws Exception {
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		while (System.currentTimeMillis() < end) {
			Window[] windows = Window.getWindows();
			for (int i = windows.length - 1; i >= 0; i--) {
				if (windows[i] instanceof Dialog && windows[i].isShowing()) {
					AbstractButton b = buttonOrNull(windows[i], buttonText);
					if (b != null) {
						String text = text(windows[i]);
						press(b);
						return text;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with " + buttonText);
	}

	/** The showing dialog with the given title. */
	public static Dialog dialog(String title) throws Exception {
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
					return (Dialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** The index-th component of the type, depth first. */
	public static <T> T find(Container c, Class<T> type, int index) {
		List<T> all = new ArrayList<T>();
		collect(c, type, all);
		return all.get(index);
	}

	public static AbstractButton button(Container c, String text) {
		AbstractButton b = buttonOrNull(c, text);
		if (b == null) {
			throw new AssertionError("no button " + text);
		}
		return b;
	}

	private static AbstractButton buttonOrNull(Container c, String text) {
		List<AbstractButton> all = new ArrayList<AbstractButton>();
		collect(c, AbstractButton.class, all);
		for (AbstractButton b : all) {
			if (b.isShowing() && (text.equals(b.getText()) || text.equals(b.getToolTipText()))) {
				return b;
			}
		}
		return null;
	}

	/** The words shown in the container, markup left out. */
	public static String text(Container c) {
		StringBuilder sb = new StringBuilder();
		List<Component> all = new ArrayList<Component>();
		collect(c, Component.class, all);
		for (Component comp : all) {
			if (comp instanceof JLabel) {
				sb.append(((JLabel) comp).getText()).append(' ');
			} else if (comp instanceof JTextComponent) {
				sb.append(((JTextComponent) comp).getText()).append(' ');
			}
		}
		return sb.toString().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	private static <T> void collect(Component c, Class<T> type, List<? super T> into) {
		if (type.isInstance(c)) {
			into.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, into);
			}
		}
	}
}
