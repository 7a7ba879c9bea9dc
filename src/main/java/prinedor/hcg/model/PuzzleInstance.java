package prinedor.hcg.model;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.Puzzle;
import prinedor.hcg.database.Solution;
import prinedor.hcg.events.CheckableEvent;
import prinedor.hcg.events.Event;
import prinedor.hcg.events.EventDecoder;
import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.events.GoToNextEventEvent;
import prinedor.hcg.events.IsValidResultEvent;
import prinedor.hcg.events.MultiEdgeEvent;
import prinedor.hcg.events.MultiVertexEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.events.TimePassedEvent;
import prinedor.hcg.events.TutorialStageChangeEvent;
import prinedor.hcg.events.VertexDeselectedEvent;
import prinedor.hcg.events.VertexSelectedEvent;
import prinedor.hcg.events.game.ClickCheckButtonEvent;
import prinedor.hcg.events.game.PuzzleCompletedEvent;
import prinedor.hcg.events.game.RedoEvent;
import prinedor.hcg.events.game.SubmitButtonClickedEvent;
import prinedor.hcg.events.game.TryItButtonEvent;
import prinedor.hcg.events.game.UndoEvent;
import prinedor.hcg.events.graph.GraphEvent;
import prinedor.hcg.events.graph.GraphMovedEvent;
import prinedor.hcg.events.graph.MoveEvent;
import prinedor.hcg.events.graph.MultiVertexMoveEvent;
import prinedor.hcg.events.graph.MultiVertexMultiMoveEvent;
import prinedor.hcg.events.graph.VertexMoveEvent;
import prinedor.hcg.graph.Edge;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.VertexData;
import prinedor.hcg.gui.DrawableGraphProblem;
import prinedor.hcg.util.My;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Timer;

/**
 * The model for a puzzle. The data about the problem is kept here. An example would be for the Hamiltonian Circuit problem, the
 * graph here would hold the vertices and their locations, the edges along with a path that is to define the Hamiltonian Circuit.
 */
public abstract class PuzzleInstance extends Observable implements Observer, DrawableGraphProblem {

	protected GraphWithData graph; // A GraphWithData is an undirected graph with
									// VertexData objects associated with each Vertex.
	private GrossHistory grossHistory;
	/**
	 * When false, notifyListeners drops events instead of recording them.
	 */
	private boolean historyOn;
	/** 
	 * This boolean checks for when it is necessary to notify listeners when an 
	 * action on the graph generated the event but the event is not for the puzzle 
	 * type.  This would be the case, for example, in moving or changing location of 
	 * the vertices.  They need to notify because there are actions to be taken
	 * (such as saving the positions of the vertices) but they are not specific
	 * to the puzzle type so no regard is given to what kind of puzzle is editing the
	 * game.
	 */
	private boolean recordGraphEvents = false; 
	private boolean saved; // saved if recorded to the server without changes after
							// the recording.
	
	protected ArrayList<Vertex> selected; // Vertices that are selected are moved and
										// connected/disconnected together.
	protected ArrayList<Vertex> visibleSources;  // these are the vertices of the source that are to be shown in the puzzle.
	protected Timer timeTimer;
	private long startTime;
	private long timeTaken; // in milliseconds.
	private int persBest; // the user's best score for this problem
	private int globalBest; // the best score in general for this problem
	private int difficultyLevel = 1;
	// computeGlobalPoints stores these for use in the GlobalPointsWindow
	private int basePoints;
	private int improvementBonus;
	private int highScoreBonus;
	private int firstTimeBonus;
	private int oldGlobalHighScore;
	
	private String description;
	private String message;

	/**
	 * Stays -1 until a puzzle, solution or setter supplies an ID.
	 */
	private int gameID = -1; // Unique ID, also set in the database
	private String puzzleName;
	private int userID;
	protected Problem problemDetails; // all the names of classes and such.
	protected String attemptName;
	private int solutionID;
	private Solution.Mode mode = Solution.Mode.GAME;
	private boolean inReplayOrEditTutorialMode = false; // This is true when playing
														// a user's solution or
														// editing a tutorial.
	private boolean isFinishable = true; // This is false if you don't care if the
											// solution is finished. It is also false
											// while internal things are happening.
	private boolean isLocked; // I.e., the correct transitional final state has been
								// reached.
	
	// Concerning moving vertices           
	Point moveStartLocation;
	// Concerning copying vertices selection
	private ArrayList<Vertex> copiedList = new ArrayList<Vertex>();
	/**
	 * Indexed in step with copiedList, and may hold nulls.
	 */
	private ArrayList<VertexData> copiedData = new ArrayList<VertexData>();
	/**
	 * Only copySelected sets this; any change to the selection clears it.
	 */
	boolean specialCopyOK; // true if the copy can be pasted and related via
							// algorithm. 
	protected boolean showIndices;
	private boolean isPlayable = true;
	private Puzzle.VisibilityType visibility;
	protected TutorialData tutorialData;
	private boolean isTutorial = false;
	protected String initialPuzzleData;

	// ==========================
	// ============ abstract & protected methods for subclasses to supply or
	// call
	// ==========================
	/**
	 * Puzzle instances should return a string representing the current puzzle
	 * data.  This may not be the same as solution data that is logged during
	 * actual game play.
	 */
	protected abstract String encodePuzzleData();

	/**
	 * Puzzle instances should decode the supplied argument, which is presumably a
	 * value returned from an earlier call to encodePuzzleData().
	 */
	protected abstract void decodeData(String input);

	/**
	 * This method would typically be called by the event that is triggered when
	 * the user clicks the "submit" button. It should return an indication of
	 * whether the current state is a valid solution to the puzzle.
	 */
	public abstract boolean isCurrentStateValidSolution();

	/**
	 * 
	 * @return <code>true</code> Some implementations per participate in the
	 *         solving. Examples are checking the Hamiltonian path when playing
	 *         that problem or large clique looking for cliques when playing
	 *         Cliquepop or large independent set looking for independent sets
	 *         when playing cliquepop.
	 * 
	 */
	public abstract boolean usesAlgorithms();

	public abstract void updateStateBasedOnAlgorithmResult(String string);

	/**
	 * Subclasses should return an indication of whether another solution can be
	 * attempted. This method is needed since the current state may be an entirely
	 * valid solution. If no improvements from this state are possible, however,
	 * this method should return false.
	 */
	public abstract boolean isSolutionRefinable();

	public abstract PuzzleInstance getTryItInstanceForUseOnPlayScreen();

	/**
	 * 
	 * @return <code>true</code> The tryIt algorithm can be used to find and
	 *         save information to formulate a solution. In most cases this is
	 *         False but it isn't always.
	 */
	public abstract boolean tryItResultsAreBinding();

	/**
	 * Initializes the puzzle instance specific data, e.g., Hamiltonian circuit.
	 */
	protected abstract void initializePuzzleData();

	public abstract boolean isEventForThisPuzzleType(Event<?> event);

	/**
	 * Returns a copy of this puzzle instance.
	 */
	public abstract PuzzleInstance copyPuzzle();

	// ==================================
	// ======== Constructors, Initializers, Accessors and Mutators
	// ==================================
	// ======== Accessors and Mutators
	/**
	 * The default constructor
	 */
	public PuzzleInstance() {
		// initialize must run first: it looks up problemDetails and creates the selection list.
		// setGraph then calls initializePuzzleData, which runs before any subclass constructor
		// body.
		initialize();
		setGraph(new Graph());
	}

	/**
	 * Copies the given puzzle instance, including its solution.
	 */
	protected PuzzleInstance(PuzzleInstance g) {
		// problemDetails has to be set before stringToPuzzleData, which reads its encoding
		// character.
		initialize();
		setGraph(g.getGraph().copyOfOriginalGraph());
		// The copy starts from the original graph at its home position, and the copied solution is
		// then replayed on top of it.
		graph.translateGraphToHomeNoNotify();
		stringToPuzzleData(g.initialPuzzleData);
		gameID = g.gameID;
		startTime = g.startTime;
		persBest = g.persBest;
		difficultyLevel = g.difficultyLevel;
		globalBest = g.globalBest;
		userID = g.userID;
		puzzleName = g.puzzleName;
		timeTaken = g.timeTaken;
		gameID = g.gameID;
		attemptName = g.attemptName;
		solutionID = g.solutionID;
		description = g.description;
		message = g.message;
		isPlayable = g.isPlayable;
		visibility = g.visibility;
		// The tutorial is copied by round-tripping it through its string form.
		if (g.getTutorialData() != null) setTutorialData(g.getTutorialData().toString());
		// The replay in setSolutionInformation records graph events whatever this flag is.
		if (recordGraphEvents == false) {
			recordGraphEvents();
			setSolutionInformation(g.getSolution());
			doNotRecordGraphEvents(); // if the recording was originally off record
										// up to the solution information is loaded
										// but not afterwards
		}
		else {
			// if the boolean was set to true from the beginning, record the solution
			setSolutionInformation(g.getSolution());
		}
		// setSolutionInformation calls restart, which starts the timer, so it is stopped to keep
		// the copy from ticking.
		stopTimer();
	}

	// don't edit this copied state, it's a copy!
	public PuzzleInstance copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState() {
		// The new instance is built from the current adjacency list, coordinates and puzzle data,
		// so its initial state is this one's current state. No history carries over.
		PuzzleInstance pi = PuzzleInstanceFactory.createPuzzleInstance(graph.getAdjacencyListAsString(), graph.getVertexCoords(), currentPuzzleDataToString());
		pi.setPuzzleName(getPuzzleName());
		pi.setPuzzleID(getPuzzleID());
		return pi;
	}

	// ====================================================
	// ================ Initialization =========================
	// ====================================================
	/**
	 * Looks up the problem details from the class name and resets history,
	 * selections, timing and tutorial state.
	 */
	private void initialize() {
		enableHistory();
		if (grossHistory == null) {
			grossHistory = new GrossHistory(this);
		}
		if (problemDetails == null) {
			// The class name must end in "Instance": "XyzInstance" looks up problem "Xyz". Without
			// that suffix, lastIndexOf returns -1 and substring throws.
			String name = this.getClass().getSimpleName();
			name = name.substring(0, name.lastIndexOf("Instance"));
			problemDetails = DataSource.getDS().getProblems().getProblem(name);
		}
		// On the first call this only creates the empty selection list; later calls clear the
		// selection and notify.
		clearAllSelections();
		setSaved(true);
		startTime = 0L;
		setTimeTaken(0L);
		solutionID = -1;
		// Default initial data is just the encoding character. Data that is already set survives a
		// restart.
		if (initialPuzzleData == null) initialPuzzleData = new StringBuilder().append(problemDetails.getEncoding_character()).toString();
		attemptName = null;
		// The old Swing timer is stopped before it is dropped; otherwise it would keep firing time
		// events.
		if (timeTimer != null && timeTimer.isRunning()) {
			timeTimer.stop();
		}
		timeTimer = null;
		if (tutorialData != null) {
			tutorialData.resetTutorial();
		}
	}

	/**
	 * Reset the PuzzleInstance to an original state. Clear the history and
	 * initialize everything to default state.
	 */
	public void restart() {
		initialize();
		// Every recorded event is taken back before the history is cleared, so the puzzle state is
		// unwound and not merely forgotten.
		resetPuzzleData();
		// Calling setLocked(false) always unlocks, whether or not the instance is finishable.
		setLocked(false);
		startTimer();
		notifyListeners(new GenericEvent<PuzzleInstance>(this));
		if (isTutorial()) {
			Event<?> e = new TutorialStageChangeEvent(this);
			notifyListeners(e);
		}
	}

	public String getGameName() {
		if (problemDetails != null) {
			return problemDetails.getName();
		}
		else {
			return "Unknown";
		}
	}

	// ===================== Wrapper methods for the GraphWithData
	// Object, selected ArrayList and timers.
	// =====================
	public VertexData getData(Vertex v) {
		return graph.getData(v);
	}

	public boolean setData(Vertex v, VertexData vd) {
		return graph.setData(v, vd);
	}

	// ----GraphWithData graph wrapper methods---
	public void setDefaultData(Vertex vert) {
		graph.setDefaultData(vert);
	}

	/**
	 * Wraps the given graph with default vertex data, observes it and
	 * initializes the puzzle specific data.
	 */
	public void setGraph(Graph graph) {
		// The old wrapper stops passing its events to this instance.
		if (this.graph != null) {
			this.graph.deleteObserver(this);
		}
		// This instance observes the wrapper built here, so graph events arrive through update
		// from the wrapper.
		this.graph = new GraphWithData(graph, getDefaultVertexDataObject());
		if (this.graph != null) {
			this.graph.addObserver(this);
		}
		// Runs after the wrapper is in place so that subclass initialization sees the new graph.
		initializePuzzleData();
	}

	/**
	 * This puzzle instance initializes the puzzle specific data from the supplied
	 * Puzzle.
	 * 
	 * @param dbPuzzle
	 *            Puzzle from which this puzzle instance gets initialized.
	 */
	public void setPuzzle(Puzzle dbPuzzle) {
		if (dbPuzzle != null) {
			stringToPuzzleData(dbPuzzle.getPuzzleData());
			gameID = dbPuzzle.getPuzzleID();
			puzzleName = dbPuzzle.getName();
			description = dbPuzzle.getDescription();
			message = dbPuzzle.getMessage();
			visibility = dbPuzzle.getVisibility();
			if (dbPuzzle instanceof PlayablePuzzle) {
				PlayablePuzzle pg = (PlayablePuzzle) dbPuzzle;
				persBest = pg.getUserBest();
				globalBest = pg.getGlobalBest();
				difficultyLevel = pg.getDifficultyAsInt();
				isPlayable = pg.getIsPlayable();
				String tutData = pg.getTutorialData();
				setTutorialData(tutData);
			}
			else isPlayable = true;
		}
	}

	protected void resetPuzzleData() {
		if (grossHistory != null) {
			// Each call takes back and deletes the last event and unlocks; the loop stops when
			// nothing is left to delete.
			while (grossHistoryDeleteLastEvent()) {
			}
		}
		clearHistory();
	}

	public final String initialPuzzleDataToString() {
		return initialPuzzleData;
	}

	public final String currentPuzzleDataToString() {
		// The result is the encoding character followed by the subclass data. If the character is
		// 'H' and the encoding is "1,2", this gives "H1,2". stringToPuzzleData strips that first
		// character again.
		return new StringBuilder().append(problemDetails.getEncoding_character()).append(encodePuzzleData()).toString();
	}

	public void makeCurrentStateInitialState() {
		clearHistory();
		initialPuzzleData = currentPuzzleDataToString();
		graph.makeCurrentStateInitialState();
	}

	public final void stringToPuzzleData(String configuration) {
		if (configuration != null && configuration.length() > 0) {
			// The string is kept as the initial data even when its type character does not match.
			// In that case decodeData is skipped and the data is silently ignored.
			initialPuzzleData = configuration;
			char type = configuration.charAt(0);
			if (type == problemDetails.getEncoding_character()) {
				decodeData(configuration.substring(1));
			}
		}
		else initialPuzzleData = "";
	}

	// ======================================================
	// ================ Solution Management Methods =========================
	// ======================================================
	public void setSolutionInformation(Solution solution) {
		// restart wipes the state and resets the time to 0. setTimeTaken then moves startTime back
		// so the running timer continues from the saved time.
		restart();
		solutionID = solution.getSolutionID();
		attemptName = solution.getName();
		setTimeTaken(solution.getTimeTaken());
		gameID = solution.getPuzzleID();
		// getSolutionData must not be null.
		if (solution.getSolutionData().length() > 0) {
			ArrayList<Event<?>> eventList = EventDecoder.getEventDecoder(this).parseRunnableEvents(solution.getSolutionData(), this);
			performEvents(eventList);
			// The notifications produced during replay are discarded, and the history is rebuilt
			// from exactly the parsed events, so undo and saving match the stored solution.
			clearHistory();
			for (Event<?> ev : eventList) {
				grossHistory.addEvent(ev);
			}
		}
		clearAllSelections();
	}

	public void setSolutionData(String data) {
		restart();
		if (data.length() > 0) {
			ArrayList<Event<?>> eventList = EventDecoder.getEventDecoder(this).parseRunnableEvents(data, this);
			if (eventList != null) {
				eventList.size();
			}
			performEvents(eventList);
			clearHistory();
			for (Event<?> ev : eventList) {
				grossHistory.addEvent(ev);
			}
		}
		clearAllSelections();
	}

	// ----------------Vertex based tasks.----------
	public void resetVerticesToInitialLocations() {
		graph.resetToInitialLocations(true);
	}

	// ----------------End Vertex based tasks.----------

	public void clearHistory() {
		if (grossHistory != null) {
			grossHistory.clearHistory();
		}
		else {
			grossHistory = new GrossHistory(this);
		}
	}

	public void disableHistory() {
		historyOn = false; // when playing a solution, we don't want to mess with the
							// undo/redo events
	}

	public void enableHistory() {
		historyOn = true;
	}

	public int getNumberOfMoves() {
		return grossHistory.size();
	}

	public int getDiameter() {
		return graph.getDiam();
	}

	public int getNumberOfVertices() {
		return graph.getNumberOfVertices();
	}

	public int getNumberOfEdges() {
		return graph.getNumberOfEdges();
	}

	public ArrayList<Vertex> getVertices() {
		return graph.getVertices();
	}

	public int getVertexIndex(Vertex v) {
		return graph.indexOf(v);
	}

	public abstract int getScore();

	public abstract String getProcessedSolution();

	// ----------------replay stuff---------
	// ============ public replay stuff. ==============
	public boolean canUndo() {
		return grossHistory.canUndo();
	}

	public boolean canRedo() {
		return grossHistory.canRedo();
	}

	// ---Undo/Redo
	public void undo() {
		if (grossHistory.canUndo()) {
			Event<?> event = grossHistory.getCurrentUndoableEvent();
			if (event != null) {
				// History is off while the inverse runs, so its own notifications are dropped. The
				// UndoEvent is sent after history is back on and goes through normal recording.
				disableHistory();
				event.performInverseEvent();
				enableHistory();
				notifyListeners(new UndoEvent(this));
			}
			else My.printAndStuff("************** Trying to undo but no event found.");
		}
	}

	/**
	 * Unlike redo, this does not check canRedo; it replays whatever is on top of the undo stack.
	 */
	public void forceRedo() {
		Event<?> event = getTopOfUndoStack();
		if (event != null) {
			disableHistory();
			event.performEvent();
			enableHistory();
			notifyListeners(new RedoEvent(this));
		}
		else My.printAndStuff("************** Trying to redo but no event found.");
	}

	public void redo() {
		if (grossHistory.canRedo()) {
			forceRedo();
		}
		else My.printAndStuff("************** Trying to redo when it can't be redone");
	}

	// ---End Undo/Redo

	/**
	 * The point is the initial position of the vertex.
	 */
	public Vertex createNewVertexForPuzzle(Point p) {
		Vertex v = new Vertex(graph.getGraph());
		v.setInitCoordinates(p);
		v.setCoordinates(p);
		return v;
	}

	public void addVertex(Point coordinates) {
		graph.addNewVertex(coordinates);
	}

	/**
	 * Adds the given graph with data at p and selects its vertices.
	 */
	public void addGraphWithData(Point p, GraphWithData g) {
		graph.addSubGraphWithData(p, g);
		clearAllSelections();
		addToSelected(g.getGraph().getVertices());
	}

	public void addGraph(Point p, Graph g) {
		graph.addSubGraph(p, g);
		clearAllSelections();
		addToSelected(g.getVertices());
	}

	public GraphWithData getGraph() {
		return graph;
	}

	// --------- Tutorial stuff
	public boolean isTutorial() {
		return isTutorial;
	}

	public void tutorialModeEnabled(boolean b) {
		isTutorial = b;
	}

	public void convertMovesToTutorial() {
		String moves = getSolutionAsString();
		if (moves != null && moves.length() > 0) {
			tutorialData = new TutorialData(moves, this);
		}
	}

	// ---------------------------------------------------------------------------
	// -------------Observer related
	// Events coming from the graph are attributed to this puzzle and passed on
	// to this puzzle's listeners.
	// ---------------------------------------------------------------------------
	@Override
	public void update(Observable o, Object arg) {
		// Graph events are attributed to this puzzle, forwarded, and mark it unsaved, even if
		// history is off and notifyListeners drops them.
		if (o instanceof GraphWithData && arg instanceof Event<?>) {
			@SuppressWarnings("unchecked")
			Event<PuzzleInstance> event = (Event<PuzzleInstance>) arg;
			event.setGame(this);
			notifyListeners(event);
			setSaved(false);
		}
	}

	// Records the event and passes it on to the observers. In tutorial mode the
	// event is checked against the tutorial first.
	protected void notifyListeners(Event<?> event) {
		if (event.modifiedPuzzle() || event.modifiedGraph()) setSaved(false);
		// With history off, an event is neither recorded nor passed to observers; it is simply
		// dropped. The only exception is selection changes in tutorial mode. This is why the
		// nested notifications fired during undo, redo and replay never reach the GUI or the
		// history.
		if (historyOn || (isTutorial() && (event instanceof VertexSelectedEvent || event instanceof VertexDeselectedEvent))) {
			if (!isTutorial()) {
				recordEvent(event);
				setChanged();
				notifyObservers(event);
			}
			else {
				validateTutorialMoveAndNotify(event);
			}
		}
	}

	private void validateTutorialMoveAndNotify(Event<?> event) {
		if (!(event instanceof RecordableEvent) && !(event instanceof CheckableEvent)) {
			// Non-recordable, non-checkable events go straight to observers, except submit, which
			// is swallowed while the tutorial still has events left.
			if (event instanceof SubmitButtonClickedEvent && tutorialData.areThereMoreEvents()) {
				return;
			}
		}
		else {
			TutorialData.EventType et = null;
			if (tutorialData != null) {
				if (event instanceof MultiVertexEvent) {
					((MultiVertexEvent) event).reallyDecodeData();
				}
				else if (event instanceof MultiEdgeEvent) {
					((MultiEdgeEvent) event).reallyDecodeData();
				}
				// The tutorial judges each recordable or checkable move against its script, and
				// the outcome decides whether the move is rolled back, recorded, or advances the
				// stage.
				et = tutorialData.tryEvent(event);

				switch (et) {
				case incorrect: {
					// A wrong puzzle or graph move has already changed the state, so it is taken
					// back. Returning here means observers never see it.
					if (this.isEventForThisPuzzleType(event) || (recordGraphEvents && event instanceof GraphEvent) || event instanceof GraphMovedEvent) {
						// The incorrect move has already been made, so roll it back.
						event.performTakebackEvent();
						return;
					}
					else if (event instanceof UndoEvent) {
						disableHistory();
						Event<?> e = grossHistory.getCurrentUndoableEvent();
						e.performEvent();
						e.takebackSideEffects();
						enableHistory();
						return;
					}
					else if (event instanceof RedoEvent) {
						disableHistory();
						Event<?> e = grossHistory.getCurrentRedoableEvent();
						e.performTakebackEvent();
						enableHistory();
						return;
					}
				}
					// Wrong events of any other kind are not recorded but still fall through to
					// the observers.
					break;
				case acceptable:
					recordEvent(event);
					break;
				case correct:
					// For a correct move, the user's own move is inverted and the tutorial's
					// scripted event is applied and recorded instead, so vertex positions match
					// the script exactly.
					if (event instanceof VertexMoveEvent || event instanceof MultiVertexMoveEvent || event instanceof MultiVertexMultiMoveEvent) {
						// Simultaneously moving lots of things is one 'move' and it
						// can be undone in a smart way.
						Event<?> previous = null;
						// When the tutorial stage is after, the scripted event is the current one;
						// otherwise it is the previous one.
						switch (tutorialData.getEventStage()) {
						case after:
							previous = tutorialData.getCurrentEvent();
							break;
						default:
							previous = tutorialData.getPreviousEvent();
						}
						if (previous != null) {
							disableHistory();
							event.performInverseEvent();
							previous.performEvent();
							enableHistory();
							recordEvent(previous);
							Event<?> current = tutorialData.getCurrentEvent();
							if (current instanceof MoveEvent) {
								((MoveEvent) current).updateNewLocations();
							}
						}
						else {
							recordEvent(event);
						}
					}
					else recordEvent(event);
					// The stage change is sent before the event itself, which is sent at the end
					// of the method.
					setChanged();
					notifyObservers(new TutorialStageChangeEvent(this));
					break;
				}
			}
		}
		setChanged();
		notifyObservers(event);
	}

	private void recordEvent(Event<?> event) {
		if (event instanceof RecordableEvent) {
			// -1 marks an event that has not been timestamped. Events that already carry a time,
			// such as replayed ones, keep it.
			if (event.getTimeSinceFirstEvent() == -1) {
				updateTimeTaken();
				event.setTimeSinceFirstEvent(getTimeTaken());
			}
			// Only moves of this puzzle type, graph events while recordGraphEvents is on, and
			// check, try-it, undo and redo events enter the history. Other recordable events still
			// trigger the completion check.
			if (isEventForThisPuzzleType(event) || (recordGraphEvents && event instanceof GraphEvent)) {
				if (historyOn) grossHistory.addEvent(event);
			}
			else if (event instanceof ClickCheckButtonEvent || event instanceof TryItButtonEvent || event instanceof UndoEvent || event instanceof RedoEvent) {
				if (historyOn)
				grossHistory.addEvent(event);
			}
			// endGame notifies a PuzzleCompletedEvent; without this test, that notification would
			// run the completion check again from inside endGame.
			if (!(event instanceof PuzzleCompletedEvent)) checkAndHandlePuzzleCompletion();
		}
	}

	public void checkAndHandlePuzzleCompletion() {
		// The game ends only when it is finishable, not already locked, currently valid, and can
		// no longer be refined.
		if (isFinishable()) {
			if (!isLocked()) {
				if (isCurrentStateValidSolution()) {
					if (!isSolutionRefinable()) endGame();
				}
			}
		}
	}

	public void runAlgorithms() {
		notifyListeners(new ClickCheckButtonEvent(this));
	}

	public void runTryIt() {
		notifyListeners(new TryItButtonEvent(this));
	}

	public void submit() {
		notifyListeners(new SubmitButtonClickedEvent(this));
	}

	public void endGame() {
		stopTimer();
		setLocked(true);
		notifyListeners(new PuzzleCompletedEvent(this));
	}

	public void startTimer() {
		// The start time is set so elapsed time resumes from what has already accumulated:
		// timeTaken 5000 at time 100000 gives startTime 95000.
		startTime = System.currentTimeMillis() - timeTaken;
		if (timeTimer != null) {
			// Any earlier timer is stopped so two timers never fire at once.
			timeTimer.stop();
		}
		// The Swing timer fires on the event dispatch thread once every 1000 ms.
		timeTimer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTimeTaken();
				notifyListeners(new TimePassedEvent(PuzzleInstance.this, getTimeTaken()));
			}
		});
		timeTimer.start();
	}

	public void stopTimer() {
		if (timeTimer != null) {
			timeTimer.stop();
		}
		updateTimeTaken();
	}

	public synchronized long getTimeTaken() {
		return timeTaken;
	}

	private synchronized void setTimeTaken(long n) {
		timeTaken = n;
		// startTime is kept consistent with timeTaken, so an updateTimeTaken in the same
		// millisecond leaves the value unchanged.
		startTime = System.currentTimeMillis() - timeTaken;
	}

	public void updateTimeTaken() {
		setTimeTaken(System.currentTimeMillis() - startTime);
	}

	public void recordGraphEvents() {
		recordGraphEvents = true;
	}

	public void doNotRecordGraphEvents() {
		recordGraphEvents = false;
	}

	// ----------------Getters and Setters---------
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isInReplayOrEditTutorialMode() {
		return inReplayOrEditTutorialMode;
	}

	public void setInReplayOrEditTutorialMode(boolean inReplayMode) {
		this.inReplayOrEditTutorialMode = inReplayMode;
	}

	/** this serves to notify to listeners that a meaningless change has been made
	 * so listeners can do things like redraw. */
	public void sendMeaninglessEvent() {
		notifyListeners(new GenericEvent<PuzzleInstance>(this));
	}

	public void performEvents(String events) {
		ArrayList<Event<?>> eventList = EventDecoder.getEventDecoder(this).parseRunnableEvents(events, this);
		performEvents(eventList);

	}

	public void performEvents(ArrayList<Event<?>> eventList) {
		// Graph events are recorded while the events run, so that an undo or redo among them acts
		// on the move it belongs to.
		boolean record = recordGraphEvents;
		recordGraphEvents = true;
		for (Event<?> ev : eventList) {
			ev.performEvent();
		}
		recordGraphEvents = record;
	}

	public void setLocked(boolean flag) {
		// A non-finishable instance can never be locked; reallySetLocked bypasses this rule.
		if (isFinishable) {
			isLocked = flag;
		}
		else {
			isLocked = false;
		}
	}

	public void reallySetLocked(boolean flag) {
		isLocked = flag;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public boolean isPlayable() {
		return this.isPlayable;
	}

	public void setPlayable(boolean isPlayable) {
		this.isPlayable = isPlayable;
	}

	public boolean isFinishable() {
		return isFinishable;
	}

	public void setFinishable(boolean isLockable) {
		this.isFinishable = isLockable;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	// Selections & multi-point moves.
	public void clearAllSelections() {
		if (selected != null) {
			// Only the first selected vertex is reported as deselected. If nothing was selected, a
			// generic event is sent instead. Selection data is cleared on every vertex, not only
			// on the selected ones.
			Vertex aSelected = null;
			if (selected.size() > 0) {
				aSelected = selected.get(0);
			}
			specialCopyOK = false;
			selected.clear();
			List<Vertex> verts = graph.getVertices();
			for (int i = 0; i < verts.size(); i++) {
				verts.get(i).clearSelectionData();
			}
			if (aSelected != null) notifyListeners(new VertexDeselectedEvent(this, aSelected));
			else notifyListeners(new GenericEvent<PuzzleInstance>(this));
		}
		else selected = new ArrayList<Vertex>();
	}

	/**
	 * Try to deselect the vertices in the toClear ArrayList.
	 * 
	 * @param toClear
	 */
	public void removeFromSelected(ArrayList<Vertex> toClear) {
		if (selected != null) {
			int place = 0;
			// Vertices that are not selected are skipped. One notification is sent even if nothing
			// changed.
			while (place < toClear.size()) {
				Vertex v = toClear.get(place);

				if (selected.contains(v)) {
					specialCopyOK = false;
					selected.remove(v);
					v.setSelected(false);
				}
				place++;
			}
			notifyListeners(new GenericEvent<PuzzleInstance>(this));

		}
		else selected = new ArrayList<Vertex>();
	}

	public void removeFromSelected(Vertex v) {
		if (v.isSelected()) {
			specialCopyOK = false;
			selected.remove(v);
			v.setSelected(false);
			notifyListeners(new VertexDeselectedEvent(this, v));
		}
	}

	public void toggleSelected(Vertex v) {
		specialCopyOK = false;
		if (v.isSelected()) {
			removeFromSelected(v);
		}
		else {
			addToSelected(v);
		}
	}

	/**
	 * This clears out the old selections and adds the verts to the PuzzleInstance's selected list and visually selects
	 * the vertices.
	 * 
	 * @param verts
	 */
	public void addToSelected(ArrayList<Vertex> verts) {
		// Only the list is cleared, not the vertices' selected flags. A vertex still flagged
		// selected is skipped by the single-vertex overload and drops out of the list, so callers
		// clear all selections first.
		selected.clear();
		for (Vertex v : verts) {
			addToSelected(v);
		}
	}

	public void selectAll() {
		clearAllSelections();
		addToSelected(getVertices());

	}

	/**
	 * Returns true only when v was newly selected; null and already-selected vertices give false.
	 */
	public boolean addToSelected(Vertex v) {
		boolean result = false;
		if (v != null) {
			if (!v.isSelected()) {
				selected.add(v);
				v.setSelected(true);
				specialCopyOK = false;
				notifyListeners(new VertexSelectedEvent(this, v));
				result = true;
			}
		}
		return result;
	}

	public int getNumberSelected() {
		return selected.size();
	}

	public ArrayList<Vertex> getSelectedVertices() {
		return selected;
	}

	/**
	 * 
	 * @return the first one added in the selection group.
	 */
	public Vertex getFirstSelected() {
		if (selected.size() > 0) {
			return selected.get(0);
		}
		else return null;
	}

	public void deleteSelected() {
		graph.removeSubgraph(selected);
		for (Vertex v : selected) {
			v.clearSelectionData();
			// Deleting a vertex that is in the copied list turns off related pasting.
			if (copiedList.contains(v)) {
				specialCopyOK = false;
			}
		}
		clearAllSelections();
	}

	public void disconnectSelected() {
		specialCopyOK = false; // disconnecting stuff shouldn't be associated with
								// copying the vertices.
		graph.disconnectAll(selected);
	}

	public void connectAllSelectedVertices() {
		specialCopyOK = false; // connecting stuff shouldn't be associated with
								// copying the vertices.
		graph.connectAll(selected);
	}

	public void connectToSelected(Vertex vert) {
		ArrayList<Edge> edges = new ArrayList<Edge>();
		for (int i = 0; i < selected.size(); i++) {
			Vertex v = selected.get(i);
			// Only non-adjacent pairs are joined, so no duplicate edges are added.
			if (!v.isAdjacent(vert)) {
				edges.add(Edge.createEdge(v, vert));
			}
		}
		getGraph().addEdges(edges, true);
	}

	public void disconnectFromSelected(Vertex vert) {
		ArrayList<Edge> edges = new ArrayList<Edge>();
		for (int i = 0; i < selected.size(); i++) {
			Vertex v = selected.get(i);
			if (v.isAdjacent(vert)) {
				edges.add(Edge.createEdge(v, vert));
			}
		}
		graph.removeEdges(edges, true);
	}

	public boolean isSpecialCopyOK() {
		return specialCopyOK;
	}

	public boolean copyRequested() {
		if (copiedList != null && copiedList.size() > 0) return true;
		else return false;
	}

	public void addDoppelganger(Vertex ganger, Point p, int num, boolean connectDoppelToGanger) {
		ArrayList<Vertex> added = graph.addDoppelganger(ganger, p, num, connectDoppelToGanger);
		clearAllSelections();
		addToSelected(added);
	}

	public void copySelected() {
		// copiedData follows selected index by index. pasteCopyOfSelected pairs it with copiedList
		// by index, so both lists need the same length and order.
		copiedList = graph.copySubgraph(selected);
		copiedData.clear();
		for (Vertex v : selected) {
			VertexData vd = getData(v);
			if (vd != null) copiedData.add(vd.copy());
			else copiedData.add(null);
		}
		specialCopyOK = true;
	}

	public void pasteCopyOfSelected(int x, int y) {
		if (copyRequested()) {
			graph.pasteSubgraph(copiedList, x, y);

			for (int i = 0; i < copiedList.size(); i++) {

				setData(copiedList.get(i), copiedData.get(i));
				
			}
			// The pasted vertices become the selection and are copied again, which sets
			// specialCopyOK back on after addToSelected cleared it.
			clearAllSelections();
			addToSelected(copiedList);
			copySelected();
		}
	}

	/**
	 * This is to be a generic method that can be overridden by a subclass that has
	 * validity issues for connections, such as the indep set and cliquepop puzzles.
	 * In the base class, it pastes the copied vertices and links them to the
	 * selected ones.
	 * 
	 * @param x
	 *            initial location x
	 * @param y
	 *            initial location y
	 */
	public void pasteAndConnectCopyOfSelected(int x, int y) {
		// Pasting only works while no selection change has happened since the last copy; the
		// pasted vertices are linked to the current selection.
		if (specialCopyOK) {
			if (copyRequested()) {
				graph.pasteSubgraphAndLink(copiedList, selected, x, y);
				clearAllSelections();
				addToSelected(copiedList);
				copySelected();
			}
		}
	}

	// Moving ((locating them))
	public void moveStarted(Point p) {
		moveStartLocation = p;
	}

	public void moveSelectedVerticesEnded(Point p) {
		// moveStarted must have been called first. Start (10,20) and end (15,18) give a change of
		// (5,-2). A zero change produces no event, and an empty selection moves the whole graph.
		Point change = new Point(p.x - moveStartLocation.x, p.y - moveStartLocation.y);
		if (change.x != 0 || change.y != 0) {
			if (selected.size() > 0) {
				graph.summarizeTranslation(selected, change);
			}
			else {
				graph.summarizeTranslation(getVertices(), change);
			}
		}
	}

	public void moveGraphEnded(Point p) {
		Point change = new Point(p.x - moveStartLocation.x, p.y - moveStartLocation.y);
		if (change.x != 0 || change.y != 0) {
			graph.summarizeTranslation(getVertices(), change);
		}
	}

	public String getSolutionAsString() {
		if (isTutorial()) {
			// Tutorial annotations are cleared before the history is serialized.
			grossHistory.clearAnnotations();
		}
		return grossHistory.historyToString();
	}

	public void setPersonalBest(int pers) {
		persBest = pers;
	}

	public void setGlobalBest(int global) {
		globalBest = global;
	}

	public int getPersonalBest() {
		return persBest;
	}

	public int getGlobalBest() {
		return globalBest;
	}

	public Puzzle.VisibilityType getVisibility() {
		return visibility;
	}

	public String getPuzzleName() {
		return puzzleName;
	}

	public void setPuzzleName(String puzzleName) {
		this.puzzleName = puzzleName;
	}

	public int getPuzzleID() {
		return gameID;
	}

	public void setPuzzleID(int gameID) {
		this.gameID = gameID;
	}

	public String getAttemptName() {
		return attemptName;
	}

	public void setAttemptName(String attemptName) {
		this.attemptName = attemptName;
	}

	public int getSolutionID() {
		return solutionID;
	}

	public void setSolutionID(int solutionID) {
		this.solutionID = solutionID;
	}

	public abstract VertexData getDefaultVertexDataObject();

	public abstract String uniqueIdentifier(Vertex v);

	public int getMinimumXCoordinate() {
		return graph.getMinimumXCoordinate();
	}

	public int getMaximumXCoordinate() {
		return graph.getMaximumXCoordinate();
	}

	public int getMinimumYCoordinate() {
		return graph.getMinimumYCoordinate();
	}

	public int getMaximumYCoordinate() {
		return graph.getMaximumYCoordinate();
	}

	public int getMinimumSelectedXCoordinate() {
		int minX = Integer.MAX_VALUE;
		for (int i = 0; i < selected.size(); i++) {
			Point point = selected.get(i).getCoordinates();
			if (point.x < minX) {
				minX = point.x;
			}
		}
		// An empty selection leaves Integer.MAX_VALUE, which is over 100000, so the result is 0.
		// Any coordinate beyond ±100000 also gives 0.
		if (Math.abs(minX) > 100000) {
			minX = 0;
		}
		return minX;
	}

	public int getMinimumSelectedYCoordinate() {
		int minY = Integer.MAX_VALUE;
		for (int i = 0; i < selected.size(); i++) {
			Point point = selected.get(i).getCoordinates();
			if (point.y < minY) {
				minY = point.y;
			}
		}
		if (Math.abs(minY) > 100000) {
			minY = 0;
		}
		return minY;
	}

	public boolean isValidToTranslationSelection(Point change) {
		int minY = getMinimumSelectedYCoordinate();
		int minX = getMinimumSelectedXCoordinate();
		// The change is added: minX 30 with change.x -40 gives -10, which is rejected.
		if (minY + change.y >= 0 && minX + change.x >= 0) {
			return true;
		}
		else return false;

	}

	/**
	 * Creates a solution for this class. It needs to store the name,
	 * solutionData and maybe more later.
	 * 
	 * @return the solution
	 */
	public Solution getSolution() {
		String coords = null;
		// Coordinates are saved only in GAME mode and only when they changed; otherwise they are
		// null.
		if (graph.vertexCoordsChanged() && mode == Solution.Mode.GAME) {
			coords = graph.getVertexCoords();
		}
		int gp = 0;
		boolean valid = isCurrentStateValidSolution();
		if (valid) gp = computeGlobalPoints();
		// Global points are computed only for a valid state, and finished is 1 only when the state
		// is both valid and locked.
		boolean isFinished = valid && isLocked();
		return new Solution(solutionID, gameID, userID, getSolutionAsString(), attemptName, isFinished ? 1 : 0, 1, getScore(), getTimeTaken(), coords, gp, mode);

	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public int computeGlobalPoints() {
		basePoints = 0;
		improvementBonus = 0;
		highScoreBonus = 0;
		firstTimeBonus = 0;
		// With difficulty 2, the base is 20.
		basePoints = 10 * getDifficultyLevel();
		// A best of -1 means none exists. With lower scores better, difficulty 2, score 12 and
		// global best 15, this gives (int)(200·log10(4)) = 120. With a global best of -1, it gives
		// (int)(200·log10(14)) = 229.
		if (((isLowerScoreBetter() && getScore() < getGlobalBest()) || (!isLowerScoreBetter() && getScore() > getGlobalBest())) || getGlobalBest() == -1) {
			highScoreBonus = (int) (100.0 * getDifficultyLevel() * Math.log10(1 + Math.abs(getScore() - getGlobalBest())));
		}
		if (getPersonalBest() == -1) {
			// Difficulty 2 gives 100 the first time.
			firstTimeBonus = 50 * getDifficultyLevel();
		}
		else if ((isLowerScoreBetter() && getScore() < getPersonalBest()) || (!isLowerScoreBetter() && getScore() > getPersonalBest())) {
			// With difficulty 2, score 12, personal best 14 and global best 10, this gives 20 +
			// (int)(50·(1 − 2/12)) = 20 + 41 = 61.
			improvementBonus = getDifficultyLevel() * 10 + (int) (50.0 * (1.0 - ((double) Math.abs(getGlobalBest() - getScore())) / Math.max(getGlobalBest(), getScore())));
		}
		// The earlier global high score is kept for getOldHighScore.
		oldGlobalHighScore = DataSource.getDS().getGlobalHighScore();
		return basePoints + improvementBonus + highScoreBonus + firstTimeBonus;

	}

	@Override
	public TutorialData getTutorialData() {
		return tutorialData;
	}

	public void clearTutorial() {
		grossHistory.clearHistory();
		tutorialData = null;
	}

	public boolean performTutorialEvents() {
		if (tutorialData != null) {
			// Completion checks are suppressed while the scripted events replay. The history is
			// then rebuilt from them and marked saved, and the puzzle is locked afterwards if it
			// is valid.
			setFinishable(false);
			for (Event<?> ev : tutorialData.getEvents()) {
				ev.performEvent();
			}
			grossHistory.clearHistory();
			for (Event<?> ev : tutorialData.getEvents()) {
				grossHistory.addEvent(ev);
			}
			grossHistory.setSaved(true);
			setFinishable(true);
			if (isCurrentStateValidSolution()) setLocked(true);
			return true;
		}
		else return false;
	}

	private void setTutorialData(String data) {
		if (data != null) tutorialData = new TutorialData(data, this);
		else tutorialData = null;
	}

	public Solution.Mode getMode() {
		return mode;
	}

	public void setMode(Solution.Mode mode) {
		this.mode = mode;
	}

	/**
	 * if the solution was correct and is computed, this will have a value.  Otherwise not.
	 */
	public int getBasePoints() {
		return basePoints;
	}

	/**
	 * if the solution was correct and is computed, this will have a value.  Otherwise not.
	 */
	public int getImprovementBonus() {
		return improvementBonus;
	}

	/**
	 * if the solution was correct and is computed, this will have a value.  Otherwise not.
	 */
	public int getHighScoreBonus() {
		return highScoreBonus;
	}

	public int getFirstTimeBonus() {
		return firstTimeBonus;
	}
	public int getOldHighScore() {
		return oldGlobalHighScore;
	}
	public int getDifficultyLevel() {
		return difficultyLevel;
	}
	/** 
	 * This is here for the editor.
	 */
	@Override
	public boolean isShowIndices() {
		return showIndices;
	}

	public void setShowIndices(boolean showIndices) {
		this.showIndices = showIndices;
	}

	// =========== Class names of the problem's components.
	public String getEditorClassName() {
		return problemDetails.getEditControllerName();
	}

	public String getInstanceClassName() {
		return problemDetails.getInstanceName();
	}

	public String getPlayClassName() {
		return problemDetails.getPlayControllerName();
	}

	public String getThemeClassName() {
		return problemDetails.getThemeName();
	}

	public String getHelpClassName() {
		return problemDetails.getHelpPanelName();
	}

	public String getEditHelpClassName() {
		return problemDetails.getEditHelpPanelName();
	}

	public String getPuzzleInstanceName() {
		return problemDetails.getInstanceName();
	}

	public String getEdgeDataClassName() {
		return problemDetails.getEdgeDataName();
	}

	public String getFamilyName() {
		return problemDetails.getProblem_family_name();
	}

	public ArrayList<Vertex> getVisibleSources() {
		return visibleSources;
	}

	public void setVisibleSources(ArrayList<Vertex> visibleSource) {
		this.visibleSources = visibleSource;
	}

	public boolean isVisibleSource(Vertex visibleSource) {
		// Requires setVisibleSources to have been called.
		return visibleSources.contains(visibleSource);
	}

	public boolean isLowerScoreBetter() {
		return problemDetails.isLowerScoreBetter();
	}

	public void goToNextEvent() {
		notifyListeners(new GoToNextEventEvent(this));
	}

	/**
	 * this is a boolean that is a simple user feedback maybe more will be needed
	 * for this
	 */
	public void sendAlgorithmResult(boolean r) {
		notifyListeners(new IsValidResultEvent(this, r));
	}

	public String getCurrentAnnotation() {
		// Requires tutorial data, unlike getInterestingTutorialVertices.
		return tutorialData.getCurrentAnnotation();
	}

	public String getCurrentMoveOverview() {
		return tutorialData.getCurrentMoveOverview();
	}

	public ArrayList<Vertex> getInterestingTutorialVertices() {
		if (tutorialData != null) {
			return tutorialData.getInterestingVertices();
		}
		else return new ArrayList<Vertex>();
	}

	public boolean grossHistoryIteratorAtBeginning() {
		return grossHistory.iteratorAtBeginning();
	}

	/**
	 * @return event on the top of the undo stack.
	 */
	public Event<?> getTopOfUndoStack() {
		return grossHistory.getTopOfUndoStack();
	}

	public Event<?> getCurrentUndoableEvent() {
		return grossHistory.getCurrentUndoableEvent();
	}

	public boolean grossHistoryIteratorAtEnd() {
		return grossHistory.iteratorAtEnd();
	}

	public Event<?> grossHistoryGetNextEvent() {
		return grossHistory.getNextEvent();
	}

	public Event<?> grossHistoryNext() {
		Event<?> e = grossHistory.next();
		// Stepping forward locks when the state is valid; otherwise it stays locked until the end
		// of the history is reached.
		if (isCurrentStateValidSolution()) {
			setLocked(true);
		}
		else {
			setLocked(!grossHistory.iteratorAtEnd());
		}
		return e;
	}

	public Event<?> grossHistoryPrevious() {
		Event<?> e = grossHistory.previous();
		// Stepping back leaves the puzzle unlocked only when the iterator is at the end.
		setLocked(!grossHistory.iteratorAtEnd());
		return e;
	}

	public boolean grossHistoryDeleteLastEvent() {
		boolean result = grossHistory.takebackAndDeleteLastEvent();
		setLocked(false);
		return result;
	}

	public int grossHistorySize() {
		return grossHistory.size();
	}

	public void grossHistoryToBeginning() {
		grossHistory.toBeginning();
		setLocked(!grossHistory.iteratorAtEnd());
	}

	public Event<?> grossHistoryGetLastAddedEvent() {
		return grossHistory.getLastAddedEvent();
	}

	public void grossHistoryToEnd() {
		grossHistory.toEnd();
		if (isCurrentStateValidSolution()) {
			setLocked(true);
		}
		else {
			setLocked(false);
		}
	}

	public int grossHistoryGetNextEventIndex() {
		return grossHistory.getNextEventIndex();
	}

	public boolean grossHistoryIsSaved() {
		return grossHistory.isSaved();
	}

	public void grossHistorySetSaved(boolean saved) {
		grossHistory.setSaved(saved);
	}
}
