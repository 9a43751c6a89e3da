package unnamed;

/** What the profile list can do: import a profile (action) and select one by its id (select). */
public final class TaskFactory {
    public final AwaitAction action;
    public final Transform select;

    public TaskFactory(AwaitAction action, Transform select) {
        this.action = action;
        this.select = select;
    }
}
