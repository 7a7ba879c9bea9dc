package prinedor.hcg.gui.components;

/**
 * Something on screen that runs (timers, animations, music) only while it is shown.
 */
public interface Controllable {

	/** Called each time it is shown. */
	public void start();

	/** Called each time it is hidden. */
	public void stop();

	/** Called once, when it is thrown away. */
	public void cleanup();
}
