package prinedor.hcg.games.pebble;

import prinedor.hcg.events.Event;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.controller.GenericPuzzleScreenController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Play screen of the pebble games played by placing pebbles. It adds the Check It button, which
 * runs the game's algorithms on the placement, and the multi-place dialog.
 */
public abstract class PebblePlaceController<T extends PebblePlaceInstance> extends GenericPuzzleScreenController<T> {
	private static final long serialVersionUID = -2518707470297470113L;

	private SoundButton checkButton;

	/**
	 * Adds Check It below the game's own controls.
	 */
	@Override
	protected void init() {
		super.init();
		if (mode != ScreenMode.VIEW && mode != ScreenMode.REPLAY) {
			checkButton = new SoundButton("Check It");
			checkButton.setToolTipText("Find out whether every node can be reached");
			checkButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					game.runAlgorithms();
				}
			});
			getMiddlePanel().add(checkButton, "align center, wrap");
		}
	}

	/**
	 * Check It is clickable only while the game is not locked.
	 */
	@Override
	protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e) {
		if (checkButton != null) {
			checkButton.setEnabled(!game.isLocked());
		}
	}

	/**
	 * Asks how many pebbles the clicked node should hold, from none to max, and places or
	 * removes pebbles to match.
	 */
	public void showMultiPlaceDialog(int max) {
		Vertex v = getClickedVertex();
		int current = game.getNumPebbles(v);
		SpinnerNumberModel howMany = new SpinnerNumberModel(Math.min(current, max), 0, Math.max(max, current), 1);
		JPanel panel = new JPanel(new MigLayout());
		panel.add(new JLabel("Pebbles on node " + game.getVertexIndex(v) + ":"), "split 2");
		panel.add(new JSpinner(howMany), "wrap");
		String[] options = { "Place", "All", "None", "Cancel" };
		int answer = JOptionPane.showOptionDialog(gui, panel, "Multi-Place", JOptionPane.DEFAULT_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
		int wanted;
		switch (answer) {
		case 0:
			wanted = ((Number) howMany.getValue()).intValue();
			break;
		case 1:
			wanted = max;
			break;
		case 2:
			wanted = 0;
			break;
		default:
			return;
		}
		if (wanted > current) {
			game.addPebbles(v, wanted - current);
		} else if (wanted < current) {
			game.removePebbles(v, current - wanted);
		}
	}
}
