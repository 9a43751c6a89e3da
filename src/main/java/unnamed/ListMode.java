/*
 * Two modes for a profile tap; the enum holds nothing beyond the two names.
 */
package unnamed;

/** What a tap on a profile of the list does: select it, or (Delete) remove it. */
public enum ListMode {
    Select,
    Delete
}
