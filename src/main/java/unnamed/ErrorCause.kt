package unnamed

/** Any other failure: the session ended unexpectedly. */
data object ErrorCause : FailureReason()
