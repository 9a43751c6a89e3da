package unnamed

/** The status notice of running local host mappings. */
data object LocalConnectedState
