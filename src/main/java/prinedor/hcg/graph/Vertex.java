/*
 * Models one graph vertex: an adjacency list of other Vertex objects, a current screen point plus
 * an initial point it can be reset to or compared with, and selection bookkeeping. Selecting or
 * deselecting a vertex adjusts a counter on each neighbor, and adding or removing an edge from a
 * selected vertex adjusts that neighbor's counter too, so isTarget reports whether any neighbor is
 * selected. Undirected edges are stored as two directed ones. The position index comes from the
 * owning Graph, with a remembered index used for ordering when the current one is -1.
 */
package prinedor.hcg.graph;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public class Vertex extends Observable implements Comparable<Vertex> {
    private ArrayList<Vertex> adjacencyList;
    private Point initCoordinates;
    private Point coordinates;
    private Graph myGraph;
    private boolean selected = false;
    /**
     * Count of adjacent selected vertices as pushed in by those vertices through increment and
     * decrement; clearSelectionData resets it to 0, and isTarget treats any nonzero value as true.
     */
    private int numberSelectedNeighbors = 0;
    private int timeStamp;
    /**
     * Position taken from getIndex at construction and refreshed only on request; compareTo falls
     * back to it when either current index is -1.
     */
    private int indexWhenFirstAddedOrBeforeRemoved;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int i) {
        timeStamp = i;
    }


    public Vertex(Vertex v) {
        adjacencyList = new ArrayList<Vertex>(v.adjacencyList);
        initCoordinates = new Point(v.initCoordinates);
        coordinates = new Point(v.coordinates);
        myGraph = v.myGraph;
        selected = v.selected;
        numberSelectedNeighbors = v.numberSelectedNeighbors;
        indexWhenFirstAddedOrBeforeRemoved = v.indexWhenFirstAddedOrBeforeRemoved;
        timeStamp = v.timeStamp;
    }


    /**
     * Creates a new instance of Vertex
     */
    public Vertex(Graph g) {
        myGraph = g;
        adjacencyList = new ArrayList<Vertex>();
        // Asks the graph for this vertex's position, so the stored value depends on whether the
        // graph already holds this vertex when the constructor runs.
        indexWhenFirstAddedOrBeforeRemoved = getIndex();
        timeStamp = -1;
        coordinates = new Point();
    }

    public boolean isTarget() {
        if (numberSelectedNeighbors == 0) {
            return false;
        }
        return true;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // Only a real change of state touches neighbors: unselected to selected adds 1 to each
        // neighbor's counter, the reverse subtracts 1, and setting the same value again leaves
        // every counter alone, so repeated calls never count twice.
        if (selected && !this.selected) {
            for (Iterator it = adjacencyList.iterator(); it.hasNext();) {
                Vertex v = (Vertex) it.next();
                v.incrementSelectedNeighbors();
                if (numberSelectedNeighbors > adjacencyList.size()) {
                    throw (new RuntimeException("SelectdNeighbors not being properly maintained."));
                }
            }
            this.selected = selected;
        } else if (!selected && this.selected) {
            for (Iterator it = adjacencyList.iterator(); it.hasNext();) {
                Vertex v = (Vertex) it.next();
                v.decrementSelectedNeighbors();
                if (numberSelectedNeighbors < 0) {
                    throw (new RuntimeException("SelectdNeighbors not being properly maintained."));
                }
            }
            this.selected = selected;
        } else {
            this.selected = selected;
        }
    }

    public void decrementSelectedNeighbors() {
        numberSelectedNeighbors--;
    }

    public void incrementSelectedNeighbors() {
        numberSelectedNeighbors++;
    }

    public void clearSelectionData() {
        selected = false;
        numberSelectedNeighbors = 0;
    }

    public int getDegree() {
        return adjacencyList.size();
    }

    public Point getInitCoordinates() {
        return initCoordinates;
    }

    public void setInitCoordinates(Point initCoordinates) {
        this.initCoordinates = new Point(initCoordinates);
    }

    public void setInitCoordinatesToCurrentCoordinates() {
        // Stored as a fresh Point so later translate calls on the current coordinates don't also
        // move the saved initial position.
        this.initCoordinates = new Point(coordinates);
    }

    public Point getCoordinates() {
        // Returns the live Point, not a copy, so a caller that mutates it moves the vertex;
        // setCoordinates, by contrast, copies its argument.
        return coordinates;
    }

    public void setCoordinates(Point coordinates) {
        this.coordinates = new Point(coordinates);
    }

    public boolean coordinatesChanged() {
        // True once the vertex has moved away from its saved point, e.g. initial (10,10) followed
        // by translate((5,0)) gives (15,10) and returns true.
        return !coordinates.equals(initCoordinates);
    }

    public void translate(Point change) {
        coordinates.translate(change.x, change.y);
    }

    public boolean isAdjacent(Vertex vertex) {
        return adjacencyList.contains(vertex);
    }

    public void addDirectedEdge(Vertex vertex) {
        // Duplicates are ignored, so each neighbor appears at most once and one remove call later
        // undoes the edge; a selected vertex bumps the new neighbor's counter to stay consistent
        // with setSelected.
        if (!adjacencyList.contains(vertex)) {
            adjacencyList.add(vertex);
            if (selected) {
                vertex.incrementSelectedNeighbors();
            }
        }
    }

    public void addEdge(Vertex vertex) {
        addDirectedEdge(vertex);
        // For an undirected graph the reverse edge is added as well, which through addDirectedEdge
        // also bumps this vertex's counter if the other end is selected.
        if (!myGraph.isDirectedGraph()) {
            vertex.addDirectedEdge(this);
        }
    }

    public void removeDirectedEdge(Vertex vertex) {
        if (adjacencyList.contains(vertex)) {
            adjacencyList.remove(vertex);
            if (selected) {
                vertex.decrementSelectedNeighbors();
            }
        }
    }

    public void removeEdge(Vertex vertex) {
        removeDirectedEdge(vertex);
        if (!myGraph.isDirectedGraph()) {
            vertex.removeDirectedEdge(this);
        }
    }

    public void deleteAllNeighbors() {
        // Iterate over a copy since removeEdge modifies the adjacency list
        for (Vertex v : new ArrayList<Vertex>(adjacencyList)) {
            removeEdge(v);
        }
    }

    public List<Vertex> getAdjacencyList() {
        return new ArrayList<Vertex>(adjacencyList);
    }

    public void setAdjacencyList(List<Vertex> adjList) {
        // Resets only this vertex's own flag and counter; neighbors' counters are left as they
        // are, and the new list is a copy of the argument.
        this.clearSelectionData();
        this.adjacencyList = new ArrayList<Vertex>(adjList);
    }

    public void resetCoordinates() {
        coordinates = new Point(initCoordinates);
    }

    public Graph getMyGraph() {
        return myGraph;
    }

    public void setMyGraph(Graph g) {
        myGraph = g;
    }

    public int getIndex() {
        return myGraph.indexOf(this);
    }

    public int getIndexWhenFirstAddedOrBeforeRemoved() {
        return indexWhenFirstAddedOrBeforeRemoved;
    }

    public void setIndexWhenFirstAddedOrBeforeRemoved(int indexWhenFirstAddedOrBeforeRemoved) {
        this.indexWhenFirstAddedOrBeforeRemoved = indexWhenFirstAddedOrBeforeRemoved;
    }

    public void setIndexWhenFirstAddedOrBeforeRemovedToCurrentIndex() {
        this.indexWhenFirstAddedOrBeforeRemoved = getIndex();
    }

    @Override
    public int compareTo(Vertex other) {
        // Orders by current graph position, e.g. indices 3 and 5 give -2; if either is -1 the
        // remembered indices are compared instead, e.g. 4 and 1 give 3.
        if (this.getIndex() != -1 && other.getIndex() != -1) {
            return this.getIndex() - other.getIndex();
        }
        return this.getIndexWhenFirstAddedOrBeforeRemoved() - other.getIndexWhenFirstAddedOrBeforeRemoved();
    }

    
}
