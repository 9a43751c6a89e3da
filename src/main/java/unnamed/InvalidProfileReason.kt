package unnamed

/** The native engine could not read the profile. */
data object InvalidProfileReason : FailureReason()
