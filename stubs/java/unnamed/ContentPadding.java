package unnamed;

/** Stand-in for Compose's LazyItemScope, under the name the shrunk build gave it; each list item receives one. */
public final class ContentPadding {
}
