package unnamed

/** The status notice of a VPN session that is connecting. */
data object ConnectingState
