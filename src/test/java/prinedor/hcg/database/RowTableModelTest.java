/*
 * Checks that BetterTableModel's columns follow the row classes through reflection. It compares
 * column names in model order with what the table views expect after their removals and moves. It
 * checks that AlgorithmTableModel's "selected" column is editable and writes through. It also
 * checks that, for every row class, each column's value equals the field with the column's name. A
 * change to field names, field order or getters in the row classes shows up here.
 */
package prinedor.hcg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import prinedor.hcg.model.AlgorithmTableModel;
import prinedor.hcg.model.BetterTableModel;

/**
 * The tables find columns by field name and getters by the getter rule, so the row classes'
 * fields, their order and their getters decide what the tables show.
 */
public class RowTableModelTest {

	/**
	 * removeAll keeps the order of what is left, so the result is the order a table shows after
	 * hiding those fields.
	 */
	private static <T extends TableRow> List<String> columns(BetterTableModel<T> m, String... removed) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < m.getColumnCount(); i++) {
			names.add(m.getColumnName(i));
		}
		names.removeAll(Arrays.asList(removed));
		return names;
	}

	@Test
	public void puzzleTablesKeepTheColumnsTheirMovesExpect() {
		// An empty row list is enough, since the columns come from the row class, not from the
		// rows.
		BetterTableModel<PlayablePuzzle> m = new BetterTableModel<PlayablePuzzle>(
				new ArrayList<PlayablePuzzle>(), PlayablePuzzle.class);
		// PuzzleTable: moveColumn(2,0), moveColumn(3,1) then give name, difficulty, userBest, globalBest
		assertEquals(Arrays.asList("userBest", "globalBest", "name", "difficulty"), columns(m, "puzzle_id",
				"problem_id", "graph_id", "user_id", "puzzle_data", "visibility", "puzzle_type", "access_level",
				"last_update", "creator", "description", "message", "is_playable", "is_multi_edit_puzzle",
				"tutorial_data", "status", "selected", "number_vertices", "graph_name"));
		// AlgorithmPuzzleTable moves up to view column 5 of these
		assertEquals(Arrays.asList("creator", "status", "selected", "number_vertices", "puzzle_id", "problem_id",
				"name", "last_update"), columns(m, "graph_id", "user_id", "puzzle_data", "puzzle_type", "description",
				"message", "is_multi_edit_puzzle", "difficulty", "tutorial_data", "is_playable", "userBest",
				"visibility", "access_level", "globalBest", "graph_name"));
	}

	@Test
	public void algorithmTableModelEditsTheSelectedColumn() {
		PlayablePuzzle p = new PlayablePuzzle();
		AlgorithmTableModel m = new AlgorithmTableModel(new ArrayList<PlayablePuzzle>(Collections.singletonList(p)));
		// Index 7 is hard-coded, so adding a field before "selected" would shift it and fail these
		// checks.
		assertEquals("selected", m.getColumnName(7));
		assertEquals(Boolean.class, m.getColumnClass(7));
		assertTrue(m.isCellEditable(0, 7));
		// The write reaches the row object p itself, and getValueAt reads the new value back.
		m.setValueAt(Boolean.TRUE, 0, 7);
		assertTrue(p.isSelected());
		assertEquals(Boolean.TRUE, m.getValueAt(0, 7));
	}

	@Test
	public void everyShownColumnShowsItsField() throws Exception {
		// One instance of each row class, built with null or zero arguments, since every field is
		// overwritten below.
		List<TableRow> rows = Arrays.<TableRow>asList(new PlayablePuzzle(), new Replay(),
				new HighScore(null, 0, 0, null), new GlobalScore(null, 0, 0, 0), new User(), new GraphWithUsage(new Graph()),
				new UserAlgorithm(null, 0, null, null, 0, null), new Tutorial(), new Achievement());
		for (TableRow row : rows) {
			List<Field> fields = new ArrayList<Field>();
			int n = 0;
			// Walking up to, but not including, TableRow covers inherited fields such as
			// PlayablePuzzle's Puzzle fields.
			for (Class<?> c = row.getClass(); c != TableRow.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// Static fields such as serialVersionUID are skipped; they are not row data.
					if (Modifier.isStatic(f.getModifiers())) {
						continue;
					}
					f.setAccessible(true);
					// n counts across the whole hierarchy, so fields of the same type get distinct
					// values and a column reading the wrong field shows a mismatch.
					f.set(row, sample(f, n++));
					fields.add(f);
				}
			}
			@SuppressWarnings({ "unchecked", "rawtypes" })
			BetterTableModel<TableRow> m = new BetterTableModel(new ArrayList<TableRow>(Collections.singletonList(row)),
					row.getClass());
			for (int col = 0; col < m.getColumnCount(); col++) {
				Field f = null;
				// The last field with the column's name wins; if none has it, f stays null and
				// f.get fails, so every column must name a field.
				for (Field g : fields) {
					if (g.getName().equals(m.getColumnName(col))) {
						f = g;
					}
				}
				Object expected = f.get(row);
				Object value = m.getValueAt(0, col);
				// A difficulty field holds an int, while the model gives the enum; ordinal + 1
				// reverses the 1-based mapping, so 4 becomes the constant at ordinal 3 and back to
				// 4.
				if (value instanceof Puzzle.DifficultyType) {
					value = ((Puzzle.DifficultyType) value).ordinal() + 1;
				}
				assertEquals(row.getClass().getSimpleName() + "." + f.getName(), expected, value);
			}
		}
	}

	/**
	 * A value for a field that differs from its default; ints stay a valid difficulty.
	 */
	private static Object sample(Field f, int n) {
		Class<?> t = f.getType();
		if (t == int.class) {
			// Ints fall in 2 to 6, e.g. n = 7 gives 4, never the default 0.
			return 2 + n % 5;
		} else if (t == long.class) {
			// Longs are 1000 + n, so two long fields never share a value.
			return 1000L + n;
		} else if (t == boolean.class) {
			return true;
		} else if (t == String.class) {
			// A String field holds its own name, which makes a misrouted column easy to read in
			// the failure message.
			return f.getName();
		} else if (t == Timestamp.class) {
			return new Timestamp(1000 + n);
		} else if (t.isEnum()) {
			Object[] v = t.getEnumConstants();
			// Enums take their last constant.
			return v[v.length - 1];
		}
		// Fields of any other type are left null.
		return null;
	}
}
