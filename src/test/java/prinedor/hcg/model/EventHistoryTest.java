/*
 * Exercises the event history of a Lights Out puzzle without the GUI. A fixed run of one light
 * press and five graph edits is played. It is then undone, redone, saved as a solution string and
 * reloaded on a fresh instance, and also replayed. The history is stepped through as in the
 * tutorial editor and turned into a tutorial that is played back. Progress is compared through
 * state, a text of every vertex's place and sorted neighbours plus the puzzle data.
 */
package prinedor.hcg.model;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.Test;

import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.events.Event;
import prinedor.hcg.games.lights.LightsInstance;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;

/**
 * Undo, redo, save and reload, replay, tutorial editing and tutorial play, through the events the
 * puzzle and its graph send (with the Lights Out family).
 */
public class EventHistoryTest extends StandInClient {
	private static final String PATH = "U\n4\n1\n0 2\n1 3\n2\n";
	private static final String COORDS = "40,40 100,40 160,40 220,40";

	/**
	 * recordGraphEvents is called so that graph edits enter the history along with presses; the
	 * instances built for reload and replay skip it.
	 */
	private static LightsInstance newGame(String data) {
		LightsInstance game = PuzzleInstanceFactory.createPuzzleInstance(PATH, COORDS, data);
		game.recordGraphEvents();
		return game;
	}

	/**
	 * The vertices in order with their places and sorted neighbours, and the puzzle data.
	 */
	private static String state(PuzzleInstance game) {
		GraphWithData g = game.getGraph();
		StringBuilder sb = new StringBuilder();
		for (Vertex v : g.getVertices()) {
			// A TreeSet sorts the neighbours, so the text does not depend on the order of the
			// adjacency list.
			TreeSet<Integer> neighbours = new TreeSet<Integer>();
			for (Vertex w : v.getAdjacencyList()) {
				neighbours.add(w.getIndex());
			}
			sb.append(v.getCoordinates().x + "," + v.getCoordinates().y + neighbours + " ");
		}
		return sb + game.currentPuzzleDataToString();
	}

	private static void select(PuzzleInstance game, Vertex v) {
		game.clearAllSelections();
		game.addToSelected(v);
	}

	/**
	 * Plays a press and five graph edits; returns the state before and after each.
	 */
	private static ArrayList<String> playAndEdit(LightsInstance game) {
		ArrayList<String> states = new ArrayList<String>();
		states.add(state(game));
		game.lightUpNeigborhood(game.getVertices().get(1));
		states.add(state(game));
		Vertex v0 = game.getVertices().get(0);
		select(game, v0);
		// v0 moves by (10, 20), from (40, 40) to (50, 60); moveStarted and
		// moveSelectedVerticesEnded take its position before and after the translation.
		game.moveStarted(new Point(v0.getCoordinates()));
		game.getGraph().translateVerticesNoNotify(game.getSelectedVertices(), new Point(10, 20));
		game.moveSelectedVerticesEnded(new Point(v0.getCoordinates()));
		states.add(state(game));
		// The added vertex gets index 4, which the next step connects to vertex 1.
		game.addVertex(new Point(300, 90));
		states.add(state(game));
		select(game, game.getVertices().get(1));
		game.connectToSelected(game.getVertices().get(4));
		states.add(state(game));
		select(game, game.getVertices().get(2));
		game.deleteSelected();
		states.add(state(game));
		// grow is the fifth graph edit, so the list holds seven states: one before the press and
		// one after each of the six steps.
		game.getGraph().grow();
		states.add(state(game));
		return states;
	}

	@Test
	public void undoRedoOfPressesAndGraphEditsAndTheirReloadOnAFreshCopy() {
		LightsInstance game = newGame("L2 0 0 0 0");
		ArrayList<String> states = playAndEdit(game);
		int last = states.size() - 1;
		for (int i = last - 1; i >= 0; i--) {
			game.undo();
			assertEquals("undo to step " + i, states.get(i), state(game));
		}
		for (int i = 1; i <= last; i++) {
			game.redo();
			assertEquals("redo to step " + i, states.get(i), state(game));
		}
		String solution = game.getSolutionAsString();

		LightsInstance fresh = PuzzleInstanceFactory.createPuzzleInstance(PATH, COORDS, "L2 0 0 0 0");
		fresh.setSolutionData(solution);
		// The reloaded instance must reach the same final state and solution string, and each
		// reloaded event must undo like a live one.
		fresh.stopTimer();
		assertEquals(states.get(last), state(fresh));
		assertEquals(solution, fresh.getSolutionAsString());
		for (int i = last - 1; i >= 0; i--) {
			fresh.undo();
			assertEquals("undo of a reloaded event to step " + i, states.get(i), state(fresh));
		}
	}

	@Test
	public void replayRunsToTheEndAndStepsBackToTheStart() {
		LightsInstance game = newGame("L2 0 0 0 0");
		ArrayList<String> states = playAndEdit(game);
		// Two undos and one redo leave grow undone, so the replay must end at the state after
		// vertex 2 was deleted.
		game.undo();
		game.undo();
		game.redo();
		String end = state(game);

		LightsInstance replayed = PuzzleInstanceFactory.createPuzzleInstance(PATH, COORDS, "L2 0 0 0 0");
		ReplayInstance replay = new ReplayInstance(replayed, game.getSolutionAsString());
		replay.toEnd();
		assertEquals(end, state(replayed));
		replay.toStart();
		assertEquals(states.get(0), state(replayed));
	}

	@Test
	public void tutorialEditorStepsBackAndForthOverAnUndo() {
		LightsInstance game = newGame("L2 0 0 0 0");
		game.lightUpNeigborhood(game.getVertices().get(0));
		String afterFirst = state(game);
		game.lightUpNeigborhood(game.getVertices().get(3));
		game.undo();
		// The whole history is walked without the undone press on vertex 3, so its end is the
		// state after the first press.
		game.grossHistoryToBeginning();
		assertEquals("L2 0 0 0 0", game.currentPuzzleDataToString());
		game.grossHistoryToEnd();
		assertEquals(afterFirst, state(game));
	}

	@Test
	public void tutorialTakesBackWrongMovesAndFollowsItsComments() {
		LightsInstance game = newGame("L2 0 0 0 0");
		game.lightUpNeigborhood(game.getVertices().get(1));
		game.lightUpNeigborhood(game.getVertices().get(2));
		game.convertMovesToTutorial();
		Event<?> first = game.getTutorialData().getEvents().get(0);
		first.setBeforeActionComment("Press vertex 1");
		first.setAfterActionComment("Well done");
		game.tutorialModeEnabled(true);
		game.restart();
		game.stopTimer();
		assertEquals("L2 0 0 0 0", game.currentPuzzleDataToString());
		assertEquals("Press vertex 1", game.getCurrentAnnotation());

		game.lightUpNeigborhood(game.getVertices().get(3));
		// Pressing vertex 3 instead of vertex 1 is taken back at once.
		assertEquals("a wrong press is taken back", "L2 0 0 0 0", game.currentPuzzleDataToString());
		game.lightUpNeigborhood(game.getVertices().get(1));
		assertEquals("L2 1 1 1 0", game.currentPuzzleDataToString());
		assertEquals("Well done", game.getCurrentAnnotation());
		game.goToNextEvent();
		// The second event was given no comment, so its default before-action comment is shown.
		assertEquals(game.getTutorialData().getEvents().get(1).getDefaultBeforeActionComment(), game.getCurrentAnnotation());
		game.lightUpNeigborhood(game.getVertices().get(2));
		assertEquals("L2 1 0 0 1", game.currentPuzzleDataToString());
		assertEquals("Tutorial Finished", game.getCurrentMoveOverview());
		assertEquals(2, game.getNumberOfMoves());
	}
}
