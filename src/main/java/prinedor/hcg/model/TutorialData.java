/*
 * Walks a user through a scripted list of events decoded from a move string and judges each user
 * action against the current scripted event. tryEvent drives a stage machine for each event. The
 * before stage waits for the action or its vertex selection, between waits for the move or a check
 * result, and after waits for the user to continue past an after-action comment. Advancing goes
 * through tryToGoToAfterStage and goToNextMove, which skip events the user cannot generate. The
 * annotation, overview and highlighted-vertex getters all read the same index and stage, so they
 * reflect whatever state the last tryEvent left.
 */
package prinedor.hcg.model;

import prinedor.hcg.events.BaseEvent;
import prinedor.hcg.events.DoubleVertexEvent;
import prinedor.hcg.events.Event;
import prinedor.hcg.events.EventDecoder;
import prinedor.hcg.events.GoToNextEventEvent;
import prinedor.hcg.events.IsValidResultEvent;
import prinedor.hcg.events.MultiVertexEvent;
import prinedor.hcg.events.OneVertexEvent;
import prinedor.hcg.events.VertexDeselectedEvent;
import prinedor.hcg.events.VertexSelectedEvent;
import prinedor.hcg.events.game.ClickCheckButtonEvent;
import prinedor.hcg.events.game.TryItButtonEvent;
import prinedor.hcg.events.graph.MoveEvent;
import prinedor.hcg.graph.Vertex;

import java.util.ArrayList;

public class TutorialData {
	/**
	 * Scripted events in play order; once the tutorial is over, currentEventIndex equals this
	 * list's size.
	 */
	private ArrayList<Event<?>> eventList;
	private int currentEventIndex = 0;
	private PuzzleInstance myPuzzle;
	/**
	 * Stage within the current event; it is set back to before whenever goToNextMove or
	 * resetTutorial moves the index.
	 */
	private Stage eventStage = Stage.before;

	public enum Stage {before, between, after};


	public TutorialData(String moves, PuzzleInstance game)
	{
		// Wraps the decoded events in a new ArrayList, which the other methods index by
		// currentEventIndex.
		eventList = new ArrayList<Event<?>>( EventDecoder.getEventDecoder(game).parseRunnableEvents(moves, game)) ;
		myPuzzle = game;
	}

	public boolean areThereMoreEvents()
	{
		if (currentEventIndex < eventList.size())
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * True only when the current event is a MoveEvent that still needs a vertex clicked: a
	 * single-vertex move before it is made, or a multi-vertex move once its selection is complete.
	 * It is false once the tutorial is finished, since null fails every instanceof check.
	 */
	public boolean needToKnowVertexLocations()
	{
		Event<?> e = getCurrentEvent();
		boolean needsPicturesWithVerts = false;
		if (e instanceof MoveEvent && ((eventStage == Stage.before && e instanceof OneVertexEvent) || 
				(eventStage == Stage.between && e instanceof MultiVertexEvent)))
					
		{
			needsPicturesWithVerts = true;
		}
		return needsPicturesWithVerts;
	}

	/**
	 * Incorrect means the action is off-script. Acceptable means a selection change that leaves
	 * stage and index as they were. Correct means the stage or index changed.
	 */
	public enum EventType {incorrect, acceptable, correct};

	/**
	 * Each branch tests the scripted event's type first, then the kind of user event; any
	 * unmatched combination, or a call after the tutorial ends, falls through to incorrect.
	 */
	public EventType tryEvent(Event<?> e)
	{
		Event<?> currentEvent = getCurrentEvent();

		if (currentEvent != null)
		{
			switch (eventStage)
			{
				case before:
					// A single-vertex event completes in one step, so a match skips the between
					// stage.
					if (currentEvent instanceof OneVertexEvent) //single click moves
					{
						if (e.isSameEvent(currentEvent))
						{
							tryToGoToAfterStage(currentEvent);
							return EventType.correct;
						}
					}
					else if (currentEvent instanceof DoubleVertexEvent)
					{
						if (e instanceof VertexSelectedEvent || e instanceof VertexDeselectedEvent)
						{
							DoubleVertexEvent<?> dve = (DoubleVertexEvent<?>)currentEvent;
							// Example: the script moves vertex A to B. Selecting A alone moves to
							// between, but selecting A plus another vertex keeps before and
							// answers acceptable.
							if (!dve.getFrom().isSelected() || myPuzzle.getNumberSelected() != 1)
							{
								return EventType.acceptable;
							}
							else
							{
								eventStage = Stage.between;
								return EventType.correct;
							}
						}
					}
					else if (currentEvent instanceof MultiVertexEvent) // vertex selections (not move event)
					{
						if (e instanceof VertexSelectedEvent || e instanceof VertexDeselectedEvent)
						{
							MultiVertexEvent<?> mve = (MultiVertexEvent<?>)currentEvent;
							// The selection must equal the event's vertex set exactly; a subset or
							// superset stays acceptable.
							if (mve.hasExactlyTheseVertices(myPuzzle.getSelectedVertices()))
							{
								eventStage = Stage.between;
								return EventType.correct;
							}
							else
							{
								return EventType.acceptable;
							}
						}
					}
					else if (currentEvent instanceof ClickCheckButtonEvent && e instanceof ClickCheckButtonEvent)
					{
						// Pressing the button only moves to between; the algorithm's verdict is
						// judged later, from an IsValidResultEvent.
						ClickCheckButtonEvent ccbe = (ClickCheckButtonEvent)e;
						ccbe.setWasOk(true);
						eventStage = Stage.between;
						return EventType.correct;
					}
					
					else if (currentEvent instanceof TryItButtonEvent && e instanceof TryItButtonEvent)
					{
						TryItButtonEvent tibe = (TryItButtonEvent)e;
						tibe.setWasOk(true);
						eventStage = Stage.between;
						return EventType.correct;
					}
					else if (currentEvent.isSameEvent(e))
					{
						tryToGoToAfterStage(currentEvent);
						return EventType.correct;
					}
					break;

				case between:
					// Any action while a single-vertex event is in between answers incorrect.
					if (currentEvent instanceof OneVertexEvent) //single click algorithms
					{
						//do nothing - defaults to incorrect
					}
					else if (currentEvent instanceof DoubleVertexEvent)
					{
						if (currentEvent.isSameEvent(e))
						{
							tryToGoToAfterStage(currentEvent);
							return EventType.correct;
						}
						else if (e instanceof VertexSelectedEvent || e instanceof VertexDeselectedEvent)
						{
							DoubleVertexEvent<?> dve = (DoubleVertexEvent<?>)currentEvent;
							// A selection change that leaves the source no longer the sole
							// selected vertex drops back to before and answers correct, since the
							// stage changed.
							if (dve.getFrom().isSelected() && myPuzzle.getNumberSelected() == 1)
							{
								return EventType.acceptable;
							}
							else
							{
								eventStage = Stage.before;
								return EventType.correct;
							}
						}
					}
					else if (currentEvent instanceof MultiVertexEvent) // vertex selections (not move event)
					{
						if (e.isSameEvent(currentEvent))
						{
							tryToGoToAfterStage(currentEvent);
							return EventType.correct;
						}
						else if (e instanceof VertexSelectedEvent || e instanceof VertexDeselectedEvent)
						{
							MultiVertexEvent<?> mve = (MultiVertexEvent<?>)currentEvent;
							// If the selection no longer matches the event's vertices, the stage
							// falls back to before.
							if (!mve.hasExactlyTheseVertices(myPuzzle.getSelectedVertices()))
							{
								eventStage = Stage.before;
								return EventType.correct;
							}
							else
							{
								return EventType.acceptable;
							}
						}
					}
					else if (currentEvent instanceof ClickCheckButtonEvent && e instanceof IsValidResultEvent)
					{
						boolean actualResult = ((IsValidResultEvent)e).getAlgorithmResult();
						boolean expectedResult = ((ClickCheckButtonEvent)currentEvent).getAlgorithmResult();
						// A matching verdict advances; a mismatch returns to before, so the check
						// button must be pressed again. Both cases answer correct.
						if (actualResult == expectedResult)
						{
							tryToGoToAfterStage(currentEvent);
						}
						else
						{
							eventStage = Stage.before;
						}
						return EventType.correct;
					}
					else if (currentEvent instanceof TryItButtonEvent && e instanceof IsValidResultEvent)
					{
						// When try-it results are not binding, any verdict advances past the
						// event.
						if (myPuzzle.tryItResultsAreBinding())
						{
							boolean actualResult = ((IsValidResultEvent)e).getAlgorithmResult();
							boolean expectedResult = ((TryItButtonEvent)currentEvent).getAlgorithmResult();
							if (actualResult == expectedResult)
							{
								tryToGoToAfterStage(currentEvent);
							}
							else
							{
								eventStage = Stage.before;
							}
						}
						else
						{
							//go to the next thing in the stack because results are not binding
							tryToGoToAfterStage(currentEvent);
						}
						return EventType.correct;
					}
					break;

				case after:
					if (e instanceof GoToNextEventEvent)
					{
						// The GoToNextEventEvent itself is passed, so its after-action comment,
						// not the current event's, decides between advancing and staying in after.
						tryToGoToAfterStage(e);
						return EventType.correct;
					}
					break;

				default:
					break;
			}
		}
		return EventType.incorrect;
	}

	/**
	 * An event with an after-action comment pauses in after so the comment can be shown; without
	 * one, the index advances at once.
	 */
	private void tryToGoToAfterStage(Event<?> currentEvent) 
	{
		if (currentEvent.getAfterActionComment() == null)
		{
			goToNextMove();
		}
		else
		{
			eventStage = Stage.after;
		}
	}

	/**
	 * Starts the new event in between when the user's current selection already satisfies it, so a
	 * selection kept from the previous move is not asked for again.
	 */
	private void goToNextMove()
	{
		currentEventIndex ++;
		eventStage = Stage.before;
		Event<?> e = getCurrentEvent();
		// The index test comes first, so canUserGenerate is never called on the null returned past
		// the end.
		while (currentEventIndex < eventList.size() && e.canUserGenerate() == false)
		{
			currentEventIndex ++;
			e = getCurrentEvent(); 
		}
		// Past the end, e is null and no branch applies, leaving the stage at before.
		if (e instanceof OneVertexEvent)
		{
			//do nothing fine
		}
		else if (e instanceof DoubleVertexEvent)
		{
			DoubleVertexEvent<?> dve = (DoubleVertexEvent<?>)e;
			if (dve.getFrom().isSelected() && myPuzzle.getNumberSelected() == 1)
			{
				eventStage = Stage.between;
			}
		}
		else if (e instanceof MultiVertexEvent)
		{
			MultiVertexEvent<?> mve = (MultiVertexEvent<?>)e;
			if (mve.hasExactlyTheseVertices(myPuzzle.getSelectedVertices()))
			{
				eventStage = Stage.between;
			}
		}
	}

	public String getCurrentMoveOverview()
	{
		if (areThereMoreEvents())
		{
			return eventList.get(currentEventIndex).getIntroductoryComment();
		}
		else
			return "Tutorial Finished";
	}

	/**
	 * Once all events are done, the closing message depends on whether the puzzle holds a valid
	 * solution and whether it is refinable.
	 */
	public String getCurrentAnnotation()
	{
		if (areThereMoreEvents())
		{
			Event<?> e = eventList.get(currentEventIndex);
			switch (eventStage)
			{
				case before:
					return e.getBeforeActionComment();

				case between:
					return e.getBetweenActionComment();

				case after:
					return e.getAfterActionComment();

				default:
					break;

			}
		}
		else
		{
			if (myPuzzle.isSolutionRefinable() && myPuzzle.isCurrentStateValidSolution())
			{
				return "You now have a valid solution.  Notice that the <i>Submit</i> button is now enabled.  Click it to finish the puzzle." +
						"<br><br>In future puzzles, you will be able to try to improve your solution before you submit it.";
			}
			else if (myPuzzle.isCurrentStateValidSolution())
			{
				return "You have finished the tutorial and the puzzle.  Good Job!";
			}
			else
			{
				return "You have finished the tutorial.  Now you can click the back button and try another puzzle.";
			}

		}
		// Reached only if the stage matches no case.
		return "";
	}

	/**
	 * The source vertex or vertices are returned in before, and the destination of a two-vertex
	 * move in between. The list is empty in after or when the tutorial is finished.
	 */
	public ArrayList<Vertex> getInterestingVertices()
	{
		ArrayList<Vertex> verts = new ArrayList<Vertex>();

		if (areThereMoreEvents())
		{
			Event<?> e = eventList.get(currentEventIndex);

			switch (eventStage)
			{
				case before:
					if (e instanceof OneVertexEvent)
					{
						verts.add(((OneVertexEvent)e).getVertex());
					}
					else if (e instanceof DoubleVertexEvent)
					{
						verts.add(((DoubleVertexEvent<?>)e).getFrom());
					}
					else if (e instanceof MultiVertexEvent)
					{
						ArrayList<Vertex> vs = ((MultiVertexEvent<?>)e).getVertices();
						if (vs != null && vs.size() > 0)
						{
							verts.addAll(vs);
						}
					}
					break;
				case between:
					if (e instanceof DoubleVertexEvent)
					{
						verts.add(((DoubleVertexEvent<?>)e).getTo());
					}
					break;
				default:
					break;
			}
		}
		return verts;
	}

	@Override
	public String toString()
	{
		// Encodes the whole event list, whatever the current progress.
		if (eventList != null && eventList.size() != 0)
		{
			return BaseEvent.encodeEvents(eventList);
		}
		else
			return "";
	}

	public Event<?> getCurrentEvent() 
	{
		if (currentEventIndex < eventList.size())
		{
			return eventList.get(currentEventIndex);
		}
		else
		{
			return null;
		}
	}

	public Event<?> getPreviousEvent() 
	{
		// Also allowed when the index equals the list size, so after the tutorial ends this
		// returns the last event.
		if (currentEventIndex <= eventList.size() && currentEventIndex > 0)
		{
			return eventList.get(currentEventIndex-1);
		}
		else
		{
			return null;
		}
	}

	public Stage getEventStage() {
		return eventStage;
	}

	/**
	 * Only progress is reset; the puzzle's selection and graph are left as they are.
	 */
	public void resetTutorial()
	{
		currentEventIndex = 0;
		eventStage = Stage.before;
	}

	public ArrayList<Event<?>> getEvents()
	{
		// Returns the list this object uses, so a caller's changes alter the tutorial.
		return eventList;
	}

}
