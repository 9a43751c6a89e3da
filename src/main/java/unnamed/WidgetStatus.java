/*
 * Six widget states whose declaration order is their ordinal, so inserting or reordering constants
 * shifts every ordinal-based lookup.
 */
package unnamed;

/**
 * The VPN status that the home-screen widget shows, as the application's status observer
 * publishes it. ComposeUtils.statusDescriptionRes reads it by ordinal, so the order stays.
 */
public enum WidgetStatus {
    Off,
    Busy,
    On,
    Local,
    Failed,
    Blocked
}
