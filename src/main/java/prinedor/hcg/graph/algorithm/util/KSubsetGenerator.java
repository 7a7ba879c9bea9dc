/*
 * Steps through the k-subsets of {0,...,n-1} in lexicographic order, taking (n, k) in that order.
 * next raises the rightmost entry still below its cap n-k+i and refills the tail consecutively,
 * and hasNext stops at [n-k,...,n-1]. next returns the shared subset array, so callers copy it.
 */
package prinedor.hcg.graph.algorithm.util;

/**
 * 
 * Generates all k-subsets of {0,1,...,n-1} in lexicographic order.
 * 
 */
public class KSubsetGenerator {
	protected int n;
	protected int k;
	protected int[] subset;
	protected int[] maxVals;
	protected int[] startingSubset;
	protected int[] endingSubset;

	public KSubsetGenerator(int n, int k) {
		this.n = n;
		this.k = k;
		subset = new int[k];
		startingSubset = new int[k];
		endingSubset = new int[k];
		for (int i = 0; i < k; i++) {
			startingSubset[i] = i;
			endingSubset[i] = n - k + i;
		}
		maxVals = new int[k];
		reset();
	}

	public void reset() {
		subset = new int[k];
		maxVals = new int[k];
		for (int i = 0; i < k; i++) {
			subset[i] = startingSubset[i];
			maxVals[i] = n - k + i;
		}
		// step back once so that the first call to next() yields the starting subset
		subset[k - 1]--;
	}

	public boolean hasNext() {
		for (int i = 0; i < k; i++) {
			if (subset[i] != endingSubset[i]) {
				return true;
			}
		}
		return false;
	}

	public int[] next() {
		for (int i = k - 1; i >= 0; i--) {
			if (subset[i] < maxVals[i]) {
				// For n=5, k=3, [0,1,4] becomes [0,2,3].
				subset[i]++;
				for (int j = i + 1; j < k; j++) {
					subset[j] = subset[j - 1] + 1;
				}
				return subset;
			}
		}
		return subset;
	}

}
