/*
 * Enum with three constants, which values() lists as System, Light, Dark.
 */
package unnamed;

/** The app's theme: follow the system, or always light or dark. */
public enum ThemeMode {
    System,
    Light,
    Dark
}
