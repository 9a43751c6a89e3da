/*
 * Single-method callback that takes three untyped arguments and returns an untyped result.
 */
package unnamed;

/** The DNS forwarding callback that the native bridge holds: forward(sessionId, requestId, query). */
public interface TernaryFunction {
    Object forward(Object sessionId, Object requestId, Object query);
}
