/*
 * Abstract JUnit base for the largest graphs: a subclass supplies the algorithm, and each listed
 * puzzle is loaded from ds, run once, and its result string is compared with the expected pebbling
 * number. Run time is added to elapsedTime.
 */
package prinedor.hcg.games.pebble.algorithms.tests;

import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithm;
import prinedor.hcg.graph.algorithm.standard.tests.DataSourceAbstractTest;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.PuzzleInstanceFactory;

import org.junit.Assert;
import org.junit.Test;

/**
 * This is the same as {@link AbstractPebblingNumberTest} but deals with only the
 * huge graphs.
 */
public abstract class AbstractBigPebblingNumberTest extends DataSourceAbstractTest {
	
	/* Update the arrays below when more puzzles are added */
	
	
	protected static int[] hugePuzzles = 
	{1278, 1280, 288};
	/**
	 * This array is parallel to hugePuzzles, so index i pairs a puzzle id with its expected value:
	 * puzzle 288 expects 64.
	 */
	protected static int[] hugePebblingNumber = 
	{32, 32, 64};
	
	public abstract PebbleAlgorithm getAlgorithmToTest(); 
	
	
	@Test
	public void testHugePebblingNumber(){
		testPebblingNumbers(hugePuzzles, hugePebblingNumber);
	}
	
	
	/**
	 * Loads each puzzle by id and times only runAlgorithm with System.nanoTime. If the puzzle is
	 * not a PebbleInstance, the test fails at that puzzle.
	 */
	private void testPebblingNumbers(int[] puzzle, int[] pebblingnumber){
		
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		
		for(int i = 0; i < puzzle.length; i ++){
			int puzzle_id = puzzle[i];
			
			
			System.out.println("Testing graph " + puzzle_id);
			PlayablePuzzle pp = ds.getPuzzle(puzzle_id);
			PuzzleInstance pi = PuzzleInstanceFactory.createPuzzleInstance(pp);
			if(pi instanceof PebbleInstance){
				PebbleAlgorithm pa = getAlgorithmToTest(); 
				pa.setProblemData((PebbleInstance)pi);
				
				long start = System.nanoTime();
				pa.runAlgorithm();
				long end = System.nanoTime();
				
				elapsedTime += (end-start);
				
				// getResult returns a String, so the expected number is turned into text: 32
				// becomes "32".
				Assert.assertEquals(pebblingnumber[i]+"", pa.getResult());
				
				// Integer division truncates to whole milliseconds: 1,999,999 ns prints as 1.
				System.out.println(" time: " + ((end-start)/1000000) + " milliseconds");
			}
			else Assert.fail("Puzzle is not a PebbleInstance.");
		
		}
		
		System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
	}
	
	
	
	

}
