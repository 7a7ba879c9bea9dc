package prinedor.hcg.util.thread;

import prinedor.hcg.gui.StackedScreen;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.util.My;

import javax.swing.SwingUtilities;

/**
 * A worker thread of the GUI.  An exception it does not catch is logged, the
 * puzzle on screen is saved if possible, and the player is shown the error.
 */
public class HandledThread extends Thread {

	/**
	 * @param gui	the screens to save from and show the error over.
	 */
	public HandledThread(final StackedScreen gui) {
		super();
		setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, final Throwable e) {
				My.handleUncaughtException(e);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						gui.trySavingAfterCrash();
						UsefulDialogs.showStackTrace(gui, e);
					}
				});
			}
		});
	}
}
