package unnamed

/** Setting up the tunnel's DNS failed. */
data object DnsReason : FailureReason()
