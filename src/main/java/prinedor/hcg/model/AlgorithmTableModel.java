/*
 * Lists PlayablePuzzle rows in a table where only column 7 can be edited. That column shows as a
 * check box and writes back through setSelected. Every other column is read-only and comes from
 * the reflective base model.
 */
package prinedor.hcg.model;

import prinedor.hcg.database.PlayablePuzzle;

import java.util.ArrayList;

public class AlgorithmTableModel extends BetterTableModel<PlayablePuzzle> {
	private static final long serialVersionUID = 7321522672572587451L;
	private static final int WHICH_COLUMN_IS_THE_IS_SELECTED_IN = 7;

	public AlgorithmTableModel(ArrayList<PlayablePuzzle> rows) {
		super(rows, PlayablePuzzle.class);
	}

	@Override
	public Class<?> getColumnClass(int index) {
		if (index == WHICH_COLUMN_IS_THE_IS_SELECTED_IN) {
			return Boolean.class;
		} else {
			return super.getColumnClass(index);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == WHICH_COLUMN_IS_THE_IS_SELECTED_IN) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setValueAt(Object obj, int row, int col) {
		// Values that are not Boolean are dropped. The selection state lives in the row object,
		// and no change event is fired from here.
		if (col == WHICH_COLUMN_IS_THE_IS_SELECTED_IN && obj instanceof Boolean) {
			rows.get(row).setSelected((Boolean)obj);
		}
	}
}
