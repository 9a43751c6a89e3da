package unnamed;

/** Stand-in for Kotlin's Function2, under the name the shrunk build gave it. */
public interface Function2<P1, P2, R> extends FunctionBase {
    R invoke(P1 p1, P2 p2);
}
