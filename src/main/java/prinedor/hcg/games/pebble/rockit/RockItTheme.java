/*
 * Rock It theme, inheriting every setting of PebbleTheme unchanged.
 */
package prinedor.hcg.games.pebble.rockit;

import prinedor.hcg.games.pebble.PebbleTheme;

public class RockItTheme extends PebbleTheme
{
}
