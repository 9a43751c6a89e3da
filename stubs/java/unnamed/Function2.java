package unnamed;

/** Stand-in for kotlin.jvm.functions.Function2 under the name the shrunk build gave it. */
public interface Function2 extends FunctionBase {
    Object invoke(Object first, Object second);
}
