package prinedor.hcg.games.pebble.algorithms.matrixconversion;

/**
 * A graph file that is missing or not in the format expected.
 */
@SuppressWarnings("serial")
public class FileFormatException extends Exception {
	public FileFormatException(String message) {
		super(message);
	}
}
