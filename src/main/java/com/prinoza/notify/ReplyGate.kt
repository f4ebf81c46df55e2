package com.prinoza.notify

/**
 * The policy for typing a reply into a notification — pure, so it needs no
 * device.
 *
 * Which reply may be offered depends on whether the text is hidden and on the
 * app lock; [throughTern] applies the lock rules again at send time, where the
 * device or the app may have been locked in between.
 */
object ReplyGate {
    enum class Offer {
        /** Reply from the notification. */
        INLINE,

        /** The same, but only after the phone has been unlocked. */
        INLINE_AFTER_UNLOCK,

        /** Through Tern's app lock: write, unlock, send. */
        INLINE_APP_LOCK,

        /** Open the app instead of replying inline. */
        OPEN_TERN,
    }

    /** What may happen to a reply once it reaches Tern. */
    enum class Step {
        /** Neither lock is on: send it now. */
        SEND,

        /** Tern must be unlocked first. */
        UNLOCK_TERN_FIRST,

        /** The device is locked: refused. */
        REFUSE,
    }

    /**
     * Android 12 (API 31) is the first release with notification actions that
     * require the phone to be unlocked.
     */
    const val SDK_UNLOCK_ACTIONS = 31

    /** The reply to offer. */
    fun offer(sdk: Int, hideText: Boolean, appLockOn: Boolean): Offer = when {
        // Hidden text wins over the app lock and the SDK: the reply then always goes through the
        // app.
        hideText -> Offer.OPEN_TERN
        appLockOn -> Offer.INLINE_APP_LOCK
        sdk >= SDK_UNLOCK_ACTIONS -> Offer.INLINE_AFTER_UNLOCK
        else -> Offer.INLINE
    }

    /** Whether the reply field sits behind the phone's own lock at this offer. */
    fun phoneUnlockFirst(sdk: Int, offer: Offer): Boolean = when (offer) {
        Offer.OPEN_TERN -> false
        // From API 31 an app-lock reply sits behind the phone's lock as well; below it, behind
        // neither.
        Offer.INLINE_APP_LOCK -> sdk >= SDK_UNLOCK_ACTIONS
        Offer.INLINE_AFTER_UNLOCK -> sdk >= SDK_UNLOCK_ACTIONS
        // offer never yields INLINE at API 31 or above, so this reply field is never behind the
        // phone's lock.
        Offer.INLINE -> false
    }

    /** The send-time gate: a locked device refuses, a locked app asks for unlock first. */
    fun throughTern(deviceLocked: Boolean, appLocked: Boolean): Step = when {
        // The device lock is checked first: a locked device refuses even when the app is locked
        // too.
        deviceLocked -> Step.REFUSE
        appLocked -> Step.UNLOCK_TERN_FIRST
        else -> Step.SEND
    }

    /** Whether a reply may be sent right now: neither lock is on. */
    fun maySend(deviceLocked: Boolean, appLocked: Boolean): Boolean =
        !deviceLocked && !appLocked
}
