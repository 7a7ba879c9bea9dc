/*
 * Theme for Optimize It that adds nothing to PebbleTheme.
 */
package prinedor.hcg.games.pebble.optimizeit;

import prinedor.hcg.games.pebble.PebbleTheme;

public class OptimizeItTheme extends PebbleTheme {

    public OptimizeItTheme() {
    }
}
