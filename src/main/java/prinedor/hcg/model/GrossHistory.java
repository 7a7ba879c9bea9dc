/*
 * Records every event of a puzzle session in order and keeps two stacks of moves for undo and
 * redo. New events are accepted only while the cursor sits at the end of the log. Undo and Redo
 * events move the top move between the moves and undos stacks, while check and try-it button
 * events are logged but never become moves. The cursor nextEventIndex lets callers step back and
 * forth, running each event's takeback or perform method, and takebackAndDeleteLastEvent reverses
 * the last addition in both the log and the stacks. Every change marks the history unsaved.
 */
package prinedor.hcg.model;

import prinedor.hcg.events.BaseEvent;
import prinedor.hcg.events.Event;
import prinedor.hcg.events.game.ClickCheckButtonEvent;
import prinedor.hcg.events.game.RedoEvent;
import prinedor.hcg.events.game.TryItButtonEvent;
import prinedor.hcg.events.game.UndoEvent;
import prinedor.hcg.util.My;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

public class GrossHistory {
	private boolean saved = true;
	private ArrayList<Event<?>> events;
	private ArrayDeque<Event<?>> moves = new ArrayDeque<Event<?>>(), 
		undos = new ArrayDeque<Event<?>>();
	/**
	 * Number of stale entries at the bottom of undos. They stay in the deque, but only entries
	 * above this depth can be redone.
	 */
	private int undoStackBottom = 0;
	private int nextEventIndex;
	PuzzleInstance myPuzzle;
	
	public GrossHistory(PuzzleInstance pi) {  
		events = new ArrayList<Event<?>>();
		nextEventIndex = 0;
		myPuzzle = pi;
	}
	
	public void clearHistory() {
		nextEventIndex = 0;
		events.clear();
		undos.clear();
		moves.clear();
		undoStackBottom = 0;
		nextEventIndex = 0;
		setSaved(false);
	}
	
	private void clearUndos() {
		// Stale undos are kept, not removed. With three undos, a new move sets this to 3, so
		// canRedo is false until another undo raises the size to 4.
		undoStackBottom = undos.size();
	}
	
	public void clearAnnotations() {
		for(Event<?> e : events) {
			e.clearComments();
		}
	}
	
	public boolean addEvent(Event<?> event) {
		// Events can only be appended at the end; if the cursor was moved back, the event is
		// refused and nothing changes.
		if (iteratorAtEnd()) {
			if (event instanceof UndoEvent) {
				if (moves.isEmpty()) return false;
				undos.push(moves.pop());
			} else if (event instanceof RedoEvent) {
				// This checks canRedo rather than emptiness, so stale entries below
				// undoStackBottom are never redone.
				if (!canRedo()) return false;
				moves.push(undos.pop());
			} else if (!((event instanceof ClickCheckButtonEvent) || 
					(event instanceof TryItButtonEvent))) {
				moves.push(event);
				clearUndos();
			}  
			events.add(event);
			// The cursor jumps past the new event, so stepping with next will not perform it
			// again.
			nextEventIndex = events.size();
			
			setSaved(false);
			return true;
		} else {
			return false;
		}
	}
	
	public void printStacks() {
		My.printAndStuff("Moves: " + stackToString(moves));
		My.printAndStuff("Undos: " + stackToString(undos));
		My.printAndStuff("All: " + historyToString());
	}
	
	private String stackToString(ArrayDeque<Event<?>> events) {
		ArrayList<Event<?>> ev = new ArrayList<Event<?>>(events);
		Collections.reverse(ev);
		return BaseEvent.encodeEvents(ev);
	}
	
	public boolean canRedo() {
		if (undoStackBottom < undos.size()) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean canUndo() {
		if (moves.size() != 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public Event<?> getCurrentUndoableEvent() {
		if (canUndo()) {
			return moves.peek();
		} else {
			return null;
		}
	}
	
	public Event<?> getCurrentRedoableEvent() {
		if (canRedo()) {
			return undos.peek();
		} else {
			return null;
		}
	}
	
	public Event<?> getTopOfUndoStack() {
		return undos.peek();
	}
	
//---------------DELETEING---------------
	public boolean takebackAndDeleteLastEvent() {
		if (events.size() > 0) {
			// The cursor moves back only if it was at the end; a cursor further back keeps its
			// index.
			if (nextEventIndex == events.size()) {nextEventIndex--;}
			int ind = events.size() - 1;
			Event<?> re = events.get(ind); 
			re.performTakebackEvent();
			events.remove(ind);
			// The stacks are rewound in the opposite direction from addEvent: a removed Redo sends
			// its move back to undos, and a removed Undo returns the move to moves.
			if (re instanceof RedoEvent) {
				if (moves.isEmpty()) return false;
				undos.push(moves.pop());
			} else if (re instanceof UndoEvent) {
				if (undos.isEmpty()) return false;
				moves.push(undos.pop());
			} else if (!((re instanceof ClickCheckButtonEvent) || 
					(re instanceof TryItButtonEvent))) {
				// A plain move was pushed by addEvent, so its entry is the top of moves.
				moves.pop();
			}  
			setSaved(false);
			return true;
		} else {
			return false;
		}
	}

//-------------ITERATION----------------
	public Event<?> getNextEvent() {
		if (nextEventIndex >= 0 && nextEventIndex < events.size()) {
			return events.get(nextEventIndex); }
		else {
			return null;
		}
	}
	
	public int getNextEventIndex() {
		return nextEventIndex;
	}
	
	/**
	 * Steps the cursor back one event and reverses it, leaving the log unchanged; returns null at
	 * the beginning.
	 */
	public Event<?> previous() {
		Event<?> re;
		if (!iteratorAtBeginning()) {
			nextEventIndex--;
			re = events.get(nextEventIndex);
			re.performTakebackEvent();
		} else { re = null; }
		return re;
	}
	
	public Event<?> next() {
		if (!iteratorAtEnd()) {
			Event<?> re = events.get(nextEventIndex);
			re.performEvent();
			nextEventIndex++;
			return re;
		} else {
			return null;
		}
	}
	
	/**
	 * Performs every remaining event in order; toBeginning takes them all back the other way.
	 */
	public void toEnd() { while(next() != null); }
	
	public void toBeginning() { while(previous() != null); }
	
	public String historyToString() { return BaseEvent.encodeEvents(events); }

	public int size() {	return events.size(); }
	
	public Event<?> getLastAddedEvent() {
		if (!events.isEmpty()) {
			return events.get(events.size()-1);
		} else {
			return null;
		}
	}
	
	//----------------TESTING FUNCTIONS---------------
	public boolean iteratorAtEnd() {
		if (nextEventIndex == events.size()) { return true; }
		else { return false; }
	}
	
	public boolean iteratorAtBeginning() {
		if (nextEventIndex == 0) { return true; }
		else { return false; }
	}
	
	public void setSaved(boolean saved) {
		this.saved = saved;
	}
	
	public boolean isSaved() {
		return saved;
	}
}
