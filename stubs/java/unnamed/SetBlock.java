package unnamed;

/** Stand-in for a Compose node setter, under the name the shrunk build gave it: what it sets on the node. */
public final class SetBlock {
    final int kind;

    SetBlock(int kind) {
        this.kind = kind;
    }
}
