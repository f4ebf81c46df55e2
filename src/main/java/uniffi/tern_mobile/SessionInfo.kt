package uniffi.tern_mobile

/** The signed-in session: the domain of its identity provider, when one is configured. */
data class SessionInfo(
    var authentikDomain: String?,
) {
    companion object
}
