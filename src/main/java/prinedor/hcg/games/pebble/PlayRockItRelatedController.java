package prinedor.hcg.games.pebble;

import prinedor.hcg.events.Event;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.controller.GenericPuzzleScreenController;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Play screen of the pebble games played by pebbling moves. A move is a click on a source, which
 * is selected if it is a valid source, then a click on one of its neighbours. Right-clicking a
 * node opens the multi-move dialog, which moves several pebbles onto it at once, one move each.
 */
public abstract class PlayRockItRelatedController<T extends PebbleMoveInstance> extends GenericPuzzleScreenController<T> {
	private static final long serialVersionUID = 4087262437375183310L;

	/**
	 * The moves need no controls beyond the generic ones.
	 */
	@Override
	protected void init2() {
	}

	@Override
	protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e) {
	}

	@Override
	protected String getSandboxEndMessage() {
		return "Every node is green: you reached them all.";
	}

	@Override
	public void handleLeftCanvasClick(int extendedModifiers) {
		game.clearAllSelections();
	}

	@Override
	public void handleRightCanvasClick(int extendedModifiers) {
	}

	/**
	 * Selects the node as the source of the next move, if it has enough pebbles.
	 */
	@Override
	public void handleZeroSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
		if (game.isValidSource(clickedVertex)) {
			game.addToSelected(clickedVertex);
			Resources.getResources().playSoundFX("selectedSound");
		}
	}

	/**
	 * Moves a pebble from the selected source to a neighbour, which stays selected while it can
	 * move on. Clicking the source again deselects it; clicking another node starts over there.
	 */
	@Override
	public void handleOneSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
		Vertex source = game.getFirstSelected();
		if (clickedVertex == source) {
			game.clearAllSelections();
		} else if (source.isAdjacent(clickedVertex) && game.isValidSource(source)) {
			game.movePebble(source, clickedVertex);
			if (!game.isValidSource(source)) {
				game.clearAllSelections();
			}
		} else {
			game.clearAllSelections();
			handleZeroSelectedLeftClick(extendedModifiers, clickedVertex, clickedPoint);
		}
	}

	@Override
	public void handleMultipleSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
		game.clearAllSelections();
		handleZeroSelectedLeftClick(extendedModifiers, clickedVertex, clickedPoint);
	}

	@Override
	public void handleZeroSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
		if (wasPopupTriggered()) {
			showMultiMoveDialog(clickedVertex);
		}
	}

	@Override
	public void handleOneSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
		if (wasPopupTriggered()) {
			showMultiMoveDialog(clickedVertex);
		}
	}

	@Override
	public void handleMultipleSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint) {
		game.clearAllSelections();
		handleZeroSelectedRightClick(extendedModifiers, clickedVertex, clickedPoint);
	}

	/**
	 * Asks which neighbour of the target to move pebbles from (the selected source, if it is one)
	 * and how many pebbles to bring, then makes that many moves.
	 */
	protected void showMultiMoveDialog(Vertex target) {
		final ArrayList<Vertex> sources = new ArrayList<Vertex>();
		for (Vertex v : target.getAdjacencyList()) {
			if (game.isValidSource(v)) {
				sources.add(v);
			}
		}
		if (sources.isEmpty()) {
			return;
		}
		String[] names = new String[sources.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = "Node " + game.getVertexIndex(sources.get(i)) + " (" + game.getNumPebbles(sources.get(i)) + " pebbles)";
		}
		final JComboBox fromBox = new JComboBox(names);
		if (sources.contains(game.getFirstSelected())) {
			fromBox.setSelectedIndex(sources.indexOf(game.getFirstSelected()));
		}
		final SpinnerNumberModel howMany = new SpinnerNumberModel(1, 1, game.getNumPebbles(sources.get(fromBox.getSelectedIndex())) / 2, 1);
		fromBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				howMany.setMaximum(game.getNumPebbles(sources.get(fromBox.getSelectedIndex())) / 2);
				howMany.setValue(1);
			}
		});
		JPanel panel = new JPanel(new MigLayout());
		panel.add(new JLabel("Move pebbles onto node " + game.getVertexIndex(target) + " from"), "wrap");
		panel.add(fromBox, "growx, wrap");
		panel.add(new JLabel("Pebbles to arrive (each costs two):"), "split 2");
		panel.add(new JSpinner(howMany), "wrap");
		int answer = JOptionPane.showConfirmDialog(gui, panel, "Multi-Move", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer == JOptionPane.OK_OPTION) {
			Vertex source = sources.get(fromBox.getSelectedIndex());
			int moves = ((Number) howMany.getValue()).intValue();
			for (int i = 0; i < moves; i++) {
				game.movePebble(source, target);
			}
			game.clearAllSelections();
		}
	}

	@Override
	public void handlePuzzleSpecificKeyPressed(int theKeyCode) {
	}

	@Override
	public void handlePuzzleSpecificKeyPressedWithCTRL(int theKeyCode) {
	}

	@Override
	public void handlePuzzleSpecificKeyTyped(char theKey) {
	}
}
