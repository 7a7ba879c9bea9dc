/*
 * Models a Lights puzzle on the inherited graph: every vertex carries a LightsData color, and the
 * shared count numberColors is pushed into each vertex. Moves raise or lower one vertex, or a
 * vertex together with its neighbors, and each move then sends a listener event. A state is solved
 * when every color is 0. State is serialized as the color count followed by one color per vertex
 * in getVertices order.
 */
package prinedor.hcg.games.lights;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.games.lights.events.LightDownEvent;
import prinedor.hcg.games.lights.events.LightDownNeighborhoodEvent;
import prinedor.hcg.games.lights.events.LightUpEvent;
import prinedor.hcg.games.lights.events.LightUpNeighborhoodEvent;
import prinedor.hcg.games.lights.events.LightsOutEvent;
import prinedor.hcg.games.lights.events.NumberColorsChangedEvent;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.VertexData;
import prinedor.hcg.model.PuzzleInstance;

public class LightsInstance extends PuzzleInstance {
	int numberColors;
	
	public LightsInstance() {
		numberColors = 2;
	}
	
	public LightsInstance (LightsInstance g) {
		super (g);
		numberColors = g.numberColors;
	}	
	
	@Override
	public PuzzleInstance copyPuzzle() {
		return new LightsInstance(this);
	}

	@Override
	protected void decodeData(String configuration) {
		// The format is the color count followed by one color per vertex, e.g. "2 0 1 1" for three
		// vertices. The count is set first, so each parsed color is then reduced modulo the new
		// count, e.g. 3 becomes 1 with 2 colors.
		String[] numbers = configuration.split(" ");
		setNumberColors(Integer.parseInt(numbers[0]));
		// Colors are applied only when the tokens outnumber the vertices, so a string holding only
		// the count leaves vertex colors as they are.
		if(numbers.length > getNumberOfVertices()){
			for(int i=1; i<=this.getNumberOfVertices(); i++){
				LightsData lod = (LightsData) getData(getVertices().get(i-1));
				lod.setColor(Integer.parseInt(numbers[i]));
			}  
		}
	}

	@Override
	protected String encodePuzzleData() {
		StringBuffer sb = new StringBuffer();
		sb.append(numberColors);
		for(Vertex v: getVertices()){
			sb.append(" "+((LightsData) getData(v)).getColor());
		}
		return sb.toString();
	}

	@Override
	public int getScore() {
		return getNumberOfMoves();
	}

	@Override
	protected void initializePuzzleData() {
		for(Vertex v: graph.getVertices()){
			// Only vertices without data get a fresh LightsData, and its count is 2 whatever
			// numberColors holds.
			if(getData(v) == null){
				setData(v, new LightsData());
			}
		}
		
	}

	@Override
	public boolean isEventForThisPuzzleType(Event<?> e) {
		return e instanceof LightsOutEvent ? true : false;
	}

	public int getNumberColors() {
		return numberColors;
	}

	public void setNumberColors(int numberColors) {
		// Counts below 2 are ignored and no event is sent. Otherwise every vertex is rewrapped to
		// the new count, e.g. color 2 becomes 0 when the count drops to 2, and then two events
		// fire.
		if(numberColors > 1){
			this.numberColors = numberColors;
			for(Vertex u: this.getVertices()){
				LightsData lod = (LightsData) getData(u);
				lod.setMaxColor(numberColors);
			}
			notifyListeners(new NumberColorsChangedEvent(this));
			notifyListeners(new GenericEvent<LightsInstance>(this));
		}
	}

	private void down(Vertex v){
		LightsData lod = (LightsData) getData(v);
		lod.lightDown();
	}
	
	private void up(Vertex v){
		LightsData lod = (LightsData) getData(v);
		lod.lightUp();
	}
	
	/**
	 * Lowers v and each adjacent vertex once, then sends a single event for the whole move.
	 */
	public void lightDownNeigborhood(Vertex v){
		down(v);
		for(Vertex u: v.getAdjacencyList()){
			down(u);
		}
		this.notifyListeners(new LightDownNeighborhoodEvent(this, v));
	}
	
	public void lightUpNeigborhood(Vertex v){
		up(v);
		for(Vertex u: v.getAdjacencyList()){
			up(u);
		}
		this.notifyListeners(new LightUpNeighborhoodEvent(this, v));
	}
	
	/**
	 * Returns the wrapped color read after the event is sent, e.g. 1 rises to 0 with two colors.
	 */
	public int lightUp(Vertex v){
		up(v);
		this.notifyListeners(new LightUpEvent(this, v));
		return ((LightsData) getData(v)).getColor();
	}
	
	public int lightDown(Vertex v){
		down(v);
		this.notifyListeners(new LightDownEvent(this, v));
		return ((LightsData) getData(v)).getColor();
	}

	@Override
	public boolean isSolutionRefinable() {
		return false;
	}

	@Override
	public boolean usesAlgorithms() {
		return false;
	}

	@Override
	public boolean isCurrentStateValidSolution() {
		// The goal is every color at 0, so an empty graph counts as solved.
		for(Vertex v: graph.getVertices()){
			if(((LightsData) getData(v)).getColor() != 0){
				return false;
			}
		}
		return true;
	}

	@Override
	public void updateStateBasedOnAlgorithmResult( String algorithmResult) {
		
	}

  @Override
  public PuzzleInstance getTryItInstanceForUseOnPlayScreen() {
    return null;
  }

  @Override
  public boolean tryItResultsAreBinding() {
    return false;
  }

  @Override
  public String getProcessedSolution() {
    return getSolution().getSolutionData();
  }

  @Override
  public VertexData getDefaultVertexDataObject() {
    // Default data uses the current count rather than the fixed 2 set by the no-argument
    // LightsData constructor.
    return new LightsData(0, numberColors);
  }

  @Override
  public String uniqueIdentifier(Vertex v) {
    // The identifier combines only the vertex's color and the color count, so vertices with equal
    // values get the same string.
    return "Lights:" + getColor(v) + ":" + numberColors;
  }

  private int getColor(Vertex v){
    return ((LightsData) getData(v)).getColor();
  }
}
