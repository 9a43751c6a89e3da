package unnamed

/** The status notice of a failed VPN session, with its reason. */
class FailedState(@JvmField val reason: FailureReason)
