package prinedor.hcg.games.lights.algorithms;

import prinedor.hcg.games.lights.LightsData;
import prinedor.hcg.games.lights.LightsInstance;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.AbstractAlgorithm;
import prinedor.hcg.graph.algorithm.AlgorithmStates;

import java.util.ArrayList;
import java.util.List;

/**
 * Solves a Lights puzzle: how often to press each vertex so that every light ends at 0. With k
 * colours, pressing v adds 1 modulo k to v and to its neighbours, so the presses x solve
 * (A + I) x = -c modulo k, where A is the adjacency matrix and c holds the colours. Since k need
 * not be prime, the system is brought to Howell form: an echelon form modulo k in which, for
 * every row with pivot p, the row times k / gcd(p, k) (its pivot turned to 0) is spanned by the
 * rows below. Back substitution then never meets a dead end: the system has a solution exactly
 * when no row reads 0 = b with b not 0.
 * <p>
 * The result is the number of presses of each vertex, in vertex order, separated by spaces, or
 * "UNSOLVABLE".
 */
public class HowellAlgorithm extends AbstractAlgorithm<LightsInstance> {

	public static final String UNSOLVABLE = "UNSOLVABLE";

	private int modulus;
	private int numberOfVertices;
	/** The rows of the augmented system: one column per vertex, then the right-hand side. */
	private List<int[]> rows;
	private int column;
	private String result;

	@Override
	public void initializeData() {
		modulus = puzzle.getNumberColors();
		List<Vertex> vertices = puzzle.getVertices();
		numberOfVertices = vertices.size();
		rows = new ArrayList<int[]>();
		for (Vertex u : vertices) {
			// The light of u changes when u or one of its neighbours is pressed.
			int[] row = new int[numberOfVertices + 1];
			row[u.getIndex()] = 1;
			for (Vertex w : u.getAdjacencyList()) {
				row[w.getIndex()] = (row[w.getIndex()] + 1) % modulus;
			}
			int color = ((LightsData) puzzle.getData(u)).getColor();
			row[numberOfVertices] = (modulus - color) % modulus;
			rows.add(row);
		}
		column = 0;
		result = null;
	}

	@Override
	public void runAlgorithm() {
		int pivotRow = 0;
		for (column = 0; column <= numberOfVertices && pivotRow < rows.size(); column++) {
			if (isQuit()) {
				return;
			}
			for (int i = pivotRow + 1; i < rows.size(); i++) {
				if (rows.get(i)[column] != 0) {
					eliminate(pivotRow, i);
				}
			}
			int[] pivot = rows.get(pivotRow);
			if (pivot[column] != 0) {
				if (column == numberOfVertices) {
					// 0 = b with b not 0: no presses can do it.
					result = UNSOLVABLE;
					return;
				}
				// The multiple of the row whose pivot is 0 modulo k joins the rows still to come.
				int[] annihilated = times(pivot, modulus / gcd(pivot[column], modulus));
				if (!isZero(annihilated)) {
					rows.add(annihilated);
				}
				pivotRow++;
			}
		}
		result = backSubstitute(pivotRow);
	}

	/**
	 * Turns rows r and i into two rows with the same span, the first with pivot gcd(a, b) in the
	 * current column and the second with 0 there, a and b being their entries in that column.
	 */
	private void eliminate(int r, int i) {
		int[] first = rows.get(r);
		int[] second = rows.get(i);
		int a = first[column];
		int b = second[column];
		// s a + t b = g, by the extended Euclidean algorithm.
		int oldR = a, newR = b, oldS = 1, newS = 0, oldT = 0, newT = 1;
		while (newR != 0) {
			int q = oldR / newR;
			int tmp = oldR - q * newR; oldR = newR; newR = tmp;
			tmp = oldS - q * newS; oldS = newS; newS = tmp;
			tmp = oldT - q * newT; oldT = newT; newT = tmp;
		}
		int g = oldR;
		// [[s, t], [b/g, -a/g]] has determinant -1, so no solution is lost or gained.
		int[] top = new int[first.length];
		int[] bottom = new int[first.length];
		for (int j = 0; j < first.length; j++) {
			top[j] = mod(oldS * first[j] + oldT * second[j]);
			bottom[j] = mod((b / g) * first[j] - (a / g) * second[j]);
		}
		rows.set(r, top);
		rows.set(i, bottom);
	}

	/**
	 * Chooses the presses from the last vertex to the first; a vertex without a pivot row is not
	 * pressed.
	 */
	private String backSubstitute(int numberOfPivotRows) {
		int[] presses = new int[numberOfVertices];
		for (int r = numberOfPivotRows - 1; r >= 0; r--) {
			int[] row = rows.get(r);
			int j = 0;
			while (row[j] == 0) {
				j++;
			}
			int rest = row[numberOfVertices];
			for (int l = j + 1; l < numberOfVertices; l++) {
				rest = mod(rest - row[l] * presses[l]);
			}
			// row[j] x = rest modulo k; the Howell form makes g divide rest.
			int g = gcd(row[j], modulus);
			int m = modulus / g;
			presses[j] = (rest / g) * inverse(row[j] / g % m, m) % m;
		}
		StringBuilder sb = new StringBuilder();
		for (int x : presses) {
			sb.append(x).append(' ');
		}
		return sb.toString().trim();
	}

	private int[] times(int[] row, int factor) {
		int[] product = new int[row.length];
		for (int j = 0; j < row.length; j++) {
			product[j] = mod(factor * row[j]);
		}
		return product;
	}

	private static boolean isZero(int[] row) {
		for (int x : row) {
			if (x != 0) {
				return false;
			}
		}
		return true;
	}

	private int mod(int x) {
		return ((x % modulus) + modulus) % modulus;
	}

	private static int gcd(int a, int b) {
		return b == 0 ? a : gcd(b, a % b);
	}

	/**
	 * @return the inverse of a modulo m, for a prime to m (0 when m is 1).
	 */
	private static int inverse(int a, int m) {
		for (int x = 0; x < m; x++) {
			if ((a * x) % m == 1 % m) {
				return x;
			}
		}
		throw new ArithmeticException(a + " has no inverse modulo " + m);
	}

	@Override
	public String getResult() {
		return result;
	}

	@Override
	public String getProgressReport() {
		return "Column " + column + " of " + (numberOfVertices + 1);
	}

	@Override
	public Class<LightsInstance> getProblemType() {
		return LightsInstance.class;
	}

	@Override
	public String getCurrentProblemData() {
		return puzzle.currentPuzzleDataToString();
	}

	/**
	 * Stops the elimination at the next column.
	 */
	@Override
	public void quit() {
		setState(AlgorithmStates.QUIT);
	}

	@Override
	public boolean countsOperations() {
		return false;
	}

	@Override
	public String argumentFormat() {
		return "none";
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public void parseArguments(String arguments) {
	}
}
