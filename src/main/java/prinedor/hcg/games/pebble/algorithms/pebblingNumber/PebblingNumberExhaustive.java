/*
 * Lists every way to spread pebblingNumber pebbles over the vertices in a fixed counting order. It
 * skips placements where any vertex holds at least its cap, and puts each added pebble on vertex
 * 0.
 */
package prinedor.hcg.games.pebble.algorithms.pebblingNumber;

import prinedor.hcg.graph.algorithm.AlgorithmStates;

public class PebblingNumberExhaustive extends PebblingNumberExhaustiveGeneric
{
	private static final long serialVersionUID = 5886442188748478906L;

	@Override
	public String getResult() {
		return ""+pebblingNumber;
	}

	@Override
	protected void newPebblingNumber(int newNumber)
	{
		// The added pebbles go on vertex 0, so the configuration just found unsolvable is tested
		// again with the larger total.
		currentConfiguration[0] += (newNumber - pebblingNumber);
		pebblingNumber = newNumber;
	}
	
	
	@Override
	protected AlgorithmStates nextConfiguration()
	{
		//find first thing that isn't 0
		int index;
		for(index = 0; currentConfiguration[index] == 0; index++);
		
		if(index + 1 >= numberVertices)
		{
			numberOfOperations++;
			return AlgorithmStates.DONE;
		}
		
		// Moves one pebble from the first nonzero vertex to the next one and sends the rest back
		// to vertex 0, keeping the total. For example, [0,3,0] becomes [2,0,1].
		currentConfiguration[index+1]++;
		
		int toBeginning = currentConfiguration[index] - 1;
		
		currentConfiguration[index] = 0;//time to move to next level
		
		currentConfiguration[0] = toBeginning;
		return AlgorithmStates.NOT_DONE;
		
	}

	@Override
	protected void setInitialConfiguration()
	{
		//all are 0 except currentConfiguration[0]
		currentConfiguration[0] = pebblingNumber;
		for(int i = 1; i < currentConfiguration.length; i++)
		{
			currentConfiguration[i] = 0;
		}
	}
	
	@Override
	public AlgorithmStates next()
	{
		for(int i = 0; i < currentConfiguration.length; i++)
		{
			if(currentConfiguration[i] >= maxConfiguration[i])
			{
				numSkipped++;
				return nextConfiguration();
			}
		}
		return super.next();
	}

	@Override
	public double getVersion()
	{
		return 1;
	}
}
