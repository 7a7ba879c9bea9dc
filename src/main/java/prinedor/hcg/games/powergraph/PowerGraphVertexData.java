package prinedor.hcg.games.powergraph;

import prinedor.hcg.graph.VertexData;

/**
 * The state of one substation of a Power Graph puzzle; every vertex starts UNCOVERED.
 */
public class PowerGraphVertexData implements VertexData
{
	protected PowerGraphVertexStates covered;

	public PowerGraphVertexData()
	{
		this(PowerGraphVertexStates.UNCOVERED);
	}

	public PowerGraphVertexData(PowerGraphVertexStates covered)
	{
		this.covered = covered;
	}

	public boolean isChosen()
	{
		return covered == PowerGraphVertexStates.CHOSEN;
	}

	/**
	 * True only for a vertex powered by a neighbour, not for a chosen one.
	 */
	public boolean isCovered()
	{
		return covered == PowerGraphVertexStates.COVERED;
	}

	public void setCovered(PowerGraphVertexStates covered)
	{
		this.covered = covered;
	}

	@Override
	public PowerGraphVertexData copy()
	{
		return new PowerGraphVertexData(covered);
	}
}
