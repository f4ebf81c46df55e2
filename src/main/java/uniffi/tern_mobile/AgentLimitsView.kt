package uniffi.tern_mobile

/** Limits on agents; a negative quietStartMinute means no quiet hours. */
data class AgentLimitsView(
    var quietStartMinute: Int,
    var quietEndMinute: Int,
    var velocityMax: UInt,
    var coolingOffSeconds: UInt,
) {
    companion object
}
