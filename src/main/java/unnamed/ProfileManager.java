/*
 * Keeps the stored profile list in step with each profile's encrypted files: the ovpn content, the
 * credentials and the mappings. Every public method is synchronized on the manager, so two calls
 * on one manager cannot interleave their reads and writes. Methods that change profiles read the
 * whole list, build a new one and write it back. Renaming and reading ovpn content need an entry
 * whose disabled flag is false, and getProfiles returns every stored entry in sorted order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class ProfileManager {
    public final ProfileStorage profileStorage;
    public final ComponentHolder ovpnStore;
    public final ComponentHolder mappingStore;
    public final CredentialStore credentialStore;

    public ProfileManager(ProfileStorage profileStorage, ComponentHolder ovpnStore, ComponentHolder mappingStore, CredentialStore credentialStore) {
        this.profileStorage = profileStorage;
        this.ovpnStore = ovpnStore;
        this.mappingStore = mappingStore;
        this.credentialStore = credentialStore;
    }

    /**
     * The steps run in order: the entry is rewritten through Profile.copy, then the mappings,
     * credentials and ovpn file are deleted, and only then is the entry filtered out of the list.
     * A failed mapping save throws ProfileException before any file is deleted, which leaves the
     * rewritten entry in place.
     */
    public synchronized void removeProfile(String profileName) throws EncryptionException {
        List profiles = profileStorage.read();
        Profile profile = null;
        ListIterator iter = profiles.listIterator(0);
        while (iter.hasNext()) {
            Object p = iter.next();
            if (GeneralUtils.areEqual(((Profile) p).id, profileName)) {
                profile = ((Profile) p);
                break;
            }
        }

        // A missing or already disabled entry skips the rewrite, but the deletions below still run
        // for that name.
        if (profile != null && !profile.disabled) {
            List updatedList = new ArrayList<>(CollectionUtils.sizeOrDefault(profiles));
            ListIterator updateIter = profiles.listIterator(0);
            while (updateIter.hasNext()) {
                Profile p = (Profile) updateIter.next();
                if (GeneralUtils.areEqual(p.id, profileName)) {
                    p = Profile.copy(p, true, 23);
                }
                updatedList.add(p);
            }
            profileStorage.write(updatedList);
        }

        if (!mappingStore.saveMappings(new NamedRoute(profileName), EmptyList.INSTANCE))
            throw new ProfileException("Unable to remove profile mappings");

        // Credentials are deleted only when a credential store was supplied; the ovpn file is
        // deleted whenever this point is reached.
        CredentialStore store = credentialStore;
        if (store != null) {
            ((StorageManager) store.secretStore.value).deleteEncrypted(profileName, "credentials");
        }
        ((StorageManager) ovpnStore.value).deleteEncrypted(profileName, "ovpn");

        // The list is read again, so the removal works on what the rewrite just stored.
        List storedProfiles = profileStorage.read();
        if (storedProfiles != null && storedProfiles.isEmpty())
            return;

        boolean found = false;
        ListIterator searchIter = storedProfiles.listIterator(0);
        while (searchIter.hasNext()) {
            Profile p = (Profile) searchIter.next();
            if (found = GeneralUtils.areEqual(p.id, profileName)) break;
        }

        if (!found)
            return;

        // Every entry with that id is dropped, not just the first one.
        List filteredList = new ArrayList();
        ListIterator filterIter = storedProfiles.listIterator(0);
        while (filterIter.hasNext()) {
            Object entry = filterIter.next();
            if (GeneralUtils.areEqual(((Profile) entry).id, profileName)) continue;
            filteredList.add(entry);
        }
        profileStorage.write(filteredList);
    }

    /**
     * Sorts with ProfileSortOrder(10) and returns the result; storage is not rewritten.
     */
    public synchronized List getProfiles() {
        List list = profileStorage.read();
        ProfileSortOrder comparator = new ProfileSortOrder(10);
        return CollectionsExt.sortedWith(list, comparator);
    }

    /**
     * There are three outcomes: OvpnMissing when no enabled entry has the id, OvpnFound with the
     * loaded bytes, and OvpnError when loading throws EncryptionException or
     * IllegalStateException, or returns null.
     */
    public synchronized OvpnResult readOvpnConfig(String profileName) {
        try {
            boolean match = false;
            List list = profileStorage.read();
            if (list == null || !list.isEmpty()) {
                ListIterator iter = list.listIterator(0);
                while (iter.hasNext()) {
                    Profile p = (Profile) iter.next();
                    if (GeneralUtils.areEqual(p.id, profileName) && !p.disabled) {
                        match = true;
                        break;
                    }
                }
            }
            if (!match) {
                return OvpnMissing.INSTANCE;
            }

            // Load failures are swallowed here, so they fall through to the null check and give
            // OvpnError.
            byte[] content = null;
            try {
                content = ((StorageManager) ovpnStore.value).loadEncrypted(profileName, "ovpn");
            } catch (EncryptionException ignored) {
            } catch (IllegalStateException ignored) {
            }

            if (content != null) {
                return new OvpnFound(content);
            }
            return OvpnError.INSTANCE;

        } catch (EncryptionException e) {
            return OvpnError.INSTANCE;
        } catch (IllegalStateException e) {
            return OvpnError.INSTANCE;
        }
    }

    /**
     * Returns false without writing when the trimmed name is longer than 64 characters or no
     * enabled entry has the id. For example, "  Work  " is stored as "Work". A null or blank name
     * becomes null rather than causing a failure, and that null is what Profile.copy receives.
     */
    public synchronized boolean renameProfile(String profileName, String newName) {
        String sanitized = null;
        if (newName != null) {
            String trimmed = StringSplitter.trim(newName).toString();
            if (trimmed != null && trimmed.length() > 0) {
                sanitized = trimmed;
            }
        }

        if (sanitized != null && sanitized.length() > 64) {
            return false;
        }

        List list = profileStorage.read();
        if (list != null && list.isEmpty()) return false;

        boolean match = false;
        ListIterator iter = list.listIterator(0);
        while (iter.hasNext()) {
            Profile p = (Profile) iter.next();
            if (GeneralUtils.areEqual(p.id, profileName) && !p.disabled) {
                match = true;
                break;
            }
        }
        if (!match) return false;

        List filteredList = new ArrayList(CollectionUtils.sizeOrDefault(list));
        ListIterator renameIter = list.listIterator(0);
        while (renameIter.hasNext()) {
            Profile p = (Profile) renameIter.next();
            // Once an enabled match has been found, every entry with the id gets the new name,
            // disabled entries included.
            if (GeneralUtils.areEqual(p.id, profileName)) {
                p = Profile.copy(p, sanitized, 15);
            }
            filteredList.add(p);
        }

        profileStorage.write(filteredList);
        return true;
    }
}
