package unnamed;

/** Stand-in for kotlin.Function, the marker of every function type, under the name the shrunk build gave it. */
public interface FunctionBase {
}
