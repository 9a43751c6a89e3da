/*
 * A serializable VersionAdaptiveHolder built with the argument 0, with no fields of its own.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableEmpty extends VersionAdaptiveHolder implements Serializable {
    public SerializableEmpty() {
        super(0);
    }
}
