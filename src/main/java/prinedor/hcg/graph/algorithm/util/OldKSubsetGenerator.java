package prinedor.hcg.graph.algorithm.util;

import java.util.Arrays;

/**
 * 
 * k-Subsets: Given n distinct objects, generates all the sets consisting of k
 * of them, i.e., all k- subsets of n distinct objects.  If n is not distinct, 
 * say 1,3,3,4 all combinations will be caputured as expected, but some 
 * combinations will be generated twice.
 * 
 */
@Deprecated
public class OldKSubsetGenerator {
	private int k;
	private int n;
	private int[] currentSubset;
	private int[] itemsToSelect;
	private boolean atBeginning = true;
	private int current;
	
	/**
	 * Defaults to choosing k items out of the set {0,1,...,n-1}
	 * @param k
	 * @param n
	 */
	public OldKSubsetGenerator(int k, int n){
		this.k = k;
		this.n = n;
		itemsToSelect = null;
		currentSubset = new int[k];
		current = 0;
	}
	
	/**
	 * The set from which k items is chosen consists of the elements in
	 * itemsToSelect, e.g. [1,2,8,10]
	 * 
	 * @param k
	 * @param itemsToSelect
	 */
	public OldKSubsetGenerator(int k, int[] itemsToSelect){
		this.k = k;
		this.n = itemsToSelect.length;
		this.itemsToSelect = itemsToSelect;
		currentSubset = new int[k];
		current = 0;
	}
	
	/**
	 * n is not updated, so items should have the length the generator was built with.
	 */
	public void setItems(int[] items){
		itemsToSelect = items;
		reset();
	}
	
	/**
	 * @return n choose k
	 */
	public int numberSubsets(){
		return binom(n,k);
	}
	
	public int getCurrentSubsetNumber(){
		return current;
	}
	
	/**
	 * Compute a binomial coefficent (n choose k)
	 */
	private int binom(int n, int k) {
	    // Multiplying before dividing keeps bin exact, since after step i it equals C(n, i). For
	    // (5,3): min=2, 5/1=5, then 5*4/2=10. bin*n must fit in an int.
	    int min = k<n-k?k:n-k;
	    int bin = 1;
	    for (int i = 1 ; i<=min ; i++, n--) {
	        bin *= n;
	        bin /= i;
	    }
	    return bin;
	}
	
	public void reset(){
		atBeginning = true;
		currentSubset = new int[k];
		current=0;
	}
	
	public boolean hasNext(){
		int i= k - 1;
		while((i >= 0) && (currentSubset[i] == n - k + i))
		   i--;
		if(i != -1)
			return true;
		return false;
	}
	
	public int[] getCurrentSubset(){
		if(currentSubset == null){
			return null;
		}
		else if(itemsToSelect == null){
			return currentSubset;
		}
		else{
			int[] toReturn = new int[currentSubset.length];
			for(int i = 0; i < currentSubset.length; i++){
				toReturn[i] = itemsToSelect[currentSubset[i]];
			}
			
			return toReturn;
		}
	}
	
	/**
	 * Returns indices into {0,...,n-1}, not items; getCurrentSubset() maps them. Returns null
	 * after the last subset, and current counts that call too.
	 */
	public int[] next(){
		current++;
		nextHelper();
		
		return currentSubset;
	}
	
	private void nextHelper(){
		if(atBeginning){
			atBeginning = false;
			for(int i = 0; i<k;i++){
				currentSubset[i] = i;
			}
			
			return;
		}
		
		int i= k - 1;
		// A fresh array each step, so arrays returned earlier keep their contents.
		int[] nextSubset = Arrays.copyOf(currentSubset, currentSubset.length);
		while((i >= 0) && (currentSubset[i] == n - k + i)){
		   i--;
		}
		
		if(i != -1){
			for(int j = i; j < k; j++){
				// Entry i goes up by one and the tail follows consecutively: n=5, k=3 takes
				// {0,2,4} to {0,3,4}.
				nextSubset[j] = currentSubset[i]+1+j-i;
			}
			
			currentSubset = nextSubset;
		}
		else{
			currentSubset = null;
		}
	}
}
