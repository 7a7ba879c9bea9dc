package prinedor.hcg.comm;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Client-side copy of a server table (puzzles or graphs), kept by id. Rows fetched later, such as
 * the answer to a "since" query, replace the cached rows with the same id.
 *
 * @param <T> row type
 */
public class GenericCache<T extends GenericCache.Item & Comparable<? super T>> {

	/**
	 * What the cache needs of a row: its id, its name and when it last changed.
	 */
	public interface Item {
		int getCacheID();

		String getCacheName();

		Timestamp getLastUpdate();
	}

	private LinkedHashMap<Integer, T> items = new LinkedHashMap<Integer, T>();

	/**
	 * When the server was last asked for changes; set when the first rows arrive.
	 */
	private Timestamp lastCheckTime;

	public int size() {
		return items.size();
	}

	public void removeAll() {
		items.clear();
	}

	/**
	 * Add rows, replacing the cached rows that have the same id.
	 * @param rows rows to add.
	 */
	public void addAll(ArrayList<T> rows) {
		for (T row : rows) {
			addItem(row);
		}
	}

	/**
	 * Add a row, replacing the cached row that has the same id.
	 * @param row row to add.
	 */
	public void addItem(T row) {
		items.put(row.getCacheID(), row);
		if (lastCheckTime == null) {
			lastCheckTime = new Timestamp(System.currentTimeMillis());
		}
	}

	/**
	 * Get the cached rows, in cache order.
	 * @return a new list of the rows.
	 */
	public ArrayList<T> getCacheObjects() {
		return new ArrayList<T>(items.values());
	}

	public T getItemWithIdentifier(int id) {
		return items.get(id);
	}

	public void removeItemWithIdentifier(int id) {
		items.remove(id);
	}

	/**
	 * Get the first cached row with this name.
	 * @param name name to look for.
	 * @return the row, or null.
	 */
	public T getItemWithName(String name) {
		for (T row : items.values()) {
			if (name.equals(row.getCacheName())) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Put the cached rows in their natural order.
	 */
	public void sort() {
		ArrayList<T> rows = getCacheObjects();
		Collections.sort(rows);
		items.clear();
		for (T row : rows) {
			items.put(row.getCacheID(), row);
		}
	}

	public Timestamp getLastCheckTime() {
		return lastCheckTime;
	}

	public void setLastCheckTime(Timestamp lastCheckTime) {
		this.lastCheckTime = lastCheckTime;
	}

	/**
	 * Get the newest change time of the cached rows, to ask the server for what changed since.
	 * @return the newest last_update, or null when no row has one.
	 */
	public Timestamp getLastUpdate() {
		Timestamp newest = null;
		for (T row : items.values()) {
			Timestamp t = row.getLastUpdate();
			if (t != null && (newest == null || t.after(newest))) {
				newest = t;
			}
		}
		return newest;
	}
}
