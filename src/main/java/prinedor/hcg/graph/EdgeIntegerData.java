package prinedor.hcg.graph;

/**
 * An integer weight kept as an edge's data; an edge given no weight counts 1.
 */
public class EdgeIntegerData {
    private int value = 1;

    public int getValue() {
        return value;
    }
}
