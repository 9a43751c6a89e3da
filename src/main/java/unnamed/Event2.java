package unnamed;

/** A screen of the app, as an entry of the back stack that EventHistory keeps. */
public abstract class Event2 {
}
