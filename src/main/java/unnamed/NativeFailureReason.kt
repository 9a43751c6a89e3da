package unnamed

/** The native engine failed: the server could not be reached. */
data object NativeFailureReason : FailureReason()
