package prinedor.hcg.gui.components;

import javax.swing.JComponent;

/**
 * A whole screen that a StackedScreen can show.
 */
public interface GameScreen extends Controllable {

	/**
	 * @return	the component the StackedScreen adds to itself.
	 */
	public JComponent getComponent();

	/**
	 * @return	the name of the problem family whose look this screen uses, or null for the
	 * 			default look.
	 */
	public String getFamilyName();
}
