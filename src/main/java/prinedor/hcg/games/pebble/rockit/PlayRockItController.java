/*
 * Play screen for Rock It that adds a recycle button below the parent's controls and an x hot key,
 * both calling game.recycle(). After each game event the parent's handling runs first, then the
 * button is enabled only while the game is not locked.
 */
package prinedor.hcg.games.pebble.rockit;

import prinedor.hcg.events.Event;
import prinedor.hcg.games.pebble.PlayRockItRelatedController;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.SoundButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PlayRockItController extends PlayRockItRelatedController<RockItInstance>
{
	private static final long serialVersionUID = -7772063405584498683L;

	protected SoundButton recycleButton;

	@Override
	public void init2()
	{
		super.init2();
		recycleButton = new SoundButton(Resources.getResources().getImageIcon("recycleIcon"));
		recycleButton.setToolTipText("Recycle Pebbles (Hot Key: x)");
		recycleButton.setEnabled(true);
		recycleButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The button plays the reset sound before recycling; the x key path recycles
				// without a sound.
				Resources.getResources().playSoundFX("resetSound");
				game.recycle();
			}
		});
		getMiddlePanel().add(recycleButton , "align center, wrap, gaptop 10");

	}

	@Override
	public void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e)
	{
		super.playSoundAndDoOtherGameSpecificThingsForEvent(e);
		
		// Re-evaluated on every event, so the button follows lock changes without other code
		// touching it.
		if(!game.isLocked())
		{
			recycleButton.setEnabled(true);
		}
		else
		{
			recycleButton.setEnabled(false);
		}
	}


	@Override
	public void handlePuzzleSpecificKeyTyped(char theKey)
	{

		// Only lowercase 'x' matches; any other typed key is ignored.
		switch (theKey) {
			case 'x': 
				game.recycle();
				break;
		}
	}
}
