package unnamed;

/**
 * Marker interface that adds no members to FunctionType.
 */
public interface MarkerCallback extends FunctionType {}
