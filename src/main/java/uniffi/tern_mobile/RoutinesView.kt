package uniffi.tern_mobile

/**
 * State shown for the routines: routine toggles, the reminder window,
 * the adult-content gate line (with the reason when closed) and the
 * login-start line.
 */
data class RoutinesView (
    var `briefEnabled`: kotlin.Boolean, 
    /**
     * Minute of the day.
     */
    var `briefMinute`: kotlin.UInt, 
    var `briefSpaceId`: kotlin.String, 
    var `boardRemindersEnabled`: kotlin.Boolean, 
    var `boardReminderMinute`: kotlin.UInt, 
    var `quietStartMinute`: kotlin.Int, 
    var `quietEndMinute`: kotlin.Int, 
    var `unpromptedToday`: kotlin.UInt, 
    var `unpromptedLimit`: kotlin.UInt, 
    var `adultGateOpen`: kotlin.Boolean, 
    /**
     * Why the adult gate is closed.
     */
    var `gateWhy`: kotlin.String, 
    var `loginStartEnabled`: kotlin.Boolean, 
    /**
     * Details of the login-start state.
     */
    var `loginStartDetail`: kotlin.String, 
    /**
     * When the login-start state last changed, in milliseconds.
     */
    var `loginStartChangedMs`: kotlin.Long, 
    var `remindersActive`: kotlin.UInt, 
    /**
     * The most recent brief, if any.
     */
    var `lastBrief`: MorningBriefView?
) {
    
    /**
     * Empty, but it gives extension functions a RoutinesView.Companion to attach to, so helpers
     * can be called as RoutinesView.name() without changing this class.
     */
    companion object
}
