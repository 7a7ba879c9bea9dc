/*
 * Fork/join pebbling-number search toward a single root, which defaults to the last vertex after
 * initialization and can be replaced by an integer argument; an argument that fails to parse keeps
 * the default.
 */
package prinedor.hcg.games.pebble.algorithms.pebblingNumber;

public class PebblingNumberRootedForkJoin extends PebblingNumberForkJoin {

	@Override
	public void initializeMoreData() {
		super.initializeMoreData();
		setRoot(puzzle.getNumberOfVertices()-1);
	}
	
	

	@Override
	public void parseArguments(String args) {		
		try {
			setRoot(Integer.parseInt(args));
		}
		catch (Exception e) {
			System.out.println("Going with default root value");
		}
	}

	@Override
	public String argumentFormat() {
		return "The index of the root (optional)";
	}
	
}
