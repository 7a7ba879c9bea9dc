/*
 * Pins Combinatorics binom, factorial and two partition counts to hand-computed values.
 */
package prinedor.hcg.graph.algorithm.util.tests;

import prinedor.hcg.graph.algorithm.util.Combinatorics;

import org.junit.Assert;
import org.junit.Test;

public class CombinatoricsTest {

	@Test
	public void testBinom() {
		// Checks the symmetry C(n,k)=C(n,n-k) and the edge values k=0 and k=n, which give 1.
		Assert.assertEquals((long) 20, Combinatorics.binom(20, 1));
		Assert.assertEquals((long) 20, Combinatorics.binom(20, 19));
		Assert.assertEquals((long) 1, Combinatorics.binom(20, 20));
		Assert.assertEquals((long) 1, Combinatorics.binom(20, 0));

		Assert.assertEquals((long) 10, Combinatorics.binom(5 , 3));
		// 28·27·26·25/24 = 20475, and C(19,16) equals C(19,3) = 969.
		Assert.assertEquals((long) 20475, Combinatorics.binom(28, 4));
		Assert.assertEquals((long) 969, Combinatorics.binom(19, 16));

		Assert.assertEquals((long) 20, Combinatorics.binom(6, 3));
	}

	@Test
	public void testFactorial() {
		// The inner loop is skipped at n=0, so factorial(0) is expected to be 1.
		for(int n = 0; n < 8; n++){
			long fact = 1;
			for(int i = 1; i <= n; i++){
				fact = fact*i;
			}
			Assert.assertEquals(fact, Combinatorics.factorial(n));
		}
	}

	@Test
	public void testCountPartitionsBottomUp() {
		// The expected counts equal the number of unordered sums of two positive parts, e.g. 5 =
		// 4+1 = 3+2.
		Assert.assertEquals((long) 2, Combinatorics.countPartitionsBottomUp(5, 2));
		Assert.assertEquals((long) 5, Combinatorics.countPartitionsBottomUp(10, 2));
	}
	
	@Test
	public void testCountOddPartitions() {
		Assert.assertEquals( (long) 2, Combinatorics.countOddPartitions(6, 2));
	}
}
