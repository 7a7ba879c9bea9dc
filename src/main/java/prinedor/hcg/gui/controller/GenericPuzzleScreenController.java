package prinedor.hcg.gui.controller;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.AlgorithmInstanceClass;
import prinedor.hcg.database.PostGameAchievement;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.ProblemFamily;
import prinedor.hcg.database.Puzzle;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.Tutorial;
import prinedor.hcg.events.Event;
import prinedor.hcg.events.IsValidResultEvent;
import prinedor.hcg.events.RecordableEvent;
import prinedor.hcg.events.TimePassedEvent;
import prinedor.hcg.events.game.ClickCheckButtonEvent;
import prinedor.hcg.events.game.PuzzleCompletedEvent;
import prinedor.hcg.events.game.SubmitButtonClickedEvent;
import prinedor.hcg.events.game.TryItButtonEvent;
import prinedor.hcg.games.graph.graph.GraphInstance;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.GraphFactory;
import prinedor.hcg.graph.GraphWithData;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.ProgressPanel;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.ScrollablePanel;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextArea;
import prinedor.hcg.gui.components.TextFieldFilter;
import prinedor.hcg.gui.components.TextInputField;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.dialogs.AlgorithmRunner;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.gui.screens.PuzzleScreenFactory;
import prinedor.hcg.gui.screens.SplitScreen;
import prinedor.hcg.gui.view.EditTutorialHelpPanel;
import prinedor.hcg.gui.view.GenericHelpPanel;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.TutorialData;
import prinedor.hcg.util.My;
import prinedor.hcg.util.thread.HandledThread;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

public abstract class GenericPuzzleScreenController<S extends PuzzleInstance> extends PuzzleController<S>
{
	/**
	 * 
	 */
	private static final long	  serialVersionUID					 = -3365346225454561599L;

	// Buttons and Labels
	private JLabel				  nameLabel;
	private SoundButton			  sandboxButton;												// lets them sand-box if they want
	private SoundButton			  submitButton;
	private SoundButton			  undoButton, redoButton;
	private SoundButton			  zoomInButton, zoomHomeButton, zoomOutButton;
	private SoundButton			  startOverButton, resetVerticesButton;
	private SoundButton			  saveButton;												// saves solutions or puzzles
	private SoundButton			  runAlgorithmsButton;

	// Checkboxes and Radio Buttons
	private JRadioButton			editGraph, editPuzzle;
	private JCheckBox			  showIndices;

	// Graph editing menu options
	private JPopupMenu			  multiSelect;
	private JMenuItem			   copy;
	private JMenuItem			   paste;
	private JMenuItem			   specialPaste; // also does attaching
	private JMenuItem			   connectAllSelected;
	private JMenuItem			   disconnectAllSelected;
	private JMenuItem			   connectToSelected;
	private JMenuItem			   disconnectFromSelected;
	private JMenu				   doppelSelected;
	private JMenuItem			   deleteAll;
	private JMenu				   addPath;
	private JMenu				   insert;																// allows for insert stuff such as a path or already saved thing

	// Labels - split to have a title and a number
	private BoldLabel				timeLabelTitle, globalBestTitle, scoreTitle, userBestTitle, nextMoveTitle;													// At top of
																												// the screen
	private JLabel				  timeLabel, globalBest, scoreLabel, userBest;
	private JLabel				  nextMove;
	// set once the sandbox end message has been shown, so it is shown only once
	private boolean				 ignoreEnding;

	private JPanel				  otherMiddlePanel;

	private ProgressPanel		   resultsProgressPanel;

	private boolean				 hasShownMessage	  = false;  							// want to show message once, not
																								// every time game screen regained
																								// focus

	protected Date last_update;

	// EDIT TUTORIAL specific controls
	private JPanel				  commentPanel;																	// to lay out the comments
	private TextInputField			introductoryCommentTextArea;
	private TextArea				beforeActionTextArea, betweenActionTextArea,
			afterActionTextArea;

	private SoundButton			  deleteLastMoveOfTutorialButton, forwardButton, backwardButton,
			toBeginningButton, toEndButton;
	PuzzleInstance				  sandboxPuzzle;

	protected static Random		 r					 = new Random();

	// END EDIT TUTORIAL specific controls

	// phrases put at top of end puzzle dialog
	protected static String[]	   winPhrases			= { "Nice Job!",
			"You Rock!", "Way to go!", "You did it!", "Awesome!",
			"Amazing Performance!" };

	// EDIT TUTORIAL specific controls
	private BoldLabel			   overviewLabel;
	private BoldLabel			   beforeLabel;
	private BoldLabel			   betweenLabel;
	private BoldLabel			  afterLabel;
	
	@Override
	protected void init() {
		// The popup menu and progress panel exist before init2 runs, so subclasses can use them
		// there.
		createMultipleSelectedDialog();
		resultsProgressPanel = new ProgressPanel();
		init2();
	}

	//one init only happens in constructor, two happens for other stuff
	protected abstract void init2();

	@Override
	public String getControllerTitle() {
		return game.getGameName();
	}

	protected abstract String getSandboxEndMessage();

	/**
	 * editGraph exists only in editor modes; elsewhere this is always false.
	 */
	public boolean isInEditGraphMode() {
		if (editGraph != null && editGraph.isSelected()) {
			return true;
		}
		return false;
	}

	protected abstract void playSoundAndDoOtherGameSpecificThingsForEvent(
			Event<?> event);

	@Override
	public final void update(Observable o, Object arg) {
		// arg must be an Event; any other object makes this cast throw ClassCastException.
		Event<?> e = (Event<?>) arg;

		// handle common events
		if (e instanceof SubmitButtonClickedEvent) {
			// Submitting ends the game; the game's own completion event then drives handleEnd.
			game.endGame();
		} else if (e instanceof ClickCheckButtonEvent) {
			ClickCheckButtonEvent ce = (ClickCheckButtonEvent) e;
			// In a tutorial, a check request is only acted on when the event reports it was
			// allowed at this step.
			if (!game.isTutorial() || ce.getWasOk()) {
				showPlayScreenAlgorithmRunner(ce);
			}
		} else if (e instanceof TryItButtonEvent) {
			TryItButtonEvent tryItEvent = (TryItButtonEvent) e;
			if (!game.isTutorial() || tryItEvent.getWasOk()) {
				tryItFromPlayScreen(); // open the sandbox
			}
		} else if (e instanceof PuzzleCompletedEvent) {
			// Comments typed for the move that completed the puzzle are stored on that event
			// before the fields load the next one.
			if (mode == ScreenMode.EDIT_TUTORIAL) {
				updateTutorialComments(game.grossHistoryGetLastAddedEvent());
				loadCommentsForNextEvent();
			}
			// Refreshed before handleEnd so the buttons reflect the final state while the end
			// dialogs run. The call at the bottom runs again afterward.
			updateButtonsAndLabels();
			handleEnd();
		} else if (e instanceof TimePassedEvent) {
			// The clock label exists only in PLAY and MULTI_PLAY, but time is only updated in
			// PLAY.
			if (mode == ScreenMode.PLAY) {
				game.updateTimeTaken();
				long timeTaken = game.getTimeTaken();
				timeLabel.setText(Resources.formatBriefTimeTaken(timeTaken));
			}
		} else { // handle game-specific stuff
			playSoundAndDoOtherGameSpecificThingsForEvent(e);

			// Comments are attached only while recording new moves at the end of the history, not
			// while stepping through older ones.
			if (e instanceof RecordableEvent
					&& mode == ScreenMode.EDIT_TUTORIAL
					&& game.grossHistoryIteratorAtEnd()) {
				updateTutorialComments(game.grossHistoryGetLastAddedEvent());
				loadCommentsForNextEvent();
			}

			// submitButton exists only in PLAY with a refinable solution, matching
			// addSubmitButton.
			if (mode == ScreenMode.PLAY && game.isSolutionRefinable()) {
				submitButton.setEnabled(game.isCurrentStateValidSolution());
				// An explicit validity result overrides the state check just above.
				if (e instanceof IsValidResultEvent) {
					submitButton.setEnabled(((IsValidResultEvent) e).getAlgorithmResult());
				}
			}
		}
		updateButtonsAndLabels();
	}

	//========================================================================
	// methods for Buttons and Labels
	//========================================================================
	private void updateButtonsAndLabels()
	{
		// scoreLabel exists only in these two modes; see addBasicInformation.
		if (mode == ScreenMode.PLAY || mode == ScreenMode.MULTI_PLAY)
		{
			scoreLabel.setText("" + game.getScore());
		}

		if (!game.isLocked())
		{                                                                                                                  // can edit stuff
			// Sandboxes and view screens are always marked saved, so they never enable Save or ask
			// for confirmation on leaving.
			if (mode == ScreenMode.SANDBOX_FROM_PLAY
					|| mode == ScreenMode.SANDBOX_FROM_EDIT
					|| mode == ScreenMode.VIEW)
			{                                                 // sandboxes and view screens
				// always get
				// saved
				setSaved(true);
				game.setLocked(false);                                                   // unlock puzzle.
				startOverButton.setEnabled(true);
				resetVerticesButton.setEnabled(true);
			}
			else
			{                                                 // game not locked but not sandbox or view

				if (mode == ScreenMode.EDIT_TUTORIAL)
					updateEditTutorialButtonsAndLabel();

			}

			// Runs after the block above, so in VIEW the start-over button ends up disabled even
			// though the branch above enabled it.
			if (mode == ScreenMode.EDIT || mode == ScreenMode.VIEW
					|| mode == ScreenMode.MULTI_EDIT)
			{   // have different values for game.isLocked()
				startOverButton.setEnabled(false);
			}
			else
			{
				startOverButton.setEnabled(true);
			}

			// With no vertices there is nothing to reset.
			if (game.getNumberOfVertices() == 0)
				resetVerticesButton.setEnabled(false);
			else
				resetVerticesButton.setEnabled(true);

			redoButton.setEnabled(game.canRedo());
			undoButton.setEnabled(game.canUndo());
			saveButton.setEnabled(!isSaved());														// not
																											// grayed
																											// out
																											// if
																											// not
																											// saved
		}
		else
		{                                                                                                // puzzle is
																													// locked

			undoButton.setEnabled(false);
			redoButton.setEnabled(false);
			startOverButton.setEnabled(false);                                                        // cannot reset
																													// puzzle
			resetVerticesButton.setEnabled(false);

			// A locked tutorial still updates its navigation and Save button.
			if (mode == ScreenMode.EDIT_TUTORIAL)
				updateEditTutorialButtonsAndLabel();
			else
				saveButton.setEnabled(false);
		}
	}

	// Responds to the PuzzleCompletedEvent
	// this is called when the game ends.  Puzzle is completed and now WON!
	// handles auto-saving and saving
	// popups up awesome dialog box
	public void handleEnd()
	{
		switch (mode)
		{
			case PLAY:
			case MULTI_PLAY:
				saveFinishedAttempt();
				handlePuzzleEnd();
				break;
			case SANDBOX_FROM_PLAY:
			case SANDBOX_FROM_EDIT:
				// ignoreEnding makes the sandbox completion message appear once per screen. The
				// puzzle is unlocked every time so play can continue.
				if (!ignoreEnding)
				{
					handleSandboxEnd();
					ignoreEnding = true;
				}
				game.setLocked(false);
				break;
			case EDIT_TUTORIAL:
				handleEditTutorialEnd();
				break;
			default:
				// Non-playing modes never lock the puzzle on completion.
				game.setLocked(false); // EDIT, MULTI_EDIT, VIEW, REPLAY
		}
	}

	public JPanel getMiddlePanel()
	{
		return otherMiddlePanel;
	}

	private void updateNameLabel(String theName)
	{
		// A null or empty name shows "?" instead of an empty title.
		if (theName == null || theName.length() == 0)
		{
			nameLabel.setText("?");
			return;
		}
		final int MAX_FOR_ONE_LINE = 18;
		StringBuffer name = new StringBuffer(theName);
		int firstSpace = 0;
		int nextSpace = name.indexOf(" ", firstSpace);
		do // need to loop through inserting line breaks every time to ensure
		// name is split correctly
		{
			// Each word gets at most one break, after its 18th character. For a 25-letter word at
			// the start, the loop finds no space (nextSpace is -1), and the check after the loop
			// inserts a space at index 18, giving 18 + 7 characters. A 40-letter word is split 18
			// + 22.
			if (nextSpace - firstSpace > MAX_FOR_ONE_LINE)
			{
				name.insert(firstSpace + MAX_FOR_ONE_LINE, " ");
			}
			// nextSpace was found before any insert, so after an insert firstSpace lands on the
			// inserted space. The next indexOf finds that same space at distance 0, and the scan
			// moves on to the following word.
			firstSpace = nextSpace + 1;
			nextSpace = name.indexOf(" ", firstSpace);
		} while (nextSpace > 0);
		// The last word has no trailing space, so it is checked here after the loop. This also
		// covers a name with no spaces at all.
		if (name.length() - firstSpace > MAX_FOR_ONE_LINE)
		{
			name.insert(firstSpace + MAX_FOR_ONE_LINE, " ");
		}
		// The inserted spaces only give the HTML label a place to wrap; the text itself is not
		// shortened.
		nameLabel.setText("<html><center>" + name.toString()
				+ "</center></html>");
	}

	@Override
	protected void populateLowerPanel(JPanel lower)
	{
		// no lower panel for puzzle screen controllers
	}

	@Override
	protected void addToNavigationPanel(JPanel nav)
	{
		// no buttons for Generic Puzzle Screen Controllers
	}

	@Override
	protected void populateMiddlePanel(JPanel middle) {
		// The order matters. addEditorOptions must run before addSnapToGrid, which uses the radio
		// buttons it creates.
		Resources r = Resources.getResources();
		addBasicInformation(middle);

		otherMiddlePanel = new JPanel();
		otherMiddlePanel.setLayout(new MigLayout("insets 0 0 0 0"));
		middle.add(otherMiddlePanel, "align center, wrap");

		addEditorOptions(middle);
		addSnapToGrid(middle);
		addShowNodeIndicesOption(middle);

		addUndoAndRedo(middle, r);
		addZoomStuff(middle, r);
		addStartoverResetVertsAndSave(middle, r);
		addtryItButtonForPlayScreens(middle);
		addSubmitButton(middle);
		addEditorButtons(middle);
		addTutorialEditorStuff(middle, r);
		addDescription(middle);
	}

	private void addDescription(JPanel middle) {
		if (mode != ScreenMode.EDIT_TUTORIAL) {
			String desc = game.getDescription();
			if (desc != null && desc.length() > 0) {
				JComponent descriptionOutputArea = new TextPane(desc);
				ScrollPane jsp = new ScrollPane(descriptionOutputArea);
				jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				jsp.setBorder(Resources.getSubTitledBorder("Description"));
				middle.add(jsp, "align center, grow, w 150::, wrap, push");
				if (desc != null && desc.length() > 0) {
					descriptionOutputArea.setVisible(true);
					jsp.setVisible(true);
				} else {
					descriptionOutputArea.setVisible(false);
				}
			} else {
				middle.add(new JLabel(""), "align center, growy, w 100:150:, wrap, push");
			}
		}
	}

	private void addTutorialEditorStuff(JPanel middle, Resources r) {
		// The tutorial editor controls are not built for the "Graph" game. The text areas used by
		// the comment methods exist only when this block runs.
		if (mode == ScreenMode.EDIT_TUTORIAL && !game.getGameName().equals("Graph")) {
			middle.add(new JLabel(""), "gaptop 10, wrap");
			toBeginningButton = new SoundButton(r.getImageIcon("toStartIcon"));
			toBeginningButton.setToolTipText("Back to Beginning");
			toBeginningButton.setEnabled(true);
			toBeginningButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The current comment fields are saved onto the next event before the iterator
					// moves, so edits stay with the move they were written for.
					updateTutorialComments(game.grossHistoryGetNextEvent());
					game.grossHistoryToBeginning();
					refreshTutorialStuff();
				}
			});
			middle.add(toBeginningButton, "split 4, center");

			backwardButton = new SoundButton(r.getImageIcon("backwardIcon"));
			backwardButton.setToolTipText("Back One Move");
			backwardButton.setEnabled(true);
			backwardButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					boolean doIt = true;
					// At the end of the history there is no next event to hold typed comments, so
					// the user confirms before going back.
					if (game.grossHistoryIteratorAtEnd()
							&& (!introductoryCommentTextArea.getText().equals("") ||
							!beforeActionTextArea.getText().equals("") ||
							!betweenActionTextArea.getText().equals("") ||
							!afterActionTextArea.getText().equals("")))
					{
						doIt = UsefulDialogs.confirmThis(gui, "You have entered some comments for " +
								"the next event which you have not performed yet." +
								"This means there is nowhere to save the comments yet, so they will" +
								" not be discarded if you go to the previous move.  Are you sure you really want to go back?");
					}
					if (doIt)
					{
						updateTutorialComments(game.grossHistoryGetNextEvent());
						game.grossHistoryPrevious();
						refreshTutorialStuff();
					}
				}
			});
			middle.add(backwardButton, "center");

			forwardButton = new SoundButton(r.getImageIcon("forwardIcon"));
			forwardButton.setToolTipText("Forward One Move");
			forwardButton.setEnabled(false);
			forwardButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					updateTutorialComments(game.grossHistoryGetNextEvent());
					game.grossHistoryNext();
					refreshTutorialStuff();
				}
			});
			middle.add(forwardButton, "center");

			// SKIPS TO THE END OF THE TUTORIAL
			toEndButton = new SoundButton(r.getImageIcon("toEndIcon"));
			toEndButton.setToolTipText("Jump to End");
			toEndButton.setEnabled(false);
			toEndButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					updateTutorialComments(game.grossHistoryGetNextEvent());
					game.grossHistoryToEnd();
					refreshTutorialStuff();
				}
			});
			middle.add(toEndButton, "center, wrap");

			deleteLastMoveOfTutorialButton = new SoundButton(r.getImageIcon("deleteIcon"));
			deleteLastMoveOfTutorialButton.setToolTipText("Delete Last Move of Tutorial");
			deleteLastMoveOfTutorialButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					deleteLastEventFromTutorial();
				}
			});
			middle.add(deleteLastMoveOfTutorialButton, "center, wrap");

			// go to the middle
			commentPanel = new ScrollablePanel();
			nextMoveTitle = new BoldLabel("Next Move: ");
			nextMove = new JLabel("N/A");
			middle.add(nextMoveTitle, "alignx center, wrap");
			middle.add(nextMove, "alignx center, wrap");

			// Any typing in a comment box marks the tutorial unsaved and refreshes the Save
			// button.
			DocumentListener inputBoxListener = new DocumentListener() {

				@Override
				public void removeUpdate(DocumentEvent e) {
					setSaved(false);
					updateButtonsAndLabels();
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					setSaved(false);
					updateButtonsAndLabels();
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					setSaved(false);
					updateButtonsAndLabels();
				}

			};

			// Introductory Comments
			overviewLabel = new BoldLabel("Overview");
			introductoryCommentTextArea = new TextInputField(TextFieldFilter.NON_EVENT_DELIMITER_CHARACTERS, 30);
			introductoryCommentTextArea.getDocument().addDocumentListener(inputBoxListener);
			commentPanel.add(overviewLabel, "alignx center, wrap");
			commentPanel.add(introductoryCommentTextArea, "alignx center, wrap");

			// Before Action Comments
			beforeLabel = new BoldLabel("Before Action");
			beforeActionTextArea = new TextArea(TextFieldFilter.NON_EVENT_DELIMITER_CHARACTERS, "", 3, 20);
			beforeActionTextArea.getDocument().addDocumentListener(inputBoxListener);
			commentPanel.add(beforeLabel, "alignx center, wrap");
			commentPanel.add(beforeActionTextArea, "alignx center, wrap");

			// Between Action Comments
			betweenLabel = new BoldLabel("Between Action");
			betweenActionTextArea = new TextArea(TextFieldFilter.NON_EVENT_DELIMITER_CHARACTERS, "", 3, 20);
			betweenActionTextArea.getDocument().addDocumentListener(inputBoxListener);
			commentPanel.add(betweenLabel, "alignx center, wrap");
			commentPanel.add(betweenActionTextArea, "alignx center, wrap");

			// After Action Comments
			afterLabel = new BoldLabel("After Action");
			afterActionTextArea = new TextArea(TextFieldFilter.NON_EVENT_DELIMITER_CHARACTERS, "", 3, 20);
			afterActionTextArea.getDocument().addDocumentListener(inputBoxListener);
			commentPanel.add(afterLabel, "alignx center, wrap");
			commentPanel.add(afterActionTextArea, "alignx center, wrap");

			JScrollPane jsp = new JScrollPane(commentPanel);
			middle.add(jsp, "center, wrap");

			// Sets the initial enabled states. With an empty history, all navigation buttons start
			// disabled.
			updateEditTutorialButtonsAndLabel();                                                            // update the
																													// buttons
																													// to
																													// reflect
																													// the
																													// new
																													// state
																													// of our
																													// tutorial
		}
	}

	private void addStartoverResetVertsAndSave(JPanel middle, Resources r) {
		// Always created, even when not added to the panel, because updateButtonsAndLabels sets
		// its state in every mode.
		startOverButton = new SoundButton(r.getImageIcon("restartIcon"));
		if (mode == ScreenMode.PLAY || mode == ScreenMode.MULTI_PLAY ||
				mode == ScreenMode.SANDBOX_FROM_PLAY || mode == ScreenMode.SANDBOX_FROM_EDIT) {
			startOverButton.setToolTipText("Start the puzzle over");
			startOverButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					boolean doIt = UsefulDialogs.confirmThis(gui, "Are you sure you want to start over?  " +
							"This will reset the puzzle back to the initial configuration, " +
							"including the locations of the vertices.");
					if (doIt) {
						game.restart();
					}
				}
			});
			middle.add(startOverButton, "split, center");
		}

		// Always created for the same reason as startOverButton. isMovingEnabled is read only once
		// here, when the panel is built.
		resetVerticesButton = new SoundButton(r.getImageIcon("resetLocationsIcon"));
		if (isMovingEnabled() && mode != ScreenMode.EDIT &&
				mode != ScreenMode.MULTI_EDIT && mode != ScreenMode.MULTI_PLAY) {
			resetVerticesButton.setToolTipText("Resets all nodes to their initial locations");
			resetVerticesButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					game.resetVerticesToInitialLocations();
				}
			});
			middle.add(resetVerticesButton, "split, center");
			if (game.getNumberOfVertices() == 0) {
				resetVerticesButton.setEnabled(false);
			}
		}

		// saving
		saveButton = new SoundButton(r.getImageIcon("saveIcon"));
		saveButton.setToolTipText("Save (Hot Key: CTRL-S)");
		saveButton.setEnabled(false);
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveIt();
			}
		});
		middle.add(saveButton, "align center, wrap");
	}

	private void addZoomStuff(JPanel middle, Resources r) {
		// zoomstuff
		zoomInButton = new SoundButton(r.getImageIcon("zoomInIcon"));
		zoomInButton.setToolTipText("Zoom In");
		zoomInButton.setEnabled(true);
		zoomInButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				view.zoomIn();
			}
		});
		middle.add(zoomInButton, "split 3, center");

		zoomHomeButton = new SoundButton(r.getImageIcon("zoomHomeIcon"));
		zoomHomeButton.setToolTipText("Original Size/Location");
		zoomHomeButton.setEnabled(true);
		zoomHomeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				view.zoomHome();
			}
		});
		middle.add(zoomHomeButton, "center");

		zoomOutButton = new SoundButton(r.getImageIcon("zoomOutIcon"));
		zoomOutButton.setToolTipText("Zoom Out");
		zoomOutButton.setEnabled(true);
		zoomOutButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				view.zoomOut();
			}
		});
		middle.add(zoomOutButton, "center, wrap");
	}

	private void addUndoAndRedo(JPanel middle, Resources r) {
		undoButton = new SoundButton(r.getImageIcon("undoIcon"));
		undoButton.setToolTipText("Undo (Hot Key: CTRL-Z)");
		undoButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				game.undo();
			}
		});
		middle.add(undoButton, "align center, split");
		// A game that already has history starts with Undo enabled.
		if (!game.canUndo()) {
			undoButton.setEnabled(false);
		}

		redoButton = new SoundButton(r.getImageIcon("redoIcon"));
		redoButton.setToolTipText("Redo (Hot Key: CTRL-Y)");
		redoButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				game.redo();
			}
		});
		middle.add(redoButton, "align center, wrap");
		if (!game.canRedo()) {
			redoButton.setEnabled(false);
		}
	}

	private void addShowNodeIndicesOption(JPanel middle) {
		showIndices = new JCheckBox("Show node indices");
		showIndices.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				game.setShowIndices(showIndices.isSelected());
			}
		});
		middle.add(showIndices, "align center, wrap");
	}

	private void addSnapToGrid(JPanel middle) {
		switch (mode) {
		case MULTI_EDIT:
			// Graph-editing mode is selected by default. For a GraphInstance the radio buttons are
			// not shown, so MULTI_EDIT always stays in graph mode there.
			editGraph.setSelected(true);
			if (!(game instanceof GraphInstance)) {
				middle.add(editPuzzle, "wrap");
				middle.add(editGraph, "wrap");
			}

			JCheckBox snapToGridBox = new JCheckBox("Snap to grid");
			snapToGridBox.setSelected(game.getGraph().isSnapToGrid());
			snapToGridBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						game.getGraph().setSnapToGrid(true);
					} else {
						game.getGraph().setSnapToGrid(false);
					}
				}
			});
			middle.add(snapToGridBox, "align center, wrap");
			break;
		default:
			break;
		}
	}

	private void addEditorButtons(JPanel middle) {
		if (mode == ScreenMode.EDIT || mode == ScreenMode.MULTI_EDIT ||
				mode == ScreenMode.VIEW || mode == ScreenMode.SANDBOX_FROM_EDIT) {
			ArrayList<AlgorithmInstanceClass> algs = DataSource.getDS().getProblems().getAlgorithmsForProblem(game.getGameName());
			// Only allow mods and admins to run algorithms inside the puzzle screen controller
			if (algs != null && algs.size() > 0 && DataSource.getDS().getUser().isModOrAdmin()) {
				runAlgorithmsButton = new SoundButton("Algorithms");
				runAlgorithmsButton.setEnabled(true);
				runAlgorithmsButton.addActionListener(new ActionListener() {
					@Override
					@SuppressWarnings("unchecked")
					public void actionPerformed(ActionEvent e) {
						// The algorithms run on a copy whose initial state is the current state,
						// so the puzzle being edited is not changed.
						PuzzleInstance copy = game.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState();
						AlgorithmRunner.getAlgorithmRunner(gui, copy, false, true);
					}
				});
				middle.add(runAlgorithmsButton, "align center, wrap");
			}
			// The outer condition already admits SANDBOX_FROM_EDIT; this excludes it so a sandbox
			// cannot open another sandbox from here.
			if (!game.getGameName().equals("Graph") && mode != ScreenMode.SANDBOX_FROM_PLAY && mode != ScreenMode.SANDBOX_FROM_EDIT) {
				sandboxButton = new SoundButton("Try it");
				sandboxButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						sandboxCurrentPuzzle();
					}
				});
				sandboxButton.setEnabled(true);
				middle.add(sandboxButton, "align center, wrap");
			}
		}
	}

	private void addEditorOptions(JPanel middle) {
		if (mode == ScreenMode.EDIT || mode == ScreenMode.MULTI_EDIT ||
				mode == ScreenMode.VIEW || mode == ScreenMode.SANDBOX_FROM_EDIT) {
			editPuzzle = new JRadioButton("Edit puzzle");
			editPuzzle.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Selections made while editing the graph are cleared when switching back to
					// puzzle editing.
					if (editPuzzle.isSelected()) {
						game.clearAllSelections();
					}
				}
			});
			editGraph = new JRadioButton("Edit graph");
			ButtonGroup editModeButtons = new ButtonGroup();
			editModeButtons.add(editPuzzle);
			editModeButtons.add(editGraph);
			// The "Edit puzzle" option is selected by default, so isInEditGraphMode is false until
			// the user switches.
			editPuzzle.setSelected(true);
		}
	}

	private void addSubmitButton(JPanel middle) {
		if (mode == ScreenMode.PLAY && game.isSolutionRefinable()) {
			submitButton = new SoundButton("Submit It");
			submitButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					game.submit();
				}
			});
			// A resumed solution may already be valid.
			submitButton.setEnabled(game.isCurrentStateValidSolution());
			middle.add(submitButton, "align center, wrap");
		}
	}

	private void addtryItButtonForPlayScreens(JPanel middle) {
		/* Tries to add a "try-it" button if available */
		if (mode == ScreenMode.PLAY && game.getTryItInstanceForUseOnPlayScreen() != null) {
			sandboxButton = new SoundButton("Try It");
			sandboxButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					game.runTryIt();
				}
			});
			sandboxButton.setEnabled(true);
			middle.add(sandboxButton, "align center, wrap");
		} else if (mode == ScreenMode.SANDBOX_FROM_PLAY && game.getTryItInstanceForUseOnPlayScreen() != null) {
			sandboxButton = new SoundButton("Try It"); //<- if there is a Try It button
			sandboxButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					tryItFromPlayScreen();
				}
			});
			sandboxButton.setEnabled(true);
			middle.add(sandboxButton, "align center, wrap");
		}
	}

	private void addBasicInformation(JPanel middle) {
		nameLabel = new JLabel();
		updateNameLabel(game.getPuzzleName());
		nameLabel.setFont(Resources.SUBTITLE_FONT);
		middle.add(nameLabel, "span, align center, growy, wrap");

		if (mode == ScreenMode.PLAY || mode == ScreenMode.MULTI_PLAY) {
			JPanel infoPanel = new JPanel(new MigLayout("insets 0 0 0 0",
					"align center", ""));

			userBestTitle = new BoldLabel("Your Best");
			// A negative personal best means none is recorded and is shown as N/A.
			int bestScore = game.getPersonalBest();
			String best = (bestScore >= 0 ? "" + bestScore : "N/A");
			userBest = new JLabel(best);
			infoPanel.add(userBestTitle, "align left");
			infoPanel.add(userBest, "align right, wrap");

			// The global best is only shown for playable puzzles; otherwise -1 is used and "?" is
			// shown.
			if (game.getVisibility() == Puzzle.VisibilityType.playable)
			{
				bestScore = game.getGlobalBest();
			}
			else
				bestScore = -1;

			best = (bestScore >= 0 ? "" + bestScore : "?");
			globalBestTitle = new BoldLabel("Global Best");
			globalBest = new JLabel(best);
			infoPanel.add(globalBestTitle, "align left");
			infoPanel.add(globalBest, "align right, wrap");

			scoreTitle = new BoldLabel("Current Score");
			scoreLabel = new JLabel("0");
			infoPanel.add(scoreTitle, "align left");
			infoPanel.add(scoreLabel, "align right, wrap");

			timeLabelTitle = new BoldLabel("Time  ");
			infoPanel.add(timeLabelTitle, "span, split, align left");
			timeLabel = new JLabel(Resources.formatBriefTimeTaken(game
					.getTimeTaken()));
			infoPanel.add(timeLabel, "align right, wrap, gapbottom 10");

			middle.add(infoPanel, "wrap");
		}
	}

	protected boolean handleSaving()
	{
		switch (mode)
		{
			case PLAY:
				return saveAttempt(false);
			case MULTI_PLAY:
				return saveAttempt(false);
			case EDIT:
				return savePuzzle();
			case MULTI_EDIT:
				boolean worked = saveGraph();
				// &= does not short-circuit, so the puzzle is saved even when the graph save
				// failed. The result is true only if both succeed.
				if (!(game instanceof GraphInstance))
				{
					worked &= savePuzzle();    // this way saving will do everything the
					// user cares about.
				}
				return worked;
			case EDIT_TUTORIAL:
				return saveTutorial();
		}
		// Sandboxes, VIEW and REPLAY have nothing to save and report false.
		return false;
	}

	private boolean saveGraph()
	{
		// A graph ID of -1 means the graph has never been inserted, so it needs a name and a new
		// row.
		if (game.getGraph().getGraph().getGraphID() == -1)
		{
			String newName;
			if (game instanceof GraphInstance)
			{
				newName = UsefulDialogs.getGraphName(gui, "");
				updateNameLabel(newName);
			}
			else
			{
				// A puzzle's graph is named from the puzzle with a fixed prefix and made
				// non-editable once stored.
				newName = "4-->" + game.getPuzzleName();
				game.getGraph().setEditable(false);            //stop them from changing it up
			}
			if (newName != null)
			{
				Graph graph = game.getGraph().getGraph();
				graph.setGraphName(newName);
				// The graph is moved to its home position before being stored, as every save path
				// here does.
				graph.translateGraphToHome();
				int graphID = DataSource.getDS().insertGraph(graph);
				graph.setGraphID(graphID);
				game.getGraph().getGraph().setGraphID(graphID);
				graph.setUserID(DataSource.getDS().getUser().getUserID());
				game.setUserID(DataSource.getDS().getUser().getUserID());
				setSaved(true);
				return true;
			}
			else
			{
				// A null name means the naming dialog was cancelled; nothing is stored.
				return false;    // they canceled out of the dialog
			}
		}
		else
		{
			GraphWithData theGraph = game.getGraph();
			theGraph.translateGraphToHome();
			boolean s = DataSource.getDS().updateGraph(theGraph.getGraph());
			setSaved(s);
			return s;
		}
	}

	private boolean isSaved()
	{
		// Tutorial editing tracks the saved state on its event history, not on the puzzle.
		if (mode == ScreenMode.EDIT_TUTORIAL)
			return game.grossHistoryIsSaved();
		else
			return game.isSaved();
	}

	private void setSaved(boolean setSaved)
	{
		if (mode == ScreenMode.EDIT_TUTORIAL)
			game.grossHistorySetSaved(setSaved);
		else                         // it is just another controller require saving
			game.setSaved(setSaved);

		// Keeps the Save button in step with the flag, so saveButton must exist before this is
		// first called.
		saveButton.setEnabled(!setSaved);
	}

	//method that saves the puzzle (edit screen)
	private boolean savePuzzle()
	{
		DataSource ds = DataSource.getDS();
		boolean saved = ds.updatePuzzleData(game.getPuzzleID(), game.currentPuzzleDataToString());
		setSaved(saved);
		return saved;
	}

	/**
	 * Saves a finished attempt, re-saving it if it already has a name and
	 * auto-saving it otherwise.
	 */
	protected void saveFinishedAttempt()
	{
		game.getGraph().translateGraphToHome();
		// A finished attempt that already has a name, including an AUTOSAVE one, is updated in
		// place. Only an unnamed attempt gets a new hidden row.
		if (game.getAttemptName() != null)
		{
			resaveAttempt();
		}
		else
		{
			autoSaveAttempt();
		}
	}

	/**
	 * This will bring up a regular popup asking for the name of the save if the
	 * attempt has no name yet or was only auto-saved.
	 *
	 * @param forceSave save even if nothing changed
	 * @return true if the attempt was saved
	 */
	protected boolean saveAttempt(boolean forceSave)
	{
		// Returns false without storing anything when there is nothing new, unless forceSave is
		// set.
		if (isSaved() && !forceSave)
			return false;
		game.getGraph().translateGraphToHome();
		String name = game.getAttemptName();
		if (name == null)
		{
			String newName = UsefulDialogs.askForSolutionName(gui, game);
			if (newName != null)
			{	// this is for new solutions.  In this case, we ask the user what to name it, and save it
				return saveNewAttempt(newName);
			}
		}
		else if (!name.startsWith("AUTOSAVE"))
		{
			return resaveAttempt();
		}
		else
		{ // is an autosave, and therefore finished.
			String newName = UsefulDialogs.askForSolutionName(gui, game);
			if (newName != null)
			{
				return renameAttempt(newName);
			}
		}
		// Reached when a naming dialog was cancelled.
		return false;
	}

	private boolean saveTutorial()
	{
		// At the end of the history there is no next event, so comments typed there cannot be
		// stored; the user is told they remain in the boxes.
		if (game.grossHistoryIteratorAtEnd() &&
				(!introductoryCommentTextArea.getText().equals("") ||
						!beforeActionTextArea.getText().equals("") ||
						!betweenActionTextArea.getText().equals("") ||
						!afterActionTextArea.getText().equals("")))
		{
			UsefulDialogs.showMessage(gui, "Latest Comments Will Not be Saved", "You have entered some comments for " +
					"the next event which you have not performed yet." +
					"  This means there is nowhere to save the comments yet, so they will" +
					" not be saved.  They will not be deleted, however.");
		}
		updateTutorialComments(game.grossHistoryGetNextEvent());        // last in case last hit was a key

		// Every save inserts a new Tutorial row built from the whole history string.
		Tutorial tut = new Tutorial();
		tut.setPuzzleId(game.getPuzzleID());
		tut.setTutorialData(game.getSolutionAsString());

		boolean saved = DataSource.getDS().insertTutorial(tut);
		setSaved(saved);
		return saved;
	}

	/**
	 * Renames the current attempt and marks it as user visible.
	 *
	 * @param newName The new name
	 */
	private boolean renameAttempt(String newName)
	{
		// The visibility flag 1 makes an auto-saved attempt appear in the user's list.
		// autoSaveAttempt stores 0.
		boolean worked = DataSource.getDS().updateSolution(game.getSolutionID(), newName, 1);    // marks
		// it
		// as
		// user
		// visible
		if (!worked)
			return false;
		game.setAttemptName(newName);
		setSaved(true);
		return true;
	}

	/**
	 * Saves the changes made to the current attempt. This is only called when
	 * the attempt has already been saved.
	 */
	private boolean resaveAttempt()
	{
		Solution sol = game.getSolution();
		sol.setUserID(DataSource.getDS().getUser().getUserID());
		boolean worked = DataSource.getDS().updateSolution(sol);
		setSaved(worked);
		return worked;
	}

	/**
	 * Saves the current attempt as a new attempt.
	 */
	private boolean saveNewAttempt(String newName)
	{
		Solution sol = game.getSolution();
		sol.setUserID(DataSource.getDS().getUser().getUserID());
		sol.setName(newName);
		int solutionID = DataSource.getDS().insertSolution(sol);
		// insertSolution returns -1 on failure; the attempt then stays unnamed and unsaved.
		if (solutionID != -1)
		{
			game.setSolutionID(solutionID);
			game.setAttemptName(newName);
			setSaved(true);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * This autosaves the puzzle so they can come back to it later. Note that
	 * this is only called when the puzzle has never been saved before.
	 */
	private boolean autoSaveAttempt()
	{
		Solution sol = game.getSolution();
		sol.setUserID(DataSource.getDS().getUser().getUserID());
		sol.setUserVisible(0);    // don't show this one in their list of attempts
		int solutionID = DataSource.getDS().insertSolution(sol);
		if (solutionID != -1)
		{
			// The name starts with "AUTOSAVE". saveAttempt and the completion dialog check this
			// prefix to treat the attempt as not yet named by the user.
			game.setAttemptName("AUTOSAVE XYZ");
			game.setSolutionID(solutionID);
			setSaved(true);
			return true;
		}
		return false;
	}

	private void deleteLastEventFromTutorial()
	{
		// Deleting marks the tutorial unsaved, redraws the view, then reloads the fields for
		// whatever event now comes next.
		game.grossHistoryDeleteLastEvent();
		setSaved(false);
		game.sendMeaninglessEvent();
		loadCommentsForNextEvent();
		updateButtonsAndLabels();
	}

	/**
	 * Copies the comments in the text boxes into the given event, marking the
	 * tutorial as unsaved for every comment that changed. Does nothing if e is
	 * null.
	 *
	 * @param e The event
	 */
	public void updateTutorialComments(Event<?> e)
	{
		if (e != null)
		{
			// Each field is written only when it differs from the event's stored text, so
			// unchanged comments leave the saved flag alone.
			if (!introductoryCommentTextArea.getText().equals(e.getRealIntroductoryComment()))
			{
				e.setIntroductoryComment(introductoryCommentTextArea.getText());
				setSaved(false);
			}

			if (!beforeActionTextArea.getText().equals(e.getRealBeforeActionComment()))
			{
				e.setBeforeActionComment(beforeActionTextArea.getText());
				setSaved(false);
			}

			if (!betweenActionTextArea.getText().equals(e.getRealBetweenActionComment()))
			{
				e.setBetweenActionComment(betweenActionTextArea.getText());
				setSaved(false);
			}

			if (!afterActionTextArea.getText().equals(e.getRealAfterActionComment()))
			{
				e.setAfterActionComment(afterActionTextArea.getText());
				setSaved(false);
			}
		}
	}

	// redraws and updates comments
	private void refreshTutorialStuff()
	{
		loadCommentsForNextEvent();
		game.sendMeaninglessEvent();        // this will actually force the
		// displays and components to get
		// updated.
	}

	/**
	 * This loads the comments from the next event in the series. This assumes
	 * that the current event has already been updated. If there is no next
	 * event, gives empty strings and "N/A" for the defaults.
	 */
	private void loadCommentsForNextEvent()
	{
		boolean wasSaved = isSaved();                                                                                  //
																															// this
																															// is
																															// because
																															// we
																															// use
																															// isSaved
																															// and
																															// setSaved
																															// to
																															// throw
																															// a
																															// wrench
																															// in
																															// our
																															// saving
																															// by
																															// changing
																															// the
																															// GUI,
																															// then
																															// setting
																															// if
																															// to
																															// not
																															// saved
																															// by
																															// simply
																															// loading
																															// data!
		if (game.grossHistoryIteratorAtEnd())
		{
			// There is no next event at the end of the history, so the fields are cleared and the
			// tooltips show N/A.
			introductoryCommentTextArea.setText("");
			beforeActionTextArea.setText("");
			betweenActionTextArea.setText("");
			afterActionTextArea.setText("");
			overviewLabel.setToolTipText("default: N/A");
			beforeLabel.setToolTipText("default: N/A");
			betweenLabel.setToolTipText("default: N/A");
			afterLabel.setToolTipText("default: N/A");
		}
		else
		{
			Event<?> e = game.grossHistoryGetNextEvent();                                                                    //
																															// get the
																															// next event
																															// in the
																															// cycle
			introductoryCommentTextArea.setText(e.getRealIntroductoryComment());
			beforeActionTextArea.setText(e.getRealBeforeActionComment());
			betweenActionTextArea.setText(e.getRealBetweenActionComment());
			afterActionTextArea.setText(e.getRealAfterActionComment());
			overviewLabel.setToolTipText("default: " + e.getDefaultIntroductoryComment());
			beforeLabel.setToolTipText("default: " + e.getDefaultBeforeActionComment());
			betweenLabel.setToolTipText("default: " + e.getDefaultBetweenActionComment());
			afterLabel.setToolTipText("default: N/A");                                                        //
																															// always
																															// just
																															// NA.
		}
		// Restores the flag captured at the top. Without it, every setText above would leave the
		// tutorial marked unsaved even though nothing was edited.
		setSaved(wasSaved);
	}

	/**
	 * updates the buttons and labels in Edit_tutorial mode
	 */
	private void updateEditTutorialButtonsAndLabel()
	{
		// Does nothing unless getDifficultyLevel() is 1.
		if (game.getDifficultyLevel() == 1)
		{
			saveButton.setEnabled(!isSaved());                                                                 //
																													// if
																													// everything
																													// is
																													// saved
																													// then
																													// gray out
																													// the
																													// button
			TutorialData tutData = game.getTutorialData();
			if (tutData != null && tutData.areThereMoreEvents())
				nextMove.setText(tutData.getCurrentEvent().toString());
			else
			{ // might have
				// finished a
				// tutorial but
				// then
				// selected
				// undo so it
				// is not
				// finished
				nextMove.setText("none");
			}

			// Overwrites the tutorial-data text above whenever a next event exists in the history.
			Event<?> e = game.grossHistoryGetNextEvent();
			int numberEvents = game.grossHistorySize();
			// Example: next event index 0 in a history of 5 shows "Next Move (1/5)".
			int eventnumber = 1 + game.grossHistoryGetNextEventIndex(); // 1 +
			// because
			// we
			// start
			// count
			// at 0
			if (e != null)
			{
				nextMoveTitle.setText("Next Move (" + eventnumber + "/" + numberEvents + ")");
				nextMove.setText(e.toString());
			}
			else
			{
				nextMoveTitle.setText("Next Move");
				nextMove.setText("N/A");
			}

			// Delete is enabled only at the end, since only the last event can be removed.
			// Beginning and end each disable the buttons that would move past them.
			if (game.grossHistorySize() == 0)
			{
				deleteLastMoveOfTutorialButton.setEnabled(false);
				backwardButton.setEnabled(false);
				forwardButton.setEnabled(false);
				toBeginningButton.setEnabled(false);
				toEndButton.setEnabled(false);
			}
			else if (game.grossHistoryIteratorAtEnd())
			{ // hit last event
				deleteLastMoveOfTutorialButton.setEnabled(true);
				backwardButton.setEnabled(true);
				forwardButton.setEnabled(false);
				toBeginningButton.setEnabled(true);
				toEndButton.setEnabled(false);
			}
			else if (game.grossHistoryIteratorAtBeginning())
			{ // are at beginning of history
				deleteLastMoveOfTutorialButton.setEnabled(false);
				backwardButton.setEnabled(false);
				forwardButton.setEnabled(true);
				toBeginningButton.setEnabled(false);
				toEndButton.setEnabled(true);
			}
			else
			{  // not at beginning and not at end of tutorial
				deleteLastMoveOfTutorialButton.setEnabled(false);
				backwardButton.setEnabled(true);
				forwardButton.setEnabled(true);
				toBeginningButton.setEnabled(true);
				toEndButton.setEnabled(true);
			}
		}
	}


	@Override
	public void start()
	{
		super.start();
		if (!hasShownMessage
				&& (mode == ScreenMode.PLAY || mode == ScreenMode.MULTI_PLAY))
		{
			if (game.getMessage() != null)
			{// tell them about what problem they are solving
				// The timer is stopped while the information dialog is open, so reading time is
				// not counted toward the puzzle time.
				game.stopTimer();
				UsefulDialogs.showMessage(gui, "Puzzle Information",
						game.getMessage());
				game.startTimer();
			}
			else if (game.isTutorial())
			{
				// A tutorial with no message starts its timer here, because no dialog path above
				// started it.
				game.startTimer();  //if they didn't get a message for tutorial, start timer
			}
			// Set after the first PLAY or MULTI_PLAY start, so returning to this screen does not
			// show the message again.
			hasShownMessage = true;
		}
		// A non-null sandboxPuzzle means this screen is being shown again after a try-it sandbox
		// opened by tryItFromPlayScreen.
		if (sandboxPuzzle != null)
		{
			boolean valid = sandboxPuzzle.isCurrentStateValidSolution();
			// Cleared before the result is used, so each sandbox result is reported only once even
			// if start runs again.
			sandboxPuzzle = null;
			if (game.tryItResultsAreBinding())
			{
				if (valid)
				{
					UsefulDialogs
							.showMessage(
									gui,
									"Your solution is a valid solution",
									"Good news!  Your puzzle is <b>valid</b>  You can now submit your solution or try to improve it.");
				}
				else
				{
					UsefulDialogs
							.showMessage(
									gui,
									"Your solution is NOT a valid solution",
									"Oops!  Your puzzle is <i>NOT</i> <b>valid</b> or you didn't run any algorithms.  Keep trying until you find a valid solution.");
				}
			}
			if (mode == ScreenMode.EDIT_TUTORIAL)
			{
				// In tutorial editing, the event just added when the sandbox opened receives the
				// validity result, so replaying the tutorial can use it.
				Event<?> e = game.grossHistoryGetLastAddedEvent(); // we just added
				// a try-it
				// result
				// here when
				// we get
				// back (edit
				// tutorial
				// specific).
				if (e instanceof TryItButtonEvent)
				{
					TryItButtonEvent tryItEvent = (TryItButtonEvent) e;
					tryItEvent.setAlgorithmResult(valid);
				}
			}
			// The result is always sent to the game, whether or not the dialogs above were shown.
			game.sendAlgorithmResult(valid);
		}
		updateButtonsAndLabels();
	}

	//stop and cleanup are whenever this screen loses control of the monitor
	@Override
	public void stop() {
		super.stop();
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}

	public boolean saveIt() {
		boolean saved = handleSaving();
		setSaved(saved || isSaved());
		return saved;
	}

	@Override
	public GenericHelpPanel getHelpPanel()
	{
		if (mode == ScreenMode.EDIT_TUTORIAL)
		{
			return new EditTutorialHelpPanel(gui);
		}
		String helpName = null;
		if (mode == ScreenMode.EDIT || mode == ScreenMode.MULTI_EDIT)
		{
			helpName = game.getEditHelpClassName();
		}
		else if (mode == ScreenMode.PLAY || mode == ScreenMode.MULTI_PLAY)
		{
			helpName = game.getHelpClassName();
		}
		else    // sandboxes, view and replay have no help panel
		{
			return null;
		}
		// A null class name or a null instance is caught and gives no help panel. An instance that
		// is not a GenericHelpPanel also gives null.
		try
		{
			Object instance = My.createInstanceWithName(helpName);
			if (GenericHelpPanel.class.isAssignableFrom(instance.getClass()))
			{
				GenericHelpPanel helpPanel = (GenericHelpPanel) instance;
				// Multi-mode screens initialise the panel with true.
				if (mode == ScreenMode.MULTI_EDIT || mode == ScreenMode.MULTI_PLAY)
				{
					helpPanel.init(true);
				}
				else
				{
					helpPanel.init(false);
				}
				return helpPanel;
			}
		}
		catch (NullPointerException e)
		{
			return null;
		}
		return null;
	}

	///////////////THIS IS FOR MULTI SELECT COMPONENT

	private void createMultipleSelectedDialog()
	{

		multiSelect = new JPopupMenu("Edit");
		copy = new JMenuItem("Copy");
		copy.setMnemonic('c');
		copy.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				game.copySelected();
			}
		});

		paste = new JMenuItem("Paste");
		paste.setMnemonic('p');
		paste.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Point clickedPoint = getClickedPoint();
				game.pasteCopyOfSelected(clickedPoint.x, clickedPoint.y);
			}
		});

		deleteAll = new JMenuItem("Delete");
		deleteAll.setMnemonic('d');
		deleteAll.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// With no selection, Delete falls back to the vertex under the right click.
				if (game.getSelectedVertices().size() > 0)
				{
					game.deleteSelected();
				}
				else
				{
					ArrayList<Vertex> v = new ArrayList<Vertex>();
					v.add(getClickedVertex());
					game.getGraph().removeSubgraph(v);
				}
			}
		});

		specialPaste = new JMenuItem("Paste and connect");
		specialPaste.setMnemonic('a');
		specialPaste.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Point clickedPoint = getClickedPoint();
				game.pasteAndConnectCopyOfSelected(clickedPoint.x, clickedPoint.y);
			}
		});

		connectAllSelected = new JMenuItem("Connect");
		connectAllSelected.setMnemonic('o');
		connectAllSelected.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				game.connectAllSelectedVertices();
			}
		});

		disconnectAllSelected = new JMenuItem("Disconnect");
		disconnectAllSelected.setMnemonic('s');
		disconnectAllSelected.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				game.disconnectSelected();
			}
		});

		connectToSelected = new JMenuItem("Connect to selected");
		connectToSelected.setMnemonic('t');
		connectToSelected.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				game.connectToSelected(getClickedVertex());
			}
		});

		disconnectFromSelected = new JMenuItem("Disconnect from selected");
		disconnectFromSelected.setMnemonic('f');
		disconnectFromSelected.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				game.disconnectFromSelected(getClickedVertex());
			}
		});

		insert = new JMenu("Insert");
		insert.setMnemonic('i');

		multiSelect.add(connectToSelected);
		multiSelect.add(disconnectFromSelected);
		multiSelect.addSeparator();
		multiSelect.add(copy);
		multiSelect.add(paste);
		multiSelect.add(specialPaste);
		multiSelect.addSeparator();
		multiSelect.add(connectAllSelected);
		multiSelect.add(disconnectAllSelected);
		multiSelect.addSeparator();
		multiSelect.add(deleteAll);
		multiSelect.addSeparator();
		multiSelect.add(insert);
		JMenuItem Add = new JMenuItem("Add");
		insert.add(Add);
		Add.setEnabled(false);
		insert.addSeparator();

		//////////////////////////////////DOppelganger
		doppelSelected = new JMenu("Doppelgagner");
		JMenu connected = new JMenu("Connected");
		JMenu unconnected = new JMenu("Unconnected");
		JMenuItem length = new JMenuItem("Count");
		JMenuItem clength = new JMenuItem("Count");
		clength.setEnabled(false);
		length.setEnabled(false);
		connected.add(length); /////////////////DOppelganger
		unconnected.add(clength);
		doppelSelected.add(connected);
		doppelSelected.add(unconnected);
		connected.addSeparator();
		unconnected.addSeparator();
		insert.add(doppelSelected);

		// adds connected or unconnected copies of the selected vertex
		ActionListener doppel = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The action command is "true n" for connected copies or "false n" for unconnected
				// copies, with n from 1 to 9.
				String[] parts = e.getActionCommand().split(" "); //either true 1 or false 1
				boolean connected = Boolean.parseBoolean(parts[0]);
				int num = Integer.parseInt(parts[1]);
				game.addDoppelganger(game.getFirstSelected(), getClickedPoint(), num, connected);
			}
		};

		// The disabled "Count" items added earlier act as headings above these choices.
		for (int i = 1; i < 10; i++)
		{
			JMenuItem jmi1 = new JMenuItem("" + i);
			jmi1.setActionCommand("false " + i);
			jmi1.addActionListener(doppel);

			JMenuItem jmi2 = new JMenuItem("" + i);
			jmi2.setActionCommand("true " + i);
			jmi2.addActionListener(doppel);

			unconnected.add(jmi1);
			connected.add(jmi2);
		}

		//////////////////////////////////////////////////////////horizontal path = Path(n, 1)
		addPath = new JMenu("horizontal path");
		length = new JMenuItem("Length");
		addPath.add(length); /////////////////Horizontal Path
		length.setEnabled(false);
		addPath.addSeparator();
		addPath.setMnemonic('h');
		insert.add(addPath);

		ActionListener path2 = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int num = Integer.parseInt(e.getActionCommand());
				Graph g = GraphFactory.createPath(getClickedPoint(), num, 1);
				// The new graph is already placed at the clicked point, so it is added with no
				// extra offset.
				game.addGraph(new Point(0, 0), g);
			}
		};

		// Path lengths offered are 2 to 20; the third createPath argument (1 here, 3 below)
		// selects the layout named in the menu.
		for (int i = 2; i < 21; i++)
		{
			JMenuItem jmi = new JMenuItem("" + i);
			jmi.setActionCommand("" + i);
			jmi.addActionListener(path2);
			addPath.add(jmi);
		}

		/////////////////////////////////////////////////////slanted path = Path(n, 3)
		addPath = new JMenu("slanted path");
		length = new JMenuItem("Length");
		addPath.add(length); /////////////////Slanted Path
		length.setEnabled(false);
		addPath.addSeparator();
		addPath.setMnemonic('l');
		insert.add(addPath);

		ActionListener path3 = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int num = Integer.parseInt(e.getActionCommand());
				Graph g = GraphFactory.createPath(getClickedPoint(), num, 3);
				game.addGraph(new Point(0, 0), g);
			}
		};

		for (int i = 2; i < 21; i++)
		{
			JMenuItem jmi = new JMenuItem("" + i);
			jmi.setActionCommand("" + i);
			jmi.addActionListener(path3);
			addPath.add(jmi);
		}
		//////////////////////////CYCLE////////////////////////////////////////////
		addPath = new JMenu("cycle");
		length = new JMenuItem("Length");
		addPath.add(length); /////////////////CYCLE
		length.setEnabled(false);
		addPath.addSeparator();
		addPath.setMnemonic('c');
		insert.add(addPath);

		ActionListener cycle = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int num = Integer.parseInt(e.getActionCommand());
				// The last argument grows with the size. Example: a 10-cycle passes 200. Only the
				// cycle is wrapped with the game's default vertex data before adding.
				Graph cycle = GraphFactory.createCycle(getClickedPoint(), num, num * 20);
				GraphWithData c2 = new GraphWithData(cycle, game.getDefaultVertexDataObject());
				game.addGraphWithData(new Point(0, 0), c2);
			}
		};

		// Cycles and cliques are offered from 3 to 20 vertices; stars and wheels, below, from 4 to
		// 20.
		for (int i = 3; i < 21; i++)
		{
			JMenuItem jmi = new JMenuItem("" + i);
			jmi.setActionCommand("" + i);
			jmi.addActionListener(cycle);
			addPath.add(jmi);
		}
		//////////////////////////CLIQUE////////////////////////////////////////////
		addPath = new JMenu("clique");
		JMenuItem size = new JMenuItem("Size");
		addPath.add(size); /////////////////CLique
		size.setEnabled(false);
		addPath.addSeparator();
		addPath.setMnemonic('q');
		insert.add(addPath);

		ActionListener clique = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int num = Integer.parseInt(e.getActionCommand());
				Graph cycle = GraphFactory.createClique(getClickedPoint(), num, num * 20);
				game.addGraph(new Point(0, 0), cycle);
			}
		};

		for (int i = 3; i < 21; i++)
		{
			JMenuItem jmi = new JMenuItem("" + i);
			jmi.setActionCommand("" + i);
			jmi.addActionListener(clique);
			addPath.add(jmi);
		}
		//////////////////////// STAR ///////////////////////////////////////
		addPath = new JMenu("star");
		size = new JMenuItem("Size");
		addPath.add(size); ///////////////// Star
		size.setEnabled(false);
		addPath.addSeparator();
		addPath.setMnemonic('s');
		insert.add(addPath);

		ActionListener star = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int num = Integer.parseInt(e.getActionCommand());
				Graph g = GraphFactory.createStar(getClickedPoint(), num, num * 20);
				game.addGraph(new Point(0, 0), g);
			}
		};

		for (int i = 4; i < 21; i++)
		{
			JMenuItem jmi = new JMenuItem("" + i);
			jmi.setActionCommand("" + i);
			jmi.addActionListener(star);
			addPath.add(jmi);
		}
		//////////////////////// WHEEL ///////////////////////////////////////
		addPath = new JMenu("wheel");
		size = new JMenuItem("Size");
		addPath.add(size); ///////////////// Wheel
		size.setEnabled(false);
		addPath.addSeparator();
		addPath.setMnemonic('w');
		insert.add(addPath);

		ActionListener wheel = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int num = Integer.parseInt(e.getActionCommand());
				Graph g = GraphFactory.createWheel(getClickedPoint(), num, num * 20);
				game.addGraph(new Point(0, 0), g);
			}
		};

		for (int i = 4; i < 21; i++)
		{
			JMenuItem jmi = new JMenuItem("" + i);
			jmi.setActionCommand("" + i);
			jmi.addActionListener(wheel);
			addPath.add(jmi);
		}
		//////////////////////// COMPLETE BIPARTITE ///////////////////////////////////////
		addPath = new JMenu("complete bipartite");
		JMenuItem part = new JMenuItem("Partition 1");
		addPath.add(part); ///////////////// Complete
		part.setEnabled(false);
		addPath.addSeparator();
		addPath.setMnemonic('b');
		insert.add(addPath);

		ActionListener bipartite = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The command "i,j" is split at the comma, so "3,5" gives partitions of 3 and 5.
				int num1 = Integer.parseInt(e.getActionCommand().substring(0,
						e.getActionCommand().indexOf(',')));
				int num2 = Integer.parseInt(e.getActionCommand().substring(
						e.getActionCommand().indexOf(',') + 1));
				Graph g = GraphFactory.createCompleteBipartite(getClickedPoint(), num1, num2);
				game.addGraph(new Point(0, 0), g);
			}
		};

		// Both partitions range from 2 to 20, giving 19 submenus of 19 items each.
		for (int i = 2; i < 21; i++)
		{
			JMenu jmi = new JMenu("K" + i + ",");
			JMenuItem part2 = new JMenuItem("Partition 2");
			jmi.add(part2);
			part2.setEnabled(false);
			jmi.addSeparator();
			for (int j = 2; j < 21; j++)
			{
				JMenuItem jmi2 = new JMenuItem("" + j);
				jmi2.setActionCommand("" + i + "," + j);
				jmi2.addActionListener(bipartite);
				jmi.add(jmi2);
			}
			addPath.add(jmi);
		}
		///////////////Adds the cartesian product menu item
		JMenuItem addProduct = new JMenuItem("cartesian product");
		addProduct.setMnemonic('p');
		insert.add(addProduct);

		ActionListener cartProduct = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Graph graph1 = UsefulDialogs.chooseGraphInstance(gui, false);
				if (graph1 != null)
				{
					// The second graph is asked for only if the first was chosen; cancelling
					// either adds nothing.
					Graph graph2 = UsefulDialogs.chooseGraphInstance(gui, false);
					if (graph2 != null)
					{
						Graph g = GraphFactory.createCartesianProduct(getClickedPoint(), graph1, graph2);
						game.addGraph(new Point(0, 0), g);
					}
				}
			}
		};
		addProduct.addActionListener(cartProduct);

		//	/////////////////////////tensor product///////////////////////////
		addProduct = new JMenuItem("tensor product");
		addProduct.setMnemonic('t');
		insert.add(addProduct);

		ActionListener tensProduct = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Graph graph1 = UsefulDialogs.chooseGraphInstance(gui, false);
				if (graph1 != null)
				{
					Graph graph2 = UsefulDialogs.chooseGraphInstance(gui, false);
					if (graph2 != null)
					{
						Graph g = GraphFactory.createTensorProduct(getClickedPoint(), graph1, graph2);
						game.addGraph(new Point(0, 0), g);
					}
				}
			}
		};
		addProduct.addActionListener(tensProduct);
		////////////////////////////////////////Adds graph
		addProduct = new JMenuItem("graph from database");
		addProduct.setMnemonic('g');
		insert.add(addProduct);

		ActionListener addGraph = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Graph g = UsefulDialogs.chooseGraphInstance(gui, false);
				if (g != null)
				{
					// Unlike the generated shapes, a stored graph is added at the clicked point.
					game.addGraph(getClickedPoint(), g);
				}
			}
		};
		addProduct.addActionListener(addGraph);
	}

	protected void handlePuzzleEnd() {
		// The wait runs on its own thread, so handleEnd returns while the view finishes animating.
		// The view is polled every 50 ms.
		Thread endPuzzle = new HandledThread(gui) {
			@Override
			public void run() {
				// wait for animation to finish so it looks awesome!
				while (view.isStillAnimating()) {
					try {
						Thread.sleep(50);
					} catch(InterruptedException e) {
						My.handleException(e);
					}
				}

				// yay!
				showPuzzleCompletedDialog();
			}
		};
		endPuzzle.start();
	}

	public abstract void handleLeftCanvasClick(int extendedModifiers);

	public abstract void handleRightCanvasClick(int extendedModifiers);

	public abstract void handleZeroSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint);

	public abstract void handleZeroSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint);

	public abstract void handleOneSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint);

	public abstract void handleOneSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint);

	public abstract void handleMultipleSelectedRightClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint);

	public abstract void handleMultipleSelectedLeftClick(int extendedModifiers, Vertex clickedVertex, Point clickedPoint);

	public abstract void handlePuzzleSpecificKeyPressed(int theKeyCode);

	public abstract void handlePuzzleSpecificKeyPressedWithCTRL(int theKeyCode);

	public abstract void handlePuzzleSpecificKeyTyped(char theKey);

	////////////////////////////////////////MULTISELECT ASSIST/////////////////////////////////////

	/**
	 * Handles a right click while there were no vertices selected. extendedModifiers and clickedVertex will allow the
	 * logic for a game to trigger different events, even if the same GUI event is causing them.
	 *
	 * @param extendedModifiers The set of pressed Modifier keys
	 * @param clickedVertex     The vertex that was clicked or null if no vertex was clicked
	 * @param clickedPoint      The point clicked, after the view has been rotated
	 */
	@Override
	public void handleZSRC(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		// VIEW ignores every canvas click. Each handler below routes to the graph editor only
		// while "Edit graph" is selected; otherwise the game subclass handles it.
		if (mode == ScreenMode.VIEW)
		{
			return;
		}
		if (isInEditGraphMode())
		{
			handleZeroSelectedRightClickGE(extendedModifiers);
		}
		else
		{
			handleZeroSelectedRightClick(extendedModifiers, clickedVertex, clickedPoint);
		}
	}

	/**
	 * Handles a left click while there were no vertices selected. extendedModifiers and clickedVertex will allow the
	 * logic for a game to trigger different events, even if the same GUI event is causing them.
	 *
	 * @param extendedModifiers The set of pressed Modifier keys
	 * @param clickedVertex     The vertex that was clicked or null if no vertex was clicked
	 * @param clickedPoint      The point clicked, after the view has been rotated
	 */
	@Override
	public void handleZSLC(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		if (mode == ScreenMode.VIEW)
		{
			return;
		}
		if (isInEditGraphMode())
		{
			handleZeroSelectedLeftClickGE(extendedModifiers, clickedVertex, clickedPoint);
		}
		else
		{
			handleZeroSelectedLeftClick(extendedModifiers, clickedVertex, clickedPoint);
		}
	}

	/**
	 * Handles a right click when exactly one vertex is selected. extendedModifiers and clickedVertex will allow the
	 * logic for a subclass to trigger different events, even if the same GUI action is causing them.
	 *
	 * @param extendedModifiers The set of pressed Modifier keys
	 * @param clickedVertex     The vertex that was clicked to trigger the action
	 * @param clickedPoint      The point clicked, after the view has been rotated
	 */
	@Override
	public void handleOSRC(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		if (mode == ScreenMode.VIEW)
		{
			return;
		}
		if (isInEditGraphMode())
		{
			handleOneSelectedRightClickGE(extendedModifiers, clickedVertex, clickedPoint);
		}
		else
		{
			handleOneSelectedRightClick(extendedModifiers, clickedVertex, clickedPoint);
		}
	}

	public void handleOneSelectedLeftClickGE(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		// One selected vertex behaves exactly like several.
		handleMultipleSelectedLeftClickGE(extendedModifiers, clickedVertex, clickedPoint);
	}

	/**
	 * Handles a left click when exactly one vertex is selected. extendedModifiers and clickedVertex will allow the
	 * logic for a subclass to trigger different events, even if the same GUI action is causing them.
	 *
	 * @param extendedModifiers The set of pressed Modifier keys
	 * @param clickedVertex     The vertex that was clicked to trigger the action
	 * @param clickedPoint      The point clicked, after the view has been rotated
	 */
	@Override
	public void handleOSLC(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		if (mode == ScreenMode.VIEW)
		{
			return;
		}
		if (isInEditGraphMode())
		{
			handleOneSelectedLeftClickGE(extendedModifiers, clickedVertex, clickedPoint);
		}
		else
		{
			handleOneSelectedLeftClick(extendedModifiers, clickedVertex, clickedPoint);
		}
	}

	/**
	 * Handles a right click when more than one vertex is selected. extendedModifiers and clickedVertex will allow the
	 * logic for a subclass to trigger different events, even if the same GUI action is causing them.
	 *
	 * @param extendedModifiers The set of pressed Modifier keys
	 * @param clickedVertex     The vertex that was clicked to trigger the action
	 * @param clickedPoint      The point clicked, after the view has been rotated
	 */
	@Override
	public void handleMSRC(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		if (mode == ScreenMode.VIEW)
		{
			return;
		}
		if (isInEditGraphMode())
		{
			handleMultipleSelectedRightClickGE(extendedModifiers, clickedVertex, clickedPoint);
		}
		else
		{
			handleMultipleSelectedRightClick(extendedModifiers, clickedVertex, clickedPoint);
		}
	}

	/**
	 * Handles a left click when more than one vertex is selected. extendedModifiers and clickedVertex will allow the
	 * logic for a subclass to trigger different events, even if the same GUI action is causing them.
	 *
	 * @param extendedModifiers The set of pressed Modifier keys
	 * @param clickedVertex     The vertex that was clicked to trigger the action
	 * @param clickedPoint      The point clicked, after the view has been rotated
	 */
	@Override
	public void handleMSLC(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		if (mode == ScreenMode.VIEW)
		{
			return;
		}
		if (isInEditGraphMode())
		{
			handleMultipleSelectedLeftClickGE(extendedModifiers, clickedVertex, clickedPoint);
		}
		else
		{
			handleMultipleSelectedLeftClick(extendedModifiers, clickedVertex, clickedPoint);
		}
	}

	/**
	 * Handles a right click on the canvas (and not on a vertex).
	 *
	 * @param extendedModifiers The set of pressed Modifier keys
	 * @param clickedPoint      The point clicked, after the view has been rotated
	 */
	@Override
	public void handleRCC(int extendedModifiers, Point clickedPoint)
	{
		if (mode == ScreenMode.VIEW)
		{
			return;
		}
		if (isInEditGraphMode())
		{
			handleRightCanvasClickGE(extendedModifiers, clickedPoint);
		}
		else
		{
			handleRightCanvasClick(extendedModifiers);
		}
	}

	/**
	 * Handles a left click on the canvas (and not on a vertex).
	 *
	 * @param extendedModifiers The set of pressed Modifier keys
	 * @param clickedPoint      The point clicked, after the view has been rotated
	 */
	@Override
	public void handleLCC(int extendedModifiers, Point clickedPoint)
	{
		if (mode == ScreenMode.VIEW)
		{
			return;
		}
		if (isInEditGraphMode())
		{
			handleLeftCanvasClickGE(extendedModifiers, clickedPoint);
		}
		else
		{
			handleLeftCanvasClick(extendedModifiers);
		}
	}

	public void handleZeroSelectedRightClickGE(int extendedModifiers)
	{
		// The menu is shown only when the platform reports a popup trigger; other right clicks are
		// ignored here.
		if (wasPopupTriggered())
		{
			copy.setEnabled(false);
			paste.setEnabled(game.copyRequested());
			specialPaste.setEnabled(game.isSpecialCopyOK());
			connectAllSelected.setEnabled(false);
			disconnectAllSelected.setEnabled(false);
			connectToSelected.setEnabled(false);
			disconnectFromSelected.setEnabled(false);
			doppelSelected.setEnabled(false);
			deleteAll.setEnabled(true);

			showPopup(multiSelect); //popups up the edit dialog
		}
	}

	//this is Zero Selected Left Click
	public void handleZeroSelectedLeftClickGE(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		game.addToSelected(clickedVertex);
		Resources.getResources().playSoundFX("selectedSound");
	}

	//this is one selected right click
	public void handleOneSelectedRightClickGE(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		if (wasPopupTriggered())
		{
			copy.setEnabled(false);
			paste.setEnabled(false);
			specialPaste.setEnabled(false);
			connectAllSelected.setEnabled(false);
			disconnectAllSelected.setEnabled(false);
			connectToSelected.setEnabled(!clickedVertex.isSelected());
			doppelSelected.setEnabled(false);
			// Disconnecting is offered only for an unselected vertex that isTarget reports true
			// for.
			disconnectFromSelected.setEnabled(!clickedVertex.isSelected() && clickedVertex.isTarget());
			deleteAll.setEnabled(clickedVertex.isSelected());

			showPopup(multiSelect);
		}
	}

	public void handleMultipleSelectedLeftClickGE(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		// Clicking the only selected vertex deselects it. Any other click replaces the whole
		// selection with the clicked vertex.
		if (clickedVertex.isSelected() && game.getNumberSelected() == 1)
		{
			game.clearAllSelections();
		}
		else
		{
			game.clearAllSelections();
			handleZeroSelectedLeftClickGE(extendedModifiers, clickedVertex, clickedPoint);
		}
	}

	public void handleMultipleSelectedRightClickGE(int extendedModifiers, Vertex clickedVertex, Point clickedPoint)
	{
		if (wasPopupTriggered())
		{
			copy.setEnabled(true);
			paste.setEnabled(game.copyRequested());
			specialPaste.setEnabled(game.copyRequested() &&
					game.isSpecialCopyOK());
			connectAllSelected.setEnabled(clickedVertex.isSelected());
			disconnectAllSelected.setEnabled(
					clickedVertex.isSelected());
			connectToSelected.setEnabled(!clickedVertex.isSelected());
			doppelSelected.setEnabled(false);
			disconnectFromSelected.setEnabled(
					!clickedVertex.isSelected() && clickedVertex.isTarget());
			deleteAll.setEnabled(clickedVertex.isSelected());

			showPopup(multiSelect);
		}
	}

	public void handleRightCanvasClickGE(int extendedModifiers, Point clickedPoint)
	{
		if (wasPopupTriggered())
		{
			copy.setEnabled(game.getSelectedVertices().size() > 0);
			paste.setEnabled(game.copyRequested());
			specialPaste.setEnabled(game.copyRequested() &&
					game.isSpecialCopyOK());
			// Connecting or disconnecting all selected vertices needs at least two.
			if (game.getNumberSelected() >= 2)
			{
				connectAllSelected.setEnabled(true);
				disconnectAllSelected.setEnabled(true);
			}
			else
			{
				connectAllSelected.setEnabled(false);
				disconnectAllSelected.setEnabled(false);
			}
			doppelSelected.setEnabled(false);
			disconnectFromSelected.setEnabled(false);
			connectToSelected.setEnabled(false);

			if (game.getNumberSelected() >= 1)
				deleteAll.setEnabled(true);
			else
				deleteAll.setEnabled(false);

			// Overrides the false set above; the doppelganger menu needs exactly one selected
			// vertex.
			if (game.getNumberSelected() == 1)
			{
				doppelSelected.setEnabled(true);
			}
			else
			{
				doppelSelected.setEnabled(false);
			}

			showPopup(multiSelect);
		}
	}

	//on left click on blank canvas, if nothing selected then add vertex
	public void handleLeftCanvasClickGE(int extendedModifiers, Point clickedPoint) {
		// A click on empty canvas adds a vertex only when nothing is selected. Otherwise it just
		// clears the selection.
		if (game.getNumberSelected() == 0) {
			game.addVertex(clickedPoint);
		} else {
			game.clearAllSelections();
		}
	}

	/**
	 * Handles when the user scrolls.
	 *
	 * @param e The MouseWheelEvent
	 */
	@Override
	public void handleMouseWheel(MouseWheelEvent e) {}

	/**
	 * @return true if movement should be enabled. False otherwise
	 */
	@Override
	public boolean isMovingEnabled()
	{
		switch (mode)
		{
			case EDIT:
			case VIEW:
			case REPLAY:
				return false;
			case MULTI_EDIT:
				// In MULTI_EDIT, moving and selecting follow the edit-graph radio button.
				return isInEditGraphMode();
			default:
				return true;
		}
	}

	/**
	 * @return true if selection should be enabled. False otherwise
	 */
	@Override
	public boolean isSelectingEnabled()
	{
		switch (mode)
		{
			case EDIT:
			case VIEW:
			case REPLAY:
				return false;
			case MULTI_EDIT:
				return isInEditGraphMode();
			default:
				return true;
		}
	}

	/**
	 * This is called to send a key that was typed into the canvas and not into a text box.
	 *
	 * @param theKey the typed character
	 */
	@Override
	public final void handleKeyTyped(char theKey)
	{
		handlePuzzleSpecificKeyTyped(theKey);
	}

	/**
	 * This is called to send information about something that happened when the canvas had focus.
	 *
	 * @param theKeyCode the VK code
	 */
	@Override
	public final void handleKeyPressed(int theKeyCode)
	{
		switch (theKeyCode)
		{
			case KeyEvent.VK_BACK_SPACE:
			case KeyEvent.VK_DELETE:
				// Delete keys act only while editing a graph. All other keys go to the subclass.
				if (mode == ScreenMode.EDIT || (mode == ScreenMode.MULTI_EDIT && isInEditGraphMode()))
				{
					game.deleteSelected();
				}
				break;
			default:
				handlePuzzleSpecificKeyPressed(theKeyCode);
		}
	}

	/**
	 * This is called to send information about CTRL+keys
	 *
	 * @param theKeyCode the VK code
	 */
	@Override
	public final void handleKeyPressedWithCTRL(int theKeyCode)
	{
		switch (theKeyCode)
		{
			case KeyEvent.VK_S:
				saveIt();
				break;
			case KeyEvent.VK_1:
				// Ctrl+1 toggles between puzzle and graph editing, only in MULTI_EDIT.
				if (mode == ScreenMode.MULTI_EDIT)
				{
					if (isInEditGraphMode())
					{
						editPuzzle.setSelected(true);
					}
					else
					{
						editGraph.setSelected(true);
					}
				}
				break;
			case KeyEvent.VK_C:
				if (mode == ScreenMode.EDIT || (mode == ScreenMode.MULTI_EDIT && isInEditGraphMode()))
				{
					game.copySelected();
				}
				break;
			case KeyEvent.VK_V:
				if (mode == ScreenMode.EDIT || (mode == ScreenMode.MULTI_EDIT && isInEditGraphMode()))
				{
					// Unlike the menu Paste, which uses the clicked point, the key shortcut passes
					// 0, 0.
					game.pasteCopyOfSelected(0, 0);
				}
				break;
			case KeyEvent.VK_X:
				if (mode == ScreenMode.EDIT || (mode == ScreenMode.MULTI_EDIT && isInEditGraphMode()))
				{
					// Copy must come before delete so the cut vertices are still there to copy.
					game.copySelected();
					game.deleteSelected();
				}
				break;
			default:
				handlePuzzleSpecificKeyPressedWithCTRL(theKeyCode);
		}
	}

	//////////////DIALOGS BELOW

	/**
	 * Shows the message for finishing a sandbox puzzle.
	 */
	protected void handleSandboxEnd()
	{
		UsefulDialogs.showMessage(gui, "You Finished!", getSandboxEndMessage());
	}

	/**
	 * Assumes mode equals ScreenMode.EDIT_TUTORIAL;
	 */
	protected void handleEditTutorialEnd()
	{
		// Finishing a tutorial saves it automatically.
		saveTutorial();
		UsefulDialogs.showMessage(gui, "You Finished the tutorial!", "Now you are done.  Go test it.");
	}

	//overrides it and asks if they really want to leave page.
	@Override
	protected void backAction() {
		// A locked puzzle skips the prompt because its saving is automatic. Tutorial editing
		// always asks when unsaved. Sandboxes, view and replay screens have nothing to save; their
		// moves can leave the puzzle marked unsaved after the last update marked it saved.
		boolean nothingToSave = mode == ScreenMode.SANDBOX_FROM_PLAY || mode == ScreenMode.SANDBOX_FROM_EDIT
				|| mode == ScreenMode.VIEW || mode == ScreenMode.REPLAY;
		if (!nothingToSave && !isSaved() && (mode == ScreenMode.EDIT_TUTORIAL || !game.isLocked())) {    // doesn't ask for confirmation if
			// automatically saving, has no bearing on
			// them.
			boolean doIt = UsefulDialogs.confirmThis(gui, "You have unsaved changes.  Are you sure you want to leave this page?");
			if (doIt) {
				super.backAction();
			}
		} else {
			super.backAction();
		}
	}

	/**
	 * This method gets called when the user has successfully completed the
	 * puzzle. This shows how they did, including scores, global points and
	 * newly unlocked achievements.
	 */
	public void showPuzzleCompletedDialog() {
		Frame f = gui.getParentFrame();
		final JDialog winDialog = new JDialog(f, "You completed the puzzle", true);
		winDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				winDialog.dispose();
				gui.displayPrevious();
			}
		});
		winDialog.setLayout(new MigLayout("insets 0 0 0 0"));
		winDialog.setResizable(false);

		JPanel mainPanel = new JPanel(new MigLayout("insets 0 0 0 0",
				"[grow][align left]"));

		String phrase = "";
		int score = game.getScore();
		// Both bests are read before the setters below, so the rest of the dialog shows the values
		// from before this attempt.
		final int globalBest = game.getGlobalBest();
		final int persBest = game.getPersonalBest();
		long timeTaken = game.getTimeTaken();

		int basePoints = game.getBasePoints();
		int improvementBonus = game.getImprovementBonus();
		int highScoreBonus = game.getHighScoreBonus();
		int firstTimeBonus = game.getFirstTimeBonus();

		// The total is always shown, but zero parts are hidden below. Example: 10 base + 5
		// improvement + 0 high-score + 20 first-time = 35, shown with three lines and the total.
		int totalGlobalPointsEarned = basePoints + improvementBonus +
				highScoreBonus + firstTimeBonus;

		// In this branch a lower score is better, and -1 means no best is recorded yet. Example:
		// global 10, personal 12, score 11. Global is not beaten (11 >= 10), personal is beaten
		// (11 < 12), so the result is "New Personal High Score!".
		if (game.isLowerScoreBetter()) {
			// If globalBest is -1, the else branch makes this score both the global and the
			// personal best.
			if (score >= globalBest && globalBest != -1) {
				if (score >= persBest && persBest != -1) {
					phrase = winPhrases[r.nextInt(winPhrases.length)];
				} else {
					phrase = "New Personal High Score!";
					game.setPersonalBest(score);
				}
			} else {
				phrase = "New Global High Score!";
				game.setGlobalBest(score);
				game.setPersonalBest(score);
			}
		} else {
			// In this branch a higher score is better. A -1 best loses to any score of 0 or more,
			// so a first completion counts as a new global best.
			if (score > globalBest) {
				phrase = "New Global High Score!";
				game.setGlobalBest(score);
				game.setPersonalBest(score);
			} else if (score > persBest) {
				phrase = "New Personal High Score!";
				game.setPersonalBest(score);
			} else {
				phrase = winPhrases[r.nextInt(winPhrases.length)];
			}
		}
		mainPanel.setBorder(Resources.getSubTitledBorder(phrase));
		mainPanel.add(new BoldLabel("Score: "), "");
		mainPanel.add(new JLabel("" + score), "wrap");

		mainPanel.add(new BoldLabel("Time: "), "");
		mainPanel.add(new JLabel(Resources.formatTimeTaken(timeTaken)), "wrap");

		// -1 means no earlier best; it is shown as N/A.
		if (persBest == -1 || score < persBest) {
			mainPanel.add(new BoldLabel("Previous Best: "), "");
		} else {
			mainPanel.add(new BoldLabel("Personal Best: "), "");
		}
		if (persBest == -1) {
			mainPanel.add(new JLabel("N/A"), "wrap");
		} else {
			mainPanel.add(new JLabel("" + persBest), "wrap");
		}

		if (globalBest == -1 || score < globalBest) {
			mainPanel.add(new BoldLabel("Previous Global Best: "), "");
		} else {
			mainPanel.add(new BoldLabel("Global Best: "), "");
		}

		if (globalBest == -1) {
			mainPanel.add(new JLabel("N/A"), "wrap");
		} else {
			mainPanel.add(new JLabel("" + globalBest), "wrap");
		}

		JPanel globalScorePanel = new JPanel(new MigLayout("insets 0 0 0 0"));
		globalScorePanel.add(new BoldLabel("Global Points"), "wrap");
		if (basePoints != 0) {
			globalScorePanel.add(new BoldLabel("Base Points: "));
			globalScorePanel.add(new JLabel(basePoints + ""), "wrap");
		}
		if (improvementBonus != 0) {
			globalScorePanel.add(new BoldLabel("Improvement Bonus: "));
			globalScorePanel.add(new JLabel(improvementBonus + ""), "wrap");
		}
		if (highScoreBonus != 0) {
			globalScorePanel.add(new BoldLabel("High Score Bonus: "));
			globalScorePanel.add(new JLabel(highScoreBonus + ""), "wrap");
		}
		if (firstTimeBonus != 0) {
			globalScorePanel.add(new BoldLabel("First Time Bonus: "));
			globalScorePanel.add(new JLabel(firstTimeBonus + ""), "wrap");
		}
		globalScorePanel.add(new BoldLabel("Total Global Points: "));
		globalScorePanel.add(new BoldLabel(totalGlobalPointsEarned + ""));

		globalScorePanel.setBorder(Resources.getSubTitledBorder(""));
		mainPanel.add(globalScorePanel, "center, span 2, growx, wrap");

		// the progress bars
		mainPanel.add(resultsProgressPanel, "center, span 2, wrap");
		// The progress panel is built once in init and animated each time this dialog opens.
		resultsProgressPanel.animatedUpdate();

		// These buttons save your solution, start the game over, and return
		// to the previous screen
		final SoundButton requestSave = new SoundButton("Save ");
		String name = game.getAttemptName();

		// if they have not saved yet, give them a chance to save!
		if (name != null && !name.startsWith("AUTOSAVE"))
		{
			requestSave.setText("Saved");
			requestSave.setEnabled(false);
		}
		else
		{
			requestSave.setEnabled(true);
			requestSave.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// forceSave is needed because finishing the puzzle already auto-saved it, so
					// isSaved() is true and a normal save would return early.
					if (saveAttempt(true))
					{
						requestSave.setText("Saved");
						requestSave.setEnabled(false);
					}
				}
			});
		}
		mainPanel.add(requestSave, "span 2, split 3");

		// restart the game
		SoundButton tryAgainButton = new SoundButton("Try Again");
		tryAgainButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				game.restart();
				winDialog.dispose();
			}
		});
		mainPanel.add(tryAgainButton, "");

		// go back to previous screen
		SoundButton chooseNewPuzzle = new SoundButton("Back");
		chooseNewPuzzle.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				winDialog.dispose();
				gui.displayPrevious();
			}
		});
		mainPanel.add(chooseNewPuzzle, "");
		winDialog.add(mainPanel, "");

		// ACHIEVEMENTS PANEL

		ArrayList<PostGameAchievement> achievements = DataSource.getDS().getNewAchievements();
		if (achievements != null && !achievements.isEmpty()) {
			JPanel achievementsPanel = new JPanel(new MigLayout("insets 0 0 0 0, w 175:null:600",
					"[grow]"));
			achievementsPanel.setBorder(Resources.getSubTitledBorder("Achievements Unlocked:"));

			// Holds the user-achievement IDs in list order, so they can all be marked viewed in
			// one call.
			int[] userAchievementIDs = new int[achievements.size()];
			int count = 0;
			for (PostGameAchievement achievement : achievements) {
				JPanel current = new JPanel(new MigLayout("insets 0 0 0 0",
						"[grow][grow, align left]"));
				achievementsPanel.add(new JLabel(Resources.getResources().getImageIcon(
						achievement.getImageName())));

				String probName = "";
				// A positive problem ID takes precedence over the family ID. If neither is
				// positive, the subtitle stays empty.
				if (achievement.getProblemID() > 0) {
					Problem p = DataSource.getDS().getProblems().getProblemFromID(
							achievement.getProblemID());
					probName = p.getName();
				} else if (achievement.getProblemFamilyID() > 0) {
					ProblemFamily p = DataSource.getDS().getProblems().getProblemFamilyFromID(
							achievement.getProblemFamilyID());
					probName = p.getName();
				}

				JLabel subName = new JLabel(probName);
				JLabel nameLabel = new JLabel(achievement.getName());

				current.add(nameLabel, "split 2, flowy");
				nameLabel.setFont(Resources.DIALOG_FONT_BOLD);
				current.add(subName);
				subName.setFont(Resources.DIALOG_FONT_ITALIC);

				achievementsPanel.add(current, "wrap");

				userAchievementIDs[count] = achievement.getUserAchievementsID();
				count++;
			}

			// don't show these guys again...
			DataSource.getDS().markAchievementsViewed(userAchievementIDs);

			winDialog.add(achievementsPanel, "growy");
			Resources.getResources().playSoundFX("victory");
		} else {
			Resources.getResources().playSoundFX("gameCompletedSound");
		}

		winDialog.pack();
		winDialog.setLocationRelativeTo(f);
		// The dialog is modal, so this call blocks the calling thread until the dialog is
		// disposed.
		winDialog.setVisible(true);
	}

	//this is the algorithm runner called from PlayScreen
	@SuppressWarnings("unchecked")
	private void showPlayScreenAlgorithmRunner(ClickCheckButtonEvent ce)
	{
		// The passed flags differ from the editor's Algorithms button, which passes false, true.
		AlgorithmRunner<?> runit = AlgorithmRunner.getAlgorithmRunner(gui, game,
				true, false);
		boolean valid = runit.doesAnyAlgorithmGiveValidSolution();
		// In tutorial editing, the result is kept on the check event as well as sent to the game.
		if (mode == ScreenMode.EDIT_TUTORIAL)
			ce.setAlgorithmResult(valid);
		game.sendAlgorithmResult(valid);

		if (valid)
		{
			UsefulDialogs
					.showMessage(
							gui,
							"Your solution is a valid solution",
							"Good news!  Your puzzle is <b>valid</b>  You can now submit your solution or try to improve it.");
		}
		else
		{
			UsefulDialogs
					.showMessage(
							gui,
							"Your solution is NOT a valid solution",
							"Oops!  Your puzzle is <i>NOT</i> <b>valid</b>.  Keep trying until you find a valid solution.");
		}
		// The submit button may change after a validity result, so the controls are refreshed.
		updateButtonsAndLabels();
	}

	/**
	 * Opens a SplitScreen with a copy of the current puzzle whose initial
	 * state is the current state.
	 */
	private void sandboxCurrentPuzzle()
	{
		PuzzleInstance copy = game.copyPuzzleSoItHasInitialStateTheSameAsMyCurrentState();

		SplitScreen sandbox = PuzzleScreenFactory.createSandboxFromEditScreen(gui, copy);
		gui.switchScreen(sandbox);
		// The copy is unlocked only after the sandbox screen has been switched to.
		copy.setLocked(false);
	}

	/*
	 * Opens the instance that the author set for use with tryIt Allows user to
	 * tryIt
	 */
	private void tryItFromPlayScreen()
	{
		PuzzleInstance copy = game.getTryItInstanceForUseOnPlayScreen();
		// The sandbox starts from the try-it instance's current state.
		copy.makeCurrentStateInitialState();
		SplitScreen sandbox = PuzzleScreenFactory.createSandboxFromPlayScreen(gui, copy);
		// Only these modes, with a refinable solution, keep the sandbox puzzle so start() can
		// report its validity on return.
		if ((mode == ScreenMode.PLAY || mode == ScreenMode.EDIT_TUTORIAL)
				&& game.isSolutionRefinable())
		{
			sandboxPuzzle = sandbox.getPuzzle();
		}
		gui.switchScreen(sandbox);
	}

}
