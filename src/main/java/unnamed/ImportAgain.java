/*
 * Singleton labeled action that carries the import-again string resource. Every ImportAgain equals
 * every other, so the fixed hash code keeps equals and hashCode consistent.
 */
package unnamed;

import com.renvoria.router.R;

public final class ImportAgain extends LabeledAction {
    public static final ImportAgain INSTANCE = new ImportAgain(R.string.action_import_again);

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ImportAgain;
    }

    public final int hashCode() {
        return 2117239314;
    }

    public final String toString() {
        return "ImportAgain";
    }

    public ImportAgain(int i) {
        super(i);
    }
}
