package prinedor.hcg.graph.algorithm.util;

/**
 * Counting functions used by the generators' tests and the pebbling scripts.
 */
public class Combinatorics {

	/**
	 * The number of k-subsets of an n-set; 0 when k is below 0 or above n.
	 */
	public static long binom(int n, int k) {
		if (k < 0 || k > n) {
			return 0;
		}
		k = Math.min(k, n - k);
		long result = 1;
		// Each partial product is itself a binomial coefficient, so the division is exact.
		for (int i = 0; i < k; i++) {
			result = result * (n - i) / (i + 1);
		}
		return result;
	}

	/**
	 * n!, with 0! = 1.
	 */
	public static long factorial(int n) {
		long result = 1;
		for (int i = 2; i <= n; i++) {
			result *= i;
		}
		return result;
	}

	/**
	 * The number of partitions of n into exactly k positive parts, e.g. 5 = 4+1 = 3+2 gives 2.
	 */
	public static long countPartitionsBottomUp(int n, int k) {
		if (n < 0 || k < 0 || k > n) {
			return 0;
		}
		// p[i][j] = partitions of i into exactly j parts: either a part is 1 (drop it) or every
		// part is at least 2 (take 1 from each).
		long[][] p = new long[n + 1][k + 1];
		p[0][0] = 1;
		for (int i = 1; i <= n; i++) {
			for (int j = 1; j <= Math.min(i, k); j++) {
				p[i][j] = p[i - 1][j - 1] + p[i - j][j];
			}
		}
		return p[n][k];
	}

	/**
	 * The number of partitions of n into exactly k odd parts, e.g. 6 = 5+1 = 3+3 gives 2.
	 */
	public static int countOddPartitions(int n, int k) {
		if (k < 0 || n < k || (n - k) % 2 != 0) {
			return 0;
		}
		// Writing each part as 2a+1 leaves (n-k)/2 to share among at most k parts, which is a
		// partition of (n-k)/2 + k into exactly k parts.
		return (int) countPartitionsBottomUp((n - k) / 2 + k, k);
	}
}
