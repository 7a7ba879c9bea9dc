package prinedor.hcg.database;

import prinedor.hcg.graph.algorithm.AlgorithmInterface;

/**
 * An algorithm class, as registered for the puzzle classes it plays, ordered by
 * name.
 */
public class AlgorithmInstanceClass implements Comparable<AlgorithmInstanceClass> {

	private Class<? extends AlgorithmInterface<?>> theClass;

	public AlgorithmInstanceClass(Class<? extends AlgorithmInterface<?>> theClass) {
		this.theClass = theClass;
	}

	public Class<? extends AlgorithmInterface<?>> getTheClass() {
		return theClass;
	}

	/**
	 * @return	the name the algorithm's solutions are saved under: the class
	 * 			name without "Algorithm", as AlgorithmWrapper.getAlgorithmName gives it.
	 */
	@Override
	public String toString() {
		return theClass.getName().replace("Algorithm", "");
	}

	public int compareTo(AlgorithmInstanceClass o) {
		return theClass.getName().compareTo(o.theClass.getName());
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof AlgorithmInstanceClass) && theClass.equals(((AlgorithmInstanceClass) o).theClass);
	}

	@Override
	public int hashCode() {
		return theClass.hashCode();
	}
}
