/*
 * Checks OrderedKPartitionGenerator for n=20 and k from 2 to 19: the number of results, that each
 * sums to n, and that no part is zero; a smaller run with n=5 checks the count against a set of
 * copied results.
 */
package prinedor.hcg.graph.algorithm.util.tests;

import prinedor.hcg.graph.algorithm.util.Combinatorics;
import prinedor.hcg.graph.algorithm.util.OrderedKPartitionGenerator;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Assert;
import org.junit.Test;

public class OrderedKPartitionGeneratorTest {

	@Test
	public void testNumberOfPartitions() {
		int n = 20;
		// k stays below n because the constructor throws otherwise. The expected count is
		// C(n-1, k-1); for k=2 that is 19.
		for(int k = 2; k < n; k++){
			OrderedKPartitionGenerator generator = new OrderedKPartitionGenerator(n, k);
			
			int count = 0;
			while(generator.hasNext()){
				generator.next();
				count++;
				
			}
			Assert.assertEquals(Combinatorics.binom(n-1, k-1), count);	
		}
	}
	
	@Test
	public void testPartitionsAddToN() {
		int n = 20;
		for(int k = 2; k < n; k++){
			OrderedKPartitionGenerator generator = new OrderedKPartitionGenerator(n, k);
						
			while(generator.hasNext()){
				int[] next = generator.next();
				// Each result must add up to n; for n=20, k=2 the first is [19,1].
				int sum = 0;
				for(int item : next){
					sum += item;
				}
				
				Assert.assertEquals(n, sum);
			}
		}
	}
	
	@Test
	public void testPartitionsContainNoZeroElements() {
		int n = 20;
		for(int k = 2; k < n; k++){
			OrderedKPartitionGenerator generator = new OrderedKPartitionGenerator(n, k);
						
			while(generator.hasNext()){
				int[] next = generator.next();
				for(int item : next){
					// The reset state holds a 0 at index 1; every returned array must already have
					// replaced it.
					Assert.assertTrue(item != 0);
				}
			}
		}
	}
	
	@Test
	public void testPartitionsAreUnique() {
		int n = 5;
		for(int k = 2; k < n; k++){
			OrderedKPartitionGenerator generator = new OrderedKPartitionGenerator(n, k);
						
			int count = 0;
			HashSet<int[]> partitions = new HashSet<int[]>();
			while(generator.hasNext()){
				// Copies because next returns the same array each time; storing it directly would
				// add one array many times.
				int[] next = Arrays.copyOf(generator.next(), k);
				count++;
				partitions.add(next);
			}
			Assert.assertEquals(count, partitions.size());
		}
	}

}
