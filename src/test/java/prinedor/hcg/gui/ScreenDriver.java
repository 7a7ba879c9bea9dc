package prinedor.hcg.gui;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.User;
import prinedor.hcg.gui.components.GameScreen;
import prinedor.hcg.gui.view.GraphView;
import prinedor.hcg.gui.view.tables.TableView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.Timeout;

import standin.GameServer;

/**
 * Drives the program from a test, as a player would: starts it on the stand-in
 * server, presses its buttons, clicks its board and answers its dialogs.  The
 * tests that open windows extend it: they are skipped without a display, and
 * the window a test opens is closed after it.
 */
public abstract class ScreenDriver {

	/** How long a dialog or a change may take to show up. */
	private static final long WAIT_MILLIS = 10000;

	@Rule
	public Timeout timeout = Timeout.seconds(120);

	/** The window the test opened, and its screens. */
	protected TheApplication app;
	protected GUI gui;

	@Before
	public void needsADisplay() {
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
	}

	@After
	public void closeIt() throws Exception {
		close(app);
	}

	/** Starts the program with the given arguments on the stand-in server, as the test's window. */
	protected void open(String... args) throws Exception {
		GameServer.startShared();
		List<Frame> before = java.util.Arrays.asList(Frame.getFrames());
		TheApplication.main(args);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof TheApplication && !before.contains(f)) {
				app = (TheApplication) f;
				gui = find(app.getContentPane(), GUI.class, 0);
				return;
			}
		}
		throw new AssertionError("no window");
	}

	/**
	 * Registers a new account and starts the program logged in to it.
	 * 
	 * @return	its user name.
	 */
	protected String openAsNewUser() throws Exception {
		String name = newUser();
		open("false", name, "secret1");
		return name;
	}

	/** A name no test has used yet. */
	public static String unique(String prefix) {
		return prefix + Long.toString(System.nanoTime(), 36);
	}

	/**
	 * Registers a new account (password "secret1", security answer "blue").
	 * 
	 * @return	its user name.
	 */
	public static String newUser() throws Exception {
		GameServer.startShared();
		String name = unique("u");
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

	/** The puzzle of any game with the name, or null. */
	public static PlayablePuzzle findPuzzle(String name) {
		DataSource ds = DataSource.getDS();
		ds.getPuzzle(-1); // brings the puzzles up to date, once a second at most
		for (Problem game : ds.getProblems().getProblems()) {
			for (PlayablePuzzle p : ds.getAllPuzzlesForGame(game.getName())) {
				if (p.getName().equals(name)) {
					return p;
				}
			}
		}
		return null;
	}

	/** From the main menu, opens a game's screen with the family menu's button (Play or Edit). */
	public static JComponent openGame(GUI gui, String family, String game, String button) throws Exception {
		press(top(gui).getComponent(), family);
		JComponent familyMenu = top(gui).getComponent();
		press(gameButton(familyMenu, game));
		press(familyMenu, button);
		return top(gui).getComponent();
	}

	/** The family menu's button for the game; its text changes while the game is shown. */
	private static AbstractButton gameButton(Container c, String game) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && game.equals(((AbstractButton) child).getActionCommand())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container && gameButton((Container) child, game) != null) {
				return gameButton((Container) child, game);
			}
		}
		return null;
	}

	/** Selects the row whose field shows the value. */
	public static void select(final TableView<?> table, final String field, final Object value) throws Exception {
		final AtomicBoolean found = new AtomicBoolean();
		edt(new Runnable() {
			public void run() {
				for (int row = 0; row < table.getRowCount(); row++) {
					if (value.equals(table.getValueAt(row, table.getViewIndexFromFieldName(field)))) {
						table.setRowSelectionInterval(row, row);
						found.set(true);
						return;
					}
				}
			}
		});
		if (!found.get()) {
			throw new AssertionError("no row with " + field + " " + value);
		}
	}

	/** Runs on the event thread and waits. */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits until the condition holds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + WAIT_MILLIS; System.currentTimeMillis() < end; Thread.sleep(50)) {
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("waited in vain for " + what);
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

	/** A click of the given button at a point of the board, without waiting for the dialogs it may open. */
	public static void click(final GraphView view, final Point p, final int button) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int down = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
				boolean popup = button == MouseEvent.BUTTON3;
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, down, p.x, p.y, 1, popup, button));
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, button));
			}
		});
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	/** Right-clicks a blank spot of the board and chooses the item at the end of the path in its pop-up menu. */
	public static void popupMenu(GraphView view, Point p, final String... path) throws Exception {
		click(view, p, MouseEvent.BUTTON3);
		final JMenuItem[] item = new JMenuItem[1];
		edt(new Runnable() {
			public void run() {
				MenuElement menu = MenuSelectionManager.defaultManager().getSelectedPath()[0];
				for (String text : path) {
					MenuElement[] children = menu instanceof JMenu ? ((JMenu) menu).getPopupMenu().getSubElements()
							: menu.getSubElements();
					for (MenuElement child : children) {
						if (child instanceof JMenuItem && text.equals(((JMenuItem) child).getText())) {
							menu = child;
						}
					}
				}
				item[0] = (JMenuItem) menu;
				((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]).setVisible(false);
			}
		});
		press(item[0]);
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
		return findAll(c, type).get(index);
	}

	/** All components of the type, depth first. */
	public static <T> List<T> findAll(Container c, Class<T> type) {
		List<T> all = new ArrayList<T>();
		collect(c, type, all);
		return all;
	}

	public static AbstractButton button(Container c, String text) {
		AbstractButton b = buttonOrNull(c, text);
		if (b == null) {
			throw new AssertionError("no button " + text);
		}
		return b;
	}

	/** Whether a button with the text or tool tip shows in the container. */
	public static boolean shows(Container c, String text) {
		return buttonOrNull(c, text) != null;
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
