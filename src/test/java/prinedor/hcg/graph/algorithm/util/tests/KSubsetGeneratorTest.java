/*
 * Checks KSubsetGenerator for n=20 and every k from 1 to 20: the hasNext/next loop must run C(n,k)
 * times, and each subset must hold k distinct values with no subset repeated.
 */
package prinedor.hcg.graph.algorithm.util.tests;

import prinedor.hcg.graph.algorithm.util.Combinatorics;
import prinedor.hcg.graph.algorithm.util.KSubsetGenerator;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Assert;
import org.junit.Test;

public class KSubsetGeneratorTest {

	@Test
	public void testNumberOfSubsets() {
		int n = 20;
		for(int k = 1; k <= n; k++){
			KSubsetGenerator subsetGen = new KSubsetGenerator(n, k);
			
			int count = 0;
			while(subsetGen.hasNext()){
				subsetGen.next();
				count++;
				
			}
			Assert.assertEquals(Combinatorics.binom(n, k), count);	
		}
	}

	@Test
	public void testUniquenessOfSubsets() {
		int n = 20;
		for(int k = 1; k <= n; k++){
			HashSet<String> subsets = new HashSet<String>();
			KSubsetGenerator subsetGen = new KSubsetGenerator(n, k);
			
			while(subsetGen.hasNext()){
				HashSet<Integer> elements = new HashSet<>();
				// Copies because next returns the generator's own array, which the following call
				// overwrites.
				int[] subset = Arrays.copyOf(subsetGen.next(), k);
				for(int value: subset){
					elements.add(value);
				}
				Assert.assertEquals(k, elements.size());//duplicate element detection test
				
				// Sorting and keying on the string form makes the set compare contents rather than
				// array identity.
				Arrays.sort(subset);
				subsets.add(Arrays.toString(subset));
			}
			
			Assert.assertEquals(Combinatorics.binom(n, k), subsets.size());
			
		}
	}
	
}
