package prinedor.hcg.model;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.graph.MoveEvent;

import java.util.ArrayDeque;

/** 
 * This is the undo stack responsible for controlling undo-ing and re-doing actions.
 *
 */
@Deprecated
public class UndoRedoHistory {
	private ArrayDeque<Event<?>> moves = new ArrayDeque<Event<?>>();
	private ArrayDeque<Event<?>> undos = new ArrayDeque<Event<?>>();
	private int undoStackBottom = 0;

	/**
	 * Whenever we add an event, we push it onto the moves stack and clear our undos.
	 * @param event the event to record
	 * @return always true
	 */
	public boolean addEvent(Event<?> event)
	{
		clearUndos();
		moves.push(event);
		return true;
	}

	/**
	 * Sets the undo stack bottom to the current size of the undo stack, so the
	 * events below it can no longer be redone.
	 */
	private void clearUndos() {
		// Entries are not removed; only the bottom is raised, so forceRedo and takebackUndo can
		// still reach them. For example, with 3 undone entries, the bottom becomes 3 and canRedo
		// is false until another undo.
		undoStackBottom = undos.size();
	}

	/**
	 * Perform an undo by popping off of the top of the moves stack and then pushing it to 
	 * the undos stack.  This works by performing the inverse of the event
	 * pulled off the moves stack.
	 * @param game the puzzle the event belongs to
	 * @return returns true if we were able to do an undo false otherwise
	 */
	public boolean undo(PuzzleInstance game)
	{
		if (canUndo())
		{
			Event<?> event = moves.pop();
			undos.push(event);
			// History is switched off only while the inverse event runs, then switched back on.
			game.disableHistory();
			event.performInverseEvent();
			game.enableHistory();
			// Only move events put the graph back to its home position after an undo.
			if (event instanceof MoveEvent)
			{
				game.getGraph().translateGraphToHomeNoNotify();
			}
			return true;
		}
		else
			return false;
	}

	/**
	 * Pops off the top of the moves stack, pushes it to the undos stack and performs
	 * the take back of that event.
	 * @param game the puzzle the event belongs to
	 * @return true if there was an event to take back
	 */
	public boolean takeBackRedo(PuzzleInstance game)
	{
		if (canUndo())
		{
			Event<?> event = moves.pop();
			undos.push(event);
			game.disableHistory();
			event.performTakebackEvent();
			game.enableHistory();
			if (event instanceof MoveEvent)
			{
				game.getGraph().translateGraphToHomeNoNotify();
			}
			return true;
		}
		else
			return false;
	}

	/**
	 * Pops off the top of the undos stack, pushes it back to the moves stack, performs
	 * that event again and takes back its side effects.
	 * @param game the puzzle the event belongs to
	 * @return true if there was an event to take back
	 */
	public boolean takebackUndo(PuzzleInstance game) 
	{
		// Like forceRedo, this ignores undoStackBottom.
		if (undos.size() > 0)
		{
			Event<?> event = undos.pop();
			moves.push(event);
			game.disableHistory();
			event.performEvent();
			event.takebackSideEffects();
			game.enableHistory();
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Calls forceRedo only if canRedo() holds, that is if the undo stack has
	 * events above undoStackBottom.  Otherwise it returns false.
	 * @param game the puzzle the event belongs to
	 * @return true if there was an item to redo and we redid it false otherwise
	 */
	public boolean redo(PuzzleInstance game) 
	{
		if (canRedo())
		{
			return forceRedo(game);
		}
		else
		{
			return false;
		}
	}

	/**
	 * Regardless of the undoStackBottom we will do a redo if there is an event on the undo stack
	 * and return true if we did a redo or return false if there was not an item to redo.
	 * @param game the puzzle the event belongs to
	 * @return true if an event was redone
	 */
	public boolean forceRedo(PuzzleInstance game)
	{
		if (undos.size() > 0)
		{
			Event<?> event = undos.pop();
			moves.push(event);
			game.disableHistory();
			event.performEvent();
			game.enableHistory();
			return true;
		}
		else
			return false;
	}

	/**
	 * Pop off the top of the move stack and perform the take back of that event
	 * @param game the puzzle the event belongs to
	 * @return true if an event was popped off the top of the stack
	 */
	public boolean takeBack(PuzzleInstance game) {
		if (moves.size() > 0)
		{
			Event<?> event = moves.pop();
			// Unlike takeBackRedo, this does not push onto undos or switch history off, so the
			// event leaves this history entirely.
			event.performTakebackEvent();
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * Clears both the moves stack and the undo stack.
	 */
	public void clearHistory()
	{
		moves.clear();
		undos.clear();
	}

	/**
	 * If the user can undo an event we return the event on the top of the stack.
	 * If the user cannot undo, we return null.
	 * @return the event on top of the moves stack, or null
	 */
	public Event<?> getTopOfUndoStack() 
	{
		if (canUndo())
		{
			return moves.peek();
		}
		else
		{
			return null;
		}
	}

	/**
	 * If the user can redo an event we return the event on the top of the stack.
	 * If the user cannot redo, we return null.
	 * @return the event on top of the undo stack, or null
	 */
	public Event<?> getTopOfRedoStack() {
		if (canRedo())
		{
			return undos.peek();
		}
		else
		{
			return null;
		}
	}


	public boolean canRedo()
	{
		if (undoStackBottom < undos.size())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean canUndo()
	{
		if (moves.size() != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Counts every undone entry, including those below undoStackBottom.
	 */
	public int undoStackSize()
	{
		return undos.size();
	}

	/**
	 * Counts the moves stack, which is the number of undoable events.
	 */
	public int undoRedoSize()
	{
		return moves.size();
	}
}
