/*
 * Reads and writes the profile list as a JSON array of arrays under one preferences key, and keeps
 * the selected profile's name under a second key.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The profile list and the selected profile in the "profile_metadata" preferences. Each profile
 * is stored as [name, label, position, disabled, alias].
 */
public final class ProfileStorage {
    public final SharedPreferences preferences;

    public ProfileStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public List read() {
        try {
            // A missing key reads as an empty list.
            JSONArray array = new JSONArray(preferences.getString("profiles_v1", "[]"));
            ArrayList profiles = new ArrayList(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONArray entry = array.getJSONArray(i);
                // Fields are read by position, so their order must match write. A wrong type or a
                // short entry throws JSONException, which is reported as corrupt metadata.
                profiles.add(new Profile(entry.getString(0), entry.getString(1), entry.getInt(2), entry.getBoolean(3),
                        entry.isNull(4) ? null : entry.getString(4)));
            }
            return profiles;
        } catch (JSONException e) {
            throw new ProfileException("Profile metadata is corrupt");
        }
    }

    public void write(List profiles) {
        JSONArray array = new JSONArray();
        for (Object item : profiles) {
            Profile profile = (Profile) item;
            // A null alias is stored as JSON null, so read can tell it apart from text.
            array.put(new JSONArray().put(profile.id).put(profile.label).put(profile.position).put(profile.disabled)
                    .put(profile.alias == null ? org.json.JSONObject.NULL : profile.alias));
        }
        // commit writes synchronously and reports whether it worked, so a failed write throws
        // instead of being lost.
        if (!preferences.edit().putString("profiles_v1", array.toString()).commit()) {
            throw new ProfileException("Unable to store profiles");
        }
    }

    public void saveSelectedProfile(String name) {
        // apply writes in the background and reports no failure, unlike write.
        preferences.edit().putString("profile_selected_v1", name).apply();
    }
}
