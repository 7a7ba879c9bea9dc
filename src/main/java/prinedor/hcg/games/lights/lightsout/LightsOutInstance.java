package prinedor.hcg.games.lights.lightsout;

import prinedor.hcg.games.lights.LightsData;
import prinedor.hcg.games.lights.LightsInstance;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

/**
 * Lights Out: pressing a vertex steps it and its neighbours to the next colour, and the puzzle is
 * solved when every light is 0. The rules are those of LightsInstance; this class is the problem
 * the program finds by name.
 */
public class LightsOutInstance extends LightsInstance {

	public LightsOutInstance() {
		super();
	}

	public LightsOutInstance(LightsOutInstance g) {
		super(g);
	}

	/**
	 * A copy stays a Lights Out puzzle.
	 */
	@Override
	public PuzzleInstance copyPuzzle() {
		return new LightsOutInstance(this);
	}

	/**
	 * @return the number of lights that are not 0.
	 */
	public int getNumberLightsOn() {
		int on = 0;
		for (Vertex v : getVertices()) {
			if (((LightsData) getData(v)).getColor() != 0) {
				on++;
			}
		}
		return on;
	}
}
