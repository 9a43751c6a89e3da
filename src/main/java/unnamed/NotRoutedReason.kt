package unnamed

/** A DNS server of the profile lies outside the routes it sends into the tunnel. */
data object NotRoutedReason : FailureReason()
