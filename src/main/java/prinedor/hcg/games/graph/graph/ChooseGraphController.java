/*
 * Shows moderators every graph from the data source in a table and acts on the selection. Exactly
 * one selected row fills the preview and usage label and enables the buttons, while several rows
 * or none reset them. New and Edit open a GraphInstance, built on a fresh Graph or one made from
 * the selected row, in the multi-edit screen. Delete refuses a graph that puzzles use, asks for
 * confirmation, deletes it by ID and refreshes the table. The selection handlers use the buttons,
 * label and preview that populateMiddlePanel creates, so that panel must be built before any row
 * is selected.
 */
package prinedor.hcg.games.graph.graph;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.GraphWithUsage;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.components.BoldLabel;
import prinedor.hcg.gui.components.SoundButton;
import prinedor.hcg.gui.controller.TableController;
import prinedor.hcg.gui.dialogs.UsefulDialogs;
import prinedor.hcg.gui.screens.PuzzleScreenFactory;
import prinedor.hcg.gui.view.GenericHelpPanel;
import prinedor.hcg.gui.view.Preview;
import prinedor.hcg.gui.view.tables.AdminGraphTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * The moderators' graph list: create a graph, edit or delete the selected one. Graphs are edited
 * and saved in the generic editor, in its graph-editing mode.
 */
public class ChooseGraphController extends TableController<GraphWithUsage> {

	private static final long serialVersionUID = 5402183305183349527L;

	private SoundButton newButton;
	private SoundButton editButton;
	private SoundButton deleteButton;
	private BoldLabel usageLabel;
	private Preview previewPanel;

	public ChooseGraphController(GUI g, AdminGraphTable view) {
		super(g, view);
	}

	@Override
	protected void loadUpdatedData() {
		// Copies the data source's graphs into data, the rows the table shows.
		data = new ArrayList<GraphWithUsage>(DataSource.getDS().getAllGraphs());
	}

	@Override
	protected void populateMiddlePanel(JPanel middle) {
		previewPanel = new Preview(300, 225);
		middle.add(previewPanel, "align center, wrap");
		usageLabel = new BoldLabel();
		middle.add(usageLabel, "align center, wrap");

		newButton = new SoundButton("New Graph");
		newButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editGraph(new Graph());
			}
		});
		editButton = new SoundButton("Edit");
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Edit is enabled only by processRowSelected, for a single editable row, so the
				// selected row is the one copied into the Graph.
				editGraph(new Graph(getCurrentSelectedRow()));
			}
		});
		deleteButton = new SoundButton("Delete");
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteGraph();
			}
		});
		middle.add(newButton, "split 3, align center");
		middle.add(editButton, "");
		middle.add(deleteButton, "wrap");
	}

	/**
	 * Opens the graph in the editor; saving there stores it (a new graph asks for a name).
	 */
	private void editGraph(Graph graph) {
		gui.switchScreen(PuzzleScreenFactory.createMultiEditScreen(gui, new GraphInstance(graph)));
	}

	/**
	 * A graph that puzzles are built on is not deleted.
	 */
	private void deleteGraph() {
		GraphWithUsage row = getCurrentSelectedRow();
		// A usage of 2, for example, shows the error and returns without asking or deleting.
		if (row.getUsage() > 0) {
			UsefulDialogs.showError(gui, "This graph is used by " + row.getUsage() + " puzzle(s) and cannot be deleted.");
			return;
		}
		if (UsefulDialogs.confirmThis(gui, "Delete the graph \"" + row.getGraphName() + "\"?")) {
			DataSource.getDS().deleteGraph(row.getGraphID());
			// Only a confirmed deletion refreshes the table.
			refreshTableView();
		}
	}

	@Override
	protected void processRowSelected() {
		GraphWithUsage row = getCurrentSelectedRow();
		// A null row means nothing usable is selected, so the preview, label and buttons go back
		// to their empty state.
		if (row == null) {
			initializeButtonsAndLabels();
			return;
		}
		previewPanel.setPuzzle(new GraphInstance(new Graph(row)));
		usageLabel.setText("Used by " + row.getUsage() + " puzzle(s)");
		editButton.setEnabled(row.isEditable());
		// Delete is enabled for any single row; deleteGraph itself refuses a graph in use.
		deleteButton.setEnabled(true);
	}

	@Override
	protected void processRowsSelected() {
		// With several rows selected, no single graph can be previewed, edited or deleted.
		initializeButtonsAndLabels();
	}

	@Override
	protected void initializeButtonsAndLabels() {
		editButton.setEnabled(false);
		deleteButton.setEnabled(false);
		usageLabel.setText(" ");
		// A null puzzle empties the preview.
		previewPanel.setPuzzle(null);
	}

	@Override
	protected void refreshSpecificsOnReload() {
	}

	@Override
	public Class<GraphWithUsage> getParameterClass() {
		return GraphWithUsage.class;
	}

	@Override
	protected void populateLowerPanel(JPanel lower) {
	}

	@Override
	protected void addToNavigationPanel(JPanel nav) {
	}

	@Override
	public String getControllerTitle() {
		return "Graphs";
	}

	@Override
	public GenericHelpPanel getHelpPanel() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}
}
