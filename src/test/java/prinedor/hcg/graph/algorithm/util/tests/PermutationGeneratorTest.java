/*
 * Runs PermutationGenerator for sizes 1 to 10 and drains it with hasNext and next, checking three
 * things against Combinatorics.factorial: how many permutations come out, how many distinct ones
 * come out, and that each one holds exactly the expected elements.
 */
package prinedor.hcg.graph.algorithm.util.tests;

import prinedor.hcg.graph.algorithm.util.Combinatorics;
import prinedor.hcg.graph.algorithm.util.PermutationGenerator;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Assert;
import org.junit.Test;

public class PermutationGeneratorTest {

	@Test
	public void testNumberOfPermutations() {
		// At n=10 this is 10! = 3628800 permutations.
		for(int n = 1; n <= 10; n++){
			PermutationGenerator gen = new PermutationGenerator(n);
			
			long count = 0;
			while(gen.hasNext()){
				gen.next();
				count++;
			}
			// For n=3 the loop must run six times, once per ordering of three elements.
			Assert.assertEquals(Combinatorics.factorial(n), count);
		}
	}

	@Test
	public void testUniquenessOfPermutations() {
		for(int n = 1; n <= 10; n++){
			PermutationGenerator gen = new PermutationGenerator(n);
			
			HashSet<String> permutations = new HashSet<String>();
			while(gen.hasNext()){
				// Turned into a string because a HashSet of int arrays compares them by identity,
				// while equal strings collapse repeated orderings into one entry.
				permutations.add(Arrays.toString(gen.next()));
			}
			Assert.assertEquals(Combinatorics.factorial(n), permutations.size());
		}
	}
	
	@Test
	public void testPermutationsContainAllElements(){
		for(int n = 1; n <= 10; n++){
			PermutationGenerator gen = new PermutationGenerator(n);
			
			while(gen.hasNext()){
				int[] perm = gen.next();
				// Sorting turns any permutation of 0..n-1 into 0,1,...,n-1; for example, [2,0,1]
				// becomes [0,1,2].
				Arrays.sort(perm);
				for(int i = 0; i < n; i++){
					Assert.assertEquals(i, perm[i]);
				}
			}
		}
	}

	@Test
	public void testConstructorFromArray(){
		int[] elements = {2,5,6,8,10,13,36,38,57,89};
		
		
		// The generator always uses all ten elements; n only limits how many positions are
		// checked. elements is sorted, so a sorted permutation must equal it.
		for(int n = 1; n <= 10; n++){
			PermutationGenerator gen = new PermutationGenerator(elements);
			
			while(gen.hasNext()){
				int[] perm = gen.next();
				Arrays.sort(perm);
				for(int i = 0; i < n; i++){
					Assert.assertEquals(elements[i], perm[i]);
				}
			}
		}
	}
}
