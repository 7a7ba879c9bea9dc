/*
 * Power Lines vertex state; copy() builds a new PowerLinesVertexData with the same covered value,
 * so copies keep this subclass.
 */
package prinedor.hcg.games.powergraph.powerlines;

import prinedor.hcg.games.powergraph.PowerGraphVertexData;
import prinedor.hcg.games.powergraph.PowerGraphVertexStates;

public class PowerLinesVertexData extends PowerGraphVertexData
{
	public PowerLinesVertexData()
	{
		super();
	}

	public PowerLinesVertexData(PowerGraphVertexStates covered)
	{
		super(covered);
	}

	@Override
	public PowerGraphVertexData copy()
	{
		return new PowerLinesVertexData(covered);
	}
}
