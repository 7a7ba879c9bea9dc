/*
 * Lists every puzzle of one game for an administrator and lets them create, copy, view, edit or
 * delete puzzles, edit or delete tutorials, link or unlink a puzzle's graph, and run algorithms on
 * it. loadUpdatedData fetches the puzzles and counts them per difficulty into difficultyMap.
 * Selecting a row re-reads that puzzle from DataSource, builds a PuzzleInstance for the preview
 * and text panes, and sets which buttons are enabled. Each button calls an action that writes
 * through DataSource and then refreshes the table. populateMiddlePanel must run before any row is
 * selected, because the selection handlers use the widgets it creates; a graph that is not
 * editable belongs to one puzzle and is named "4-->" plus that puzzle's name.
 */
package prinedor.hcg.gui.controller.admin;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Puzzle;
import prinedor.hcg.database.Tutorial;
import prinedor.hcg.database.User;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.ScrollPane;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.components.TextPane;
import prinedor.hcg.gui.controller.GenericTableController;
import prinedor.hcg.gui.dialogs.AlgorithmRunner;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.gui.screens.PuzzleScreenFactory;
import prinedor.hcg.gui.screens.SplitScreen;
import prinedor.hcg.gui.view.GenericHelpPanel;
import prinedor.hcg.gui.view.Preview;
import prinedor.hcg.gui.view.tables.TableView;
import prinedor.hcg.model.PuzzleInstance;
import prinedor.hcg.model.PuzzleInstanceFactory;
import prinedor.hcg.util.My;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

/**
 * S is the instance type this game's puzzles are expected to build; a built instance whose class
 * is not assignable to the problem's instance class is returned as null rather than cast.
 */
public class AdminGenericPuzzleTableController<S extends PuzzleInstance> extends GenericTableController<PlayablePuzzle> {

	private static final long serialVersionUID = -7882863720214427337L;
	private SoundButton settingsButton, newPuzzleButton, copyPuzzleButton, viewPuzzleButton, editPuzzleButton, deletePuzzleButton, linkPuzzleButton, runAlgorithmsButton,
			editTutorialButton, deleteTutorialButton;
	private BoldLabel puzzleName;
	JTextArea graphOutputArea;
	TextPane descriptionOutputArea;
	/**
	 * Number of puzzles in the table data at each difficulty, rebuilt by every loadUpdatedData
	 * call; a missing key means no puzzles at that level.
	 */
	private Map<Puzzle.DifficultyType, Integer> difficultyMap;

	private Preview previewPanel;

	public AdminGenericPuzzleTableController() {}

	public AdminGenericPuzzleTableController(GUI g, String gameName, TableView<PlayablePuzzle> view) {
		init(g, gameName, view);
	}

	@Override
	public void init(GUI g, String gameName, TableView<PlayablePuzzle> view) {
		super.init(g, gameName, view);
		// Looks up the problem record for this game, which getUpdatedPuzzleForSelectedRow and
		// createNewPuzzle read, so init must run before either is used.
		problem = DataSource.getDS().getProblems().getProblem(gameName);
	}

	/**
	 * Refreshes the selected row from the database, builds a playable instance from it, and
	 * returns it only when its class fits the problem's instance class; otherwise, or when the
	 * factory gives null, returns null.
	 */
	public S getUpdatedPuzzleForSelectedRow() {
		PlayablePuzzle pp = getUpdatedVersionOfCurrentSelectedRow();
		PuzzleInstance gi = PuzzleInstanceFactory.createPuzzleInstance(pp);
		if (gi == null)
			return null;
		gi.setPlayable(true);
		String instanceClassName = problem.getInstanceName();
		Class<?> theClass = My.getTheClass(instanceClassName);
		if (theClass.isAssignableFrom(gi.getClass()))
			// noinspection unchecked
			return (S) gi;
		return null;
	}

	/**
	 * Re-reads the selected puzzle by ID and swaps the fresh copy into the table model, so later
	 * reads of the selected row see current data; if the database returns null the stale row is
	 * returned, and null is returned when no row is selected.
	 */
	private PlayablePuzzle getUpdatedVersionOfCurrentSelectedRow() {
		// we need to get an up-to-date copy (just in case anything changed)
		PlayablePuzzle currentSelectedRow = getCurrentSelectedRow();
		if (currentSelectedRow != null) {
			PlayablePuzzle currentDBPuzzle = DataSource.getDS().getPuzzle(currentSelectedRow.getPuzzleID());
			if (currentDBPuzzle != null) {
				int rowNumber = jTableView.getSelectedRow();
				// The view index must be converted because sorting or filtering can make view and
				// model rows differ; replacing by view index could overwrite the wrong puzzle.
				int actualRow = jTableView.convertRowIndexToModel(rowNumber);
				tableModel.replaceRow(actualRow, currentDBPuzzle);
				currentSelectedRow = currentDBPuzzle;
			}
		}
		return currentSelectedRow;
	}

	@Override
	public void processRowSelected() {
		PlayablePuzzle pp = getCurrentSelectedRow();
		// With nothing selected the data pane is cleared and buttons are reset; the preview and
		// description are left as they were.
		if (pp == null) {
			graphOutputArea.setText("");
			setButtonsEnabled(false);
			return;
		}

		S currentPuzzle = getUpdatedPuzzleForSelectedRow();
		if (currentPuzzle == null)
			return;
		Graph currentGraph = currentPuzzle.getGraph().getGraph();
		// The row is flagged 1 when its graph is not editable (bound to this puzzle) and 0 when
		// the graph is shared; editPuzzle uses the same test to pick the editor.
		getCurrentSelectedRow().setIsMultiEditPuzzle(currentGraph.isEditable() ? 0 : 1);
		setButtonsEnabled(true);

		previewPanel.setPuzzle(currentPuzzle);
		previewPanel.repaint();

		graphOutputArea.setText("Adjacency List:\n" +
				currentGraph.toString() + "\n" +
				"Vertex Coordinates:\n" +
				currentGraph.getVertexCoords() + "\n\n" +
				"Configuration Data:\n" +
				currentPuzzle.initialPuzzleDataToString() + "\n");

		graphOutputArea.setCaretPosition(0);

		// The description and name come from a fresh database read rather than from the instance
		// built above.
		PlayablePuzzle currentDBPuzzle = DataSource.getDS().getPuzzle(currentPuzzle.getPuzzleID());
		descriptionOutputArea.setText(currentDBPuzzle.getDescription());
		descriptionOutputArea.setCaretPosition(0);

		// Breaks overlong words so the centred HTML label can wrap: a run of more than 18
		// characters without a space gets a space after its 18th character, e.g. a 26-letter name
		// becomes 18 letters, a space, then 8 letters, while "Big Tree" is left unchanged.
		StringBuffer name = new StringBuffer(currentDBPuzzle.getName());
		int firstSpace = 0;
		int nextSpace = name.indexOf(" ", firstSpace);
		do {
			if (nextSpace - firstSpace > 18)
				name.insert(firstSpace + 18, " ");
			firstSpace = nextSpace + 1;
			nextSpace = name.indexOf(" ", firstSpace);
		} while (nextSpace > 0);
		// The last run has no space after it, so the loop never measures it; this check covers it,
		// including a name with no spaces at all.
		if (name.length() - firstSpace > 18)
			name.insert(firstSpace + 18, " ");

		puzzleName.setText("<html><center>" + name.toString() + "</center></html>");
	}

	@Override
	public void processRowsSelected() {
		// do nothing
	}

	/**
	 * Asks whether the graph will be changed; Yes saves a private, non-editable copy of the chosen
	 * graph and opens the multi-editor, No shares the chosen graph and opens the plain editor, and
	 * closing the dialog cancels before anything is saved.
	 */
	protected void createNewPuzzle() {
		String[] options = { "Yes", "No" };
		String helpTxt = "Would you like the ability to modify the underlying graph?  " +
				"Unless you are pretty sure you want to edit the graph, choose <i>No</i>.";
		int confirm = JOptionPane.showOptionDialog(gui, TextPane.getFormattedPanelForUseInDialogsOnly(null, helpTxt, 300),
				"Will you be modifying the graph?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, Resources.getResources().getImageIcon("helpIcon"),
				options, options[1]);
		boolean useMultiEditor = false;
		switch (confirm) {
		case JOptionPane.YES_OPTION:
			useMultiEditor = true;
			break;
		case JOptionPane.NO_OPTION:
			break;
		default:
			return;
		}
		Graph graph = UsefulDialogs.chooseGraphInstance(gui, useMultiEditor);
		if (graph == null)
			return;

		if (useMultiEditor) {
			// we need to save the graph - it has changed
			graph.setGraphID(-1); // let the DB define it
			User u = DataSource.getDS().getUser();
			// Temporary name until the puzzle exists; it is replaced by "4-->" plus the puzzle
			// name once the settings dialog has supplied one.
			graph.setGraphName("4U->" + u.getUserID());
			graph.setUserID(u.getUserID());
			graph.setEditable(false);
			int graphID = DataSource.getDS().insertGraph(graph);
			graph.setGraphID(graphID);
		}

		Puzzle dbPuzzle = new Puzzle();
		dbPuzzle.setGraphID(graph.getGraphID());
		dbPuzzle.setProblemID(problem.getProblem_id());
		UsefulDialogs.editPuzzleSettings(gui, dbPuzzle, true, false, getValidDifficultyTypesForNewPuzzle());
		// A puzzle ID still at -1 is taken to mean the settings dialog did not save the puzzle.
		if (dbPuzzle.getPuzzleID() != -1) {
			// noinspection unchecked
			S game = (S) PuzzleInstanceFactory.createBlankPuzzleInstance(graph, getName());
			game.setDescription(dbPuzzle.getDescription());
			game.setPuzzleName(dbPuzzle.getName());

			if (useMultiEditor) {
				graph.setGraphName("4-->" + dbPuzzle.getName());
				graph.setEditable(false);
				DataSource.getDS().updateGraph(graph);
			}

			game.setPuzzleID(dbPuzzle.getPuzzleID());
			// Stores the blank instance's data so the new puzzle row has initial data before the
			// editor opens.
			DataSource.getDS().updatePuzzleData(game.getPuzzleID(), game.currentPuzzleDataToString());
			if (useMultiEditor)
				displayPuzzleMultiEditor(game);
			else
				displayPuzzleEditor(game);
			refreshTableView();
		} else {
			// On cancel the graph copy saved above is deleted, so no graph without a puzzle
			// remains.
			if (useMultiEditor)
				DataSource.getDS().deleteGraph(graph.getGraphID());
		}
	}

	@SuppressWarnings("unchecked")
	private void displayPuzzleMultiEditor(S game) {
		SplitScreen editor = PuzzleScreenFactory.createMultiEditScreen(gui, game);
		gui.switchScreen(editor);
	}

	@SuppressWarnings("unchecked")
	private void displayPuzzleEditor(S game) {
		SplitScreen editor = PuzzleScreenFactory.createEditScreen(gui, game);
		gui.switchScreen(editor);
	}

	@SuppressWarnings("unchecked")
	protected void displayTutorialEditor(S game) {
		// The editor works on the instance returned by copyPuzzle, not on the one passed in.
		PuzzleInstance pi = game.copyPuzzle();
		DataSource ds = DataSource.getDS();
		int sols = ds.getNumberOfSolutions(pi.getPuzzleID());
		boolean reallyEdit = true;
		if (sols > 0) {
			String desc = "Are you sure you want to edit the tutorial?  There are " + sols +
					" solutions to it (by algorithms and/or players)," +
					" and if you edit it <b><i>you may invalidate those solutions</i></b>.";
			reallyEdit = UsefulDialogs.confirmThis(gui, desc);
		}

		if (reallyEdit) {
			// The screen is built first, then the instance is restarted and its recorded tutorial
			// events replayed in edit mode, so the editor opens showing the existing tutorial
			// steps.
			SplitScreen playScreen = PuzzleScreenFactory.createEditTutorialScreen(gui, pi);
			pi.restart();
			pi.setInReplayOrEditTutorialMode(true);
			pi.performTutorialEvents();
			gui.switchScreen(playScreen);
			playScreen.getGraphView().requestFocusInWindow();
		}
	}

	@SuppressWarnings("unchecked")
	private void displayPuzzleViewer(S game) {
		SplitScreen editor = PuzzleScreenFactory.createViewScreen(gui, game);
		gui.switchScreen(editor);
	}

	/**
	 * Toggles whether the selected puzzle owns its graph. For a shared (editable) graph it saves a
	 * non-editable copy named after the puzzle and points the puzzle at it. For an owned graph it
	 * makes the graph editable again under a new name.
	 */
	public void linkPuzzle() {
		Puzzle currentSelectedRow = getCurrentSelectedRow();
		DataSource ds = DataSource.getDS();
		Graph g = ds.getGraph(currentSelectedRow.getGraphID());
		if (g.isEditable()) {
			String text = "Are you sure you want to link the graph with the puzzle?  " +
					"If you do, a copy of the graph will be made so the original can still be used by other puzzles." +
					"If you do not intend to change the graph, do not link them as it just creates another copy of the" +
					"same graph for no good reason.";
			boolean sure = UsefulDialogs.confirmThis(gui, text);
			if (sure) {
				Graph ng = new Graph(g);
				ng.setGraphName("4-->" + currentSelectedRow.getName());
				ng.setEditable(false);
				int gid = ds.insertGraph(new Graph(ng));
				currentSelectedRow.setGraphID(gid);
				Puzzle np = new Puzzle(currentSelectedRow);
				np.setPuzzleID(currentSelectedRow.getPuzzleID());
				ds.updatePuzzle(np);
			}
		} else {
			String text = "Are you sure you want to unlink the graph from the puzzle?  " +
					"This will mean you can no longer edit the graph and puzzle at the same time, but it also means you" +
					"will be able to use the graph for other puzzles.  If you say 'Yes', you will be asked to rename the graph.";
			boolean sure = UsefulDialogs.confirmThis(gui, text);
			if (sure) {
				// The first four characters are dropped on the assumption they are the "4-->"
				// prefix, e.g. "4-->Maze" is offered as "Maze"; cancelling the name prompt gives
				// "zz->Maze".
				String newName = UsefulDialogs.getGraphName(gui, g.getGraphName().substring(4));
				if (newName == null)
					newName = "zz->" + g.getGraphName().substring(4);
				g.setGraphName(newName);
				g.setEditable(true);
			}
		}
		// Runs in every branch, including when the user declined, in which case g is written back
		// unchanged.
		ds.updateGraph(g);
		currentSelectedRow.setIsMultiEditPuzzle(0);
		refreshTableView();
	}

	/**
	 * Warns when solutions exist, then opens the plain editor for a shared graph, which other
	 * puzzles may use, or the multi-editor for a graph this puzzle owns.
	 */
	@SuppressWarnings("unchecked")
	private void editPuzzle() {
		getCurrentSelectedRow().getVisibility();
		DataSource ds = DataSource.getDS();
		int sols = ds.getNumberOfSolutions(getCurrentSelectedRow().getPuzzleID());
		boolean reallyEdit = true;
		if (sols > 0) {
			String desc = "Are you sure you want to edit this puzzle?  There are " + sols +
					" solutions to it (by algorithms and/or players)," +
					" and if you edit it <b><i>you may invalidate those solutions</i></b>.";
			reallyEdit = UsefulDialogs.confirmThis(gui, desc);
		}
		if (reallyEdit) {
			S currentPuzzle = getUpdatedPuzzleForSelectedRow();
			if (currentPuzzle.getGraph().isEditable())
				displayPuzzleEditor(currentPuzzle);
			else
				displayPuzzleMultiEditor(currentPuzzle);
		}
		// The table is refreshed even when the user declines to edit.
		refreshTableView();
	}

	/**
	 * Limits the difficulties offered so every level stays filled up to the last used one. A
	 * tutorial that already has tutorial data may only stay a tutorial. A puzzle alone at its
	 * level (count 1) is kept at that level when the next level has puzzles, because moving it
	 * would empty a level below a filled one. When the next level is empty, that level is dropped
	 * from the choices instead.
	 */
	private void editSettings() {
		PlayablePuzzle currentDBPuzzle = getUpdatedVersionOfCurrentSelectedRow();
		DataSource ds = DataSource.getDS();
		Graph g = ds.getGraph(currentDBPuzzle.getGraphID());
		ArrayList<Puzzle.DifficultyType> diffList = getValidDifficultyTypesForNewPuzzle();
		Puzzle.DifficultyType dt = currentDBPuzzle.getDifficulty();
		Integer thisDiff = difficultyMap.get(dt);
		if (currentDBPuzzle.getDifficulty() == Puzzle.DifficultyType.tutorial &&
				currentDBPuzzle.getTutorialData() != null) {
			diffList.clear();
			diffList.add(Puzzle.DifficultyType.tutorial);
		} else if (dt != Puzzle.DifficultyType.genius && thisDiff <= 1) {
			// dt is not genius here, and the code takes the following enum constant as the next
			// level.
			Puzzle.DifficultyType nextdt = Puzzle.DifficultyType.values()[dt.ordinal() + 1];
			Integer nextDiff = difficultyMap.get(nextdt);
			if (nextDiff != null && nextDiff != 0) {
				diffList.clear();
				diffList.add(dt);
			} else
				diffList.remove(nextdt);
		}
		// After a saved change, a graph owned by this puzzle is renamed to follow the puzzle's
		// possibly new name.
		if (UsefulDialogs.editPuzzleSettings(gui, currentDBPuzzle, false, false, diffList))
			if (!g.isEditable()) {
				g.setGraphName("4-->" + currentDBPuzzle.getName());
				ds.updateGraph(g);
			}
		refreshTableView();
	}

	private void runAlgorithms() {
		@SuppressWarnings("unchecked")
		S currentPuzzle = getUpdatedPuzzleForSelectedRow();
		AlgorithmRunner.getAlgorithmRunner(gui, currentPuzzle, false, true);
	}

	/**
	 * Makes an editable copy of the selected puzzle named with "-copy" appended, giving it its own
	 * graph when the original's graph is owned or when the user asks to modify it; closing that
	 * question cancels the copy.
	 */
	private void copyPuzzle() {
		PlayablePuzzle currentSelectedRow = getUpdatedVersionOfCurrentSelectedRow();
		DataSource ds = DataSource.getDS();
		Puzzle gameCopy = new Puzzle(currentSelectedRow);
		gameCopy.setName(gameCopy.getName() + "-copy");
		int graphID = gameCopy.getGraphID();
		Graph graphCopy = ds.getGraph(graphID);

		boolean copyGraph = false;
		if (!graphCopy.isEditable()) {
			copyGraph = true; // we always make a copy of non-editable graphs
		} else {
			// ask if they want to make a copy or simply link to the existing graph
			String[] options = { "Yes", "No" };
			String helpTxt = "Would you like the ability to modify the underlying graph in the copy of this puzzle? " +
					" Unless you are pretty sure you want to edit the graph, choose <i>No</i>.";
			int confirm = JOptionPane.showOptionDialog(gui, TextPane.getFormattedPanelForUseInDialogsOnly(null, helpTxt, 300),
					"Want to modify graph of copy?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
					Resources.getResources().getImageIcon("helpIcon"), options, options[1]);
			switch (confirm) {
			case JOptionPane.YES_OPTION:
				copyGraph = true;
				break;
			case JOptionPane.NO_OPTION:
				break;
			default:
				return;
			}
		}

		// The copied graph is saved first under a temporary name so the settings dialog can refer
		// to its ID; it is renamed after the puzzle once saved, or deleted if the dialog is
		// cancelled.
		if (copyGraph) {
			graphCopy.setGraphID(-1); // reset the graph ID so the DB will create a new graph ID
			graphCopy.setGraphName(ds.getUser().getUserID() + "-" + gameCopy.getName() + "Copy");
			graphCopy.setEditable(false);
			graphCopy.setUserID(ds.getUser().getUserID());
			int newGraphID = ds.insertGraph(graphCopy);
			graphCopy.setGraphID(newGraphID);
			gameCopy.setGraphID(newGraphID);
			String graphName = ds.getGraph(newGraphID).getGraphName();
			currentSelectedRow.setGraphName(graphName);
		}
		gameCopy.setVisibility(Puzzle.VisibilityType.editable);

		if (UsefulDialogs.editPuzzleSettings(gui, gameCopy, true, true, getValidDifficultyTypesForNewPuzzle())) {
			if (copyGraph) {
				graphCopy.setGraphName("4-->" + gameCopy.getName());
				graphCopy.setEditable(false);
				ds.updateGraph(graphCopy);
			}
			// Tutorial data is copied to the new puzzle's ID, so a copied tutorial keeps its
			// recorded steps.
			String tutorialData = currentSelectedRow.getTutorialData();
			if (tutorialData != null) {
				ds.insertTutorial(new Tutorial(gameCopy.getPuzzleID(), tutorialData));
			}
		} else if (copyGraph)
			ds.deleteGraph(graphCopy.getGraphID());
		refreshTableView();
	}

	/**
	 * Always asks for confirmation, with a stronger warning when solutions exist. After the
	 * delete, a graph the puzzle owned is either deleted as well or released as a shared, editable
	 * graph under a new name, using the same prefix handling as unlinking. The table is refreshed
	 * only when a delete happened.
	 */
	private void deletePuzzle() {
		PlayablePuzzle currentSelectedRow = getCurrentSelectedRow();
		DataSource ds = DataSource.getDS();

		int sols = ds.getNumberOfSolutions(currentSelectedRow.getPuzzleID());
		boolean reallyEdit = true;
		if (sols > 0) {
			String desc = "Are you sure you want to delete the puzzle?  There are " + sols +
					" solutions to it (by algorithms and/or players)," +
					" and if you delete it <b><i>all solutions will be deleted!</i></b>";
			reallyEdit = UsefulDialogs.confirmThis(gui, desc);
		} else
			reallyEdit = UsefulDialogs.confirmThis(gui, "Are you sure you want to delete the puzzle?");
		if (reallyEdit) {
			ds.deletePuzzle(currentSelectedRow.getPuzzleID());
			int graphID = currentSelectedRow.getGraphID();
			Graph graphCopy = ds.getGraph(graphID);
			if (!graphCopy.isEditable())
				if (UsefulDialogs.confirmThis(gui, "Would you also like to delete the underlying graph?"))
					ds.deleteGraph(graphID);
				else {
					String newName = UsefulDialogs.getGraphName(gui, graphCopy.getGraphName().substring(4));
					if (newName == null)
						newName = "zz->" + graphCopy.getGraphName().substring(4);
					graphCopy.setGraphName(newName);
					graphCopy.setEditable(true);
					ds.updateGraph(graphCopy);
				}
			refreshTableView();
		}
	}

	/**
	 * Removes the stored tutorial, then clears and unlocks the in-memory instance and disables its
	 * own button; the edit-tutorial button is left as it was.
	 */
	private void deleteTutorial() {
		S currentPuzzle = getUpdatedPuzzleForSelectedRow();
		DataSource ds = DataSource.getDS();

		int sols = ds.getNumberOfSolutions(currentPuzzle.getPuzzleID());
		boolean reallyEdit = true;
		if (sols > 0) {
			String desc = "Are you sure you want to delete the tutorial?  There are " + sols +
					" solutions to it (by algorithms and/or players)," +
					" and if you delete it <b><i>you will almost certainly invalidate those solutions!</i></b>";
			reallyEdit = UsefulDialogs.confirmThis(gui, desc);
		}

		if (reallyEdit) {
			DataSource.getDS().deleteTutorialForPuzzle(currentPuzzle.getPuzzleID());
			currentPuzzle.clearTutorial();
			currentPuzzle.setLocked(false);
			deleteTutorialButton.setEnabled(false);
			refreshTableView();
		}
	}

	@Override
	protected void populateLowerPanel(JPanel lower) {
	}

	@Override
	protected void addToNavigationPanel(JPanel nav) {
	}

	/**
	 * Builds the name label, the action buttons, the preview, and the description and data panes;
	 * Copy, View, Edit, Delete and Edit Settings start disabled until setButtonsEnabled runs for a
	 * selection.
	 */
	@Override
	protected void populateMiddlePanel(JPanel middle) {
		JPanel innerMiddle = new JPanel(new MigLayout("insets 0 0 0 0"));

		puzzleName = new BoldLabel();
		puzzleName.setFont(Resources.SUBTITLE_FONT);
		innerMiddle.add(puzzleName, "span, align center, growy, wrap");

		newPuzzleButton = new SoundButton("New");
		newPuzzleButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				createNewPuzzle();
			}
		});
		innerMiddle.add(newPuzzleButton, "span, split 6");

		copyPuzzleButton = new SoundButton("Copy");
		copyPuzzleButton.setEnabled(false);
		copyPuzzleButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				copyPuzzle();
			}
		});
		innerMiddle.add(copyPuzzleButton, "");

		viewPuzzleButton = new SoundButton("View");
		viewPuzzleButton.setEnabled(false);
		viewPuzzleButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				@SuppressWarnings("unchecked")
				S currentPuzzle = getUpdatedPuzzleForSelectedRow();
				displayPuzzleViewer(currentPuzzle);
			}
		});
		innerMiddle.add(viewPuzzleButton, "");
		viewPuzzleButton.setEnabled(false);

		editPuzzleButton = new SoundButton("Edit");
		editPuzzleButton.setEnabled(false);
		editPuzzleButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editPuzzle();
			}
		});
		innerMiddle.add(editPuzzleButton, "span, split 3");

		deletePuzzleButton = new SoundButton("Delete");
		deletePuzzleButton.setEnabled(false);
		deletePuzzleButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deletePuzzle();
			}
		});
		innerMiddle.add(deletePuzzleButton, "wrap");

		runAlgorithmsButton = new SoundButton("Algorithms");
		runAlgorithmsButton.setEnabled(true);
		runAlgorithmsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				runAlgorithms();
			}
		});
		innerMiddle.add(runAlgorithmsButton, "span, split 3");

		settingsButton = new SoundButton("Edit Settings");
		settingsButton.setEnabled(false);
		settingsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editSettings();
			}
		});
		innerMiddle.add(settingsButton, "");

		linkPuzzleButton = new SoundButton("Link to Graph");
		linkPuzzleButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				linkPuzzle();
			}
		});
		innerMiddle.add(linkPuzzleButton, "wrap");

		editTutorialButton = new SoundButton("Create/Edit Tutorial");
		editTutorialButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				@SuppressWarnings("unchecked")
				S currentPuzzle = getUpdatedPuzzleForSelectedRow();
				displayTutorialEditor(currentPuzzle);
			}
		});
		editTutorialButton.setEnabled(true);
		innerMiddle.add(editTutorialButton, "span, split2");

		deleteTutorialButton = new SoundButton("Delete Tutorial");
		deleteTutorialButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteTutorial();
			}
		});
		deleteTutorialButton.setEnabled(true);
		innerMiddle.add(deleteTutorialButton, "wrap");

		previewPanel = new Preview(300, 225);
		innerMiddle.add(previewPanel, "align center, gaptop 10, span 3, wrap");

		descriptionOutputArea = new TextPane(false);
		ScrollPane jsp = new ScrollPane(descriptionOutputArea);
		jsp.setBorder(Resources.getSubTitledBorder("Description"));
		innerMiddle.add(jsp, "grow, align center, span 3, w 320!, h 150!, wrap");

		graphOutputArea = new JTextArea(10, 24);
		graphOutputArea.setEditable(false);
		graphOutputArea.setWrapStyleWord(true);
		graphOutputArea.setLineWrap(true);
		jsp = new ScrollPane(graphOutputArea);
		jsp.setBorder(Resources.getSubTitledBorder("Data"));
		innerMiddle.add(jsp, "align center, span 3, wrap");

		middle.add(innerMiddle, "growy, w 320!");

		middle.validate();
	}

	/**
	 * Returns every difficulty in enum order up to and including the first one with no puzzles, so
	 * a new puzzle may join any filled level or start the next empty one. For example, counts
	 * {A:2, B:1, C:0, D:0} give [A, B, C]. When every level has puzzles, all levels are returned.
	 */
	private ArrayList<Puzzle.DifficultyType> getValidDifficultyTypesForNewPuzzle() {
		ArrayList<Puzzle.DifficultyType> diffList = new ArrayList<Puzzle.DifficultyType>();
		for (Puzzle.DifficultyType dt : Puzzle.DifficultyType.values()) {
			Integer num = difficultyMap.get(dt);
			if (num == null || num <= 0) {
				diffList.add(dt);
				break;
			}
			diffList.add(dt);
		}
		return diffList;
	}

	@Override
	protected void loadUpdatedData() {
		data = DataSource.getDS().getAllPuzzlesForGame(getName());
		// A fresh map is built on each load so counts from deleted or changed puzzles do not carry
		// over.
		difficultyMap = new HashMap<Puzzle.DifficultyType, Integer>();
		for (PlayablePuzzle pp : data) {
			// in passing, fetch the graph (the result is not used)
			DataSource.getDS().getGraph(pp.getGraphID());

			Puzzle.DifficultyType dt = pp.getDifficulty();
			Integer num = difficultyMap.get(dt);
			if (num == null)
				difficultyMap.put(dt, 1);
			else
				difficultyMap.put(dt, num + 1);
		}
	}

	/**
	 * New is always enabled. With no selected row, the remaining buttons are disabled.
	 */
	public void setButtonsEnabled(boolean b) {
		newPuzzleButton.setEnabled(true);
		copyPuzzleButton.setEnabled(b);
		viewPuzzleButton.setEnabled(b);
		runAlgorithmsButton.setEnabled(b);

		DataSource ds = DataSource.getDS();
		User u = ds.getUser();
		PlayablePuzzle currentDBPuzzle = getCurrentSelectedRow();
		if (currentDBPuzzle == null) {
			initializeButtonsAndLabels();
			return;
		}
		// Editing rights go to the puzzle's owner or to any user whose type is "admin".
		boolean canEdit = (u.getUserID() == currentDBPuzzle.getUserID()) ||
				(u.getUserType().equals("admin"));
		settingsButton.setEnabled(canEdit);
		if (editPuzzleButton != null) {
			// A puzzle that has tutorial data cannot be opened in the puzzle editor; its steps are
			// changed through the tutorial buttons.
			if (currentDBPuzzle.getTutorialData() != null)
				editPuzzleButton.setEnabled(false);
			else
				editPuzzleButton.setEnabled(canEdit);
		}
		deletePuzzleButton.setEnabled(canEdit);
		// Tutorial buttons are enabled only for tutorial-difficulty puzzles, and Delete Tutorial
		// only when tutorial data exists.
		if (currentDBPuzzle.getDifficulty() == Puzzle.DifficultyType.tutorial) {
			editTutorialButton.setEnabled(canEdit);
			if (currentDBPuzzle.getTutorialData() != null)
				deleteTutorialButton.setEnabled(canEdit);
			else
				deleteTutorialButton.setEnabled(false);
		} else {
			editTutorialButton.setEnabled(false); // don't allow editing the tutorial of a non-tutorial puzzle
			deleteTutorialButton.setEnabled(false);
		}

		// Disables Delete for the only puzzle at its level when the level found at index
		// getDifficultyAsInt() in the enum values has puzzles, in line with the gap rule
		// editSettings applies.
		Puzzle.DifficultyType thisDiff = currentDBPuzzle.getDifficulty();
		if (thisDiff != Puzzle.DifficultyType.genius) {
			Puzzle.DifficultyType[] diffs = Puzzle.DifficultyType.values();
			int diffInt = currentDBPuzzle.getDifficultyAsInt();
			int numThisLevel = difficultyMap.get(thisDiff);
			Integer numNextLevel = difficultyMap.get(diffs[diffInt]);
			if (numNextLevel != null && numNextLevel > 0) {
				if (numThisLevel == 1)
					deletePuzzleButton.setEnabled(false);
			}
		}

		// The link button's label follows the graph's state: a shared graph can be linked, an
		// owned one unlinked.
		Graph g = ds.getGraph(currentDBPuzzle.getGraphID());
		if (g.isEditable())
			linkPuzzleButton.setText("Link to graph");
		else
			linkPuzzleButton.setText("Unlink from graph");
		linkPuzzleButton.setEnabled(b);
	}

	@Override
	public void initializeButtonsAndLabels() {

		copyPuzzleButton.setEnabled(false);
		settingsButton.setEnabled(false);
		editPuzzleButton.setEnabled(false);
		deletePuzzleButton.setEnabled(false);
		viewPuzzleButton.setEnabled(false);
		editTutorialButton.setEnabled(false);
		deleteTutorialButton.setEnabled(false);
		linkPuzzleButton.setEnabled(false);
		newPuzzleButton.setEnabled(true);
		runAlgorithmsButton.setEnabled(false);
	}

	@Override
	public Class<PlayablePuzzle> getParameterClass() {
		return PlayablePuzzle.class;
	}

	@Override
	protected void refreshSpecificsOnReload() {
	}

	@Override
	public String getControllerTitle() {
		return getName();
	}

	/**
	 * Builds the game's edit-help panel by reflection from the class name stored on the problem
	 * record. Class.forName throws rather than returning null, so the catch is what turns a
	 * missing class into a null result. An instance that is not a GenericHelpPanel also yields
	 * null.
	 */
	@Override
	public GenericHelpPanel getHelpPanel() {
		String helpName = DataSource.getDS().getProblems().getProblem(getName()).getEditHelpPanelName();
		try {
			if (Class.forName(helpName) == null)
				return null;
			Object instance = My.createInstanceWithName(helpName);
			if (!GenericHelpPanel.class.isAssignableFrom(instance.getClass()))
				return null;
			GenericHelpPanel helpPanel = (GenericHelpPanel) instance;
			// The panel is initialised with false before being returned.
			helpPanel.init(false);
			return helpPanel;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
