package unnamed;

/** Selects a set of host mappings: the default (local) set or the set named after a profile. */
public abstract class Route {
}
