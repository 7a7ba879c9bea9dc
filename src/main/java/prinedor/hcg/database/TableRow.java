package prinedor.hcg.database;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base class of every database row. Rows travel between client and server as serialized objects.
 * The fields annotated with DBField are the row's columns, named exactly like the field.
 */
public abstract class TableRow implements Serializable {

	private static final long serialVersionUID = 2390418757310431906L;

	/**
	 * Default constructor.
	 */
	public TableRow() {}

	/**
	 * Fill every DBField of this row, in this class and its superclasses up to TableRow, from the
	 * column of the same name in the current row of the result set. A field whose column is not in
	 * the result set keeps its default value.
	 * @param rs result set positioned on the row to read.
	 */
	public TableRow(ResultSet rs) {
		for (Class<?> cls = getClass(); cls != TableRow.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || !field.isAnnotationPresent(DBField.class)) {
					continue;
				}
				try {
					String column = field.getName();
					rs.findColumn(column);
					field.setAccessible(true);
					field.set(this, readColumn(rs, column, field.getType()));
				} catch (SQLException e) {
					// no such column: the field keeps its default
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/**
	 * Read one column as the given field type.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object readColumn(ResultSet rs, String column, Class<?> type) throws SQLException {
		if (type == int.class) {
			return rs.getInt(column);
		} else if (type == long.class) {
			return rs.getLong(column);
		} else if (type == double.class) {
			return rs.getDouble(column);
		} else if (type == boolean.class) {
			return rs.getBoolean(column);
		} else if (type == String.class) {
			return rs.getString(column);
		} else if (type == java.sql.Timestamp.class) {
			return rs.getTimestamp(column);
		} else if (type.isEnum()) {
			String value = rs.getString(column);
			return value == null ? null : Enum.valueOf((Class<? extends Enum>) type, value);
		}
		return rs.getObject(column);
	}
}
