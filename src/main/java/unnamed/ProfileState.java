/*
 * An immutable snapshot of the profile list state, compared by value. A change builds a new
 * instance through the masked constructor or through copy.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

/**
 * The profile list, the selected profile and the operation that last failed. The int arguments
 * are Kotlin default masks: a set bit keeps the default (constructor) or the copied field (copy).
 */
public final class ProfileState {
    public final List profiles;
    public final String selectedName;
    public final ProfileOperation failure;

    public ProfileState(List profiles, String selectedName, ProfileOperation failure) {
        this.profiles = profiles;
        this.selectedName = selectedName;
        this.failure = failure;
    }

    public ProfileState(List profiles, String selectedName, int defaults) {
        // Bit 1 gives the empty list and bit 2 a null selection, and failure always starts as
        // null. For example, defaults 3 gives an empty list with nothing selected.
        this((defaults & 1) == 0 ? profiles : EmptyList.INSTANCE, (defaults & 2) == 0 ? selectedName : null, (ProfileOperation) null);
    }

    public static ProfileState copy(ProfileState state, String selectedName, ProfileOperation failure, int defaults) {
        // copy always keeps the list. Defaults 2 keeps the selection and sets failure, while
        // defaults 4 changes only the selection and keeps the failure.
        return new ProfileState(state.profiles, (defaults & 2) == 0 ? selectedName : state.selectedName,
                (defaults & 4) == 0 ? failure : state.failure);
    }

    @Override
    public boolean equals(Object other) {
        // failure is an enum, so == compares it fully; selectedName may be null, hence
        // Objects.equals.
        return other instanceof ProfileState state && profiles.equals(state.profiles)
                && Objects.equals(selectedName, state.selectedName) && failure == state.failure;
    }

    @Override
    public int hashCode() {
        return Objects.hash(profiles, selectedName, failure);
    }
}
