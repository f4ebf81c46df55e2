package uniffi.tern_mobile

/**
 * How a reminder repeats (FFI view).
 */
enum class ReminderRepeat {
    /**
     * Entry order fixes each constant's ordinal, so reordering changes ordinal values.
     */
    ONCE,
    DAILY,
    WEEKLY,
    MONTHLY;

    companion object
}
