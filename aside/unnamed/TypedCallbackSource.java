package unnamed;

/**
 * Subtype of Function that adds no members of its own.
 */
public interface TypedCallbackSource extends Function {
}
