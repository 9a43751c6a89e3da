package unnamed;

/**
 * What the profile list can do: import a profile (action), select one by its id (select), rename
 * one by its id and the new alias (rename), remove one by its id (remove).
 */
public final class TaskFactory {
    public final AwaitAction action;
    public final Transform select;
    public final Function2 rename;
    public final Transform remove;

    public TaskFactory(AwaitAction action, Transform select, Function2 rename, Transform remove) {
        this.action = action;
        this.select = select;
        this.rename = rename;
        this.remove = remove;
    }
}
