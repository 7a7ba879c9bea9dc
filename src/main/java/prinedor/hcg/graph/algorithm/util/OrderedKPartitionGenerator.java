/*
 * Lists each way to write n as an ordered sum of k positive parts, C(n-1,k-1) in all, in one
 * reused array that next changes in place; hasNext ends once the last part reaches n-k+1.
 */
package prinedor.hcg.graph.algorithm.util;

public class OrderedKPartitionGenerator {

	private int n;
	private int k;
	private int[] kPartition;
	private int maxVal;

	public OrderedKPartitionGenerator(int n, int k) {

		if (k < 1 || k >= n) {
			throw new RuntimeException("It is required that 0 < k < n, but you have k=" + k + " and n =" + n);
		}

		this.n = n;
		this.k = k;

		kPartition = new int[k];

		maxVal = n - k + 1;

		reset();
	}

	public void reset() {
		if (k != 1) {
			for (int i = 2; i < k; i++) {
				kPartition[i] = 1;
			}
			// The sum is already n but sits one step before [n-k+1,1,...,1], which the first next
			// yields; n=5, k=3 then gives [3,1,1],[2,2,1],[1,3,1],[2,1,2],[1,2,2],[1,1,3].
			kPartition[0] = (n - k + 2);
			kPartition[1] = 0;
		} else {
			kPartition[0] = (n - 1);
		}
	}

	public boolean hasNext() {
		if (kPartition[k - 1] < maxVal)
			return true;
		return false;
	}

	public int[] next() {
		if (k == 1) {
			// the only partition, {n}
			kPartition[0]++;
			return kPartition;
		}
		int index = 0;
		while (kPartition[index] <= 1)
			index++;
		kPartition[index + 1]++;
		int toBeginning = kPartition[index] - 2;
		kPartition[index] = 1;
		kPartition[0] += toBeginning;

		return kPartition;
	}
}
