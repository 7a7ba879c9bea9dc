/*
 * Swing table model that finds its columns by reflection over a row class. The constructor walks
 * from the row type up through its superclasses, stopping before TableRow, and collects their
 * declared fields and methods. Each non-private field marked DBField or DisplayField becomes a
 * column, and its getter is looked up by lower-cased name whenever a cell is read. An optional
 * leading Rank column shifts every other index by one, so each accessor subtracts one from the
 * column before using the lists.
 */
package prinedor.hcg.model;

import prinedor.hcg.database.DBField;
import prinedor.hcg.database.DisplayField;
import prinedor.hcg.database.TableRow;
import prinedor.hcg.util.My;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class BetterTableModel<T extends TableRow> extends AbstractTableModel implements TableModel {

	private static final long serialVersionUID = -1282212749512042803L;
	protected ArrayList<T> rows;
	private ArrayList<Field> columnNames;
	private ArrayList<String> methodNames;
	/**
	 * Keys are lower-cased method names, so lookups ignore case. Subclasses are scanned first, so
	 * a later superclass method with the same name replaces the earlier entry, and overloads share
	 * one key.
	 */
	private HashMap<String, Method> methods = new HashMap<String, Method>();
	private boolean showRank = false;
	
	public boolean showRanks() {
		return showRank;
	}
	
	public void setShowRank(boolean showRank) {
		this.showRank = showRank;
	}
	
	public BetterTableModel(ArrayList<T> rows, Class<T> rowType) {
		this.rows = rows;
		determineColumns(rowType);
	}

	
	private void determineColumns(Class<?> cls) {
		ArrayList<Field> fields = new ArrayList<Field>();
		methodNames = new ArrayList<String>();
		columnNames = new ArrayList<Field>();
		do {
			Field [] f = cls.getDeclaredFields();
			for(int i=0;i<f.length;i++) {
				fields.add(f[i]);
			}
			Method [] m = cls.getDeclaredMethods();
			for(int i=0;i<m.length;i++) {
				methods.put(m[i].getName().toLowerCase(), m[i]);
			}
			
			// The walk stops before TableRow, so TableRow's own fields never become columns.
			cls = cls.getSuperclass();
		} while (!cls.getName().equals("prinedor.hcg.database.TableRow"));
		
		for(Field field : fields) {
			if ((!Modifier.isPrivate(field.getModifiers()))
					&&
					(field.isAnnotationPresent(DBField.class) || field.isAnnotationPresent(DisplayField.class))
				) {
				columnNames.add(field);
				// The getter name is the field name lower-cased with underscores removed, so a
				// field puzzle_name gives getpuzzlename, which matches getPuzzleName in the
				// lower-cased method map.
				methodNames.add("get".concat(
						field.getName().toLowerCase().replace("_", "")
				));
			}
		}
	}

	public int getColumnIndexFromFieldName(String fieldName) {
		for(int i=0;i<columnNames.size();i++) {
			// The returned index already counts the Rank column, so it can be used directly as a
			// model column index; -1 means no field has that name.
			if (columnNames.get(i).getName().equals(fieldName)) { return i+(showRanks()?1:0); } 
		}
		return -1;
	}
	
	@Override
	public int getColumnCount() {
		if (showRanks()) {
			return methodNames==null?1:methodNames.size()+1;
		} else { 
			return methodNames==null?0:methodNames.size();
		}
	}
	
	public int getRowCount() { return rows!=null?rows.size():0; }
	
	@Override
	public Object getValueAt(int row, int col) {
		try {
			if (showRanks()) {
				// Rank is the 1-based row position followed by a space, so row 0 shows "1 ".
				if (col==0) {return new StringBuilder(String.valueOf(row+1)).append(" ").toString();} else {
					col--;
					return methods.get(methodNames.get(col)).invoke(rows.get(row));
				}
			} else {
				return methods.get(methodNames.get(col)).invoke(rows.get(row));
			}
		} catch (Exception e) { My.handleException(e); return null; }
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
		Class<?> cls = null;
		if (showRanks()) {
			if (column==0) {return Integer.class;} else {column-=1;}
			cls = columnNames.get(column).getType();
		} else {
			cls = columnNames.get(column).getType();
		}

		// Only String fields report String; every other field type is reported as Integer.
		if (cls.getCanonicalName().equals("java.lang.String")) {
			return String.class;
		} else {
			return Integer.class;
		}
	}
	
	public boolean isCellEditable(int row, int column) { return false; }
	
	public String getColumnName(int i) {
		if (showRanks()) {
			if (i==0) { return "Rank";} else { i = i - 1; return columnNames.get(i).getName();}
		} else {
			return columnNames.get(i).getName();
		}
	}

	public void addRow(T row) {
		// The list is the one passed in by the caller, so the caller sees the added row too.
		rows.add(row);
		fireTableRowsInserted(rows.size()-1, rows.size()-1);
	}

	public void replaceRow(int index, T item) {
		rows.set(index, item);
		fireTableRowsUpdated(index, index);
	}

	public T getRow(int row) {
		return rows.get(row);
	}

	/**
	 * The new list is kept by reference. A structure change makes views rebuild their columns as
	 * well as their rows.
	 */
	public void setData(ArrayList<T> rows) {
		this.rows = rows;
		fireTableStructureChanged();
	}
}
