package prinedor.hcg.events;

import prinedor.hcg.events.graph.GraphEvent;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.model.PuzzleInstance;

import java.util.List;

/**
 * The base of every event: its game, its time and its four tutorial comments, and the one place
 * where an event is written to and read from a token of a solution string.
 * <p>
 * A solution string is a list of tokens, each followed by '|'. A token is the event's
 * one-character code (given by the game's EventDecoder), the event's data (encodeData, mostly
 * space-separated vertex indices and counts), then "@time" when the time is above 0, then, only
 * when a tutorial comment is set, "~introductory~before~between~after". Comments hold neither '|'
 * nor '~'.
 */
public abstract class BaseEvent<T extends PuzzleInstance> implements Event<T> {
	public static final char SEPARATOR = '|';
	public static final char TIME_MARK = '@';
	public static final char COMMENT_MARK = '~';

	protected T game;
	private long timeSinceFirstEvent = -1;
	private String introductoryComment = "";
	private String beforeActionComment = "";
	private String betweenActionComment = "";
	private String afterActionComment = "";

	public BaseEvent(T game) {
		this.game = game;
	}

	/**
	 * The event's own data in its token, without code, time or comments.
	 */
	protected abstract String encodeData();

	/**
	 * Reads what encodeData wrote. Vertices may be looked up later, when the event is performed.
	 */
	protected abstract void decodeData(String data);

	// ==================== Encoding and decoding

	/**
	 * The solution string of the events, in order, each token followed by '|'.
	 */
	public static String encodeEvents(List<? extends Event<?>> events) {
		StringBuilder sb = new StringBuilder();
		for (Event<?> e : events) {
			sb.append(e.encodeEvent()).append(SEPARATOR);
		}
		return sb.toString();
	}

	@Override
	public String encodeEvent() {
		StringBuilder sb = new StringBuilder();
		sb.append(EventDecoder.getEventDecoder(game).getCode(this)).append(encodeData());
		if (timeSinceFirstEvent > 0) {
			sb.append(TIME_MARK).append(timeSinceFirstEvent);
		}
		if ((introductoryComment + beforeActionComment + betweenActionComment + afterActionComment).length() > 0) {
			sb.append(COMMENT_MARK).append(introductoryComment).append(COMMENT_MARK).append(beforeActionComment);
			sb.append(COMMENT_MARK).append(betweenActionComment).append(COMMENT_MARK).append(afterActionComment);
		}
		return sb.toString();
	}

	/**
	 * Reads a token without its code. A token without a time gets the time 0.
	 */
	void decodeEvent(String token) {
		String rest = token;
		int c = token.indexOf(COMMENT_MARK);
		if (c >= 0) {
			String[] comments = token.substring(c + 1).split(String.valueOf(COMMENT_MARK), -1);
			if (comments.length != 4) {
				throw new IllegalArgumentException("Four comments expected in " + token);
			}
			setIntroductoryComment(comments[0]);
			setBeforeActionComment(comments[1]);
			setBetweenActionComment(comments[2]);
			setAfterActionComment(comments[3]);
			rest = token.substring(0, c);
		}
		timeSinceFirstEvent = 0;
		int t = rest.lastIndexOf(TIME_MARK);
		if (t >= 0 && rest.substring(t + 1).matches("\\d+")) {
			timeSinceFirstEvent = Long.parseLong(rest.substring(t + 1));
			rest = rest.substring(0, t);
		}
		decodeData(rest);
	}

	/**
	 * The space-separated integers in data; none for blank data.
	 */
	protected static int[] parseNumbers(String data) {
		String s = data.trim();
		if (s.length() == 0) {
			return new int[0];
		}
		String[] parts = s.split("\\s+");
		int[] numbers = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			numbers[i] = Integer.parseInt(parts[i]);
		}
		return numbers;
	}

	/**
	 * The current indices of the edges' ends, two per edge.
	 */
	protected static int[] endIndices(List<Edge> edges) {
		int[] ends = new int[2 * edges.size()];
		for (int i = 0; i < edges.size(); i++) {
			ends[2 * i] = edges.get(i).getFrom().getIndex();
			ends[2 * i + 1] = edges.get(i).getTo().getIndex();
		}
		return ends;
	}

	protected static String joinNumbers(int... numbers) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < numbers.length; i++) {
			if (i > 0) sb.append(' ');
			sb.append(numbers[i]);
		}
		return sb.toString();
	}

	// ==================== Performing

	@Override
	public void performInverseEvent() {
		inverseEvent().performEvent();
	}

	/**
	 * The inverse and the taking back of side effects run with the history off, so nothing is
	 * recorded, checked or passed on.
	 */
	@Override
	public void performTakebackEvent() {
		game.disableHistory();
		performInverseEvent();
		takebackSideEffects();
		game.enableHistory();
	}

	@Override
	public void takebackSideEffects() {
	}

	@Override
	public boolean isSameEvent(Event<?> e) {
		return e != null && e.getClass() == getClass() && encodeData().equals(((BaseEvent<?>) e).encodeData());
	}

	@Override
	public boolean canUserGenerate() {
		return true;
	}

	/**
	 * Every recordable event changes the recorded solution.
	 */
	@Override
	public boolean modifiedPuzzle() {
		return this instanceof RecordableEvent;
	}

	@Override
	public boolean modifiedGraph() {
		return this instanceof GraphEvent;
	}

	// ==================== Accessors

	@Override
	public long getTimeSinceFirstEvent() {
		return timeSinceFirstEvent;
	}

	@Override
	public void setTimeSinceFirstEvent(long time) {
		timeSinceFirstEvent = time;
	}

	@Override
	public T getGame() {
		return game;
	}

	@Override
	public void setGame(T game) {
		this.game = game;
	}

	public String getEventName() {
		String name = getClass().getSimpleName();
		return name.endsWith("Event") ? name.substring(0, name.length() - 5) : name;
	}

	public String getPrintableDetails() {
		return encodeData();
	}

	@Override
	public String toString() {
		String details = getPrintableDetails();
		return details.length() > 0 ? getEventName() + " " + details : getEventName();
	}

	// ==================== Tutorial comments

	@Override
	public void clearComments() {
		introductoryComment = "";
		beforeActionComment = "";
		betweenActionComment = "";
		afterActionComment = "";
	}

	@Override
	public String getIntroductoryComment() {
		return introductoryComment.length() > 0 ? introductoryComment : getDefaultIntroductoryComment();
	}

	@Override
	public String getBeforeActionComment() {
		return beforeActionComment.length() > 0 ? beforeActionComment : getDefaultBeforeActionComment();
	}

	@Override
	public String getBetweenActionComment() {
		return betweenActionComment.length() > 0 ? betweenActionComment : getDefaultBetweenActionComment();
	}

	/**
	 * Null when unset, so the tutorial skips the after stage.
	 */
	@Override
	public String getAfterActionComment() {
		return afterActionComment.length() > 0 ? afterActionComment : null;
	}

	@Override
	public String getRealIntroductoryComment() {
		return introductoryComment;
	}

	@Override
	public String getRealBeforeActionComment() {
		return beforeActionComment;
	}

	@Override
	public String getRealBetweenActionComment() {
		return betweenActionComment;
	}

	@Override
	public String getRealAfterActionComment() {
		return afterActionComment;
	}

	@Override
	public String getDefaultIntroductoryComment() {
		return "Next: " + toString();
	}

	@Override
	public String getDefaultBeforeActionComment() {
		return "Now do this: " + toString() + ".";
	}

	@Override
	public String getDefaultBetweenActionComment() {
		return "Now finish this: " + toString() + ".";
	}

	@Override
	public void setIntroductoryComment(String comment) {
		introductoryComment = comment == null ? "" : comment;
	}

	@Override
	public void setBeforeActionComment(String comment) {
		beforeActionComment = comment == null ? "" : comment;
	}

	@Override
	public void setBetweenActionComment(String comment) {
		betweenActionComment = comment == null ? "" : comment;
	}

	@Override
	public void setAfterActionComment(String comment) {
		afterActionComment = comment == null ? "" : comment;
	}
}
