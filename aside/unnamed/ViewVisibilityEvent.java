/*
 * Two view visibility events, appearing then disappearing, with ordinals 0 and 1.
 */
package unnamed;

public enum ViewVisibilityEvent {
    VIEW_APPEAR,
    VIEW_DISAPPEAR
}
