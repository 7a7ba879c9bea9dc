/*
 * Prints each ordered split of 32 into 7 positive parts with a running count, C(31,6) = 736281
 * lines, and asserts nothing.
 */
package prinedor.hcg.graph.algorithm.util.tests;

import prinedor.hcg.graph.algorithm.util.OrderedKPartitionGenerator;

import junit.framework.TestCase;

public class OrderedSubsetGeneratorTest extends TestCase {

	/**
	 * These feed the constructor, which needs 0 < k < n.
	 */
	int n = 32;
	int k = 7;
	
	public void testSubsetGenerator(){
		OrderedKPartitionGenerator subsetGenerator = new OrderedKPartitionGenerator(n, k);
		
		int count = 0;
		while(subsetGenerator.hasNext()){
			int[] next = subsetGenerator.next();
			for(int item : next){
				System.out.print(item + " ");
			}
			System.out.println(" "+ ++count);
		}
	}
}
