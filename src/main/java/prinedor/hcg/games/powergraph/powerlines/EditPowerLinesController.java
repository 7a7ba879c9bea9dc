/*
 * Edit screen for Power Lines that offers no editing. Every mouse, key and event hook is empty, so
 * input on this screen changes nothing. init2 only adds a label that sends the user back to the
 * menu, and it skips that label in MULTI_EDIT mode.
 */
package prinedor.hcg.games.powergraph.powerlines;

import prinedor.hcg.events.Event;
import prinedor.hcg.games.powergraph.PowerGraphInstance;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.controller.GenericPuzzleScreenController;
import prinedor.hcg.gui.controller.PuzzleController;

import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditPowerLinesController extends GenericPuzzleScreenController<PowerGraphInstance> 
{
   private static final long serialVersionUID = 7052954805429428111L;

   /**
    * This canvas click hook and the vertex click hooks below are all empty, whatever the selection
    * count or modifiers.
    */
   @Override
   public void handleLeftCanvasClick(int extendedModifiers) {
   }

   @Override
   public void handleMultipleSelectedLeftClick(int extendedModifiers,
         Vertex clickedVertex, Point clickedPoint) {
   }

   @Override
   public void handleMultipleSelectedRightClick(int extendedModifiers,
         Vertex clickedVertex, Point clickedPoint) {
   }

   @Override
   public void handleOneSelectedLeftClick(int extendedModifiers,
         Vertex clickedVertex, Point clickedPoint) {
   }

   @Override
   public void handleOneSelectedRightClick(int extendedModifiers,
         Vertex clickedVertex, Point clickedPoint) {
   }

   @Override
   public void handleRightCanvasClick(int extendedModifiers) {
   }

   @Override
   protected String getSandboxEndMessage()
   {
      return "Good Job. You solved it." +
               "But this is Sandbox mode, so keep going if you wish.";
   }

   @Override
   public void handleZeroSelectedLeftClick(int extendedModifiers,
         Vertex clickedVertex, Point clickedPoint)
   {
   }

   @Override
   public void handleZeroSelectedRightClick(int extendedModifiers,
         Vertex clickedVertex, Point clickedPoint)
   {
   }

   @Override
   protected void init2()
   {
      // The label goes into the middle panel that the base controller supplies.
      JPanel middle = getMiddlePanel();

      // mode comes from the base controller; only MULTI_EDIT leaves the middle panel without the
      // message.
      if (mode != PuzzleController.ScreenMode.MULTI_EDIT)
      {
         JLabel nothing = new JLabel(
               "<html>There is nothing to edit.<br>Go back to the menu.</html>");
         // "center, wrap" is a MigLayout constraint: it centres the label in its cell and ends the
         // row.
         middle.add(nothing, "center, wrap");
      }
   }

   /**
    * The key hooks are empty as well, so no key has a puzzle-specific effect on this screen.
    */
   @Override
   public void handlePuzzleSpecificKeyPressed(int theKeyCode)
   {
   }

   @Override
   public void handlePuzzleSpecificKeyTyped(char theKey)
   {
   }

   @Override
   public void handlePuzzleSpecificKeyPressedWithCTRL(int theKeyCode)
   {
   }

   /**
    * Events on this screen trigger no sound or other game-specific reaction.
    */
   @Override
   protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e)
   {
   }
}
