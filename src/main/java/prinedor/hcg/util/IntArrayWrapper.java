package prinedor.hcg.util;

/**
 * Wraps a copy of an int array so that it can be hashed by its contents.
 *
 */
public class IntArrayWrapper {

	/**
	 * Changing these contents after the wrapper is used as a hash key changes its hash.
	 */
	public int[] config;
	
	int hash = 0;
	
	/**
	 * Copied so that later changes to the caller's array do not affect this wrapper.
	 */
	public IntArrayWrapper(int[] configurationToCopy) {
		config = new int[configurationToCopy.length];
		for(int i = 0; i < configurationToCopy.length; i++)
			config[i] = configurationToCopy[i];
		
	}
	
	/**
	 * must override in order to use HashMaps...
	 */
	public boolean equals(Object o) {
		if(!(o instanceof IntArrayWrapper))
			return false;
		int[] array = ((IntArrayWrapper)o).config;
		if(array.length != config.length)
			return false;
		for(int i = 0; i < array.length; i ++)
			if(array[i] != config[i])
				return false;
		return true;
	}

	@Override
	public int hashCode() {
		// The same 31-multiplier scheme as a list hash, but starting from 0. For example, {1, 2}
		// gives 31*1 + 2 = 33, and an empty array gives 0.
		int h = 0;
		if (h == 0 && config.length > 0) {
			for (int i = 0; i < config.length; i++) {
				h = 31 * h + config[i];
			}
			hash = h;
		}
		return h;
	}
	
	/**
	 * Checks if all elements of this IntArrayWrapper are &lt;= the corresponding element
	 * of toCheck.
	 * 
	 * @param toCheck
	 * @return
	 */
	public boolean isDominatedBy(int[] toCheck){
		// toCheck must be at least as long as config. Its extra elements are ignored.
		for(int i = 0; i < config.length; i++){
			if(config[i] > toCheck[i])
				return false;
		}
		return true;
	}
}
