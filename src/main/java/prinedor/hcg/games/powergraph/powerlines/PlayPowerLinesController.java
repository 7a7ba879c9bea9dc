/*
 * Play screen for Power Lines, built on the shared power-graph controller. It adds a "Lines
 * Remaining" label, refreshes it on every event, and supplies the menu wording and the sound keys
 * that PowerLinesTheme registers.
 */
package prinedor.hcg.games.powergraph.powerlines;

import prinedor.hcg.events.Event;
import prinedor.hcg.games.powergraph.PlayPowerGraphController;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlayPowerLinesController extends PlayPowerGraphController
{
	private static final long serialVersionUID = -7210065517136268093L;
	/**
	 * Created in init2 and rewritten after each event.
	 */
	protected JLabel numberOfEdgesLeftLabel;

	@Override
	protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e)
	{
		// Base handling runs first, then the label is refreshed from the instance's current count
		// of unpowered lines.
		super.playSoundAndDoOtherGameSpecificThingsForEvent(e);	
		
		PowerLinesInstance pli = (PowerLinesInstance) game;
		int numEdgesRemaining = pli.getEdgesRemaining();
		
		numberOfEdgesLeftLabel.setText("Lines Remaining: " +
		                               numEdgesRemaining);
	}

   @Override
   protected void init2()
   {
      PowerLinesInstance pli = (PowerLinesInstance) game;
      
      JPanel middle = getMiddlePanel();
      
      // Added before super.init2, so the label sits in the middle panel ahead of anything the base
      // class adds there.
      numberOfEdgesLeftLabel = new JLabel("Lines Remaining: " +
                                          pli.getEdgesRemaining());
      
      middle.add(numberOfEdgesLeftLabel, "align center, wrap");
      super.init2();
   }

	@Override
	public String getChooseName()
	{
		return "Activate";
	}

	@Override
	public String getUnchooseName()
	{
		return "Deactivate";
	}

	@Override
	public void showToggleDialog()
	{
		showToggleDialog("Activate/Deactivate All");
	}
	
	@Override
	public String getPowerDownSoundName()
	{
	   return "powerDown";
	}

	@Override
	public String getPowerUpSoundName()
	{
		return "powerUp";
	}

	@Override
	public String getValidSolutionSoundName()
	{
		return "powerCore";
	}
}
