package uniffi.tern_mobile

/** The result of starting a screen share on the desktop. */
sealed class DeskShareOutcome {
    object Started : DeskShareOutcome()

    object NotInCall : DeskShareOutcome()

    object UnknownSource : DeskShareOutcome()

    object PermissionNeeded : DeskShareOutcome()

    object Cancelled : DeskShareOutcome()

    data class Unavailable(
        val reason: String,
    ) : DeskShareOutcome() {
        companion object
    }

    companion object
}
