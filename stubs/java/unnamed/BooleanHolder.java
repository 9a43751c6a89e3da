package unnamed;

/** Stand-in for kotlin.jvm.internal.Ref.BooleanRef under the name the shrunk build gave it. */
public final class BooleanHolder {
    public boolean value;
}
