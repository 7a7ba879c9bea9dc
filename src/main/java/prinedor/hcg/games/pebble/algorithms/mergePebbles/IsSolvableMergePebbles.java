package prinedor.hcg.games.pebble.algorithms.mergePebbles;

import prinedor.hcg.games.pebble.algorithms.EfficientPebbleAlgorithm;
import prinedor.hcg.games.pebble.algorithms.PebbleAlgorithmStates;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Decides whether the current pebble configuration can cover every vertex. It returns SOLVABLE as
 * soon as all vertices are covered. It returns UNSOLVABLE when no distribution or merge covers
 * anything new.
 */
public class IsSolvableMergePebbles extends EfficientPebbleAlgorithm
{	
	private PebbleList [] pebbleList;
	
	@Override
	public void initializeMoreData()
	{
		super.initializeMoreData();
		initPebbleLists();
	}
	
	/**
	 * Initializes each PebbleList
	 */
	private void initPebbleLists()
	{
		// One PebbleList per vertex, indexed by vertex number.
		pebbleList = new PebbleList[numberVertices];
		for(int i = 0; i < numberVertices; i++)
		{
			pebbleList[i] = new PebbleList();
		}
	}
	
	@Override
	public void reinitializeMoreData()
	{
		for(int i = 0; i < numberVertices; i++)
		{
			// Lists are cleared rather than rebuilt, so the array length stays the numberVertices
			// from initialization.
			pebbleList[i].clear();
		}
	}
	
	/**
	 * Returns the total number of composite pebbles contained in all the PebbleLists
	 * (i.e. the total number of different types of pebbles on the graph)
	 */
	public int getTotalPebbles()
	{
		int totalPebs = 0;
		for(PebbleList pl: pebbleList)
		{
			totalPebs += pl.size();
		}
		return totalPebs;
	}
	
	/**
	 * Runs the algorithm.
	 */
	@Override
	public void runAlgorithm()
	{
		isSolvable();
	}
	
	

	public void isSolvable()
	{
	
		for(int i = 0; i < numberVertices; i++)
		{
			if(isQuit()) return;
			//every vertex that has some pebbles starts one CompositePebble sending out a bunch of PurePebbles
			distributePurePebbles(i);
			// Covering can finish partway through; later sources are then never distributed.
			if(getPebbleState() == PebbleAlgorithmStates.SOLVABLE)
			{
				return;
			}
		}
		//now there are several CompositePebbles on the graph
		doMergers();
		if (isQuit()) return;
		
		// doMergers may already have set SOLVABLE. If isQuit returned early above, no state is
		// set.
		if(getPebbleState() != PebbleAlgorithmStates.SOLVABLE)
		{
			setPebbleState(PebbleAlgorithmStates.UNSOLVABLE);
		}
		
		
	}
	
	/*
	 * This method does the "initial distribution" of pure pebbles, when they break off from the initial
	 * composite pebble.
	 */
	private void distributePurePebbles(int source)
	{
		int numberPebbles = graph.getNumberOfPebblesOnVertex(source);
		if(numberPebbles == 0) return;
		
		int [] d = new int[numberVertices];
		// A real breadth-first distance is at most numberVertices - 1, so numberVertices marks a
		// vertex as unreached.
		for(int i = 0; i < numberVertices; i++) d[i] = numberVertices; //numberVertices is effectively infinity for this purpose
		d[source] = 0;
		// Starting below 0 makes the source itself trigger the first doubling. Neighbors at
		// distance 1 therefore get a pebble doubled once, those at distance 2 doubled twice, and
		// so on.
		int currentDistance = -1;  // used to keep track of when d[u] changes
		
		PurePebble pp = new PurePebble(source, 1, numberPebbles);  //pebble with 1 pebble mass and has numberPebbles starting mass
		CompositePebble cp = new CompositePebble(pp);
		pebbleList[source].addPebble(cp);
		graph.setCovered(source);
		if(graph.areAllCovered())
		{
			setPebbleState(PebbleAlgorithmStates.SOLVABLE);
			return;
		}
		
		LinkedList<Integer> q = new LinkedList<Integer>();
		q.addLast(source);
		while(!q.isEmpty())
		{
			Integer firstOnList = q.removeFirst();
			int u = firstOnList.intValue();
			
			//distance changed, must double the pure pebbles in composite pebble
			if(d[u] > currentDistance)  
			{
				currentDistance = d[u];
				pp = pp.getDoubled();
				// A null doubling ends the spread from this source; farther vertices get no pebble
				// from it.
				if(pp == null) return;
				// Each level gets a new composite built from the previous level's do-not-merge
				// set, so vertices already reached are not merged back to.
				cp = new CompositePebble(pp, cp.getDoNotMergeToSet());									
			}
			//adds all neighbors of u to the list, then repeats until connected graph is all covered 
			//or no more neighbors that are uncovered
			int [] list = graph.adjList[u];
			for(int i = 0; i < list.length; i++)
			{
				int v = list[i];
				// Each vertex is given a distance, and enqueued, at most once.
				if(d[v] == numberVertices) //neighbor not yet on list
				{
					d[v] = d[u] + 1;
					q.addLast(v);
					cp.addToDoNotMergeSet(v);
					// Every vertex at the same distance receives this level's CompositePebble.
					pebbleList[v].addPebble(cp);
					graph.setCovered(v);
					
					if(graph.areAllCovered())
					{
						setPebbleState(PebbleAlgorithmStates.SOLVABLE);
						return;
					}
				}
			}
		}
	}
		
	/**
	 * Once all the PurePebbles break apart from their CompositePebble, CompositePebbles appear on various
	 * vertices, and must redistribute their PurePebbles until SOLVABLE or exhausted search space.
	 */
	public void doMergers()
	{
		boolean madeMove = true;
		// Whole sweeps repeat until one sweep adds nothing anywhere, so the loop stops at a fixed
		// point.
		while(madeMove)
		{
			madeMove = false;
			for(int v = 0; v < numberVertices; v++)
			{
				if(isQuit()) return;
				PebbleList currentList = pebbleList[v];
				
				int [] neighborList = graph.adjList[v];
			
				while(currentList.hasUnprocessedPebble())
				{
					// Pebbles handed out here are not handed out again until something marks them
					// unprocessed.
					ArrayList<CompositePebble> toDistribute = currentList.processNext(); //method automatically marks the compositePebbles processed
					for(CompositePebble cp: toDistribute)
					{
						for(int k = 0; k < neighborList.length; k++)
						{
							int neighbor = neighborList[k];
							if(cp.canMergeTo(neighbor))
							{
								// Only an accepted add counts as a move and covers the neighbor.
								if(pebbleList[neighbor].tryToAddPebble(cp))//adds cp to the neighbor pebble list
								{
									// Recording the neighbor keeps this pebble from being merged
									// there again.
									cp.addToDoNotMergeSet(neighbor);
									madeMove = true;
									
									graph.setCovered(neighbor);
									if(graph.areAllCovered())
									{
										setPebbleState(PebbleAlgorithmStates.SOLVABLE);
										return;
									}
								}
							}
						}
					}
					
					if(isQuit()) return;
				}
				
				
			}
		}
		
	}
	
	/**
	 * Adds one pebble at the given vertex and raises the starting mass of every pure pebble from
	 * that source. It then marks their composites unprocessed so a later doMergers can spread them
	 * further.
	 */
	public void addPebbleAndUnprocessCompositePebbles(int indexToAddPebble)
	{
		// This local array hides the field; the field is reached through this.pebbleList.
		int [] pebbleList = new int[graph.getNumberVertices()];
		for(int i = 0; i < pebbleList.length; i++)
		{
			pebbleList[i] = graph.getNumberOfPebblesOnVertex(i);
		}
		pebbleList[indexToAddPebble]++;
		graph.setPebbles(pebbleList);
		
		int newStartingMass = pebbleList[indexToAddPebble];
		
		//now fix everything
		for(PebbleList list: this.pebbleList)  //this cycles through ALL the pebbles on every vertex on the graph
		{
			ArrayList<CompositePebble> compositePebbles = list.getPebbles();
			for(CompositePebble cp: compositePebbles)
			{
				if(cp.getPurePebble(indexToAddPebble) != null)
				{
					cp.getPurePebble(indexToAddPebble).startingMass = newStartingMass;
				}
			}
			list.markUnprocessedAllPebblesWithSourceFromSpecifiedVertex(indexToAddPebble);
		}
	}
	
	/**
	 * Removes one pebble at the given vertex. A composite whose pure pebble from that source now
	 * has mass above the new starting mass is dropped.
	 */
	public void removePebbleAndUpdatePebbleLists(int indexToRemovePebble)
	{
		int [] pebbleList = new int[graph.getNumberVertices()];
		for(int i = 0; i < pebbleList.length; i++)
		{
			pebbleList[i] = graph.getNumberOfPebblesOnVertex(i);
		}
		pebbleList[indexToRemovePebble]--;
		graph.setPebbles(pebbleList);
		
		int newStartingMass = pebbleList[indexToRemovePebble];
		
		//now fix everything
		for(PebbleList list: this.pebbleList)  //this cycles through ALL the pebbles on every vertex on the graph
		{
			ArrayList<CompositePebble> compositePebbles = list.getPebbles();
			
			
			for(CompositePebble cp: new ArrayList<CompositePebble>(compositePebbles))
			{
				PurePebble pebbleToChange = cp.getPurePebble(indexToRemovePebble);
				if(pebbleToChange == null) continue;
				pebbleToChange.startingMass = newStartingMass;
				
				if(pebbleToChange.mass > pebbleToChange.startingMass)//means no more pebbles are allowed at this vertex source
				{
					list.removeCompositePebble(cp);
					// The scan runs over a copy, so every such composite on this vertex is dropped.
				}
				
			}
			
		}
	}
	
	
	
	/*
	 * Returns a list of all the neighbors that the given CompositePebble should try to merge to 
	 */
	private ArrayList<Integer> getSensibleNeighbors(int v, CompositePebble currentPebble)
	{
		ArrayList<Integer> sensibleNeighbors = new ArrayList<Integer>();
		
		int [] neighbors = graph.adjList[v];
		for(int k = 0; k < neighbors.length; k++)
		{
			int neighbor = neighbors[k];
			if(currentPebble.canMergeTo(neighbor))
			{
				sensibleNeighbors.add(neighbor);
			}
		}
		return sensibleNeighbors;
	}
	
	private ArrayList<Integer> getSensibleNeighbors(int[] neighbors, CompositePebble currentPebble)
	{
		ArrayList<Integer> sensibleNeighbors = new ArrayList<Integer>();
		
		for(int k = 0; k < neighbors.length; k++)
		{
			int neighbor = neighbors[k];
			if(currentPebble.canMergeTo(neighbor))
			{
				sensibleNeighbors.add(neighbor);
			}
		}
		return sensibleNeighbors;
	}

	@Override
	public String getProgressReport() {
		return "Total number of pebbles: "+getTotalPebbles()+"<br>"+
			"Number vertices covered: "+graph.getNumberCoveredVertices()+"/"+graph.getNumberVertices()+"<br>";
	}
	
	@Override
	public boolean countsOperations()
	{
		return false;
	}
	
	@Override
	public double getVersion()
	{
		return 1;
	}
	
	
	public void printLists()
	{
		for(int j = 0; j < numberVertices; j++)
		{
			System.out.println(j+" ("+pebbleList[j].size()+"): "+pebbleList[j]);
		}
		
		int totalPebs = 0;
		int maxPebbles = 0;
		for(PebbleList pl: pebbleList)
		{
			if(pl.size() > maxPebbles) maxPebbles = pl.size();
			totalPebs += pl.size();
		}
		
		System.out.println("Total number of pebbles placed: "+totalPebs);
		System.out.println("Maximum pebbles on a node: "+maxPebbles);
	}
	
	
	
	
}
