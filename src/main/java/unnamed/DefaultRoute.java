package unnamed;

/** The default set of host mappings, used without a profile. */
public final class DefaultRoute extends Route {
    public static final DefaultRoute DEFAULT = new DefaultRoute();

    private DefaultRoute() {}
}
