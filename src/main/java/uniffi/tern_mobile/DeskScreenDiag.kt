package uniffi.tern_mobile

/**
 * Screen capture diagnostics reported by the desk.
 */
data class DeskScreenDiag (
    /**
     * Screen recording access is granted.
     */
    var `access`: kotlin.Boolean, 
    /**
     * Displays CoreGraphics can see.
     */
    var `cgDisplays`: kotlin.UInt, 
    /**
     * Displays the capture stack can enumerate.
     */
    var `screens`: kotlin.UInt, 
    /**
     * On-screen windows.
     */
    var `windows`: kotlin.UInt, 
    /**
     * Whether the screen is locked.
     */
    var `locked`: kotlin.Boolean, 
    /**
     * Whether a GUI session is reachable.
     */
    var `guiSession`: kotlin.Boolean, 
    /**
     * Whether the system content picker is present.
     */
    var `systemPicker`: kotlin.Boolean
) {
    /**
     * The counts are UInt, so they are never negative; compare them with unsigned literals such as
     * 0u.
     */
    companion object
}
