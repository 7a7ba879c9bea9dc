package prinedor.hcg.events;

import prinedor.hcg.model.PuzzleInstance;

/**
 * Something that happens to a puzzle: a move, a button click, a graph edit or a plain
 * notification. Events are passed to the puzzle's observers, recorded in its history, written to
 * and read from solution strings, undone, taken back and replayed.
 */
public interface Event<T extends PuzzleInstance> {

	/**
	 * Applies the event through the game's or the graph's public methods, so that the game records
	 * an equivalent event once.
	 */
	public void performEvent();

	/**
	 * Applies the inverse event; undo calls it with the history switched off.
	 */
	public void performInverseEvent();

	/**
	 * Restores the state as if the event had never happened, recording nothing.
	 */
	public void performTakebackEvent();

	/**
	 * Cancels what one performEvent does besides the move itself.
	 */
	public void takebackSideEffects();

	public Event<T> inverseEvent();

	/**
	 * True when both are the same kind of event on the same vertices and data; symmetric.
	 */
	public boolean isSameEvent(Event<?> e);

	/**
	 * True for events a player makes; a replay or tutorial only stops at these.
	 */
	public boolean canUserGenerate();

	/**
	 * Milliseconds since the first event, or -1 while the event has not been stamped.
	 */
	public long getTimeSinceFirstEvent();

	public void setTimeSinceFirstEvent(long time);

	public T getGame();

	public void setGame(T game);

	public boolean modifiedPuzzle();

	public boolean modifiedGraph();

	/**
	 * The event as one token of a solution string.
	 */
	public String encodeEvent();

	public void clearComments();

	/** The tutorial comment, or the default one when none is set. */
	public String getIntroductoryComment();

	public String getBeforeActionComment();

	public String getBetweenActionComment();

	/** The tutorial comment shown after the action, or null when none is set. */
	public String getAfterActionComment();

	/** The tutorial comment as set, "" when none is. */
	public String getRealIntroductoryComment();

	public String getRealBeforeActionComment();

	public String getRealBetweenActionComment();

	public String getRealAfterActionComment();

	public String getDefaultIntroductoryComment();

	public String getDefaultBeforeActionComment();

	public String getDefaultBetweenActionComment();

	public void setIntroductoryComment(String comment);

	public void setBeforeActionComment(String comment);

	public void setBetweenActionComment(String comment);

	public void setAfterActionComment(String comment);
}
