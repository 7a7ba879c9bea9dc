/*
 * Runs the generic two-pebbling check with findAllConfigurations turned off.
 */
package prinedor.hcg.games.pebble.algorithms.twopebblingproperty;

public class TwoPebblingProperty extends TwoPebblingGeneric{
    @Override
    public void initializeMoreData() {
        this.findAllConfigurations = false;    }

}
