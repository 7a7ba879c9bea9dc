package prinedor.hcg.gui.view.tables;

import prinedor.hcg.database.TableRow;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.model.BetterTableModel;

import java.sql.Timestamp;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A sortable table of database rows. Columns are addressed by the name of the row field they show,
 * so a subclass can hide, rename and size them in {@link #setUpFilters()} whatever their order.
 * The filters run again each time the model or its columns change.
 */
public abstract class TableView<T extends TableRow> extends JTable {

	private static final long serialVersionUID = -6212245309358845137L;

	/** The model being shown; null until a BetterTableModel is set. */
	protected BetterTableModel<T> myBTM;

	private String title;

	public TableView(String title) {
		this.title = title;
		setAutoCreateRowSorter(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * Hides, renames and sizes the columns of the current model.
	 */
	public abstract void setUpFilters();

	public String getTitle() {
		return title;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setModel(TableModel model) {
		// JTable's constructor sets a default model before this class's fields exist.
		if (model instanceof BetterTableModel) {
			myBTM = (BetterTableModel<T>) model;
		}
		super.setModel(model);
	}

	/**
	 * A new model, or new columns, rebuild every column, so the filters are applied again.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		if (myBTM != null && getModel() == myBTM && (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW)) {
			setUpFilters();
		}
	}

	/**
	 * Returns the column showing the given field, or null when it is not shown.
	 */
	public TableColumn getTableColumnByFieldName(String fieldName) {
		int modelIndex = myBTM.getColumnIndexFromFieldName(fieldName);
		Enumeration<TableColumn> columns = getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			TableColumn column = columns.nextElement();
			if (modelIndex >= 0 && column.getModelIndex() == modelIndex) {
				return column;
			}
		}
		return null;
	}

	/**
	 * A field that is not shown (or does not exist) is ignored.
	 */
	public void removeColumnByFieldName(String fieldName) {
		TableColumn column = getTableColumnByFieldName(fieldName);
		if (column != null) {
			removeColumn(column);
		}
	}

	public void setHeaderNameByFieldName(String fieldName, String headerName) {
		TableColumn column = getTableColumnByFieldName(fieldName);
		if (column != null) {
			column.setHeaderValue(headerName);
		}
	}

	/**
	 * Returns the view index of the column showing the field, or -1.
	 */
	public int getViewIndexFromFieldName(String fieldName) {
		return convertColumnIndexToView(myBTM.getColumnIndexFromFieldName(fieldName));
	}

	protected String formatTimeTaken(Long time) {
		return time == null ? "" : Resources.formatTimeTaken(time);
	}

	protected String formatTimestamp(Timestamp time) {
		return time == null ? "" : Resources.formatTimestamp(time);
	}
}
