/*
 * Game state for Power Zones on a graph. Each vertex's data marks it as chosen, covered (next to a
 * chosen vertex) or uncovered, and a set records every edge whose two ends are both chosen.
 * initializePuzzleData fills in missing vertex data and rebuilds that set from scratch, after
 * which cover and uncover update it and the neighbors' states one vertex at a time. The puzzle
 * counts as solved when the set is empty and at least one vertex is chosen.
 */
package prinedor.hcg.games.powergraph.powerzones;

import prinedor.hcg.games.powergraph.PowerGraphInstance;
import prinedor.hcg.games.powergraph.PowerGraphVertexData;
import prinedor.hcg.games.powergraph.PowerGraphVertexStates;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.VertexData;
import prinedor.hcg.model.PuzzleInstance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PowerZonesInstance extends PowerGraphInstance {

	private Set<Edge> conflictedEdges;

	public PowerZonesInstance() {
		super();
	}

	public PowerZonesInstance(PowerZonesInstance c) {
		super(c);
	}
	
	/**
	 * Needs conflictedEdges to exist, so call this only after initializePuzzleData; the lookup
	 * relies on Edge equality for the edge that createEdge builds.
	 */
	public boolean isConflicted(Vertex v, Vertex u) {
		Edge e = Edge.createEdge(v, u);
		return conflictedEdges.contains(e);
	}

	// Each edge between two chosen vertices is added once, from its lower-indexed endpoint.
	protected void buildConflictEdgeList() {
		conflictedEdges = new HashSet<Edge>();
		ArrayList<Vertex> vertices = graph.getVertices();

		for (int i = 0; i < vertices.size(); i++) {
			Vertex first = vertices.get(i);
			ArrayList<Vertex> adjList=(ArrayList<Vertex>) first.getAdjacencyList();
			for (int j = 0; j < adjList.size(); j++) {
				Vertex second = adjList.get(j);
				PowerGraphVertexData fData = (PowerGraphVertexData) getData(first);
				PowerGraphVertexData sData = (PowerGraphVertexData) getData(second);

				Edge e = Edge.createEdge(first, second);

				if (fData.isChosen() && sData.isChosen() && second.getIndex() > first.getIndex())
					conflictedEdges.add(e);
			}
		}
	}

	@Override
	public PuzzleInstance copyPuzzle() {
		return new PowerZonesInstance(this);
	}

	@Override
	protected void cover(Vertex v) {
		PowerGraphVertexData data = (PowerGraphVertexData) getData(v);
		data.setCovered(PowerGraphVertexStates.CHOSEN);
		
		// A chosen neighbor creates a conflicted edge and keeps its CHOSEN state; any other
		// neighbor becomes COVERED.
		for (Vertex u : v.getAdjacencyList()) {
			PowerGraphVertexData udata = (PowerGraphVertexData) getData(u);
			if (udata.isChosen()) {
				Edge e = Edge.createEdge(v, u);
				conflictedEdges.add(e);
			} else udata.setCovered(PowerGraphVertexStates.COVERED);
		}
	}
	
	 public boolean isCovered(Vertex v) {
	        return (((PowerGraphVertexData) getData(v))).isCovered();
	    }

	@Override
	protected void uncover(Vertex v) {
		PowerGraphVertexData data = (PowerGraphVertexData) getData(v);
		// v is marked UNCOVERED before the loop, so when adjIsChosen reads v's data from a
		// neighbor it finds this new state rather than CHOSEN.
		data.setCovered(PowerGraphVertexStates.UNCOVERED);
		
		ArrayList<Vertex> verts = (ArrayList<Vertex>) v.getAdjacencyList();
		for (Vertex current : verts) {
			PowerGraphVertexData cd = (PowerGraphVertexData) getData(current);
			if (cd.isChosen()) {
				Edge e = Edge.createEdge(v, current);
				conflictedEdges.remove(e);
			}

			if (!cd.isChosen()) {
				// A covered neighbor returns to UNCOVERED only if none of its own neighbors is
				// still chosen, and a chosen neighbor leaves v COVERED. Example: in path a-b-c
				// with a and c chosen, uncover(a) leaves b COVERED because adjIsChosen(b) finds c.
				if(cd.isCovered() && !(adjIsChosen(current))) cd.setCovered(PowerGraphVertexStates.UNCOVERED);
			} else data.setCovered(PowerGraphVertexStates.COVERED);
		}
	}
	
	private boolean adjIsChosen(Vertex v) {
		ArrayList<Vertex> adjList = (ArrayList<Vertex>) v.getAdjacencyList();
		Iterator<Vertex> iterator = adjList.iterator();
		while (iterator.hasNext()) {
			Vertex current = iterator.next();
			PowerGraphVertexData pgd = (PowerGraphVertexData) getData(current);
			if(pgd.isChosen()) return true;
		}
		return false;
	}

	public int getNumberConflictingEdges() {
		return conflictedEdges.size();
	}

	public Set<Edge> getConflictedEdges() {
		return conflictedEdges;
	}

	@Override
	protected void initializePuzzleData() {
		for (Vertex v : graph.getVertices())
			if (getData(v) == null)
				setData(v, new PowerZonesVertexData());

		buildConflictEdgeList();
	}

	@Override
	public boolean isCurrentStateValidSolution() {
		if(conflictedEdges.isEmpty() && (getNumberOfVerticesChosen() > 0)) return true;
		return false;
	}

	@Override
	public VertexData getDefaultVertexDataObject() {
		return new PowerZonesVertexData();
	}

}
