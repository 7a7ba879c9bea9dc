/*
 * Lists every ordered selection of k items from n: OldKSubsetGenerator supplies k-subsets of
 * positions, PermutationGenerator orders each subset, and next maps the positions through
 * thingToPermute to items. For k=2, n=3 the output is [0,1],[1,0],[0,2],[2,0],[1,2],[2,1], then
 * null.
 */
package prinedor.hcg.graph.algorithm.util;

import java.util.Arrays;

/**
 * 
 * Output all distinct k-permutations of an n-set. First generate a k-subset,
 * then generate permutations of that k-subset, and repeat for all k-subsets.
 * 
 * 
 */
public class KPermutationGenerator {
	private OldKSubsetGenerator ksg;
	private PermutationGenerator pg;
	private int[] kperm;
	private int[] thingToPermute;
	private int k;
	private int n;

	public KPermutationGenerator(int k, int n) {
		this.k = k;
		this.n = n;
		this.ksg = new OldKSubsetGenerator(k, n);
		this.kperm = ksg.next();
		this.pg = new PermutationGenerator(kperm);

		thingToPermute = new int[n];
		for (int i = 0; i < n; i++) {
			thingToPermute[i] = i;
		}
	}

	public KPermutationGenerator(int k, int n, int[] items) {
		this.k = k;

		setList(items);
	}

	public void setList(int[] items) {
		this.n = items.length;
		// Copies the array so later changes by the caller do not alter the output.
		this.thingToPermute = Arrays.copyOf(items, n);
		reset();
	}

	public void reset() {
		this.ksg = new OldKSubsetGenerator(k, n);
		this.kperm = ksg.next();
		this.pg = new PermutationGenerator(kperm);
	}

	public int[] next() {
		kperm = pg.next();

		// This subset's orderings are used up; after the last subset ksg returns null, a
		// PermutationGenerator built on null yields null, and next returns null.
		if (kperm == null) {
			kperm = ksg.next();

			pg = new PermutationGenerator(kperm);

			kperm = pg.next();
		}

		if (kperm != null) {
			int[] toReturn = new int[kperm.length];
			for (int i = 0; i < kperm.length; i++) {
				toReturn[i] = thingToPermute[kperm[i]];
			}

			return toReturn;
		}

		return null;
	}
}
