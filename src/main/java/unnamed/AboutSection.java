/*
 * Ordinals follow declaration order, from Routing at 0 to Credentials at 4.
 */
package unnamed;

/** A section of the About screen, in the order the screen shows them (AboutScreenKt.aboutSections). */
public enum AboutSection {
    Routing,
    Dns,
    ProfileDns,
    Blocked,
    Credentials
}
