package prinedor.hcg.graph.algorithm.util;

import java.math.BigInteger;

/**
 * Generates all permutations of a set of elements in lexicographic order of their positions.
 */
public class PermutationGenerator {

	private int[] theSet;//set that we're going to permute
	private int[] perm;
	private BigInteger numLeft;
	private BigInteger numberOfPermutations;

	/**
	 * Constructor
	 * Assumes {0,1,...,n-1} is the set to be permuted.  To change this, use init(...) instead.
	 * @param n
	 */
	public PermutationGenerator(int n) {
		int[] items = new int[n];
		for(int i = 0; i < n; i++){
			items[i] = i;
		}
		
		init(items);
	}
	
	/**
	 * Constructor
	 * @param elements
	 */
	public PermutationGenerator(int[] elements) {
		init(elements);
	}
	
	/**
	 * null gives zero permutations, so next() returns null at once; an empty array throws. The
	 * elements are cloned, so later changes by the caller do not show.
	 */
	public void init(int[] elements){
		if(elements == null){
			theSet = null;
			perm = new int[0];
			numberOfPermutations = new BigInteger("0");
		}
		else{
			theSet = (int[]) elements.clone();
			int n = elements.length;
			if (n < 1)
				throw new IllegalArgumentException("Min 1");
			perm = new int[n];
	
			numberOfPermutations = getFactorial(n);
		}
		
		this.reset();
	}

	public void reset() {
		for (int i = 0; i < perm.length; i++) {
			perm[i] = i;
		}
		numLeft = new BigInteger(numberOfPermutations.toString());
	}

	public BigInteger getNumLeft() {
		return numLeft;
	}

	/**
	 * returns: total number of permutations
	 *
	 * @return BigInteger
	 */
	public BigInteger getNumberOfPermutations() {
		return numberOfPermutations;
	}

	/**
	 *  returns true if more permutations exist
	 *
	 * @return boolean
	 */
	public boolean hasNext() {
		if (numLeft.compareTo(BigInteger.ZERO) == 1) {
			return true;
		}
		return false;
	}


	/**
	 * returns: the factorial of given number as BigInteger
	 *
	 * @param n a parameter
	 */
	private static BigInteger getFactorial(int n) {
		BigInteger fact = BigInteger.ONE;
		// Gives 1 for n of 0 or 1.
		for (int i = n; i > 1; i--) {
			fact = fact.multiply(new BigInteger(Integer.toString(i)));
		}
		return fact;
	}

	/**
	 * returns: the next permutation as an int[], or null if there are none left
	 *
	 * @return int[]
	 */
	public int[] next() {
		if(!hasNext())
			return null;
		// the first permutation is the set itself
		if (numLeft.equals(numberOfPermutations)) {
			// The first call returns the internal copy itself, not a new array; later calls return
			// fresh arrays.
			numLeft = numLeft.subtract(BigInteger.ONE);
			return theSet;
		}
		int i, j, temp;

		// Step 2
		j = perm.length - 2;
		// Finds the rightmost j with perm[j] < perm[j+1]. One always exists here, because numLeft
		// > 0 means the last permutation has not been reached.
		while (perm[j] > perm[j + 1]) {
			j--;	
		}

		// Step 3
		i = perm.length - 1;
		// Rightmost i with perm[i] > perm[j]. For {0,2,1}: j=0, i=2, the swap gives {1,2,0}, and
		// reversing after j gives {1,0,2}.
		while (perm[j] > perm[i]) {
			i--;
		}

		// Step 4:  swap first and second
		temp = perm[i];
		perm[i] = perm[j];
		perm[j] = temp;

		// Step 5
		i = perm.length - 1;
		j = j + 1;
		while (i > j) {
			// swap third and fourth
			temp = perm[j];
			perm[j] = perm[i];
			perm[i] = temp;
			i--;
			j++;
		}

		// Step 6: decrement the number of permutations left
		numLeft = numLeft.subtract(BigInteger.ONE);

		int[] thePerm = new int[perm.length];
		for (int k = 0; k < perm.length; k++) {
			thePerm[k] = theSet[perm[k]];
		}

		return thePerm;

	}
	
	public String getNextAsString(){
		StringBuffer permutation = new StringBuffer();
		int[] perm = this.next();
		if (perm == null)
			return null;
		// Values are joined with no separator, so {1,12} and {11,2} both give "112".
		for (int i = 0; i < perm.length; i++) {
			permutation.append(perm[i]);
		}
		return permutation.toString();
	}
}
