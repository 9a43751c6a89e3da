/*
 * NotRouted is the only kind, and NotRoutedException carries it.
 */
package unnamed;

/** Why a DNS server is refused for the tunnel. */
public enum RouteReasonKind {
    NotRouted
}
