/*
 * Rock It editor help screen, reusing the help content shared with Reach It unchanged.
 */
package prinedor.hcg.games.pebble.rockit;

import prinedor.hcg.games.pebble.EditReachItAndRockItHelpPanel;

public class EditRockItHelpPanel extends EditReachItAndRockItHelpPanel
{
	private static final long serialVersionUID = -8604527523917313065L;
}
