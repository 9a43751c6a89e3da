package unnamed

/** The server rejected the username or password. */
data object DisconnectCause : FailureReason()
