package unnamed

/** The status notice of a connected VPN session. */
data object ConnectedState
