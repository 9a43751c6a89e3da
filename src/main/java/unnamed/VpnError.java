/*
 * Enum of bridge errors. codes wraps values() in declaration order, so engine code 1 maps to
 * NotInitialized and code 7 to NativeFailure.
 */
package unnamed;

/**
 * An error of the native bridge. The order is the engine's error code less one, so the constants
 * must not be reordered.
 */
public enum VpnError {
    NotInitialized,
    SessionActive,
    InvalidSession,
    InvalidTun,
    InvalidProfile,
    UnsafeProfile,
    NativeFailure;

    public static final ErrorEntries codes = new ErrorEntries(values());
}
