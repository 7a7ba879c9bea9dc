/*
 * Rock It puzzle state on top of PebbleMoveInstance: a state wins once every vertex of the graph
 * is covered, the covered set is saved as the game-specific data string, and the score is the
 * number of pebbling moves. Copies, including the try-it instance for the play screen, go through
 * the copy constructor. Algorithms and solution refinement are switched off.
 */
package prinedor.hcg.games.pebble.rockit;

import prinedor.hcg.games.pebble.PebbleInstance;
import prinedor.hcg.games.pebble.PebbleMoveInstance;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.PuzzleInstance;

public class RockItInstance extends PebbleMoveInstance
{
	public RockItInstance() {}
	public RockItInstance(PebbleInstance p)
	{
		super(p);
	}
	

    @Override
    protected String encodeGameSpecificData()
    {
    	// Must stay symmetric with decodeGameSpecificData: what
    	// coveredVerticesWithNoPebblesToString writes, setCovered has to read back so a saved
    	// puzzle restores its covered vertices.
    	return 	coveredVerticesWithNoPebblesToString();
    }
    
    @Override
    protected void decodeGameSpecificData(String data)
    {
    	setCovered(data);
    }

	@Override
	public boolean isValidSource(Vertex v)
	{
		// A vertex can be a move source only with at least two pebbles: 2 or more qualifies, 1 or
		// 0 does not.
		if(getNumPebbles(v) > 1)
			return true;
		return false; 
	}
	@Override
	public  RockItInstance copyPuzzle()
	{
		return new RockItInstance(this);
	}

	@Override
	public int getScore()
	{
		return getNumberOfPebblingMoves();
	}


	/**
	 * Returns whether a solution for this game can be "refined"
	 * A refineable solution is one where you can reduce the solution to a smaller solution.
	 */
	@Override
	public boolean isSolutionRefinable()
	{
		return false;
	}
	
	@Override
	public boolean usesAlgorithms()
	{
		return false;
	}
	
	@Override
	public boolean isCurrentStateValidSolution() 
	{
		// Compares covered count to the graph's vertex count: 4 of 4 covered wins, 3 of 4 does
		// not.
		if (getNumberCoveredVertices() == graph.getNumberOfVertices())
			return true;
		else
			return false;
	}
	
	@Override
	public void updateStateBasedOnAlgorithmResult(String algorithmResult) {}
	
	@Override
	public PuzzleInstance getTryItInstanceForUseOnPlayScreen()
	{
		return new RockItInstance(this);
	}
}
