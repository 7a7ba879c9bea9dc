package prinedor.hcg.games.powergraph.powerlines;

import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.view.GenericHelpPanel;

/**
 * An abstract superclass that is used by puzzle help panels that edit puzzles.
 */
public abstract class GenericEditHelpPanel extends GenericHelpPanel
{
   private static final long serialVersionUID = -8122256435553483686L;

   @Override
   protected ScrollablePanel getGoal()
   {
      return null;
   }

   @Override
   protected ScrollablePanel getScoring()
   {
      return null;
   }
}
