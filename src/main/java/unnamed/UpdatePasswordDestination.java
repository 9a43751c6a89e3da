/*
 * Singleton destination labeled with the update-password string resource. Equality is by type, so
 * every instance is equal, and the hash and the name are fixed to match.
 */
package unnamed;

import com.renvoria.router.R;

/**
 * "Update Password" destination
 */
public final class UpdatePasswordDestination extends LabeledAction {
    public static final UpdatePasswordDestination INSTANCE = new UpdatePasswordDestination(R.string.action_update_password);

    @Override
    public final String toString() {
        return "UpdatePassword";
    }

    public UpdatePasswordDestination(int label) {
        super(label);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UpdatePasswordDestination)) {
            return false;
        }


        return true;
    }

    /**
     * The constant is the same for all instances, which keeps hashCode consistent with equals.
     */
    @Override
    public final int hashCode() {
        return -915540019;
    }
}
