package prinedor.hcg.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a TableRow that is a database column of the same name. TableRow(ResultSet)
 * fills these fields, and BetterTableModel shows them as columns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBField {
}
