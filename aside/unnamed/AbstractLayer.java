/*
 * Declares an abstract subtype of LayerBase that adds no members of its own.
 */
package unnamed;

public abstract class AbstractLayer extends LayerBase {
}
