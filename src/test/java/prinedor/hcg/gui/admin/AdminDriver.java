package prinedor.hcg.gui.admin;

import static prinedor.hcg.gui.ScreenDriver.edt;
import static prinedor.hcg.gui.ScreenDriver.press;
import static prinedor.hcg.gui.ScreenDriver.top;

import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.view.GraphView;
import prinedor.hcg.gui.view.tables.TableView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * What the administration and algorithm tests do often, on top of ScreenDriver: open a game's
 * screen from the main menu, pick a table row, click the board and its pop-up menu, and wait.
 */
class AdminDriver {

	/** From the main menu, opens a game's screen with the family menu's button (Play or Edit). */
	static JComponent openGame(GUI gui, String family, String game, String button) throws Exception {
		press(top(gui).getComponent(), family);
		JComponent familyMenu = top(gui).getComponent();
		press(gameButton(familyMenu, game));
		press(familyMenu, button);
		return top(gui).getComponent();
	}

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

	/** Whether a button with the text or tool tip shows in the container. */
	static boolean shows(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && child.isShowing() && (text.equals(((AbstractButton) child).getText())
					|| text.equals(((AbstractButton) child).getToolTipText()))) {
				return true;
			}
			if (child instanceof Container && shows((Container) child, text)) {
				return true;
			}
		}
		return false;
	}

	/** Selects the row whose field shows the value. */
	static void select(final TableView<?> table, final String field, final Object value) throws Exception {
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

	/** Waits, up to ten seconds, until the condition holds. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("waited in vain for " + what);
	}

	/** A click of the given button at a point of the board. */
	static void click(final GraphView view, final Point p, final int button) throws Exception {
		edt(new Runnable() {
			public void run() {
				int down = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
				boolean popup = button == MouseEvent.BUTTON3;
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, down, p.x, p.y, 1, popup, button));
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, button));
			}
		});
	}

	/** Right-clicks a blank spot of the board and chooses the item at the end of the path in its pop-up menu. */
	static void popupMenu(GraphView view, Point p, String... path) throws Exception {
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
}
