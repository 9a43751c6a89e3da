/*
 * Single-method function that maps one object to an object result.
 */
package unnamed;

public interface Transform extends FunctionBase {
    Object apply(Object input);
}
