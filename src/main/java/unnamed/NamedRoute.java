/*
 * Selects one profile's own host mappings by its id. Two routes with the same target are equal and
 * hash alike, so either one reaches the same set.
 */
package unnamed;

/** The set of host mappings that belongs to one profile. */
public final class NamedRoute extends Route {
    public final String target;

    public NamedRoute(String target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamedRoute named && target.equals(named.target);
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }
}
