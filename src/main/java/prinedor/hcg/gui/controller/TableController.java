package prinedor.hcg.gui.controller;

import prinedor.hcg.database.TableRow;
import prinedor.hcg.gui.GUI;
import prinedor.hcg.gui.view.tables.TableView;
import prinedor.hcg.model.BetterTableModel;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Controls a {@link TableView} of rows of type T: it loads the rows, shows them, and hands each
 * selection on to {@link #processRowSelected()} (one row) or {@link #processRowsSelected()}
 * (several).
 */
public abstract class TableController<T extends TableRow> extends Controller implements Observer, ListSelectionListener {

	private static final long serialVersionUID = 3829470155542398213L;

	/** The rows; loadUpdatedData replaces this list. */
	protected ArrayList<T> data;
	protected BetterTableModel<T> tableModel;
	protected TableView<T> jTableView;
	private boolean showRank;
	private boolean shownBefore;

	protected TableController() {}

	public TableController(GUI g, TableView<T> view) {
		init(g, view);
	}

	/**
	 * Builds the panels, loads the rows into the view and starts listening to its selection.
	 */
	protected void init(GUI g, TableView<T> view) {
		jTableView = view;
		init(g, true);
		loadUpdatedData();
		setTableModel(new BetterTableModel<T>(data, getParameterClass()));
		view.getSelectionModel().addListSelectionListener(this);
		initializeButtonsAndLabels();
	}

	/** Fills {@link #data} with the current rows. */
	protected abstract void loadUpdatedData();

	protected abstract void processRowSelected();

	protected abstract void processRowsSelected();

	/** Puts the buttons and labels in their nothing-selected state. */
	protected abstract void initializeButtonsAndLabels();

	/** Resets what a subclass shows beyond the table when the rows are reloaded. */
	protected abstract void refreshSpecificsOnReload();

	public abstract Class<T> getParameterClass();

	public void setTableModel(BetterTableModel<T> model) {
		tableModel = model;
		tableModel.setShowRank(showRank);
		jTableView.setModel(tableModel);
	}

	public void setShowRank(boolean showRank) {
		this.showRank = showRank;
		tableModel.setShowRank(showRank);
		tableModel.fireTableStructureChanged();
	}

	/**
	 * Reloads the rows. The row selected before stays selected if it still exists.
	 */
	public void refreshTableView() {
		int selected = jTableView.getSelectedRow();
		loadUpdatedData();
		tableModel.setData(data);
		refreshSpecificsOnReload();
		initializeButtonsAndLabels();
		if (selected >= 0 && selected < jTableView.getRowCount()) {
			jTableView.setRowSelectionInterval(selected, selected);
		}
	}

	/**
	 * @return the selected row (the first of several), or null
	 */
	public T getCurrentSelectedRow() {
		int row = jTableView.getSelectedRow();
		if (row < 0) {
			return null;
		}
		return tableModel.getRow(jTableView.convertRowIndexToModel(row));
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		if (jTableView.getSelectedRowCount() > 1) {
			processRowsSelected();
		} else {
			processRowSelected();
		}
	}

	/**
	 * Something the rows depend on changed: reload them.
	 */
	@Override
	public void update(Observable o, Object arg) {
		refreshTableView();
	}

	/**
	 * Coming back to this screen (after playing or editing) reloads the rows.
	 */
	@Override
	public void start() {
		super.start();
		if (shownBefore) {
			refreshTableView();
		}
		shownBefore = true;
	}
}
