package unnamed

/** Why a VPN session failed, as the service's notice tells it. */
abstract class FailureReason
