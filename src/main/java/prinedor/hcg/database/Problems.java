/*
 * Problems indexes the problem and family rows it is given and links algorithm classes to puzzle
 * instance classes. The constructor builds problem lookups by space-stripped name, encoding
 * character and id, builds family lookups by id and name, then registers the generic algorithms on
 * PuzzleInstance. Family details come from reflection in processFamilyDetails, which must run
 * before getFamilyDetails or loadDemoPanels because their map is only created there. Algorithm
 * lookups climb the superclass chain, so an algorithm registered on a base puzzle class also
 * applies to every subclass.
 */
package prinedor.hcg.database;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.graph.algorithm.AlgorithmInterface;
import prinedor.hcg.graph.algorithm.standard.CountShortestPathsAlgorithm;
import prinedor.hcg.graph.algorithm.standard.ShortestPathBFS;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.util.My;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This is a glue class for the GUI to load traditional Java classes that go with each problem family.
 */
public class Problems {

	private ArrayList<Problem> problems;
	private ArrayList<ProblemFamily> problemFamilies;
	/**
	 * Keyed by the name with only literal spaces removed, so "Vertex Cover" is stored as
	 * "VertexCover"; getProblem strips spaces the same way before looking up.
	 */
	private HashMap<String, Problem> problemMap;
	/**
	 * Two problems with the same encoding character collide here, and the one later in the list
	 * replaces the earlier one.
	 */
	private HashMap<Character, Problem> characterToProblemMap;
	private HashMap<Integer, Problem> problemIDToProblemMap;
	private HashMap<Integer, ProblemFamily> problemFamilyIDToProblemFamilyMap;
	private HashMap<String, ProblemFamily> problemFamilyNameToProblemFamilyMap;
	private HashMap<String, FamilyDetails> familyNameToFamilyDetails;
	/**
	 * Holds at most one list per puzzle class, and keys are kept in the TreeMap's natural
	 * ordering; getPuzzleInstanceClasses returns them in that order.
	 */
	private TreeMap<PuzzleInstanceClass, List<AlgorithmInstanceClass>> instanceToAlgorithmsMap;
	/**
	 * Each algorithm points back to a single puzzle class, so registering the same algorithm for a
	 * second class replaces the first link.
	 */
	private TreeMap<AlgorithmInstanceClass, PuzzleInstanceClass> algorithmToInstancesMap;
	private HashMap<PuzzleInstanceClass, String> puzzleToDescriptionMap;
	
	public Problems(ArrayList<Problem> probs, ArrayList<ProblemFamily> families) {
		problems = probs;
		problemFamilies = families;
		problemMap = new HashMap<String, Problem>();
		characterToProblemMap = new HashMap<Character, Problem>();
		problemIDToProblemMap = new HashMap<Integer, Problem>();
		problemFamilyIDToProblemFamilyMap = new HashMap<Integer, ProblemFamily>();
		problemFamilyNameToProblemFamilyMap = new HashMap<String, ProblemFamily>();
		puzzleToDescriptionMap = new HashMap<PuzzleInstanceClass, String>();
		
		// Duplicate names or ids overwrite earlier entries, so the last matching row in the list
		// wins.
		for (Problem p : problems) {
			problemMap.put(p.getName().replaceAll(" ", ""), p);
			characterToProblemMap.put(p.getEncoding_character(), p);
			problemIDToProblemMap.put(p.getProblem_id(), p);
		}
		for (ProblemFamily p : problemFamilies) {
			problemFamilyIDToProblemFamilyMap.put(p.getProblem_family_id(), p);
			problemFamilyNameToProblemFamilyMap.put(p.getName(), p);
		}
		algorithmToInstancesMap = new TreeMap<AlgorithmInstanceClass, PuzzleInstanceClass>();
		instanceToAlgorithmsMap = new TreeMap<PuzzleInstanceClass, List<AlgorithmInstanceClass>>();
		// Creates the root entry for PuzzleInstance with an empty list, which addGenericAlgorithms
		// then fills.
		instanceToAlgorithmsMap.put(PuzzleInstanceClass.getPuzzleInstanceClass(PuzzleInstance.class), new ArrayList<AlgorithmInstanceClass>());
		addGenericAlgorithms();
	}
	
	
	/**
	 * Because these are registered on PuzzleInstance itself, getAlgorithmsForClass reaches them
	 * from every puzzle subclass.
	 */
	private void addGenericAlgorithms() {
		addAlgorithm(PuzzleInstance.class, ShortestPathBFS.class);
		addAlgorithm(PuzzleInstance.class, CountShortestPathsAlgorithm.class);
	}
	
	
	/**
	 * Reflectively load classes.
	 */
	public void processFamilyDetails() {
		// Replaced on every call, so running this again reloads all family details from scratch.
		familyNameToFamilyDetails = new HashMap<String, FamilyDetails>();
		
		for (ProblemFamily p : problemFamilies) {
			My.printAndStuff("Processing " + p.getName());
			Class<?> theClass = null;
			// A missing class, or one that cannot be instantiated, is ignored here, and the family
			// is simply left without details.
			try {
				theClass = Class.forName(p.getFamilyDetailsName());
			} catch (ClassNotFoundException e) {
			}
			Object instance = null;
			try {
				if (theClass != null)
					instance = theClass.newInstance();
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
			
			// instanceof is false for null, so every failed load ends in the else branch and adds
			// no entry.
			if (instance instanceof FamilyDetails) {
				My.printAndStuff("Got family details");
				familyNameToFamilyDetails.put(p.getName(), (FamilyDetails)instance);
			} else {
				My.printAndStuff("could not get family details");
			}
		}
	}
	
	/**
	 * Returns null for a family that has no loaded details.
	 */
	public FamilyDetails getFamilyDetails(String familyName) {
		return familyNameToFamilyDetails.get(familyName);
	}
	
	/**
	 * Chain: problem name, then Problem, then the instance class name, then Class, then
	 * PuzzleInstanceClass, then algorithms from it and its superclasses. An unknown problem name
	 * returns null rather than an empty list.
	 */
	public ArrayList<AlgorithmInstanceClass> getAlgorithmsForProblem(String problemName) {
		Problem p = getProblem(problemName);
		if (p != null) {
			String instanceClassName = p.getInstanceName();
			Class theClass = My.getTheClass(instanceClassName);
			PuzzleInstanceClass pic = PuzzleInstanceClass.getPuzzleInstanceClass(theClass);
			return getAlgorithmsForClass(pic);
		}
		return null;
	}

	public ArrayList<AlgorithmInstanceClass> getAlgorithmsThatPlay(String problemName) {
		return getAlgorithmsForProblem(problemName);
	}

	public ArrayList<Problem> getProblems() {
		return problems;
	}

	/**
	 * Get problem families that are visible to the current user. If the current user is an admin or a
	 * mod, they also see hidden families other than "Graph". Otherwise, they see only visible ones.
	 * @return
	 */
	public ArrayList<ProblemFamily> getProblemFamilies() {
		ArrayList<ProblemFamily> toReturn = new ArrayList<ProblemFamily>();
		for (ProblemFamily pf : problemFamilies) {
			User u = DataSource.getDS().getUser();
			// Moderators and admins also see hidden families, except "Graph", which appears only
			// while it is visible. Other users see only visible families.
			if (pf.isVisible() || (u != null && u.isModOrAdmin() && !pf.getName().equals("Graph"))) {
				toReturn.add(pf);
			}
		}
		return toReturn;
	}

	/**
	 * Get all the problems with a given problem family name that are visibly available
	 * to the current user.
	 * @param familyName
	 * @return the problems from family familyName.
	 */
	public ArrayList<Problem> getProblemsFromFamily(String familyName) {
		ArrayList<Problem> toReturn = new ArrayList<Problem>();
		for (Problem p : problems)
			if (familyName != null && familyName.equals(p.getProblem_family_name())) {
				User u = DataSource.getDS().getUser();
				if (p.isVisible() || (u != null && u.isModOrAdmin()))
					toReturn.add(p);
			}
		return toReturn;
	}
	
	public void loadDemoPanels() {
		for (ProblemFamily pf : problemFamilies) {
			String name = pf.getName();
			FamilyDetails fd = getFamilyDetails(name);
			if (fd != null)
				fd.addDemoPanelsForProblems();
		}
	}

	public String getProblemFamilyNameFromGameName(String gameName) {
		Problem p = getProblem(gameName);
		// Unknown names give the string "N/A" rather than null.
		if (p == null)
			return "N/A";
		return p.getProblem_family_name();
	}
	
	public ProblemFamily getProblemFamilyFromName(String name) {
		return problemFamilyNameToProblemFamilyMap.get(name);
	}
	
	public ProblemFamily getProblemFamilyFromID(int problemFamilyID) {
		return problemFamilyIDToProblemFamilyMap.get(problemFamilyID);
	}
	
	public Problem getProblemFromID(int problemID) {
		return problemIDToProblemMap.get(problemID);
	}
	
	public Problem getProblem(String name) {
		// Strip spaces; works for all games
		name = name.replaceAll(" ", "");
		return problemMap.get(name);
	}
	
	public Problem getProblem(char encodingLetter) {
		return characterToProblemMap.get(encodingLetter);
	}

	
	/**********************************************************/
	/*       Tools for connecting algorithms to problems      */
	/**********************************************************/
	
	public void addPuzzleInstanceClass(PuzzleInstanceClass cl) {
		// Keeps an existing list, so earlier registrations for the class are preserved.
		if (!instanceToAlgorithmsMap.containsKey(cl)) { 
			instanceToAlgorithmsMap.put(cl, new ArrayList<AlgorithmInstanceClass>());
		}
	}
	
	
	/**
	 * Connect an algorithm type to a puzzle type.
	 */
	public void addAlgorithm(Class<? extends PuzzleInstance> cl, Class<? extends AlgorithmInterface<?>> alg) {
		addAlgorithm(PuzzleInstanceClass.getPuzzleInstanceClass(cl), new AlgorithmInstanceClass(alg));
	}

	
	public void addAlgorithm(PuzzleInstanceClass cl, AlgorithmInstanceClass alg) {
		
		addPuzzleInstanceClass(cl);
		// The list is appended without a duplicate check, so adding the same pair twice lists the
		// algorithm twice. getAllAlgorithms removes such repeats through its TreeSet.
		instanceToAlgorithmsMap.get(cl).add(alg);
		algorithmToInstancesMap.put(alg, cl);
	}
	
	/**
	 * Get a list of classes that represent problem classes.
	 * @return
	 */
	public List<PuzzleInstanceClass> getPuzzleInstanceClasses() {
		return new ArrayList<PuzzleInstanceClass>(instanceToAlgorithmsMap.keySet()); 
	}
	
	public List<PuzzleInstanceClass> getPuzzleInstanceClassesThatHaveAlgorithms() {
		List<PuzzleInstanceClass> allClasses = getPuzzleInstanceClasses();
		List<PuzzleInstanceClass> classesThatHaveAlgorithms = new ArrayList<PuzzleInstanceClass>();
		List<AlgorithmInstanceClass> algs = new ArrayList<AlgorithmInstanceClass>();
		// Fetched once before the loop, so every class is checked against the same user algorithm
		// list.
		List<UserAlgorithm> userAlgs = DataSource.getDS().getAllUserAlgs();
		
		for (int i = 0; i < allClasses.size(); i++)
		{
			algs = getAlgorithmsForClass(allClasses.get(i));
			// A class qualifies if it or any ancestor has a registered algorithm. Otherwise it
			// qualifies when some user algorithm's applicable_problem equals the class's canonical
			// name. The break stops the search at the first match, so the class is added only
			// once.
			if (algs == null || algs.size() == 0)
			{
				// Look for user algorithms if we don't have any native algorithms
				for (int j = 0; j < userAlgs.size(); j++)
					{
						if (userAlgs.get(j).applicable_problem.equals(allClasses.get(i).getTheClass().getCanonicalName()))
							{
								classesThatHaveAlgorithms.add(allClasses.get(i));
								break;
							}
					}
			}
			else
			{
				classesThatHaveAlgorithms.add(allClasses.get(i));
			}
		}
		
		return classesThatHaveAlgorithms;
	}
	
	
	/**
	 * Get a list of problem classes that a given algorithm applies to.
	 * @param alg
	 * @return
	 */
	public List<PuzzleInstanceClass> getProblemsForAlgorithm(AlgorithmInstanceClass alg) {
		// Returns the registered class together with its subclasses, or an empty list when the
		// algorithm was never registered.
		PuzzleInstanceClass pic = algorithmToInstancesMap.get(alg);
		if (pic != null)
			return pic.getAllSubclasses();
		return new ArrayList<PuzzleInstanceClass>();
	}

	/**
	 * Set general description of a puzzle class.
	 * @param cl
	 * @param description
	 */
	public void addPuzzleDescription(PuzzleInstanceClass cl, String description) {
		puzzleToDescriptionMap.put(cl, description);
	}

	
	
	public String getPuzzleDescription(PuzzleInstanceClass cl) {
		return puzzleToDescriptionMap.get(cl);
	}
	
	
	public ArrayList<AlgorithmInstanceClass> getAlgorithmsForClass(PuzzleInstanceClass cl) {
		ArrayList<AlgorithmInstanceClass> toReturn = new ArrayList<AlgorithmInstanceClass>();
		Class c = cl.getTheClass();
		// Example: for class C extending B extending PuzzleInstance, this collects C's algorithms,
		// then B's, then the generic ones. The walk stops when it reaches Observable or runs out
		// of superclasses.
		while (c != null && !c.equals(Observable.class)) {
			List<AlgorithmInstanceClass> another = instanceToAlgorithmsMap.get(PuzzleInstanceClass.getPuzzleInstanceClass(c));
			if (another != null) {
				toReturn.addAll(another);
			}
			c = c.getSuperclass();
		}
		return toReturn;
	}

	
	/**
	 * Get the puzzle family class this algorithm was registered for, or null
	 * @return
	 */
	public PuzzleInstanceClass getPuzzleInstanceClassForAlgorithm(AlgorithmInstanceClass alg) {
		return algorithmToInstancesMap.get(alg);
	}


	/**
	 * Get a list of all algorithms that are registered to any problem family.
	 * @return
	 */
	public ArrayList<AlgorithmInstanceClass> getAllAlgorithms() {
		// A TreeSet is needed because the generic algorithms come back from every class's
		// superclass walk. It removes those repeats and sorts the result.
		TreeSet<AlgorithmInstanceClass> toReturn = new TreeSet<AlgorithmInstanceClass>();
		List<PuzzleInstanceClass> classes = getPuzzleInstanceClasses();
		for (PuzzleInstanceClass puz : classes) {
			List<AlgorithmInstanceClass> algs = getAlgorithmsForClass(puz);
			if (algs != null && algs.size() != 0) {
				toReturn.addAll(algs);
			}
		}
		return new ArrayList<AlgorithmInstanceClass>(toReturn);
	}
}
