package prinedor.hcg.games.powergraph.powerzones;

import prinedor.hcg.games.powergraph.PowerGraphVertexData;
import prinedor.hcg.games.powergraph.PowerGraphVertexStates;

/**
 * The state of one Power Zones substation: chosen, powered by a chosen neighbour, or neither.
 */
public class PowerZonesVertexData extends PowerGraphVertexData
{
	public PowerZonesVertexData()
	{
		super();
	}

	public PowerZonesVertexData(PowerGraphVertexStates covered)
	{
		super(covered);
	}

	@Override
	public PowerGraphVertexData copy()
	{
		return new PowerZonesVertexData(covered);
	}
}
