/*
 * Play screen for Power Zones, where choosing a vertex is called activating. Every game event
 * passes through playSoundAndDoOtherGameSpecificThingsForEvent, which plays a power-up or
 * power-down sound, turns a looping overload sound on or off based on the puzzle's validity, and
 * refreshes a label counting the conflicted edges left. init2 creates that label, so it must run
 * before any event is handled.
 */
package prinedor.hcg.games.powergraph.powerzones;

import prinedor.hcg.events.Event;
import prinedor.hcg.games.powergraph.PlayPowerGraphController;
import prinedor.hcg.games.powergraph.events.MultiVertexChosenEvent;
import prinedor.hcg.games.powergraph.events.MultiVertexUnchosenEvent;
import prinedor.hcg.games.powergraph.events.VertexChosenEvent;
import prinedor.hcg.games.powergraph.events.VertexUnchosenEvent;
import prinedor.hcg.gui.Resources;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlayPowerZonesController extends PlayPowerGraphController {
	
	private static final long serialVersionUID = -4102466070653023513L;
	protected JLabel numberOfEdgesLeftLabel;

	@Override
	public String getChooseName() {
		return "Activate";
	}
	
	
	@Override
	protected void startInvalidSound() {
		//Play looping overload sound
		String name = getOverLoadSoundName();
		
		Resources.getResources().startLoopingSoundFX(name);
	}

	@Override
	protected void stopInvalidSound() {
		//Stop looping overload sound
		String name = getOverLoadSoundName();
		Resources.getResources().stopLoopingSoundFX(name);
	}

	@Override
	public String getUnchooseName() {
		return "Deactivate";
	}

	@Override
	public void showToggleDialog() {
		showToggleDialog("Activate/Deactivate All");
	}

	@Override
	public String getPowerDownSoundName() {
		return "powerDown";
	}

	@Override
	public String getPowerUpSoundName() {
		return "powerUp";
	}

	@Override
	public String getValidSolutionSoundName() {
		return "powerCore";
	}
	
	public String getOverLoadSoundName() {
		return "overload";
	}

	
	@Override
	protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e) {

		// Other event types play no sound here but still reach the overload and label updates
		// below.
		if (e instanceof VertexChosenEvent || e instanceof MultiVertexChosenEvent) {
			Resources.getResources().playSoundFX(getPowerUpSoundName());

		} else if (e instanceof VertexUnchosenEvent || e instanceof MultiVertexUnchosenEvent) {
			Resources.getResources().playSoundFX(getPowerDownSoundName());

		} 

		// The overload loop runs only while something is chosen and the state is invalid; with
		// zero vertices chosen the puzzle is also invalid, yet the sound is stopped. For example,
		// two adjacent activated vertices give one conflicted edge, so the loop starts.
		if (!game.isCurrentStateValidSolution() && game.getNumberOfVerticesChosen() > 0) {
			startInvalidSound();
		} else {
			stopInvalidSound();
		}
		
		PowerZonesInstance pzi = (PowerZonesInstance) game;
		int numEdgesRemaining = pzi.getNumberConflictingEdges();
		numberOfEdgesLeftLabel.setText("Lines Remaining: " + numEdgesRemaining);
	}
	
	@Override
	protected void init2() {
		PowerZonesInstance pzi = (PowerZonesInstance) game;
		JPanel middle = getMiddlePanel();
		
		numberOfEdgesLeftLabel = new JLabel("Lines Remaining: " + pzi.getNumberConflictingEdges());
		middle.add(numberOfEdgesLeftLabel,"align center, wrap");
		
		super.init2();
		
	}

}
