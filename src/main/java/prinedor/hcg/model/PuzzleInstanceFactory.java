/*
 * Builds a puzzle instance of the right concrete class for a puzzle. Most paths take the first
 * character of the puzzle data as a problem type code; the blank path uses a problem name. The
 * code or name is looked up in the DataSource problem list to get an instance class name, which is
 * loaded through My.getTheClass and created with its no-argument constructor. The new instance
 * then gets its graph and, depending on the path, a puzzle data string or a Puzzle record. A class
 * that is missing, fails to construct or is not a PuzzleInstance yields null instead of an
 * exception.
 */
package prinedor.hcg.model;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.Puzzle;
import prinedor.hcg.database.Replay;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.util.My;

public class PuzzleInstanceFactory {
	//Builds the graph from its string forms and creates the matching puzzle instance
	@SuppressWarnings("unchecked")
	public static <T extends PuzzleInstance> T createPuzzleInstance(String adjacencyList, String vertexCoordinates, String puzzleData) {
		Graph graph = new Graph();
		graph.fromString(adjacencyList);
		graph.setVertexCoords(vertexCoordinates, true);
		// The cast is unchecked, so a T that does not match the created class fails only where the
		// caller uses the result.
		return (T)PuzzleInstanceFactory.createPuzzleInstance(graph, puzzleData);
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends PuzzleInstance> T createPuzzleInstance(Graph graph, String puzzleData) {
		// An empty puzzleData string throws StringIndexOutOfBoundsException here; only the Puzzle
		// overload checks for empty data first.
		char type = puzzleData.charAt(0);
		String instanceClassName = DataSource.getDS().getProblems().getProblem(type).getInstanceName();
		Class<?> theClass = My.getTheClass(instanceClassName);
		if (theClass == null) {
			return null;
		}
		
		Object instance;
		try {
			// Class.newInstance needs an accessible no-argument constructor; the two checked
			// failures are reported and turned into null.
			instance = theClass.newInstance();
		} catch (InstantiationException e) {
			My.handleException(e);
			return null;
		} catch (IllegalAccessException e) {
			My.handleException(e);
			return null;
		}
		
		if (instance instanceof PuzzleInstance) {
			T gi = (T)instance;
			gi.setGraph(graph);
			// Here the puzzle state comes from the raw data string, not from a Puzzle record.
			gi.stringToPuzzleData(puzzleData);
			return gi;
		}
		return null;
	}	

	/**
	 * Creates an instance with a graph but no puzzle data, choosing the class by problem name
	 * instead of by type character.
	 */
	public static PuzzleInstance createBlankPuzzleInstance(Graph graph, String problemName) {
		String instanceClassName = DataSource.getDS().getProblems().getProblem(problemName).getInstanceName();
		Class<?> theClass = My.getTheClass(instanceClassName);
		if (theClass == null) {
			return null;
		}
		
		Object instance;
		try {
			instance = theClass.newInstance();
		} catch (InstantiationException e) {
			My.handleException(e);
			return null;
		} catch (IllegalAccessException e) {
			My.handleException(e);
			return null;
		}
		
		if (instance instanceof PuzzleInstance) {
			PuzzleInstance gi = (PuzzleInstance)instance;
			gi.setGraph(graph);
			return gi;
		}
		return null;
	}

	public static PuzzleInstance createPuzzleInstance(Puzzle dbPuzzle) {
		String data = dbPuzzle.getPuzzleData();
		// Null or empty data returns null before the type character is read.
		if (data == null || data.length() <= 0) { return null; }
		
		char type = dbPuzzle.getPuzzleData().charAt(0);
		String instanceClassName = DataSource.getDS().getProblems().getProblem(type).getInstanceName();
		Class<?> theClass = My.getTheClass(instanceClassName);
		if (theClass == null) {
			return null;
		}
		
		Object instance;
		try {
			instance = theClass.newInstance();
		} catch (InstantiationException e) {
			My.handleException(e);
			return null;
		} catch (IllegalAccessException e) {
			My.handleException(e);
			return null;
		}
		
		if (instance instanceof PuzzleInstance) {
			int graphID = dbPuzzle.getGraphID();
			DataSource ds = DataSource.getDS();
			// The graph is fetched by the record's graph id.
			Graph graph = ds.getGraph(graphID);
			PuzzleInstance gi = (PuzzleInstance)instance;
			gi.setGraph(graph);
			gi.setPuzzle(dbPuzzle);
			return gi;
		}
		return null;
	}
	
	public static PuzzleInstance createPuzzleInstance(Replay replay) {
		// Unlike the Puzzle overload, this path has no empty-data check.
		char type = replay.getPuzzleData().charAt(0);
		String instanceClassName = DataSource.getDS().getProblems().getProblem(type).getInstanceName();
		Class<?> theClass = My.getTheClass(instanceClassName);
		if (theClass == null) {
			return null;
		}
		
		Object instance;
		try {
			instance = theClass.newInstance();
		} catch (InstantiationException e) {
			My.handleException(e);
			return null;
		} catch (IllegalAccessException e) {
			My.handleException(e);
			return null;
		}
		
		if (instance instanceof PuzzleInstance) {
			PuzzleInstance gi = (PuzzleInstance) instance;
			int gameID = replay.getPuzzleID();
			DataSource ds = DataSource.getDS();	
			// Here the graph is looked up by the replay's puzzle id, not by a graph id.
			Graph graph = ds.getGraphForPuzzle(gameID);
			gi.setGraph(graph);
			// A new Puzzle record is built from the replay's user id, data and name, with id -1
			// and the loaded graph's id.
			Puzzle dbPuzzle = new Puzzle(-1, graph.getGraphID(), replay.getUserID(), replay.getPuzzleData(), null, replay.getPuzzleName(), null, 1, 0.0, null,null);
			gi.setPuzzle(dbPuzzle);
			return gi;
		} else {
			return null;
		}
	}
}
