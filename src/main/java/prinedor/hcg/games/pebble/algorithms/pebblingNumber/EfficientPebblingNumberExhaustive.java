package prinedor.hcg.games.pebble.algorithms.pebblingNumber;

import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;
import prinedor.hcg.graph.algorithm.AlgorithmStates;

/**
 * Walks through every configuration of pebblingNumber pebbles where entry i stays below
 * maxConfiguration[i].
 */
public class EfficientPebblingNumberExhaustive  extends PebblingNumberExhaustiveGeneric
{
	
	@Override
	public String getResult() {
		return ""+pebblingNumber;
	}

	@Override
	protected void newPebblingNumber(int newNumber)
	{
		// The added pebbles go in from the front, still respecting each entry's bound.
		toBeginning(newNumber - pebblingNumber);
		pebblingNumber = newNumber;
	}

	@Override
	protected void setInitialConfiguration() 
	{
		//clear everything, then fill from the beginning
		for(int i = 0; i < currentConfiguration.length; i++)
		{
			currentConfiguration[i] = 0;
		}
		
		toBeginning(pebblingNumber);
		
		
	}

	@Override
	protected AlgorithmStates nextConfiguration()
	{
		//find first thing that isn't 0
		int index;
		// Needs at least one nonzero entry; pebblingNumber is always at least numberVertices.
		for(index = 0; currentConfiguration[index] == 0; index++);
		
		if(index+1 >= numberVertices) //all pebbles are on the last entry
		{
			setPebbleState(PebbleAlgorithmStates.UNKNOWN);
			return AlgorithmStates.DONE;
		}
		
		int toBeginning = 0;
		
		do
		{
			toBeginning += currentConfiguration[index];
			currentConfiguration[index] = 0;  //time to move to next level
			index++;
			if(index >= numberVertices)
			{
				// Every entry is zero by now, so the final configuration is packed from the end.
				toEnd(pebblingNumber);
				setPebbleState(PebbleAlgorithmStates.UNKNOWN);
				return AlgorithmStates.DONE;
			}
		}while(currentConfiguration[index] + 1 >= maxConfiguration[index]);
		
		
		currentConfiguration[index]++;
		toBeginning(toBeginning - 1);
		return AlgorithmStates.NOT_DONE;
		
	}

	/**
	 * Adds toAdd pebbles to the configuration, filling entries from the beginning
	 * up to their maximum.
	 */
	protected void toBeginning(int toAdd)
	{
		int index = 0;
		while(toAdd > 0)
		{
			if(currentConfiguration[index] + toAdd < maxConfiguration[index])
			{
				currentConfiguration[index] += toAdd;
				toAdd = 0;
			}
			else
			{
				// toAdd must not exceed the room left in the array; otherwise index walks off the
				// end.
				toAdd -= (maxConfiguration[index] - 1 - currentConfiguration[index]);
				currentConfiguration[index] = maxConfiguration[index] - 1;
			}
			index++;
		}
	}
	
	/**
	 * Adds toAdd pebbles to the configuration, filling entries from the end
	 * up to their maximum.
	 */
	private void toEnd(int toAdd)
	{
		int index = currentConfiguration.length - 1;
		while(toAdd > 0)
		{
			if(currentConfiguration[index] + toAdd < maxConfiguration[index])
			{
				currentConfiguration[index] += toAdd;
				toAdd = 0;
			}
			else
			{
				toAdd -= (maxConfiguration[index] - 1 - currentConfiguration[index]);
				currentConfiguration[index] = maxConfiguration[index] - 1;
			}
			index--;
		}
	}
	
	@Override
	public double getVersion()
	{
		return 1;
	}

	public int getPebblingNumber() {
		return pebblingNumber;
	}
}
