/*
 * Counts how many times each integer was added and keeps a key only while its count is positive,
 * so contains, size and getKeys see distinct keys, not counts.
 */
package prinedor.hcg.games.pebble.algorithms.solvability;

import java.util.HashMap;
import java.util.Set;

class Multiset {
	HashMap<Integer, Counter> elements;
	
	public Multiset() {
		elements = new HashMap<Integer, Counter>();
	}
	
	public void add(Integer v) {
		Counter count = elements.get(v);
		if (count != null) 
			count.increment();	
		else {
			elements.put(v, new Counter(1));
		}
	}
	
	public boolean remove(Integer v) {
		Counter count = elements.get(v);
		// should already be contained
		boolean result = true;
		// v must already be present. For example, after two adds, one remove keeps v and a second
		// remove makes contains false.
		if (count.isOne())
			elements.remove(v);
		else
			count.decrement();
		return result;
	}
	
	public void addAll(Set<Integer> keys) {
		for (Integer i :keys)
			this.add(i);
	}
	
	public void removeAll(Set<Integer> keys) {
		for (Integer i :keys)
			this.remove(i);
	}
	
	
	public boolean contains(Integer v) {
		return elements.containsKey(v);
	}
	
	public int size() {
		return elements.size();
	}
	
	public Set<Integer> getKeys() {
		return elements.keySet();
	}
	
	public void clear() {
		elements.clear();
	}
}
