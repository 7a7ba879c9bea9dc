package prinedor.hcg.games.graph.graph;

import prinedor.hcg.events.Event;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.controller.GenericPuzzleScreenController;
import prinedor.hcg.gui.controller.PuzzleController;

import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The graph editor's controller. A graph has no game data, so every game handler is empty: the
 * generic editor's graph tools (insert, connect, move, snap to grid) do the work in MULTI_EDIT.
 */
public class EditGraphController extends GenericPuzzleScreenController<GraphInstance> 
{
   private static final long serialVersionUID = -2264113071542211693L;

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
      // A graph has no goal, so no sandbox of it ends.
      return "";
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
      JPanel middle = getMiddlePanel();

      // A graph is edited in MULTI_EDIT; the other modes have no game data to edit.
      if (mode != PuzzleController.ScreenMode.MULTI_EDIT)
      {
         JLabel nothing = new JLabel(
               "<html>There is nothing to edit.<br>Go back to the menu.</html>");
         middle.add(nothing, "center, wrap");
      }
   }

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

   @Override
   protected void playSoundAndDoOtherGameSpecificThingsForEvent(Event<?> e)
   {
   }
}
