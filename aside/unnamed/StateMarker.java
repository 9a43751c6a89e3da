/*
 * Adds no members; it only marks a LambdaBase subtype.
 */
package unnamed;

public interface StateMarker extends LambdaBase {}
