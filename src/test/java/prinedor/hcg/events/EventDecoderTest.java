/*
 * Parses solution strings with the decoder got for one shared game and re-encodes the events with
 * BaseEvent.encodeEvents; the text must come back unchanged, and times and tutorial comments must
 * land on the right events. Malformed tokens must throw IllegalArgumentException from the same
 * parse call.
 */
package prinedor.hcg.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.events.game.ClickCheckButtonEvent;
import prinedor.hcg.events.game.PuzzleCompletedEvent;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.PuzzleInstanceFactory;

/**
 * The solution-string format: every shared code, times, tutorial comments, and bad tokens.
 */
public class EventDecoderTest extends StandInClient {
	private static PuzzleInstance game;

	@BeforeClass
	public static void makeAGame() {
		// Four vertices joined as the path 0-1-2-3, all lights 0 with two colours; every vertex
		// number in the tokens below must exist in it.
		game = PuzzleInstanceFactory.createPuzzleInstance("U\n4\n1\n0 2\n1 3\n2\n", "40,40 100,40 160,40 220,40", "L2 0 0 0 0");
	}

	@Test
	public void everyCodeTimeAndCommentSurvivesARoundTrip() {
		// Tokens are split at |; in the first, @1200 sets the time, and the ~ fields put the
		// introductory comment first and the after-action one last, leaving the empty fields
		// between them unset.
		String s = ">1@1200~Press it~~~Well done|z@1500|Z|?1|!|=0 1 2 null |M2 5 -3|G4 0 0 1|T0 1 1 3 -1 -1|E1 0 2|S1 1 10 20 4 0|S0 3|";
		ArrayList<Event<?>> events = EventDecoder.getEventDecoder(game).parseRunnableEvents(s, game);
		assertEquals(s, BaseEvent.encodeEvents(events));
		Event<?> press = events.get(0);
		assertEquals(1200, press.getTimeSinceFirstEvent());
		assertEquals("Press it", press.getIntroductoryComment());
		assertEquals("an unset comment gives the default", press.getDefaultBeforeActionComment(), press.getBeforeActionComment());
		assertEquals("Well done", press.getAfterActionComment());
		assertEquals("no time means 0", 0, events.get(2).getTimeSinceFirstEvent());
		assertNull("no after comment: the tutorial skips that stage", events.get(2).getAfterActionComment());
		assertTrue(((ClickCheckButtonEvent) events.get(3)).getAlgorithmResult());
		// The leading and middle empty tokens yield no events, so only >1 and z are counted.
		assertEquals("empty tokens are skipped", 2, EventDecoder.getEventDecoder(game).parseRunnableEvents("|>1||z", game).size());
	}

	@Test
	public void badTokensAndEventsWithoutACodeAreRejected() {
		// In turn: an unknown code, a non-number after >, a token with only three ~ fields, and an
		// M token with two numbers where the good string has three.
		for (String bad : new String[] { "q1|", ">x|", ">1~only~three|", "M1 2|" }) {
			try {
				EventDecoder.getEventDecoder(game).parseRunnableEvents(bad, game);
				fail(bad);
			} catch (IllegalArgumentException e) {
			}
		}
		try {
			new PuzzleCompletedEvent(game).encodeEvent();
			fail("a completion is never part of a solution");
		} catch (IllegalStateException e) {
		}
	}
}
