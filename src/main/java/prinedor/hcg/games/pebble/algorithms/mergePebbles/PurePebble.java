package prinedor.hcg.games.pebble.algorithms.mergePebbles;

/**
 * The part of a pebble that comes from one source vertex: mass is how many of the source's pebbles
 * it uses up, startingMass how many pebbles the source holds.
 */
public class PurePebble {
	public final int source;
	public int mass;
	public int startingMass;

	public PurePebble(int source, int mass, int startingMass) {
		this.source = source;
		this.mass = mass;
		this.startingMass = startingMass;
	}

	/**
	 * The same part one edge further on (twice the mass), or null when the source cannot afford it.
	 */
	public PurePebble getDoubled() {
		if (2 * mass > startingMass) {
			return null;
		}
		return new PurePebble(source, 2 * mass, startingMass);
	}

	@Override
	public String toString() {
		return source + ":" + mass + "/" + startingMass;
	}
}
