package prinedor.hcg.games.pebble.algorithms.twopebblingproperty;

/**
 * Finds every violator of the two-pebbling property and reports how many there are.
 */
@SuppressWarnings("serial")
public class TwoPebblingAllViolators extends TwoPebblingGeneric {
	@Override
	public void initializeMoreData() {
		this.findAllConfigurations = true;
	}
}
