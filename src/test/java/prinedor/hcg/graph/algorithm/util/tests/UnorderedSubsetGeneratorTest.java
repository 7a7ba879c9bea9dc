/*
 * Prints each 5-subset of 0..19 with a running count, C(20,5) = 15504 lines, without asserting
 * anything.
 */
package prinedor.hcg.graph.algorithm.util.tests;

import prinedor.hcg.graph.algorithm.util.KSubsetGenerator;

import junit.framework.TestCase;

public class UnorderedSubsetGeneratorTest extends TestCase {

	int n = 20;
	int k = 5;

	public void testSubsetGenerator() {

		int[] start = { 1, 2, 3, 4, 5 };
		int[] end = { 1, 16, 17, 18, 19 };

		KSubsetGenerator subsetGenerator = new KSubsetGenerator(n, k);

		int count = 0;
		while (subsetGenerator.hasNext()) {
			// next returns the generator's own array, which is only read here before the following
			// call changes it.
			int[] next = subsetGenerator.next();
			for (int item : next) {
				System.out.print(item + " ");
			}
			System.out.println(" " + ++count);
		}
	}
}
