package com.prinoza.oem

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import com.prinoza.ui.batteryExemptionIntent
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Everything about "can your phone show a call". Each item is a status:
 *
 *  - an item Android can read is OK or FIX from the device itself;
 *  - an item that cannot be read starts as CHECK and the user records their own check.
 */
object CallReadiness {
    enum class Status { OK, FIX, CHECK }   // check = verify by hand

    data class Item(
        val key: String,
        val name: String,
        val title: String,
        val why: String,
        val status: Status,
        val action: String?,     // button label; null when nothing to do
        /** Intents to try in order. */
        val candidates: (android.content.Context) -> List<Intent>,
        val acknowledged: Boolean = false,
    ) {
        // Whether the row still asks for something; the rule lives in ReadinessRules.
        val open: Boolean get() = ReadinessRules.countsAsOpen(status.name, acknowledged)
    }

    /** Shared systems-view state; Composables read `.value` so views refresh live. */
    private val _version = MutableStateFlow(0)
    val version: StateFlow<Int> = _version.asStateFlow()
    /**
     * Only the change matters; the number itself carries no meaning. Bumping it makes readers
     * rebuild their views.
     */
    fun changed() { _version.value++ }

    const val AUTOSTART_CARD_TITLE = "Tern could not start after your phone restarted"
    const val AUTOSTART_OFF_CARD_TITLE = "Turn on Autostart for Tern"
    const val FULLSCREEN_CARD_TITLE = "Allow Tern's call screen"
    const val XIAOMI_CARD_TITLE = "Xiaomi can hide Tern's call screen"

    /**
     * Renaming this file or any key below loses stored checks, dismissals and boot receipts.
     */
    private const val PREFS = "tern.callready"
    private const val K_CHECKED = "checkedRows"
    private const val K_DISMISSED = "cardDismissedAt"
    private const val K_HIDDEN_RING = "hiddenRingAt"
    // The boot_count we last handled, and a wall-clock "we knew we were configured" marker.
    private const val K_HANDLED_BOOT = "handledBoot"
    private const val K_KNOWN_SINCE = "knownSinceWall"

    private fun prefs(ctx: android.content.Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE)

    // -1 when boot_count cannot be read.
    fun bootCount(ctx: android.content.Context): Int = try {
        // The setting may be absent or unreadable on some devices. Any throw maps to -1.
        Settings.Global.getInt(ctx.contentResolver, "boot_count")
    } catch (_: Throwable) { -1 }

    /** BOOT_COMPLETED: records the boot count this boot was handled at. */
    fun onBootCompleted(ctx: android.content.Context) {
        val current = bootCount(ctx)
        // An unreadable count (-1) is not stored, so the last good value stays in place.
        if (current >= 0) prefs(ctx).edit().putInt(K_HANDLED_BOOT, current).apply()
    }

    /** Records, once, when Tern was first known to be configured. */
    fun noteIdentity(ctx: android.content.Context, configured: Boolean) {
        // Writes only on the first configured call. Later calls keep the original timestamp; 0 or
        // below means unset.
        if (configured && prefs(ctx).getLong(K_KNOWN_SINCE, 0L) <= 0L) {
            prefs(ctx).edit().putLong(K_KNOWN_SINCE, System.currentTimeMillis()).apply()
        }
    }

    /**
     * Combines the current boot count with the last handled one and the configured-since marker.
     */
    fun bootVerdict(ctx: android.content.Context): ReadinessRules.Grant {
        val p = prefs(ctx)
        return ReadinessRules.bootReceiverVerdict(
            bootCount(ctx),
            p.getInt(K_HANDLED_BOOT, -1),
            p.getLong(K_KNOWN_SINCE, 0L),
            System.currentTimeMillis(),
            SystemClock.elapsedRealtime(),
        )
    }

    /** True only on API 34+ where full-screen intents are gated and actively denied. */
    fun fullScreenDenied(ctx: android.content.Context): Boolean {
        // Below API 34 there is no gate to deny.
        if (Build.VERSION.SDK_INT < 34) return false
        val nm = ctx.getSystemService(NotificationManager::class.java)
        // A failed read counts as not denied, so the row shows OK rather than asking the user to
        // fix something that could not be read.
        return runCatching { !nm.canUseFullScreenIntent() }.getOrDefault(false)
    }

    /** API 34+ has a per-app switch for full-screen intents; the app-details screen
     *  follows as a fallback. */
    fun fullScreenIntents(ctx: android.content.Context): List<Intent> =
        if (Build.VERSION.SDK_INT >= 34) listOf(
            Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                Uri.parse("package:${ctx.packageName}")),
            Xiaomi.appDetails(ctx),
        ) else listOf(Xiaomi.appDetails(ctx))

    /** Builds the readiness list fresh on each call. Xiaomi rows appear only when [Xiaomi.read] answers. */
    fun items(ctx: android.content.Context): List<Item> {
        val items = mutableListOf<Item>()
        val nm = ctx.getSystemService(NotificationManager::class.java)
        fun st(ok: Boolean) = if (ok) Status.OK else Status.FIX
        // (a) Calls ring through a notification.
        val enabled = runCatching { nm.areNotificationsEnabled() }.getOrDefault(true)
        // Always present and always first. The list order is notifications, battery, full-screen,
        // then the Xiaomi rows.
        items.add(Item(
            key = "notifications",
            name = "Tern's notifications",
            title = if (enabled) "Notifications are on" else "Turn on Tern's notifications",
            why = "A call rings through a notification. With notifications off, Tern cannot ring at all.",
            status = st(enabled),
            action = if (enabled) null else "Open",
            candidates = { c -> listOf(appNotificationSettings(c), Xiaomi.appDetails(c)) },
        ))
        // (b) Battery optimisation exemption, shown only where it can be requested.
        if (batteryExemptionIntent(ctx) != null) {
            val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
            // A failed read counts as exempt, the same way as the notification check.
            val exempt = runCatching { pm.isIgnoringBatteryOptimizations(ctx.packageName) }
                .getOrDefault(true)
            items.add(Item(
                key = "battery",
                name = "Battery use for Tern",
                title = if (exempt) "Battery: Tern may stay connected" else "Let Tern stay connected",
                why = "Android pauses background apps to save battery, which can delay or drop a ring. " +
                    "This keeps Tern's encrypted connection alive.",
                status = st(exempt),
                action = if (exempt) null else "Allow",
                candidates = { c -> listOfNotNull(batteryExemptionIntent(c), Xiaomi.appDetails(c)) },
            ))
        }
        // (b2) Full-screen call intents are OS-gated on Android 14+.
        if (Build.VERSION.SDK_INT >= 34) {
            // The title, status and action below all follow this single read.
            val denied = fullScreenDenied(ctx)
            items.add(Item(
                key = "fullscreen",
                name = "Full-screen calls",
                title = if (!denied) "Full-screen calls are allowed" else "Allow full-screen calls",
                why = "Lets an incoming call light up a locked phone with Answer and Decline, " +
                    "like a phone call.",
                status = st(!denied),
                action = if (!denied) null else "Allow",
                candidates = { c -> fullScreenIntents(c) },
            ))
        }
        // (c) Xiaomi rows; read() returns null when there is nothing to show.
        val livePerms = Xiaomi.read(ctx)
        if (livePerms != null) {
            // Read once and shared by every Xiaomi row in this pass.
            val checked = checkedRows(ctx)
            items.add(xiaomiSwitch("xiaomi_popup", "Pop-up windows in the background", livePerms.popup,
                okTitle = "Pop-up windows in the background: on",
                fixTitle = "Turn on \"Display pop-up windows while running in the background\"",
                why = "Xiaomi's switch that lets Tern open its call screen when a call comes in.",
                checked = checked))
            items.add(xiaomiSwitch("xiaomi_lock", "Show on lock screen", livePerms.lock,
                okTitle = "Show on lock screen: on",
                fixTitle = "Turn on \"Show on lock screen\"",
                why = "Without it, Xiaomi may not show Tern's call screen over the lock screen. " +
                    "The call still rings.",
                checked = checked))
            // (c2) Autostart for Tern, judged from the live grant and the boot receipt.
            run {
                val boot = bootVerdict(ctx)
                val healthy = ReadinessRules.autostart(livePerms.autostartOp, boot)
                // A stored check only counts for an UNKNOWN grant. ALLOWED and DENIED come from
                // the device, so an old check can never hide a live DENIED.
                val unknown = healthy == ReadinessRules.Grant.UNKNOWN
                items.add(Item(
                    key = "xiaomi_autostart",
                    name = "Autostart for Tern",
                    title = when (healthy) {
                        ReadinessRules.Grant.ALLOWED -> "Autostart: on"
                        ReadinessRules.Grant.DENIED -> "Turn on Autostart for Tern"
                        // Neutral title: an unreadable grant is not reported as on or off.
                        ReadinessRules.Grant.UNKNOWN -> "Autostart for Tern"
                    },
                    // UNKNOWN never says "allowed": the row asks for the user's own check.
                    why = "After a restart, or after Xiaomi closes Tern, Autostart lets Tern " +
                        "reconnect by itself. Without it, calls cannot ring until you open Tern." +
                        if (unknown) " Tern cannot read this setting on this phone, so check it once." else "",
                    status = statusOf(healthy),
                    action = if (healthy == ReadinessRules.Grant.ALLOWED) null else "Open",
                    candidates = { c -> Xiaomi.autostartIntents(c) },
                    acknowledged = unknown && "xiaomi_autostart" in checked,
                ))
            }
            // (c3) Xiaomi's own battery saver; not readable, so user-recorded.
            items.add(Item(
                key = "xiaomi_battery",
                name = "Xiaomi battery saver",
                title = "Xiaomi battery saver: No restrictions",
                why = "Xiaomi's own battery saver can close Tern in the background. Set Tern " +
                    "to \"No restrictions\". Tern cannot read this setting, so check it once.",
                status = Status.CHECK, action = "Open",
                candidates = { c -> Xiaomi.batterySaverIntents(c) },
                acknowledged = "xiaomi_battery" in checked,
            ))
            // (c4) Floating notifications for the Calls channel; not readable, so user-recorded.
            //      The Calls channel pane is tried first, then the app pane, then app details.
            items.add(Item(
                key = "xiaomi_floating",
                name = "Floating notifications for Calls",
                title = "Floating notifications for Calls",
                why = "Xiaomi turns floating notifications off for new apps, so on an unlocked " +
                    "phone a call may only appear when you pull down the notification shade. " +
                    "Turn on \"Floating notifications\" for Tern's Calls. Tern cannot read " +
                    "this setting, so check it once.",
                status = Status.CHECK, action = "Open",
                candidates = { c -> listOf(
                    callChannelSettings(c), appNotificationSettings(c), Xiaomi.appDetails(c)) },
                acknowledged = "xiaomi_floating" in checked,
            ))
        }
        return items
    }

    private fun xiaomiSwitch(
        key: String, name: String, grant: ReadinessRules.Grant, okTitle: String,
        fixTitle: String, why: String, checked: Set<String>,
    ): Item {
        // UNKNOWN takes the fix title, since the switch is not known to be on.
        val title = if (grant == ReadinessRules.Grant.ALLOWED) okTitle else fixTitle
        // UNKNOWN is not allowed: the note asks for the user's own check.
        val honest = if (grant == ReadinessRules.Grant.UNKNOWN)
            " Tern cannot read this setting on this phone, so check it once." else ""
        return Item(
            key = key, name = name, title = title, why = why + honest,
            status = statusOf(grant),
            action = if (grant == ReadinessRules.Grant.ALLOWED) null else "Open",
            candidates = { c -> Xiaomi.permissionEditorIntents(c) },
            acknowledged = grant == ReadinessRules.Grant.UNKNOWN && key in checked,
        )
    }

    /**
     * UNKNOWN maps to CHECK so the user can record their own check.
     */
    private fun statusOf(g: ReadinessRules.Grant): Status = when (g) {
        ReadinessRules.Grant.ALLOWED -> Status.OK
        ReadinessRules.Grant.DENIED  -> Status.FIX
        ReadinessRules.Grant.UNKNOWN -> Status.CHECK
    }

    /**
     * A null from the store becomes an empty set. The copy keeps callers from holding the stored
     * instance.
     */
    private fun checkedRows(ctx: android.content.Context): Set<String> =
        prefs(ctx).getStringSet(K_CHECKED, emptySet())?.toSet() ?: emptySet()

    fun markChecked(ctx: android.content.Context, key: String, checked: Boolean) {
        // Work on a copy: the set returned from SharedPreferences must not be modified in place.
        val set = checkedRows(ctx).toMutableSet()
        if (checked) set.add(key) else set.remove(key)
        prefs(ctx).edit().putStringSet(K_CHECKED, set).apply()
        // Called after the write so views rebuilding from items() see the new check.
        changed()
    }

    // --- Intent builders ---

    fun appNotificationSettings(ctx: android.content.Context): Intent =
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName)

    /** Opens the Calls channel's notification settings directly. */
    fun callChannelSettings(ctx: android.content.Context): Intent =
        Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, "tern.calls")

    // -------- the Tern card: what is wrong, and what to do --------

    /** A card explaining why calls may not show, with the screens that fix it. */
    data class Card(val title: String, val body: String, val action: String,
                    val actionLabel: String,
                    /** See [Item.candidates]. */
                    val candidates: (android.content.Context) -> List<Intent>)

    /**
     * The card to show, or null. [lastMissedAt] is the newest missed call and
     * [lastMissedFrom] who made it; a call missed after the card was dismissed
     * brings it back with a missed-call title.
     */
    fun card(ctx: Context, lastMissedAt: Long, lastMissedFrom: String?): Card? {
        val state = Xiaomi.read(ctx)
        // The boot receipt only matters for Xiaomi's Autostart. Without Xiaomi state, both boot
        // and autostart stay UNKNOWN.
        val boot = if (state != null) bootVerdict(ctx) else ReadinessRules.Grant.UNKNOWN
        val autostart = if (state != null) ReadinessRules.autostart(state.autostartOp, boot)
            else ReadinessRules.Grant.UNKNOWN
        // callScreenBlocked is only consulted when Xiaomi state was read. fullScreenDenied is
        // false below API 34, so the full-screen case cannot be chosen there.
        val kind = ReadinessRules.cardKind(state != null && state.callScreenBlocked,
            fullScreenDenied(ctx), autostart)
        val dismissedAt = prefs(ctx).getLong(K_DISMISSED, 0L)
        // Whether to show, and whether a later missed call overrides a dismissal, is decided in
        // ReadinessRules.
        if (!ReadinessRules.showCard(kind != ReadinessRules.CardKind.NONE, dismissedAt, lastMissedAt,
                System.currentTimeMillis())) return null
        // Requires a dismissal first. A card that was never dismissed keeps its normal title even
        // when a call was missed.
        val missedSince = dismissedAt > 0L && lastMissedAt > dismissedAt
        // A null or blank caller name falls back to "someone", so the title never reads "from ".
        val from = lastMissedFrom?.takeIf { it.isNotBlank() } ?: "someone"
        val missedTitle = "You missed a call from $from"
        return when (kind) {
            ReadinessRules.CardKind.XIAOMI_CALL_SCREEN -> {
                // A hidden ring within three minutes of the missed call ties the two together.
                val hiddenAt = prefs(ctx).getLong(K_HIDDEN_RING, 0L)
                // Both times are epoch milliseconds and 180_000 ms is three minutes, in either
                // direction. Example: a hidden ring at t=1_000_000 and a missed call at
                // t=1_150_000 differ by 150_000, so they are tied. hiddenAt of 0 means no hidden
                // ring was ever noted.
                val hiddenThen = hiddenAt > 0L && abs(hiddenAt - lastMissedAt) < 180_000L
                Card(
                    title = if (missedSince) missedTitle else XIAOMI_CARD_TITLE,
                    body = (when {
                        missedSince && hiddenThen -> "Tern's call screen did not open when they called. "
                        missedSince -> "Xiaomi may have kept Tern's call screen from opening. "
                        else -> "Calls still ring, but with these switches off Xiaomi may not open " +
                            "Tern's call screen when a call comes in. "
                    }) + "Turn on \"Display pop-up windows while running in the background\" and " +
                        "\"Show on lock screen\" for Tern.",
                    action = "Fix it",
                    actionLabel = "Fix it: open Xiaomi's permission screen for Tern",
                    candidates = { c -> Xiaomi.permissionEditorIntents(c) },
                )
            }
            ReadinessRules.CardKind.FULL_SCREEN -> Card(
                title = if (missedSince) missedTitle else FULLSCREEN_CARD_TITLE,
                body = (if (missedSince) "Android may have kept Tern's call screen from opening. "
                    else "Android is set so Tern's call screen cannot open by itself: a call rings, " +
                        "but on a locked phone it only shows as a notification. ") +
                    "Allow full-screen notifications for Tern.",
                action = "Allow",
                actionLabel = "Allow: full-screen calls for Tern",
                candidates = { c -> fullScreenIntents(c) },
            )
            ReadinessRules.CardKind.AUTOSTART -> {
                // Autostart unreadable but the last boot went unhandled: Tern missed a restart.
                val afterRestart = state?.autostartOp == ReadinessRules.Grant.UNKNOWN &&
                    boot == ReadinessRules.Grant.DENIED
                Card(
                    title = if (missedSince) missedTitle
                        else if (afterRestart) AUTOSTART_CARD_TITLE else AUTOSTART_OFF_CARD_TITLE,
                    body = if (afterRestart)
                        "Until you open Tern after a restart, calls cannot ring. Turn on Autostart for Tern."
                    else "With Autostart off, after a restart or after Xiaomi closes Tern, calls cannot " +
                        "ring until you open Tern. Turn on Autostart for Tern.",
                    action = "Turn on Autostart",
                    actionLabel = "Turn on Autostart: open Xiaomi's Autostart screen",
                    candidates = { c -> Xiaomi.autostartIntents(c) },
                )
            }
            // No problem found means no card.
            ReadinessRules.CardKind.NONE -> null
        }
    }

    fun dismissCard(ctx: Context) {
        // Stores the dismissal time. A call missed after this brings the card back with a
        // missed-call title.
        prefs(ctx).edit().putLong(K_DISMISSED, System.currentTimeMillis()).apply()
        changed()
    }

    fun noteHiddenRing(ctx: Context) {
        // Only the newest hidden ring is kept. card() compares it with the latest missed call.
        prefs(ctx).edit().putLong(K_HIDDEN_RING, System.currentTimeMillis()).apply()
        changed()
    }
}
