/*
 * Declares the queries a graph problem answers so it can be drawn: vertices and counts, vertex
 * indexing, and display and tutorial settings.
 */
package prinedor.hcg.gui;

import prinedor.hcg.graph.Vertex;
import prinedor.hcg.model.TutorialData;

import java.util.ArrayList;

public interface DrawableGraphProblem
{
	ArrayList<Vertex> getVertices();
		
	ArrayList<Vertex> getVisibleSources();
	
	int getVertexIndex(Vertex v);
	
	int getNumberOfVertices();
	
	int getNumberOfEdges();
	
	boolean isShowIndices();
	
	boolean isTutorial();
	
	TutorialData getTutorialData();
}
