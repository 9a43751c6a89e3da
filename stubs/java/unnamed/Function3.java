package unnamed;

/** Stand-in for Kotlin's Function3, under the name the shrunk build gave it. */
public interface Function3<P1, P2, P3, R> extends FunctionBase {
    R invoke(P1 p1, P2 p2, P3 p3);
}
