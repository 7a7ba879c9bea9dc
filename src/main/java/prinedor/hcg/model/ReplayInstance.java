/*
 * Steps a puzzle instance forward and back through a recorded sequence of events. The constructor
 * puts the game in replay mode, decodes the move string into runnable events, spaces them 500 ms
 * apart when no timing is present, and adds a starting marker when the first event is
 * user-generated. replayPos points at the next event to run. next performs that event on the game,
 * and previous deletes the game's last history entry. Both then skip past events that cannot be
 * user-generated. Before each step, the vertices the event touches are passed to the game as
 * visible sources.
 */
package prinedor.hcg.model;

import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.events.Event;
import prinedor.hcg.events.EventDecoder;
import prinedor.hcg.events.MultiVertexEvent;
import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.game.AtBeginningEvent;
import prinedor.hcg.events.game.RedoEvent;
import prinedor.hcg.events.game.UndoEvent;
import prinedor.hcg.graph.Vertex;

import java.util.ArrayList;

public class ReplayInstance  {
	private PuzzleInstance game;
	private int replayPos;
	private ArrayList<Event<?>> replayEvents;
	/**
	 * Index of the first user-generated event after setup. atStart and toStart treat it as the
	 * start, so earlier events are never run by stepping.
	 */
	private int firstRealEvent;
	
	public ReplayInstance(PuzzleInstance g, String moves) {
		game = g;
		game.setInReplayOrEditTutorialMode(true);
		// Every replayed event, graph moves included, must enter the history once: stepping back
		// deletes the last event, and an undo or redo acts on the last move.
		game.recordGraphEvents();
		if (moves != null && moves.length() > 0) {
			replayEvents = EventDecoder.getEventDecoder(game).parseRunnableEvents(moves, game);
			if (getTimeOfLastEvent() == 0) { //No timing data: space the events 500 ms apart
				int t = 0;
				// Four events get the times 0, 500, 1000 and 1500.
				for(Event<?> e : replayEvents) {
					e.setTimeSinceFirstEvent(t);
					t += 500;
				}
			}
		} else {
			replayEvents = new ArrayList<Event<?>>();
		}
		if (!replayEvents.isEmpty() && replayEvents.get(0).canUserGenerate()) { //Prepend a starting marker before the first user move
			Event<?> e = new AtBeginningEvent(game);
			e.setTimeSinceFirstEvent(0);
			replayEvents.add(0, e);
		}
		replayPos = 0;
		game.stopTimer();
		// Events before the first user-generated one are skipped without being performed.
		while (replayPos < replayEvents.size() && !getCurrentEvent().canUserGenerate()) {
			replayPos++;
		}
		firstRealEvent = replayPos;
	}
	
	public long getTimeOfFirstEvent() {
		if (replayEvents.size() > 0) {
			return replayEvents.get(0).getTimeSinceFirstEvent();
		} else {
			return 0;
		}
	}
		
	public long getTimeOfLastEvent() {
		long time = 0;
		if (replayEvents.size() > 0) {
			Event<?> e = replayEvents.get(replayEvents.size()-1);
			if (e != null) {
				time = e.getTimeSinceFirstEvent();
			};
		}
		return time;
	}
	
	public long getTimeOfPreviousEvent() {
		long time;
		if (replayPos >= 1) {
			time = replayEvents.get(replayPos-1).getTimeSinceFirstEvent();
		} else {
			time = 0;
		}
		return time;
	}
	
	public long getTimeOfNextEvent() {
		long time;
		if (replayPos < replayEvents.size()) {
			time = replayEvents.get(replayPos).getTimeSinceFirstEvent();
		} else {
			time = getTimeOfLastEvent();
		}
		return time;
	}
	
	/**
	 * Gives the delay before the next event. At the start it is that event's own time, at the end
	 * a fixed 100, and otherwise the gap between neighbours; events at 500 and 1200 give 700.
	 */
	public long getTimeUntilNextEvent() {
		if (replayPos == 0) {
			return getTimeOfNextEvent();
		} else if (replayPos == replayEvents.size()) {
			return 100;
		} else {
			Event<?> last = replayEvents.get(replayPos - 1);
			Event<?> next = replayEvents.get(replayPos);
			return next.getTimeSinceFirstEvent() - last.getTimeSinceFirstEvent();
		}
	}
	
	public int numberMoves() {
		return replayEvents.size();
	}
	
	public int getReplayPos() {
		return replayPos;
	}

	public boolean atStart() {
		if (replayPos == firstRealEvent) { 
			return true; 
		} else { 
			return false;
		}
	}
	
	public boolean atEnd() {
		if (replayPos == numberMoves()) { 
			return true; 
		} else { 
			return false;
		}
	}
	
	public void toStart() {
		while(replayPos > firstRealEvent) {
			previous();
		}
	}
	
	public void toEnd() {
		while(replayPos < replayEvents.size()) {
			next();
		}
	}
	
	private Event<?> getCurrentEvent() {
		return replayEvents.get(replayPos);
	}
	
	public void next() {
		if(!atEnd()) {
			// The event runs before the index moves. The index then skips ahead past events users
			// cannot generate, so stepping never performs those.
			runCurrentEvent();
			replayPos++;
			while (replayPos < replayEvents.size() && !getCurrentEvent().canUserGenerate()) {
				replayPos++;
			}
		}
	}
	
	public void previous() {
		if(!atStart()) {
			// The index moves back first, so the event just before the position is the one
			// reversed. Reversal deletes the last history entry instead of calling the event's
			// takeback, and the skipped non-user events after it are not reversed.
			replayPos--;
			runCurrentEventInverse();
			while (replayPos > 0 && !getCurrentEvent().canUserGenerate()) {
				replayPos--;
			}
		}
	}
		
	private void runCurrentEvent() {
		Event<?> actionToDo = replayEvents.get(replayPos);
		
		// MultiVertex events decode their data only just before they run.
		if(actionToDo instanceof MultiVertexEvent) {
			((MultiVertexEvent)actionToDo).reallyDecodeData();
		}
		
		updateVisibleSources(actionToDo);
		actionToDo.performEvent();
	}
	
	private void runCurrentEventInverse() {
		Event<?> actionToDo = replayEvents.get(replayPos);
		updateVisibleSources(actionToDo);
		game.grossHistoryDeleteLastEvent();
	}
	
	/**
	 * For Undo, the highlight is the move about to be undone, the top of moves; for Redo, it is
	 * the top of the undo stack. Both are read before the step changes the stacks. Two-vertex
	 * events highlight only their destination, and any other event clears the highlight.
	 */
	private void updateVisibleSources(Event<?> actionToDo) {
		if (actionToDo instanceof UndoEvent) {
			actionToDo = game.getCurrentUndoableEvent();
		} else if (actionToDo instanceof RedoEvent) {
			actionToDo = game.getTopOfUndoStack();
		}
		if (actionToDo instanceof OneVertexEvent) {
			ArrayList<Vertex> vs = new ArrayList<Vertex>();
			vs.add(((OneVertexEvent)actionToDo).getVertex());
			game.setVisibleSources(vs);
		} else if (actionToDo instanceof DoubleVertexEvent) {
			ArrayList<Vertex> vs = new ArrayList<Vertex>();
			vs.add(((DoubleVertexEvent)actionToDo).getTo());
			game.setVisibleSources(vs);
		} else if (actionToDo instanceof MultiVertexEvent) {
			game.setVisibleSources(((MultiVertexEvent)actionToDo).getVertices());
		} else {
			game.setVisibleSources(null);
		}
	}
		
	public ArrayList<Event<?>> getReplayEvents() {
		return replayEvents;
	}
}
