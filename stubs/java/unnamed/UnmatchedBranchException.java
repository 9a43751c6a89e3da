package unnamed;

/** Stand-in for kotlin.NoWhenBranchMatchedException under the name the shrunk build gave it. */
public final class UnmatchedBranchException extends RuntimeException {
}
