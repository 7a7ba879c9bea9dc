/*
 * Shows UserAlgorithm rows in a Swing table, with read-only columns found by reflection on the row
 * class.
 */
package prinedor.hcg.model;

import prinedor.hcg.database.UserAlgorithm;

import java.util.ArrayList;

public class AlgorithmInfoTableModel extends BetterTableModel<UserAlgorithm> {
	private static final long serialVersionUID = -2388231863083694325L;

	public AlgorithmInfoTableModel(ArrayList<UserAlgorithm> rows) {
		super(rows, UserAlgorithm.class);
	}
	
}
