/*
 * Groups the list's four callbacks into one immutable holder, so the list and its rows receive
 * them together. rename is the only callback that takes two arguments.
 */
package unnamed;

/**
 * What the profile list can do: import a profile (importProfile), select one by its id (select), rename
 * one by its id and the new alias (rename), remove one by its id (remove).
 */
public final class TaskFactory {
    public final AwaitAction importProfile;
    public final Transform select;
    public final Function2 rename;
    public final Transform remove;

    public TaskFactory(AwaitAction importProfile, Transform select, Function2 rename, Transform remove) {
        this.importProfile = importProfile;
        this.select = select;
        this.rename = rename;
        this.remove = remove;
    }
}
