package prinedor.hcg.gui.components;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that hands start, stop and cleanup on to the Controllable elements
 * registered with it (demos, replay views, ...).
 */
public class ControllablePanel extends JPanel implements Controllable {

	private static final long serialVersionUID = -2316482779374016453L;

	/** The elements started and stopped with this panel, in the order added. */
	private ArrayList<Controllable> elements = new ArrayList<Controllable>();

	/**
	 * Registers an element to be started, stopped and cleaned up with this
	 * panel.  An element registered twice is kept once.
	 */
	public void addControllableElement(Controllable c) {
		if (!elements.contains(c)) {
			elements.add(c);
		}
	}

	public void start() {
		for (Controllable c : elements) {
			c.start();
		}
	}

	public void stop() {
		for (Controllable c : elements) {
			c.stop();
		}
	}

	public void cleanup() {
		for (Controllable c : elements) {
			c.cleanup();
		}
	}

	public JComponent getComponent() {
		return this;
	}
}
