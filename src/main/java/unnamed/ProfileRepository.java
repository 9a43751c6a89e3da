/*
 * Holds the profile list and the selected profile id in a MutableStateFlow, exposed read-only
 * through profileFlow, and persists the selection in ProfileStorage when one is present. Profiles
 * are read from ProfileManager. Each reload picks a selection that names a profile in the fresh
 * list, falling back to the first profile not marked disabled, or to null. A failed read publishes
 * a state built from null profiles and a null selection. deleteProfile and selectProfile look
 * names up only in the last published list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ProfileRepository {
    public final ProfileManager profileStore;
    public final ProfileStorage prefs;
    public final SwitchLambda runner;
    public final MutableStateFlow state;
    public final ReadOnlyStateFlow profileFlow;

    /**
     * A null profileStore fails immediately. prefs may be null, and then nothing is persisted.
     */
    public ProfileRepository(ProfileManager profileStore, ProfileStorage prefs, SwitchLambda runner) {
        profileStore.getClass();
        this.profileStore = profileStore;
        this.prefs = prefs;
        this.runner = runner;
        // The flow starts with a state built from null profiles and a null selection.
        this.state = StateFlowFactory.create(new ProfileState(null, null, 7));
        this.profileFlow = new ReadOnlyStateFlow(this.state);
    }

    /**
     * Reloads from profileStore and republishes. Example: with profiles a (disabled), b and c and
     * a persisted id of a, the persisted id is rejected because a is disabled, so b is selected,
     * saved back and published.
     */
    public static void reloadProfiles(ProfileRepository repository) {
        // Locks the repository object, so concurrent reloads run one after another.
        synchronized (repository) {
            Object raw = null;
            try {
                // Any throwable from the store is captured instead of propagated, so the failure
                // branch below handles it.
                raw = repository.profileStore.getProfiles();
            } catch (Throwable t) {
                raw = new FailureResult(t);
            }
            if (!(raw instanceof FailureResult)) {
                List profiles = (List) raw;
                // persisted selection valid?
                String selectedName = null;
                ProfileStorage store = repository.prefs;
                String persistedName = null;
                if (store != null) {
                    // The persisted id is read under the key profile_selected_v1 and is null if it
                    // was never saved.
                    persistedName = store.preferences.getString("profile_selected_v1", null);
                }
                if (persistedName != null) {
                    if (!profiles.isEmpty()) {
                        Iterator iter = profiles.iterator();
                        do {
                            if (!iter.hasNext()) {
                                break;
                            }
                            Profile p = (Profile) iter.next();
                            if (GeneralUtils.areEqual(p.id, persistedName) && !p.disabled) {
                                selectedName = persistedName;
                                break;
                            }
                        } while (true);
                    }
                }
                if (selectedName == null) {
                    // fallback: first profile that is not disabled
                    Object firstEnabled = null;
                    Iterator iter = profiles.iterator();
                    do {
                        if (!iter.hasNext()) {
                            firstEnabled = null;
                            break;
                        }
                        firstEnabled = iter.next();
                        if (!((Profile) firstEnabled).disabled) {
                            break;
                        }
                    } while (true);
                    Profile firstProfile = (Profile) firstEnabled;
                    if (firstProfile != null) {
                        selectedName = firstProfile.id;
                    } else {
                        selectedName = null;
                    }
                }
                ProfileStorage selectionStore = repository.prefs;
                if (selectionStore != null) {
                    // Saves the chosen id even when it is null, which happens when every profile
                    // is disabled or the list is empty.
                    selectionStore.saveSelectedProfile(selectedName);
                }
                repository.state.updateState(null, new ProfileState(profiles, selectedName, 4));
            }
            // Reached only after a failed read, which replaces the published state with the
            // failure state.
            if (ResultUtils.failureOf(raw) != null) {
                repository.state.updateState(null, new ProfileState(null, null, 3));
            }
        }
    }

    /**
     * Returns true only when the id is in the published list, the store removes it, and the reload
     * after that succeeds.
     */
    public final boolean deleteProfile(String name) {
        ProfileManager store = this.profileStore;
        MutableStateFlow flow = this.state;
        List profiles = ((ProfileState) flow.getValue()).profiles;
        // An unknown id or an empty list returns false without touching the store.
        if (!profiles.isEmpty()) {
            Iterator iter = profiles.iterator();
            do {
                if (!iter.hasNext()) {
                    return false;
                }
                Profile profile = (Profile) iter.next();
                if (GeneralUtils.areEqual(profile.id, name)) {
                    try {
                        store.removeProfile(name);
                    } catch (Exception exception) {
                        Object raw = null;
                        try {
                            raw = store.getProfiles();
                        } catch (Throwable t) {
                            raw = new FailureResult(t);
                        }
                        List reloaded = ((List) ((raw instanceof FailureResult) ? EmptyList.INSTANCE : raw));
                        Iterator reloadedIter = reloaded.iterator();
                        Object firstEnabled = null;
                        do {
                            if (!reloadedIter.hasNext()) {
                                firstEnabled = null;
                                break;
                            }
                            firstEnabled = reloadedIter.next();
                            if (!((Profile) firstEnabled).disabled) {
                                break;
                            }
                        } while (true);
                        Profile firstProfile = (Profile) firstEnabled;
                        String fallback = firstProfile != null ? firstProfile.id : null;
                        flow.updateState(null, new ProfileState(reloaded, fallback, ProfileOperation.Delete));
                        return false;
                    }
                    // Passing the deleted id as removedName keeps updateState from selecting it
                    // again.
                    return updateState(null, name);
                }
            } while (true);
        }
        return false;
    }

    /**
     * Inserts or replaces a profile by id in the published list, sorts the list and makes that
     * profile the selection. profileStore itself is not called here.
     */
    public final void upsertProfile(Profile profile) {
        String keepName = profile.id;
        MutableStateFlow flow = this.state;
        ArrayList appended = CollectionsUtils.plus(((ProfileState) flow.getValue()).profiles, profile);
        // dedupe by name
        HashSet seen = new HashSet();
        ArrayList dedup = new ArrayList();
        int i = 0;
        int n = appended.size();
        // Example: [a1, b] plus a2 is read as a, b, then a again, so a1 is removed and the list
        // before sorting is [b, a2].
        while (i < n) {
            Object element = appended.get(i++);
            String name = ((Profile) element).id;
            // A later occurrence of a name replaces an earlier one, so the appended profile takes
            // precedence over an entry already in the list with the same name.
            if (!seen.add(name)) {
                dedup.removeIf(kept -> GeneralUtils.areEqual(((Profile) kept).id, name));
            }
            dedup.add(element);
        }
        // Sorting after the dedupe means the input order has no effect on the final order.
        List sorted = CollectionsExt.sortedWith(dedup, new ProfileSortOrder(9));
        ProfileStorage store = this.prefs;
        if (store != null) {
            // The new profile becomes the selection even if it is disabled.
            store.saveSelectedProfile(keepName);
        }
        flow.updateState(null, new ProfileState(sorted, keepName, 4));
    }

    /**
     * Reads the profiles again and republishes them with a selection chosen in this order:
     * keepName if present, then the current selection unless it equals removedName, then the first
     * enabled profile, else null. The first two steps check only that the id exists, not that its
     * profile is enabled. Returns false when the read fails. Example: current b, removedName b and
     * list [a (disabled), c] give c.
     */
    public final boolean updateState(String keepName, String removedName) {
        Object result = null;
        try {
            result = profileStore.getProfiles();
        } catch (Throwable t) {
            result = new FailureResult(t);
        }
        boolean loaded = !(result instanceof FailureResult);
        MutableStateFlow flow = this.state;
        if (result instanceof FailureResult) {
            // skip to failure handling
        } else {
            List profiles = (List) result;
            ProfileState current = (ProfileState) flow.getValue();
            String persisted = current.selectedName;
            String selectedName = null;
            // try keepName
            if (keepName != null && !profiles.isEmpty()) {
                Iterator iter = profiles.iterator();
                while (iter.hasNext()) {
                    Profile p = (Profile) iter.next();
                    if (GeneralUtils.areEqual(p.id, keepName)) {
                        selectedName = keepName;
                        break;
                    }
                }
            }
            if (selectedName == null) {
                // reuse persisted if it isn't the removed one
                String candidate = persisted;
                // equals against a null removedName is simply false, so a null removedName never
                // blocks reuse of the current selection.
                if (persisted != null && !profiles.isEmpty() && !persisted.equals(removedName)) {
                    Iterator iter = profiles.iterator();
                    do {
                        if (!iter.hasNext()) {
                            candidate = null;
                            break;
                        }
                        if (GeneralUtils.areEqual(((Profile) iter.next()).id, persisted)) {
                            candidate = persisted;
                            break;
                        }
                    } while (true);
                } else {
                    candidate = null;
                }
                selectedName = candidate;
                if (candidate == null) {
                    Iterator iter = profiles.iterator();
                    Object firstEnabled = null;
                    do {
                        if (!iter.hasNext()) {
                            firstEnabled = null;
                            break;
                        }
                        firstEnabled = iter.next();
                        if (!((Profile) firstEnabled).disabled) {
                            break;
                        }
                    } while (true);
                    Profile firstProfile = (Profile) firstEnabled;
                    selectedName = firstProfile != null ? firstProfile.id : null;
                }
            }
            ProfileStorage store = prefs;
            if (store != null) {
                store.saveSelectedProfile(selectedName);
            }
            flow.updateState(null, new ProfileState(profiles, selectedName, 4));
        }
        // The failure state replaces the published list, but the persisted selection is left as it
        // was.
        if (ResultUtils.failureOf(result) != null) {
            flow.updateState(null, new ProfileState(null, null, 3));
        }
        return loaded;
    }

    /**
     * A null name fails fast. The lookup runs through runner with a BooleanHolder that
     * ContainsProfileAction receives; a false result from runner counts as not found, and
     * otherwise the holder's value is returned.
     */
    public final boolean containsProfile(String name) {
        name.getClass();
        BooleanHolder found = new BooleanHolder();
        ContainsProfileAction action = new ContainsProfileAction(this, found, name, 0);
        Object run = this.runner.apply(action);
        if (!(Boolean) run) {
            return false;
        }
        return found.value;
    }

    /**
     * Selects only an enabled profile from the published list and persists it first. An unknown or
     * disabled id returns false and changes nothing.
     */
    public final boolean selectProfile(String name) {
        MutableStateFlow flow = this.state;
        List profiles = ((ProfileState) flow.getValue()).profiles;
        if (!profiles.isEmpty()) {
            Iterator iter = profiles.iterator();
            do {
                if (!iter.hasNext()) {
                    return false;
                }
                Profile profile = (Profile) iter.next();
                if (GeneralUtils.areEqual(profile.id, name) && !profile.disabled) {
                    ProfileStorage store = prefs;
                    if (store != null) {
                        store.saveSelectedProfile(name);
                    }
                    ProfileState current = (ProfileState) flow.getValue();
                    // The state is read again just before copying, so the update starts from the
                    // latest published value.
                    ProfileState updated = ProfileState.copy(current, name, null, 1);
                    flow.updateState(null, updated);
                    return true;
                }
            } while (true);
        }
        return false;
    }
}
