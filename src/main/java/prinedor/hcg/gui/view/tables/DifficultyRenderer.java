package prinedor.hcg.gui.view.tables;

import prinedor.hcg.database.PlayablePuzzle;
import prinedor.hcg.database.Puzzle;
import prinedor.hcg.gui.Resources;
import prinedor.hcg.model.BetterTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colors a difficulty cell by its level. For the tutorial level it looks up the puzzle in the
 * model row to choose the color.
 */
public class DifficultyRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -3294299331654344508L;
	
	// The data model being rendered
	private BetterTableModel<?> myModel;
	
	/**
	 * Create the renderer, and let it know the model being rendered so it can
	 * reference it if needed
	 * 
	 * @param myModel
	 */
	public DifficultyRenderer(BetterTableModel<?> myModel) {
		this.myModel = myModel;
	}
	
	/**
	 * Get a custom-colored cell renderer for puzzle difficulties
	 * 
	 * @param value	the difficulty to render
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass call comes first so that text and selection colors are set before the
		// foreground is overridden.
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The value must be a non-null DifficultyType: a switch on a null enum throws
		// NullPointerException.
		Puzzle.DifficultyType enumValue = (Puzzle.DifficultyType)(value);
		// This depends on the puzzle difficulty
		switch(enumValue) {
		case easy:
			c.setForeground(Resources.GREEN);
			break;
		case intermediate:
			c.setForeground(Resources.OLIVE);
			break;
		case challenging:
			c.setForeground(Resources.ORANGE);
			break;
		case difficult:
			c.setForeground(Resources.RED);
			break;
		case tutorial:
			// The row is a view index. It is converted so that sorting or filtering does not pick
			// another row's puzzle.
			Object obj = myModel.getRow(table.convertRowIndexToModel(row));
			if(obj instanceof Puzzle) {
				Puzzle pg = (Puzzle)obj;
				if(pg instanceof PlayablePuzzle) {
					PlayablePuzzle pp = (PlayablePuzzle)pg;
					// Tutorial-level puzzles without tutorial data get a "*" before the difficulty
					// text.
					if(pp.getTutorialData() == null) {
						c.setForeground(Resources.SALMON);
						c = super.getTableCellRendererComponent(table, "*"+value, isSelected, hasFocus, row, column);
						break;	// escape if this is a special tutorial puzzle to prevent color coding
					}
					else {
						c.setForeground(Resources.LIGHT_BLUE);
						break;
					}
				}
			}
			// Rows that are not a PlayablePuzzle also fall back to light blue.
			c.setForeground(Resources.LIGHT_BLUE);
			break;
		default:
			c.setForeground(Resources.BLACK);
			break;
		}
		return c;
	}
}
