package prinedor.hcg.events;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.events.game.ClickCheckButtonEvent;
import prinedor.hcg.events.game.RedoEvent;
import prinedor.hcg.events.game.TryItButtonEvent;
import prinedor.hcg.events.game.UndoEvent;
import prinedor.hcg.events.graph.MultiVertexMoveEvent;
import prinedor.hcg.events.graph.MultiVertexMultiMoveEvent;
import prinedor.hcg.events.graph.SubgraphEvent;
import prinedor.hcg.events.graph.VertexMoveEvent;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.util.My;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps the one-character codes of a solution string to event classes, both ways. This class
 * holds the codes every game shares; a game family's decoder, named as
 * ProblemFamily.getEventDecoderName() builds it (for example
 * prinedor.hcg.games.lights.events.LightsEventDecoder), extends it and adds its own codes in its
 * constructor. A family without a decoder class uses this one.
 * <p>
 * Each event class that has a code needs a public constructor taking only the game; decodeData
 * then fills in the rest.
 */
public class EventDecoder {
	private static HashMap<String, EventDecoder> decoders = new HashMap<String, EventDecoder>();

	private HashMap<Character, Class<? extends BaseEvent<?>>> codeToClass = new HashMap<Character, Class<? extends BaseEvent<?>>>();
	private HashMap<Class<?>, Character> classToCode = new HashMap<Class<?>, Character>();

	public EventDecoder() {
		addEventType('z', UndoEvent.class);
		addEventType('Z', RedoEvent.class);
		addEventType('?', ClickCheckButtonEvent.class);
		addEventType('!', TryItButtonEvent.class);
		addEventType('=', AlgorithmResultEvent.class);
		addEventType('M', VertexMoveEvent.class);
		addEventType('G', MultiVertexMoveEvent.class);
		addEventType('T', MultiVertexMultiMoveEvent.class);
		addEventType('E', MultiEdgeEvent.class);
		addEventType('S', SubgraphEvent.class);
	}

	/**
	 * The decoder of the game's family.
	 */
	public static EventDecoder getEventDecoder(PuzzleInstance game) {
		String name = DataSource.getDS().getProblems().getProblemFamilyFromName(game.getFamilyName()).getEventDecoderName();
		EventDecoder decoder = decoders.get(name);
		if (decoder == null) {
			try {
				decoder = (EventDecoder) Class.forName(name).getConstructor().newInstance();
			} catch (ClassNotFoundException e) {
				decoder = new EventDecoder();
			} catch (ReflectiveOperationException e) {
				My.handleException(e);
				decoder = new EventDecoder();
			}
			decoders.put(name, decoder);
		}
		return decoder;
	}

	/**
	 * Gives an event class its code.
	 */
	protected void addEventType(char code, Class<? extends BaseEvent<?>> type) {
		codeToClass.put(code, type);
		classToCode.put(type, code);
	}

	/**
	 * The code of the event's class.
	 */
	public char getCode(Event<?> e) {
		Character code = classToCode.get(e.getClass());
		if (code == null) {
			throw new IllegalStateException("No event code for " + e.getClass().getName());
		}
		return code;
	}

	/**
	 * The events of a solution string, in order and bound to the game. Empty tokens are skipped;
	 * an unknown code or bad data throws an IllegalArgumentException.
	 */
	public ArrayList<Event<?>> parseRunnableEvents(String data, PuzzleInstance game) {
		ArrayList<Event<?>> events = new ArrayList<Event<?>>();
		for (String token : data.split("\\" + BaseEvent.SEPARATOR)) {
			if (token.length() > 0) {
				events.add(decodeEvent(token, game));
			}
		}
		return events;
	}

	private BaseEvent<?> decodeEvent(String token, PuzzleInstance game) {
		Class<? extends BaseEvent<?>> type = codeToClass.get(token.charAt(0));
		if (type == null) {
			throw new IllegalArgumentException("Unknown event code in " + token);
		}
		BaseEvent<?> event = null;
		for (Constructor<?> c : type.getConstructors()) {
			if (c.getParameterTypes().length == 1 && c.getParameterTypes()[0].isInstance(game)) {
				try {
					event = (BaseEvent<?>) c.newInstance(game);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create " + type.getName(), e);
				}
			}
		}
		if (event == null) {
			throw new IllegalStateException(type.getName() + " has no public constructor taking the game");
		}
		try {
			event.decodeEvent(token.substring(1));
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("Bad event " + token, e);
		}
		return event;
	}
}
