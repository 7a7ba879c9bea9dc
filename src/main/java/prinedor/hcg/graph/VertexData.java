package prinedor.hcg.graph;

/**
 * Implementations return an independent copy so no VertexData is shared between copies.
 */
public interface VertexData {
    /**
     * Method which forces all classes implementing VertexData to implement their own deep copy.
     * @return  A deep/full copy of this <tt>VertexData</tt> instance.
     */
   public VertexData copy();
}
