package unnamed;

/** Stand-in for Kotlin's Function0, under the name the shrunk build gave it. */
public interface AwaitAction extends FunctionBase {
    Object invoke();
}
