package unnamed

/** The status notice of a VPN session that is reconnecting. */
data object ReconnectingState
