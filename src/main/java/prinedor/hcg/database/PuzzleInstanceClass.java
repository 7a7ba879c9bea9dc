package prinedor.hcg.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A puzzle instance class (a PuzzleInstance or one of its subclasses) as a key
 * that algorithms and descriptions are registered under.  There is one object
 * per class, ordered by class name.
 */
public class PuzzleInstanceClass implements Comparable<PuzzleInstanceClass> {

	/** Every PuzzleInstanceClass made so far, by its class. */
	private static HashMap<Class<?>, PuzzleInstanceClass> allClasses = new HashMap<Class<?>, PuzzleInstanceClass>();

	private Class<?> theClass;

	private PuzzleInstanceClass(Class<?> theClass) {
		this.theClass = theClass;
	}

	/**
	 * @param theClass		a puzzle instance class (null when a problem's class is missing).
	 * @return				the one PuzzleInstanceClass for it.
	 */
	public static PuzzleInstanceClass getPuzzleInstanceClass(Class<?> theClass) {
		PuzzleInstanceClass pic = allClasses.get(theClass);
		if (pic == null) {
			pic = new PuzzleInstanceClass(theClass);
			allClasses.put(theClass, pic);
		}
		return pic;
	}

	public Class<?> getTheClass() {
		return theClass;
	}

	/**
	 * @return	this class and every subclass of it known so far, in order.
	 */
	public List<PuzzleInstanceClass> getAllSubclasses() {
		List<PuzzleInstanceClass> toReturn = new ArrayList<PuzzleInstanceClass>();
		for (PuzzleInstanceClass pic : allClasses.values()) {
			if (theClass != null && pic.theClass != null && theClass.isAssignableFrom(pic.theClass)) {
				toReturn.add(pic);
			}
		}
		Collections.sort(toReturn);
		return toReturn;
	}

	private String getName() {
		return (theClass == null) ? "" : theClass.getName();
	}

	public int compareTo(PuzzleInstanceClass o) {
		return getName().compareTo(o.getName());
	}
}
