package prinedor.hcg.database;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.graph.algorithm.AlgorithmInterface;
import prinedor.hcg.gui.ColorScheme;
import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.view.DemoPanel;
import prinedor.hcg.model.PuzzleInstance;

import java.util.HashMap;

/**
 * What a problem family adds to the program: the puzzle classes and the
 * algorithms that play them, the demos shown in the menus, and its colours.
 * Each family has one subclass, <code>games.&lt;family&gt;.&lt;Family&gt;FamilyDetails</code>,
 * which Problems loads by name.
 */
public abstract class FamilyDetails {

	/** The demo of each problem of the family, by problem name. */
	private HashMap<String, DemoPanel> demoPanels = new HashMap<String, DemoPanel>();

	/**
	 * Registers the family's puzzle classes and algorithms.
	 */
	public FamilyDetails() {
		addAlgorithmsThatPlayEachProblem();
	}

	/**
	 * Registers the puzzle classes, their descriptions and the algorithms that
	 * play them, with addPuzzleInstanceClass, addPuzzleDescription and addAlgorithm.
	 */
	protected abstract void addAlgorithmsThatPlayEachProblem();

	/**
	 * Makes the demo of each problem, with specifyDemoPanelForPuzzle.
	 */
	public abstract void addDemoPanelsForProblems();

	/**
	 * @param cp	the panel that starts and stops the demo.
	 * @return		a new demo of the whole family.
	 */
	public abstract DemoPanel getFamilyDemoPanel(ControllablePanel cp);

	/**
	 * @return	the family's colours, or null for the default ones.
	 */
	public ColorScheme getFamilyColorScheme() {
		return null;
	}

	protected void addPuzzleInstanceClass(Class<? extends PuzzleInstance> cl) {
		DataSource.getDS().getProblems().addPuzzleInstanceClass(PuzzleInstanceClass.getPuzzleInstanceClass(cl));
	}

	protected void addPuzzleDescription(Class<? extends PuzzleInstance> cl, String description) {
		DataSource.getDS().getProblems().addPuzzleDescription(PuzzleInstanceClass.getPuzzleInstanceClass(cl), description);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void addAlgorithm(Class<? extends PuzzleInstance> cl, Class<? extends AlgorithmInterface> alg) {
		DataSource.getDS().getProblems().addAlgorithm(PuzzleInstanceClass.getPuzzleInstanceClass(cl),
				new AlgorithmInstanceClass((Class) alg));
	}

	protected void specifyDemoPanelForPuzzle(String problemName, DemoPanel demo) {
		demoPanels.put(problemName, demo);
	}

	/**
	 * @param cp			the panel that starts and stops the demo.
	 * @param problemName	the problem's name.
	 * @return				the problem's demo, or a family demo if it has none.
	 */
	public DemoPanel getDemoPanelForPuzzle(ControllablePanel cp, String problemName) {
		DemoPanel demo = demoPanels.get(problemName);
		if (demo == null) {
			demo = getFamilyDemoPanel(cp);
		}
		return demo;
	}

	/**
	 * @param gameName	the problem's name.
	 * @return			the moves of the problem's demo, as a sample of how a
	 * 					solution is written, or null if it has no demo.
	 */
	public String getSampleSolution(String gameName) {
		DemoPanel demo = demoPanels.get(gameName);
		return (demo == null) ? null : demo.getSolutionData();
	}
}
