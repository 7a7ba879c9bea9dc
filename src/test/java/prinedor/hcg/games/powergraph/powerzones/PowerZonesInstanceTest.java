/*
 * Plays Power Zones on the first puzzle listed for that game. The tests check which vertices count
 * as covered by an active neighbour, which edges are conflicted because both their ends are
 * active, and when the state is a solution. Data strings list the active vertices after the Z, and
 * a copy must rebuild conflicts and coverage from that string alone.
 */
package prinedor.hcg.games.powergraph.powerzones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.comm.StandInClient;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstanceFactory;

/**
 * Power Zones through the program's own classes, on the stand-in server's cube puzzle.
 */
public class PowerZonesInstanceTest extends StandInClient {

	private static PowerZonesInstance cubeZones() {
		return (PowerZonesInstance) PuzzleInstanceFactory.createPuzzleInstance(DataSource.getDS().getAllPuzzlesForGame("Power Zones").get(0));
	}

	@Test
	public void activeNeighboursOverloadAndPowerStaysWhileAnotherNeighbourIsActive() {
		PowerZonesInstance game = cubeZones();
		Vertex[] v = game.getVertices().toArray(new Vertex[0]);
		assertFalse("nothing active is no solution", game.isCurrentStateValidSolution());
		game.chooseVertex(v[0]);
		// Activating 0 covers its three neighbours, which already makes the state a valid solution
		// on this graph.
		assertTrue(game.isCovered(v[1]) && game.isCovered(v[3]) && game.isCovered(v[4]));
		assertTrue(game.isCurrentStateValidSolution());
		game.chooseVertex(v[1]);
		game.chooseVertex(v[6]);
		// 0 and 1 are adjacent and both active, which gives the one conflicted edge and rules out
		// a solution.
		assertTrue(game.isConflicted(v[1], v[0]));
		assertEquals(1, game.getNumberConflictingEdges());
		assertFalse(game.isCurrentStateValidSolution());

		game.unchooseVertex(v[1]);
		assertEquals(0, game.getNumberConflictingEdges());
		assertTrue("powered by 0", game.isCovered(v[1]));
		assertTrue("still powered by 6", game.isCovered(v[2]) && game.isCovered(v[5]));
		assertTrue(game.isCurrentStateValidSolution());
		// The score counts the active vertices, 0 and 6, and higher is better.
		assertEquals(2, game.getScore());
		assertFalse(game.isLowerScoreBetter());
		assertFalse("the game waits for Submit", game.isLocked());

		game.unchooseVertex(v[0]);
		assertFalse(game.isCovered(v[0]) || game.isCovered(v[1]) || game.isCovered(v[3]) || game.isCovered(v[4]));
		game.undo();
		// The two undos restore 0 and then 1, and the conflict between 0 and 1 is counted again.
		game.undo();
		assertEquals("Z0 1 6", game.currentPuzzleDataToString());
		assertEquals(1, game.getNumberConflictingEdges());
	}

	@Test
	public void aCopyRebuildsConflictsAndPowerFromItsData() {
		PowerZonesInstance game = cubeZones();
		game.chooseVertex(game.getVertices().get(2));
		game.chooseVertex(game.getVertices().get(3));
		// The copy starts from Z2 3 and recomputes its state: 2 and 3 are adjacent, so there is
		// one conflict, and 7 is covered through 3.
		PowerZonesInstance copy = (PowerZonesInstance) game.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState();
		assertEquals("Z2 3", copy.currentPuzzleDataToString());
		assertEquals(1, copy.getNumberConflictingEdges());
		assertTrue(copy.isCovered(copy.getVertices().get(7)));
		copy.unchooseVertex(copy.getVertices().get(3));
		assertTrue("3 is powered by 2", copy.isCovered(copy.getVertices().get(3)));
		// 7 is not a neighbour of 2, so making 3 inactive leaves 7 uncovered.
		assertFalse(copy.isCovered(copy.getVertices().get(7)));
		assertTrue(copy.isCurrentStateValidSolution());
	}
}
