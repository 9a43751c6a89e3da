/*
 * Request for one session whose fields are all final. profileBytes, however, is a mutable array
 * shared with whoever built the request. load returns a copy with a separate array, so changes to
 * one array do not reach the other. The other fields are strings, booleans and a long, and they
 * are passed as they are.
 */
package unnamed;

import java.util.Arrays;

/**
 * What the app hands the VPN service for one session: the session id, the profile's id, the
 * credentials and whether to save them, whether only local host mappings run, and the profile.
 */
public final class VpnProfile {
    public final long id;
    public final String profileId;
    public final String username;
    public final String password;
    public final boolean saveCredentials;
    public final boolean localOnly;
    public final byte[] profileBytes;

    public VpnProfile(long id, String profileId, String username, String password, boolean saveCredentials, boolean localOnly, byte[] profileBytes) {
        this.id = id;
        this.profileId = profileId;
        this.username = username;
        this.password = password;
        this.saveCredentials = saveCredentials;
        this.localOnly = localOnly;
        this.profileBytes = profileBytes;
    }

    /** A copy with its own profile bytes, for the service to use. */
    public VpnProfile load() {
        // Arrays.copyOf with the full length gives an equal but independent array. A null
        // profileBytes throws NullPointerException here.
        return new VpnProfile(id, profileId, username, password, saveCredentials, localOnly, Arrays.copyOf(profileBytes, profileBytes.length));
    }
}
