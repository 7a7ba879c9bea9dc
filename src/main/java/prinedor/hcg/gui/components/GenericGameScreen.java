package prinedor.hcg.gui.components;

/**
 * A screen that is itself the panel shown, in the default look.
 */
public class GenericGameScreen extends ControllablePanel implements GameScreen {

	private static final long serialVersionUID = 6043116950962367641L;

	public String getFamilyName() {
		return null;
	}
}
