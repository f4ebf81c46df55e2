package com.prinoza

import android.app.Activity
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import android.os.SystemClock
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.prinoza.lock.AppLock
import com.prinoza.lock.LockSurface
import com.prinoza.notify.MessageNotifier
import com.prinoza.notify.NotifyRules
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Glue around the [AppLock] state machine: persisted settings, owner checks,
 * window protection (FLAG_SECURE / Recents thumbnail) and the published [UiState].
 */
object AppLockController {

    data class UiState(
        val enabled: Boolean = false,
        val locked: Boolean = false,
        val timeoutMs: Long = 60000L,
        val hideInSwitcher: Boolean = true,
        val decided: Boolean = false,
        val offerAfterSetup: Boolean = false,
        val error: String? = null,
        val noScreenLock: Boolean = false,
        /** Lock episode counter, advanced when Tern locks. */
        val episode: Int = 0
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state

    private const val PREFS = "tern_app_lock"
    private const val K_ENABLED = "enabled"
    private const val K_TIMEOUT = "timeout_ms"
    private const val K_HIDE = "hide_in_switcher"
    private const val K_DECIDED = "decided"

    private var prefs: SharedPreferences? = null
    private var machine: AppLock? = null

    private var appContext: Context? = null

    private var offerAfterSetup: Boolean = false
    private var lastError: String? = null
    private var lastNoScreenLock: Boolean = false
    private var episode: Int = 0

    /** Publish the machine's state together with the stored preferences. */
    internal fun publish() {
        val m = machine ?: return
        // Without prefs the defaults apply: hidden in the switcher and not yet decided.
        val p = prefs
        _state.value =
            UiState(
                enabled = m.enabled,
                locked = m.locked,
                timeoutMs = m.timeoutMs,
                hideInSwitcher = p?.getBoolean(K_HIDE, true) ?: true,
                decided = p?.getBoolean(K_DECIDED, false) ?: false,
                offerAfterSetup = offerAfterSetup,
                error = lastError,
                noScreenLock = lastNoScreenLock,
                episode = episode
            )
        // The attached activity's window flags follow the new state, on its UI thread.
        activity?.get()?.let { a ->
            a.runOnUiThread { applyWindow(a) }
        }
    }

    /** Persist the machine's enabled flag and timeout. */
    internal fun persist() {
        val m = machine ?: return
        prefs?.edit()?.putBoolean(K_ENABLED, m.enabled)?.putLong(K_TIMEOUT, m.timeoutMs)?.apply()
    }

    private var activity: WeakReference<ComponentActivity>? = null

    fun init(ctx: Context) {
        // Later calls return here, so the screen-off receiver and the onChange hook are installed
        // only once.
        synchronized(this) {
        if (machine != null) return
        val app = ctx.applicationContext
        appContext = app
        prefs = app!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val p = prefs!!
        val m = AppLock(
            { SystemClock.elapsedRealtime() },
            { System.currentTimeMillis() },
            p.getBoolean(K_ENABLED, false),
            p.getLong(K_TIMEOUT, 60000L)
        )
        machine = m
        // Starting up locked counts as a new lock episode.
        if (m.locked) episode++
        var wasLocked = m.locked
        m.onChange = {
            if (m.locked && !wasLocked) episode++
            wasLocked = m.locked
            publish()
            if (m.locked) TernStore.relockNotifications()
        }
        // Process-lifetime receiver: hide notification content as soon as the screen goes off.
        val receiver =
            object : BroadcastReceiver() {
                override fun onReceive(c: Context?, i: Intent?) {
                    if (i?.action == Intent.ACTION_SCREEN_OFF) {
                        TernStore.relockNotifications()
                    }
                }
            }
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        try {
            // SCREEN_OFF is a system broadcast, so it still arrives at a receiver registered as
            // not exported.
            if (Build.VERSION.SDK_INT >= 33) {
                app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                @Suppress("UnspecifiedRegisterReceiverFlag")
                app.registerReceiver(receiver, filter)
            }
        } catch (_: Throwable) {}
        publish()
        }
    }

    /** Launcher for the device-credential confirmation, registered in [attach]. */
    private var credentialLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Read and written from whichever thread starts a check and from the prompt's callback
     * executor.
     */
    @Volatile private var authInFlight: Boolean = false
    /** Completion waiting for the device-credential confirmation result. */
    private var pendingCredential: ((Boolean, String?) -> Unit)? = null

    fun attach(a: ComponentActivity) {
        init(a)
        // Held weakly so a destroyed activity can still be collected; publish then skips the
        // window update.
        activity = WeakReference(a)
        // registerForActivityResult must run before the activity reaches STARTED, so attach
        // belongs in onCreate.
        credentialLauncher =
            a.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { res -> credentialResult(res.resultCode == Activity.RESULT_OK) }
        applyWindow(a)
    }

    /**
     * Settles the pending device-credential confirmation, once; a later call is a no-op.
     */
    fun credentialResult(ok: Boolean) {
        // Cleared before the call so that a nested or repeated result cannot run the same
        // completion twice.
        val cb = pendingCredential ?: return
        pendingCredential = null
        // A failed device-credential confirmation is always reported as a cancel, because the
        // result code carries no reason.
        cb(ok, if (ok) null else CANCELLED_MESSAGE)
    }

    /** Settles a pending confirmation as cancelled. */
    fun abandonCheck() = credentialResult(false)

    fun onStart(a: ComponentActivity) {
        activity = WeakReference(a)
        machine?.onForeground()
        applyWindow(a)
    }

    fun onStop() {
        machine?.onBackground()
    }

    /**
     * FLAG_SECURE while enabled && (locked || hidden from the app switcher on API < 33);
     * cleared otherwise.
     */
    private fun applyWindow(a: Activity) {
        val s = _state.value
        // Hiding only counts while App Lock is enabled; the stored preference is kept either way.
        val hidden = s.enabled && s.hideInSwitcher
        // API 33+: the Recents thumbnail is disabled while hidden or locked.
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                a.setRecentsScreenshotEnabled(
                    !(hidden || (s.enabled && s.locked))
                )
            } catch (_: Throwable) {}
        }
        // Below API 33 hiding from the switcher can only be done with FLAG_SECURE.
        if (s.enabled && (s.locked || (hidden && Build.VERSION.SDK_INT < 33))) {
            a.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            a.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun deviceSecure(ctx: Context): Boolean =
        try {
            ctx.getSystemService(KeyguardManager::class.java).isDeviceSecure
        } catch (_: Throwable) {
            // An unreadable keyguard counts as having no screen lock, so authenticate refuses with
            // NO_SCREEN_LOCK.
            false
        }

    /** Live keyguard state. */
    fun keyguardShowing(ctx: Context): Boolean =
        try {
            ctx.getSystemService(KeyguardManager::class.java).isKeyguardLocked
        } catch (_: Throwable) {
            false
        }

    /** "fingerprint or face, or your screen lock" when a strong biometric can be used
     *  (API 30+), else "screen lock". */
    fun methodName(ctx: Context): String {
        if (Build.VERSION.SDK_INT >= 30) {
            val bm = ctx.getSystemService(BiometricManager::class.java)
            // If the query throws, the biometric wording is not offered.
            val canBio = try { bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) } catch (_: Throwable) { BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE }
            if (canBio == BiometricManager.BIOMETRIC_SUCCESS) return "fingerprint or face, or your screen lock"
        }
        return "screen lock"
    }

    /** The lock surface for the current state; [LockSurface.APP] before [init]. */
    fun surface(callActive: Boolean): LockSurface =
        machine?.surface(callActive) ?: LockSurface.APP

    /** True when App Lock is enabled and locked, so background actions must be refused. */
    fun blocksBackgroundActions(ctx: Context): Boolean {
        init(ctx)
        val m = machine ?: return false
        return m.enabled && m.locked
    }

    /** Whether App Lock is enabled. */
    fun isEnabled(ctx: Context): Boolean {
        init(ctx)
        return machine?.enabled == true
    }

    /** Passes an invite code through the lock machine; unchanged before [init]. */
    fun offerInvite(code: String): String =
        machine?.offerInvite(code) ?: code

    // ── user actions ───────────────────────────────────────────────────────

    private const val CANCELLED_MESSAGE = "Unlock was cancelled. Tap Unlock to try again."

    /** Shown when the phone has no screen lock to check against. */
    const val NO_SCREEN_LOCK =
        "This phone has no screen lock, so Tern can't check it's you. " +
            "Tern stays locked until you set a PIN, pattern or password in your phone's Settings, then tap Unlock."

    /** Runs one owner check (biometric prompt on API 29+, device-credential screen before);
     *  ignored while another check is in flight. */
    private fun authenticate(a: Activity, title: String, launcher: ActivityResultLauncher<Intent>? = credentialLauncher, onResult: (Boolean, String?) -> Unit) {
        // No screen lock → the check can never pass, so refuse up front.
        if (!deviceSecure(a)) {
            onResult(false, NO_SCREEN_LOCK)
            return
        }
        // While a check is in flight a second call is dropped without calling onResult, so callers
        // must not wait on it. The no-screen-lock refusal above still answers at once, even during
        // another check.
        if (authInFlight) return
        authInFlight = true
        // Every outcome goes through cb, which clears authInFlight before reporting. Any path that
        // called onResult directly would leave later checks blocked for the life of the process.
        val cb: (Boolean, String?) -> Unit = { ok, msg -> authInFlight = false; onResult(ok, msg) }
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                // API 30+: strong biometric or device credential; API 29: device credential allowed.
                val b = BiometricPrompt.Builder(a).setTitle(title).setDescription("Confirm it's you")
                if (Build.VERSION.SDK_INT >= 30) {
                    b.setAllowedAuthenticators(
                        BiometricManager.Authenticators.BIOMETRIC_STRONG or
                            BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    )
                } else {
                    b.setDeviceCredentialAllowed(true)
                }
                // Lets face unlock succeed without an extra confirm tap.
                b.setConfirmationRequired(false)
                b.build().authenticate(
                    CancellationSignal(),
                    a.mainExecutor,
                    object : BiometricPrompt.AuthenticationCallback() {
                            override fun onAuthenticationSucceeded(r: BiometricPrompt.AuthenticationResult?) = cb(true, null)
                            override fun onAuthenticationError(code: Int, err: CharSequence?) {
                                cb(false, explain(code, err))
                            }
                            // onAuthenticationFailed = ONE rejected modality; the prompt stays open for retry.
                        })
                return
            }
            // Before API 29: the keyguard's own device-credential confirmation screen.
            val intent = a.getSystemService(KeyguardManager::class.java).createConfirmDeviceCredentialIntent(title, "Confirm it's you")
            // A null intent means no secure lock screen is set, so it is reported like the
            // up-front check.
            if (intent == null) {
                cb(false, NO_SCREEN_LOCK)
                return
            }
            if (launcher == null) {
                cb(false, "Couldn't open the screen lock check. Tap Unlock to try again.")
                return
            }
            // Stored before launch so the activity-result callback in attach finds it.
            // credentialResult clears it, so a result only settles the check once.
            pendingCredential = cb
            launcher.launch(intent)
        } catch (t: Throwable) {
            // cb clears authInFlight here too, so the user can tap Unlock again.
            cb(false, "Couldn't open the screen lock check (${t.javaClass.simpleName}). Tap Unlock to try again.")
        }
    }

    /** Maps a biometric prompt error to the message shown to the user. */
    internal fun explain(code: Int, msg: CharSequence?): String =
        when (code) {
            BiometricPrompt.BIOMETRIC_ERROR_CANCELED,
            BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED -> CANCELLED_MESSAGE
            BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT,
            BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT -> "Too many tries with your fingerprint or face. Tap Unlock and use your PIN, pattern or password."
            BiometricPrompt.BIOMETRIC_ERROR_NO_DEVICE_CREDENTIAL -> NO_SCREEN_LOCK
            else -> "Tern couldn't check it's you${if (msg == null) "" else " ($msg)"}. Tap Unlock to try again."
        }

    /** Checks it's the owner and unlocks Tern; on failure the message is published. */
    fun unlock(a: Activity) {
        authenticate(a, "Unlock Tern") { ok, msg ->
            // A passed check also clears the last refusal, so the next lock screen starts clean.
            if (ok) { lastError = null; lastNoScreenLock = false; machine?.unlock() } else {
                lastError = msg
                // Matched by string equality against NO_SCREEN_LOCK, which the UI uses to show the
                // Settings hint.
                lastNoScreenLock = (msg == NO_SCREEN_LOCK)
                publish()
            }
        }
    }

    fun lockNow() {
        machine?.lockNow()
    }

    /**
     * Owner check regardless of App Lock state; reports false at once while another
     * check is in flight.
     */
    fun confirmOwner(a: Activity, title: String, launcher: ActivityResultLauncher<Intent>, onResult: (Boolean) -> Unit) {
        // Unlike authenticate, this answers false at once, so the caller never waits on a dropped
        // request.
        if (authInFlight) return onResult(false)
        authenticate(a, title, launcher) { ok, _ -> onResult(ok) }
    }

    // ── settings actions ────────

    fun turnOn() {
        // Before init nothing is saved or published.
        machine?.enable() ?: return
        // Turning App Lock on also counts as the setup choice, so the banner is not offered again.
        prefs?.edit()?.putBoolean(K_DECIDED, true)?.apply()
        persist()
        publish()
        TernStore.relockNotifications()
    }

    fun turnOff(
        a: Activity,
        onError: (String) -> Unit = { _ -> }
    ) {
        authenticate(a, "Turn off App Lock") { ok, msg ->
            if (ok) {
                machine?.disable(true)
                persist()
                publish()
            } else if (msg != null) {
                onError(msg)
            }
        }
    }

    fun changeTimeout(
        a: Activity,
        ms: Long,
        onError: (String) -> Unit = { _ -> }
    ) {
        val m = machine ?: return
        if (!m.requiresOwnerCheckToChange) {
            // This change needs no owner check.
            m.setTimeout(ms, false)
            persist()
            publish()
            return
        }
        authenticate(a, "Change when Tern locks") { ok, msg ->
            if (ok && m.setTimeout(ms, true)) {
                persist()
                publish()
            } else if (msg != null) onError(msg)
        }
    }

    fun setHideInSwitcher(
        a: Activity,
        hide: Boolean,
        onError: (String) -> Unit = { _ -> }
    ) {
        machine ?: return
        // Only revealing Tern in the switcher while App Lock is on needs a check. Hiding, or any
        // change while off, is saved at once.
        if (hide || !machine!!.enabled) {
            prefs?.edit()?.putBoolean(K_HIDE, hide)?.apply()
            publish()
            return
        }
        // Showing Tern in the app switcher while App Lock is on needs an owner check;
        // if the check fails, hiding stays on.
        authenticate(a, "Show Tern in the app switcher") { ok, msg ->
            if (ok) {
                prefs?.edit()?.putBoolean(K_HIDE, false)?.apply()
                publish()
            } else if (msg != null) onError(msg)
        }
    }

    /** After setup: turns App Lock on and offers the choice once, if the phone has a screen lock. */
    fun onSetupFinished(ctx: Context) {
        init(ctx)
        MessageNotifier.markFreshInstall(ctx)
        if (deviceSecure(ctx)) {
            machine?.enable()
            persist()
            // Held only in memory, so the offer is not shown again after the process restarts.
            offerAfterSetup = true
            TernStore.relockNotifications()
        } else {
            // No screen lock: nothing to offer, so the choice counts as made.
            prefs?.edit()?.putBoolean(K_DECIDED, true)?.apply()
        }
        publish()
    }

    /** Answer to the post-setup offer; declining turns App Lock off without an owner check. */
    fun answerSetupOffer(keepOn: Boolean) {
        offerAfterSetup = false
        prefs?.edit()?.putBoolean(K_DECIDED, true)?.apply()
        if (!keepOn) {
            // Declining disables without an owner check, since the user has only just finished
            // setup.
            machine?.disable(true)
        }
        // Runs in both cases, so the enabled state set in onSetupFinished is stored too.
        persist()
        publish()
    }

    fun dismissBanner() {
        prefs?.edit()?.putBoolean(K_DECIDED, true)?.apply()
        publish()
    }

    // ── notification seams ───────────

    /**
     * Tells the space's notification that a reply was refused; does nothing when the
     * space has no notification slot.
     */
    fun refuseLockedReply(ctx: Context, spaceId: String, channelId: String? = null, deviceLocked: Boolean = false, why: NotifyRules.Refusal = if (deviceLocked) NotifyRules.Refusal.PHONE_LOCKED else NotifyRules.Refusal.TERN_LOCKED) {
        // A space with no notification slot gets no refusal shown.
        val slot = MessageNotifier.slot(spaceId) ?: return
        MessageNotifier.replyRefused(ctx, slot, channelId, why)
    }

    /** Whether the device is screen-locked; true when it can't be determined. */
    fun deviceLocked(ctx: Context): Boolean = try { ctx.getSystemService(KeyguardManager::class.java)?.isDeviceLocked ?: true } catch (_: Throwable) { true }

}
