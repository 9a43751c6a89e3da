/*
 * Declares a final Attachable implementation that carries no state and no behavior of its own.
 */
package unnamed;

public final class EmptyMarker implements Attachable {
}
