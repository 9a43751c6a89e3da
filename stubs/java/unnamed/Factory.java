package unnamed;

/** Stand-in for Compose's node factory, under the name the shrunk build gave it. */
public final class Factory {
    Factory() {}

    ContentScope.Node create(ContentScope.Node parent, ContentScope composer) {
        return new ContentScope.Node(parent, composer);
    }
}
