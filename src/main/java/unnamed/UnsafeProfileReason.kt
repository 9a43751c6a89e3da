package unnamed

/** The profile asks for something outside the IPv4 split tunnel: refused as unsafe. */
data object UnsafeProfileReason : FailureReason()
