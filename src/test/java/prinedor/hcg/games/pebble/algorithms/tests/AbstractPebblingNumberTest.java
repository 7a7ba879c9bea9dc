/*
 * Abstract JUnit base that checks a subclass's algorithm against known pebbling numbers for four
 * groups of stored puzzles. Each group runs through the same loop: load the puzzle, build the
 * instance, time runAlgorithm, and compare getResult as text.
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

public abstract class AbstractPebblingNumberTest extends DataSourceAbstractTest {
	
	/* Update the arrays below when more puzzles are added */
	
	
	protected static int[] smallPuzzles = 
	{731, 1249, 1298, 111, 252, 732, 120, 219, 238, 662, 1246, 671, 733, 1252, 222, 1169, 678, 134, 1282, 592, 653, 593, 254};
	/**
	 * This array is parallel to smallPuzzles by index: 731 expects 4, and 254 expects 15.
	 */
	protected static int[] smallPebblingNumber = 
	{4, 4, 5, 5, 5, 5, 6, 8, 8, 8, 8, 9, 9, 10, 10, 11, 11, 11, 11, 12, 13, 15, 15};
	
	protected static int[] mediumPuzzles = 
	{115, 1242, 1247, 479, 253, 173, 478, 575, 237, 480};
	protected static int[] mediumPebblingNumber = 
	{16, 19, 13, 16, 17, 16, 16, 16, 21, 32, 16};
	
	protected static int[] largePuzzles = 
	{259, 1280};
	protected static int[] largePebblingNumber = 
	{37, 32};
	
	
	protected static int[] hugePuzzles = 
	{1280, 288};
	protected static int[] hugePebblingNumber = 
	{32, 64};
	
	public abstract PebbleAlgorithm getAlgorithmToTest(); 
	
	
	@Test
	public void testSmallPebblingNumber(){
		testPebblingNumbers(smallPuzzles, smallPebblingNumber);
	}
	
	@Test
	public void testMediumPebblingNumber(){
		testPebblingNumbers(mediumPuzzles, mediumPebblingNumber);
	}
	
	
	public void testLargePebblingNumber(){
		testPebblingNumbers(largePuzzles, largePebblingNumber);
	}
	
	public void testHugePebblingNumber(){
		testPebblingNumbers(hugePuzzles, hugePebblingNumber);
	}
	
	/**
	 * Each pass makes a fresh algorithm from getAlgorithmToTest, so no state carries over between
	 * puzzles. The elapsed nanoseconds build up in the inherited elapsedTime.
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
				
				// The comparison is on text, so a result such as "9 " or "09" would fail against
				// the expected 9.
				Assert.assertEquals(pebblingnumber[i]+"", pa.getResult());
				
				System.out.println(" time: " + ((end-start)/1000000) + " milliseconds");
			}
			else Assert.fail("Puzzle is not a PebbleInstance.");
		
		}
		
		System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
	}
	
	

}
