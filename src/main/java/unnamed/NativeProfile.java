/*
 * Builds the engine's input for one profile. It picks the host mappings to install, falling back
 * to the default set when the profile has none, and collects the distinct addresses they point at.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A profile ready for the native engine, as a StorageManager triple: primary its bytes, secondary
 * the addresses its host mappings point at, holder those mappings (DnsMapping).
 */
public final class NativeProfile {
    private NativeProfile() {}

    /**
     * A null profile id loads the default (local) host mappings, any other the profile's own, or
     * the default ones when it has none, as DreyVpnApplication.findRoute selects them.
     */
    public static StorageManager load(String profileId, byte[] profileBytes, MappingStorage mappings) {
        List matches = mappings.resolve(profileId == null ? DefaultRoute.DEFAULT : new NamedRoute(profileId)).matches;
        if (matches.isEmpty() && profileId != null) {
            matches = mappings.resolve(DefaultRoute.DEFAULT).matches;
        }
        // A LinkedHashSet drops repeated addresses but keeps first-seen order, so two mappings to
        // the same address give one entry.
        LinkedHashSet destinations = new LinkedHashSet();
        for (Object mapping : matches) {
            destinations.add(((DnsMapping) mapping).address);
        }
        // The bytes are copied, so later changes to the caller's array do not reach the triple.
        return new StorageManager(Arrays.copyOf(profileBytes, profileBytes.length), destinations, new ArrayList(matches));
    }
}
