/*
 * Registers the family's three puzzle types with their descriptions, builds demo panels for Power
 * Lines and Power Zones on one shared graph and layout, and gives the family's colours. The family
 * demo repeats the Power Lines demo.
 */
package prinedor.hcg.games.powergraph;

import prinedor.hcg.database.FamilyDetails;
import prinedor.hcg.games.powergraph.powerlines.PowerLinesInstance;
import prinedor.hcg.games.powergraph.powerzones.PowerZonesInstance;
import prinedor.hcg.gui.ColorScheme;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.ControllablePanel;
import prinedor.hcg.gui.view.DemoPanel;

/**
 * The Power Graph family: Power Lines (power every line with as few substations as possible) and
 * Power Zones (activate as many substations as possible, no two on one line). Both demos play on
 * the same six substations.
 */
public class PowerGraphFamilyDetails extends FamilyDetails
{
	/**
	 * After the count of 6, each line lists the neighbours of vertices 0 to 5: a six-cycle
	 * 0-1-2-3-4-5-0 plus the chord 0-3, seven lines in all.
	 */
	private static final String DEMO_GRAPH = "U\n6\n1 5 3\n0 2\n1 3\n2 4 0\n3 5\n4 0\n";
	/**
	 * One x,y point per vertex in index order, placing the six vertices on a hexagon.
	 */
	private static final String DEMO_COORDS = "210,110 170,180 90,180 50,110 90,40 170,40";

	private static final String POWER_LINES_DETAILS = "In <b><i>Power Lines</i></b>, every power line must carry power. "
			+ "Click a substation to activate it: it powers every line connected to it. "
			+ "Power all of the lines with as few substations as possible.";
	private static final String POWER_ZONES_DETAILS = "In <b><i>Power Zones</i></b>, activate as many substations as you can. "
			+ "Two active substations on the same line overload it, so no line may join two active substations.";

	@Override
	protected void addAlgorithmsThatPlayEachProblem()
	{
		// PowerGraphInstance is registered beside the two games, and its description covers the
		// whole family.
		addPuzzleInstanceClass(PowerGraphInstance.class);
		addPuzzleInstanceClass(PowerLinesInstance.class);
		addPuzzleInstanceClass(PowerZonesInstance.class);

		addPuzzleDescription(PowerGraphInstance.class, "Includes all problems in the Power Graph family.");
		addPuzzleDescription(PowerLinesInstance.class, "Power every line with as few substations as possible (a vertex cover).");
		addPuzzleDescription(PowerZonesInstance.class, "Activate as many substations as possible, no two on one line (an independent set).");
	}

	@Override
	public void addDemoPanelsForProblems()
	{
		// Reading c as activate and u as deactivate, Power Lines ends on vertices 0, 2 and 4,
		// which touch all seven lines. Power Zones ends on 1, 3 and 5, and no line joins any two
		// of them.
		specifyDemoPanelForPuzzle("Power Lines", new DemoPanel(true, 300, "Power Lines", POWER_LINES_DETAILS,
				DEMO_GRAPH, DEMO_COORDS, "W", "c0|c3|u3|c2|c4", 1000));
		specifyDemoPanelForPuzzle("Power Zones", new DemoPanel(true, 300, "Power Zones", POWER_ZONES_DETAILS,
				DEMO_GRAPH, DEMO_COORDS, "Z", "c1|c2|u2|c3|c5", 1000));
	}

	@Override
	public DemoPanel getFamilyDemoPanel(ControllablePanel cp)
	{
		// The same Power Lines demo as above, built on the given panel cp.
		return new DemoPanel(cp, true, 300, "Power Lines", POWER_LINES_DETAILS,
				DEMO_GRAPH, DEMO_COORDS, "W", "c0|c3|u3|c2|c4", 1000);
	}

	@Override
	public ColorScheme getFamilyColorScheme()
	{
		return new ColorScheme(
				Resources.MINT_GREEN,
				Resources.VERY_LIGHT_TAN,
				Resources.ORANGE,
				Resources.MOODY_BLUE);
	}
}
