package unnamed

/** The server certificate could not be verified. */
data object CertificateReason : FailureReason()
