/*
 * Runs the rooted bottom-up computation once with each vertex as root, in index order, resetting
 * the pebbling number before each run and appending every result to a space-separated string.
 */
package prinedor.hcg.games.pebble.algorithms.pebblingNumber;

public class PebblingNumberRootedAllVertices extends PebblingNumberRootedBottomUp {

	
	private StringBuffer result;

	@Override
	public void initializeMoreData() {
		super.initializeMoreData();
		result = new StringBuffer();
	}

	@Override
	public void runAlgorithm() {
		root = 0;
		while (root<puzzle.getNumberOfVertices()) {
			setRoot(root);
			pebblingNumber = 0;
			super.runAlgorithm();
			result.append(pebblingNumber+" ");
			root++;
		}
	}
	
	
	@Override
	public String getResult() {
		return result.toString();
	}

	

	@Override
	public void parseArguments(String args) {		
	}

	@Override
	public String argumentFormat() {
		return "none";
	}
	
}
