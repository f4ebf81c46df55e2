/*
 * Connects the shared core's call state machine to Android media. UI actions and platform events
 * become CallInput values passed to send(). The core answers with CallEffect lists, and apply()
 * runs each one: joining or leaving the LiveKit room, switching mic and camera, audio focus and
 * routing, ringing and screen sharing. apply() then calls refresh(), which copies the core's
 * snapshot into Compose state that the UI reads. LiveKit room events go back to the core as new
 * inputs, so every decision passes through the core. init() must run first. Timer, network and
 * audio-focus callbacks post their work to the main thread through main().
 */
package com.prinoza

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import io.livekit.android.AudioOptions
import io.livekit.android.LiveKit
import io.livekit.android.LiveKitOverrides
import io.livekit.android.RoomOptions
import io.livekit.android.audio.NoAudioHandler
import io.livekit.android.e2ee.E2EEOptions
import io.livekit.android.e2ee.E2EEState
import io.livekit.android.events.RoomEvent
import io.livekit.android.events.collect
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.network.ReconnectContext
import io.livekit.android.room.network.ReconnectPolicy
import io.livekit.android.room.participant.AudioTrackPublishDefaults
import io.livekit.android.room.participant.ConnectionQuality
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.participant.VideoTrackPublishDefaults
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.room.track.LocalAudioTrack
import io.livekit.android.room.track.LocalAudioTrackOptions
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.RemoteAudioTrack
import io.livekit.android.room.track.RemoteTrackPublication
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoTrack
import io.livekit.android.room.track.screencapture.ScreenCaptureParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.PeerConnectionFactory
import livekit.org.webrtc.SurfaceViewRenderer
import org.json.JSONObject
import uniffi.tern_mobile.AudioRoute
import uniffi.tern_mobile.CallEffect
import uniffi.tern_mobile.CallInput
import uniffi.tern_mobile.CallNotice
import uniffi.tern_mobile.CallPhase
import uniffi.tern_mobile.OngoingCall
import uniffi.tern_mobile.Participant
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Timer
import java.util.TimerTask
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * The shell around the core's call machine: the core decides, this class moves media.
 * Its state mirrors the core's call snapshot and the UI reads these fields.
 */
object CallManager {
    /**
     * Set once by init() and never cleared. While it is null, effects that need a system service
     * or CallService return early and do nothing.
     */
    private var appCtx: Context? = null
    /**
     * Daemon timer created in init(). It polls the audio outputs once a second for the whole life
     * of the process.
     */
    private var ticker: Timer? = null

    /**
     * The fields from here to reconnecting mostly mirror the core's snapshot. refresh() overwrites
     * them after every effect batch, so values written here between batches would not survive.
     * cameraAsk, localVideo, remoteVideo, the screen-share flags and frontCamera are the
     * exceptions, because this object sets them itself.
     */
    var phase by mutableStateOf(CallPhase.IDLE)
        private set
    var callId by mutableStateOf("")
        private set
    var peerName by mutableStateOf("")
        private set
    var muted by mutableStateOf(false)
        private set
    var speakerOn by mutableStateOf(false)
        private set
    var remoteRinging by mutableStateOf(false)
        private set
    var isVideoCall by mutableStateOf(false)
        private set
    var cameraOn by mutableStateOf(true)
        private set
    var micDenied by mutableStateOf(false)
        private set
    var cameraDenied by mutableStateOf(false)
        private set
    /**
     * Set by requestCameraPermission when the camera permission is not yet granted, so the UI can
     * prompt. cameraPermission() clears it before passing the answer on.
     */
    var cameraAsk by mutableStateOf(false)
        private set
    /**
     * The raw WebRTC track of our published camera. publishCamera sets it after the SDK call
     * returns, and it becomes null when the camera is disabled or in leaveRoom.
     */
    var localVideo by mutableStateOf<livekit.org.webrtc.VideoTrack?>(null)
        internal set
    /**
     * Always the first value of remoteVideos, recomputed on every attach and detach. It is null
     * when no remote camera is subscribed.
     */
    var remoteVideo by mutableStateOf<livekit.org.webrtc.VideoTrack?>(null)
        private set
    // Every peer's camera (SFU), keyed by identity.
    var remoteVideos by mutableStateOf<Map<String, livekit.org.webrtc.VideoTrack>>(emptyMap())
        /**
         * attachRemote and detachRemote replace this map as a whole rather than changing it in
         * place, so Compose sees each change as a new value.
         */
        private set
    // A share is its own tile, keyed by the sharer's identity.
    var remoteScreens by mutableStateOf<Map<String, livekit.org.webrtc.VideoTrack>>(emptyMap())
        private set
    /**
     * Display names for the sharers in remoteScreens. attachScreen and detachScreen update both
     * maps together, so their keys always match.
     */
    var remoteScreenNames by mutableStateOf<Map<String, String>>(emptyMap())
        private set
    /**
     * True only after setScreenShareEnabled(true) reports success. stopScreenShare,
     * screenShareEnded and leaveRoom clear it.
     */
    var sharingScreen by mutableStateOf(false)
        internal set
    // true while a share is being started
    var shareStarting by mutableStateOf(false)
        /**
         * startScreenShare and stopScreenShare read it together with sharingScreen, so a second
         * start is ignored and an early stop is deferred until the start completes.
         */
        internal set
    /**
     * Not taken from the core. readCameraFacing sets it from the live camera track's options after
     * every publish or flip.
     */
    var frontCamera by mutableStateOf(true)

    // Per-tile view settings, keyed by tile key.
    val wholePicture: SnapshotStateMap<String, Boolean> = mutableStateMapOf()
    /**
     * zoom and pan use the same tile keys as wholePicture. detachScreen removes all three entries
     * for a sharer's tile, so a later share from that person starts unzoomed and centred.
     */
    val zoom: SnapshotStateMap<String, Float> = mutableStateMapOf()
    val pan: SnapshotStateMap<String, Offset> = mutableStateMapOf()

    /**
     * Key provider for the current SFU room. joinRoom creates it, RatchetSfuKey and RekeySfu use
     * it, and leaveRoom drops it. While it is null those two effects change nothing.
     */
    private var keyProvider: ExternalE2EEKeyProvider? = null

    // the space this call is for
    var spaceId by mutableStateOf("")
        /**
         * The join flow matches it against TernStore.rooms to find a group name for the incoming
         * ringtone.
         */
        private set

    // What kept this call from connecting, when it did not. NONE normally.
    var notice by mutableStateOf(CallNotice.NONE)
        private set
    /**
     * The notice fields describe the failed call. retryNoticeCall redials it from noticeSpaceId,
     * noticeTarget and noticeVideo.
     */
    var noticePeer by mutableStateOf("")
        private set
    var noticeSpaceId by mutableStateOf("")
        private set
    var noticeTarget by mutableStateOf("")
        private set
    var noticeVideo by mutableStateOf(false)
        private set

    var participants by mutableStateOf<List<Participant>>(emptyList())
        private set
    var minimized by mutableStateOf(false)
        private set
    /**
     * Also decides callCap: the core's SFU cap when true, and a fixed four otherwise.
     */
    var isSfu by mutableStateOf(false)
        private set

    var keyEpoch by mutableStateOf(0u)
        private set

    var ongoing by mutableStateOf<List<OngoingCall>>(emptyList())
        private set

    /**
     * The audio-focus listener in callAudioMode applies this route again whenever focus comes
     * back.
     */
    var audioRoute by mutableStateOf(AudioRoute.EARPIECE)
        private set
    var bluetoothAvailable by mutableStateOf(false)
        private set

    /** The link dropped and recovery is under way. */
    var reconnecting by mutableStateOf(false)
        private set

    /** The tile key staged for a screen share, or null. */
    var pinnedKey by mutableStateOf<String?>(null)

    // What to land on when the last share ends.
    private var screenStageRestore: String? = null

    /** The people this device has muted for itself only. */
    var locallyMuted by mutableStateOf<Set<String>>(emptySet())
        private set

    /** Each remote participant's last-known connection quality, keyed by identity. */
    var quality by mutableStateOf<Map<String, Int>>(emptyMap())
        private set

    /** The room size for this call's mode. */
    val callCap: Int
        get() = if (isSfu) uniffi.tern_mobile.sfuCallCap() else 4

    /**
     * Main.immediate runs a launched coroutine at once when the caller is already on the main
     * thread. SupervisorJob keeps one failed job from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Non-null from a successful LiveKit.create in joinRoom until leaveRoom. While it is set,
     * renderers use the room's EGL context and selfTest refuses to run.
     */
    internal var room: Room? = null
    /**
     * Job collecting the room's events. leaveRoom cancels it before tearing down, so events from a
     * room being left are not turned into inputs.
     */
    private var roomEvents: Job? = null

    /**
     * Keyed by identity and paired with remoteSfuTracks, so detachRemote can remove from a track
     * exactly the renderer that attachRemote added.
     */
    internal val remoteSfuSinks = mutableMapOf<String, FrameCountSink>()
    private val remoteSfuTracks = mutableMapOf<String, VideoTrack>()

    /**
     * Delay by retry count: 100, 300 and 500 ms for the first three tries, 1 s up to try 9, 2 s up
     * to try 19, and 4 s after that. For example, retryCount 12 waits 2 seconds. It never returns
     * null, so this policy puts no limit on the number of retries.
     */
    private object SfuReconnectPolicy : ReconnectPolicy {
        override fun getNextRetryDelay(context: ReconnectContext): Duration? = when (context.retryCount) {
            0 -> 100.milliseconds
            1 -> 300.milliseconds
            2 -> 500.milliseconds
            else -> {
                if (context.retryCount < 10) {
                    1.seconds
                } else if (context.retryCount < 20) {
                    2.seconds
                } else {
                    4.seconds
                }
            }
        }
    }

    /** Exactly one SfuDisconnected per attempt, whoever says it first. Reset when the next join
     *  starts a new attempt. */
    private val sfuDisconnect = SfuDisconnectLatch()

    /** Our own microphone track was observed subscribed on the SFU. */
    @Volatile
    private var micHeard = false

    /**
     * Guards republishMic. It is set before the coroutine launches and cleared in a finally block,
     * so a failed republish still lets the next request run.
     */
    @Volatile
    internal var micRepublishing = false

    /**
     * Becomes true only after connect() succeeds in joinRoom. Until then, setMic and setCamera
     * store the request in wantMic and wantCamera instead of touching the room.
     */
    internal var sfuConnected = false
    /**
     * Set by stopScreenShare while a share is starting. The start coroutine checks it once the
     * share is up and stops it immediately.
     */
    internal var stopWhenStarted = false
    /**
     * Null means nothing is pending. Only the latest request is kept. It is applied once after
     * connect, and both joinRoom and leaveRoom clear it.
     */
    internal var wantMic: Boolean? = null
    internal var wantCamera: Boolean? = null

    /**
     * Updated by the request result and by the focus-change listener. callAudioMode asks for focus
     * again only when it is not held or no request exists.
     */
    private var focusHeld = false
    private var focusRequest: AudioFocusRequest? = null
    /**
     * Null until the first tick. Because of that, the first check always reports availability to
     * the core, even when no Bluetooth device is present.
     */
    private var lastBluetooth: Boolean? = null

    @Volatile
    private var turnCache: Triple<String, String, Long>? = null

    /**
     * Idempotent: any call after the first returns at once. The first call registers the network
     * callback and starts the once-a-second audio tick.
     */
    fun init(ctx: Context) {
        if (appCtx != null) return
        appCtx = ctx.applicationContext

        // Follow the default network so calls and the relay connection recover after a switch or loss.
        runCatching {
            // Failure to register is swallowed, so init still starts the audio tick. Network
            // callbacks arrive off the main thread, which is why each handler posts its work with
            // main().
            val cm = ctx.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                // current is the default network being followed. lost records that it disappeared,
                // so the next onAvailable counts as a return and not as a switch.
                private var current: Network? = null
                private var lost = false

                // Example: with network A current, B arriving means previous A differs from B, so
                // networkChanged runs. After A is lost, any network arriving runs networkBack. The
                // very first network, seen when previous is null, triggers nothing.
                override fun onAvailable(network: Network) {
                    val previous = current
                    current = network
                    if (lost) {
                        lost = false
                        main { networkBack("back on $network") }
                        return
                    }
                    if (previous != null && previous != network) {
                        main { networkChanged("moved to $network") }
                    }
                }

                override fun onLost(network: Network) {
                    // Losing a network other than the current one is ignored.
                    if (network == current) {
                        current = null
                        lost = true
                        main { note("NET lost") }
                    }
                }
            })
        }

        // Timer(true) runs on a daemon thread. The first run comes after 1000 ms and the rest
        // every 1000 ms. Each tick goes to the main thread, because watchAudioDevices may send
        // input to the core.
        ticker = Timer(true).apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    main { watchAudioDevices() }
                }
            }, 1000L, 1000L)
        }
    }

    /**
     * Every action goes through here. The core's effects for this input run at once, and then
     * refresh() runs, all synchronously on the caller's thread.
     */
    internal fun send(input: CallInput) = apply(TernStore.client.callApply(input))

    // ---- api used by the UI --------------------------------------------------

    // `video` starts this call as a video call. `to` targets a single member; null rings the
    // whole room.
    fun startCall(spaceId: String, video: Boolean = false, to: String? = null) {
        // Fetched before the call is placed, so fresh TURN credentials are likely cached by the
        // time iceServers is asked for them.
        prefetchTurnCredentials()
        send(CallInput.PlaceCall(spaceId, to, video))
    }

    fun accept() = send(CallInput.Accept)
    fun decline() = send(CallInput.Decline)
    fun hangUp() = send(CallInput.HangUp)
    fun setRoomPresence(roomId: String, inside: Boolean) =
        send(CallInput.SetRoomPresence(roomId, inside))
    fun joinRoomAudio(spaceId: String, roomId: String) =
        send(CallInput.JoinRoomAudio(spaceId, roomId))
    fun toggleMute() = send(CallInput.ToggleMute)
    fun toggleSpeaker() = send(CallInput.ToggleSpeaker)
    fun toggleCamera() = send(CallInput.ToggleCamera)

    /**
     * Alias of toggleCamera. The core receives the same ToggleCamera input.
     */
    fun toggleVideo() = toggleCamera()
    fun switchToVideo() = send(CallInput.SwitchToVideo)
    fun addPerson(member: String) = send(CallInput.AddPerson(member))

    // Re-enter a call that is already happening in this space.
    fun rejoin(spaceId: String) {
        // Prefetched here for the same reason as in startCall.
        prefetchTurnCredentials()
        send(CallInput.RejoinCall(spaceId))
    }

    /** The ongoing call for [spaceId], if one is live. */
    public fun ongoingIn(spaceId: String): OngoingCall? =
        ongoing.firstOrNull { it.spaceId == spaceId }

    /**
     * The core decides. The actual route change arrives later as a SetAudioRoute effect handled by
     * setRoute.
     */
    fun chooseAudioRoute(route: AudioRoute) = send(CallInput.SetAudioRoute(route))

    /** Mute one other person's call audio on this device only, by setting the volume of their
     *  subscribed audio tracks. */
    public fun setLocallyMuted(identity: String, muted: Boolean) {
        // The set is updated even when there is no room. onRoomEvent applies it to audio tracks
        // subscribed later, and leaveRoom clears it. Muting someone already in the set adds no
        // duplicate.
        locallyMuted = if (muted) locallyMuted + identity else locallyMuted - identity
        val room = room ?: return
        for (participant in room.remoteParticipants.values) {
            if (participant.identity?.value != identity) continue
            for ((_, track) in participant.audioTrackPublications) {
                (track as? RemoteAudioTrack)?.setVolume(if (muted) 0.0 else 1.0)
            }
        }
        note("${if (muted) "muted" else "unmuted"} $identity for me")
    }

    /** Why screen sharing cannot happen right now, or null when it can. */
    public val shareUnavailableReason: String?
        get() = when {
            // Phase is checked first, so a call still connecting gets the connection message even
            // when it is not on the SFU. Reaching null does not guarantee success:
            // startScreenShare still checks room connection and encryption.
            phase != CallPhase.ACTIVE ->
                "You can share your screen once the call is connected."
            !isSfu ->
                "Screen sharing needs Tern's encrypted call server, and this call isn't on it."
            else -> null
        }

    /** Start sharing the screen with the projection token from the system dialog. Refuses unless
     *  the SFU room is connected and end-to-end encryption is active. */
    public fun startScreenShare(resultData: Intent) {
        // Checked in order: context, connected room, no share running or starting, then encryption
        // enabled. Each refusal except an already-running share is noted in the call log.
        val ctx = appCtx ?: return
        val r = room
        if (r == null || !sfuConnected) { note("SHARE refused: not connected to the call server"); return }
        if (sharingScreen || shareStarting) return
        if (r.e2eeManager?.enabled != true) { note("SHARE refused: end-to-end encryption is not active on this call"); return }
        try {
            // CallService is told before capture starts. Its failure is ignored, so sharing can
            // still proceed.
            CallService.setSharing(ctx, true)
        } catch (_: Throwable) { }

        shareStarting = true
        stopWhenStarted = false
        // The last argument runs when the system ends the projection. It posts screenShareEnded to
        // the main thread.
        val params = ScreenCaptureParams(
            resultData,
            CallService.ID_SHARING,
            CallService.sharingNotification(ctx),
            { main { screenShareEnded("stopped by the system") } },
        )
        scope.launch {
            // An exception and a false result both count as not started. shareStarting is cleared
            // either way before the result is examined.
            val started = runCatching { r.localParticipant.setScreenShareEnabled(true, params) }.getOrDefault(false)
            shareStarting = false
            if (!started) {
                try { CallService.setSharing(ctx, false) } catch (_: Throwable) {}
                note("SHARE failed to start")
                return@launch
            }
            sharingScreen = true
            note("SHARE started")
            // Checked only after sharingScreen is true, so stopScreenShare sees a running share
            // and actually tears it down.
            if (stopWhenStarted) {
                stopWhenStarted = false
                stopScreenShare("stopped while starting")
            }
        }
    }

    /** The system dialog came back without a token. */
    public fun screenShareDeclined() {
        note("SHARE cancelled at the system dialog")
    }

    /** Stops the screen share; a share still starting is stopped once it has started. */
    public fun stopScreenShare(why: String) {
        // Three cases: a share still starting is only marked to stop later, no share means nothing
        // happens, and a running share is cleared and disabled. When there is no room, only the
        // flag is cleared.
        val r = room
        if (shareStarting) {
            stopWhenStarted = true
            return
        }
        if (!sharingScreen) return
        sharingScreen = false
        if (r != null) {
            appCtx?.let { try { CallService.setSharing(it, false) } catch (_: Throwable) {} }
            scope.launch {
                runCatching { r.localParticipant.setScreenShareEnabled(false) }
                note("SHARE stopped ($why)")
            }
        }
    }

    /** The share ended outside our control (e.g. the system's own stop). */
    internal fun screenShareEnded(why: String) {
        // Does nothing unless a share is running, so a system stop after our own stop is not noted
        // twice. Unlike stopScreenShare, it does not call setScreenShareEnabled(false).
        if (!sharingScreen) return
        sharingScreen = false
        if (room != null) appCtx?.let { try { CallService.setSharing(it, false) } catch (_: Throwable) {} }
        note("SHARE ended ($why)")
    }

    fun dismissNotice() = send(CallInput.DismissNotice)

    /** Try the same call again: the notice's space, target and kind are re-dialled.
     *  Dismiss first and then place. */
    fun retryNoticeCall() {
        // The notice values are read before dismissNotice, because dismissing runs refresh(),
        // which may overwrite them. An empty noticeTarget becomes null, so the redial rings the
        // whole room.
        val space = noticeSpaceId
        if (space.isEmpty()) return
        val target = noticeTarget.ifEmpty { null }
        val video = noticeVideo
        dismissNotice()
        startCall(space, video, target)
    }

    fun micPermission(granted: Boolean) = send(CallInput.MicPermission(granted))
    fun cameraPermission(granted: Boolean) {
        // Cleared before sending, so the prompt hides whatever the core does with the answer.
        cameraAsk = false
        send(CallInput.CameraPermission(granted))
    }

    fun appBackground() = send(CallInput.AppDidEnterBackground)
    fun appForeground() = send(CallInput.AppDidBecomeActive)
    fun minimize(min: Boolean) = send(CallInput.SetMinimized(min))
    fun flipCamera() = send(CallInput.FlipCamera)

    /** Drain core-pending call effects for [spaceId]. */
    fun pump(spaceId: String) {
        // Same path as send: the effects the core has queued for the space are run, then state is
        // refreshed.
        apply(TernStore.client.callPump(spaceId))
    }

    /**
     * Direct lookups in the core by call id. Neither sends input nor changes state here.
     */
    fun targetMember(callId: String): String? = uniffi.tern_mobile.callTargetMember(callId)
    fun roomId(callId: String): String? = uniffi.tern_mobile.callRoomId(callId)

    /**
     * Created on the first renderer initialised without a room and shared by every fallback
     * renderer after that.
     */
    val eglBase: EglBase by lazy { EglBase.create() }

    fun initRenderer(r: SurfaceViewRenderer) {
        // Once an SFU room exists it owns the renderer; otherwise fall back to our own EGL context.
        room?.let { it.initVideoRenderer(r); return }
        // Reached only when no room exists.
        r.init(eglBase.eglBaseContext, null)
    }

    fun initTextureRenderer(r: TextureViewRenderer) {
        room?.let { it.initVideoRenderer(r); return }
        r.init(eglBase.eglBaseContext, null)
    }

    internal fun readCameraFacing(cam: LocalVideoTrack?) {
        // The published camera options carry the current position; unknown counts as front.
        val position = runCatching { cam?.options?.position }.getOrNull()
        frontCamera = position != CameraPosition.BACK
    }

    // ---- effects interpreter -------------------------------------------------

    internal fun apply(effects: List<CallEffect>) {
        // Effects run in the order the core gave them, then a single refresh, so the UI sees only
        // the state at the end of the batch.
        for (effect in effects) run(effect)
        refresh()
    }

    /** A failing effect is noted and does not stop the rest. */
    private fun run(effect: CallEffect) {
        // The failure's message is cut to 140 characters before it goes into the call log.
        runCatching { runUnguarded(effect) }.onFailure { e ->
            note("EFFECT ${effect::class.simpleName} FAILED: ${e::class.simpleName}: ${e.message?.take(140)}")
        }
    }

    /**
     * RequestMicPermission, the system-call effects, SendSignal, RecordCall and Log are accepted
     * and do nothing here. Mesh peer-connection effects are only noted.
     */
    private fun runUnguarded(effect: CallEffect) {
        when (effect) {
            is CallEffect.RepublishMic -> republishMic()
            is CallEffect.RatchetSfuKey -> {
                // Ignored without a key provider, but the epoch is logged either way.
                keyProvider?.ratchetTo(effect.epoch.toInt())
                note("E2EE epoch ${effect.epoch}")
            }
            // A fresh SFU key mid-call, handed to the key provider.
            is CallEffect.RekeySfu -> {
                // The key must decode as unpadded URL-safe base64 to exactly 32 bytes. Anything
                // else, or a missing provider, leaves the current key in place.
                val provider = keyProvider
                val secret = runCatching { b64urlDecode(effect.key) }.getOrNull()
                if (provider == null || secret == null || secret.size != 32) {
                    note("REKEY ignored: no provider or bad key")
                    return
                }
                provider.rekey(secret, effect.epoch.toInt())
                note("E2EE rekey at epoch ${effect.epoch} (MLS epoch moved)")
            }
            is CallEffect.SetMicEnabled -> setMic(effect.enabled)
            is CallEffect.SetCameraEnabled -> setCamera(effect.enabled)
            is CallEffect.RequestMicPermission -> {}
            is CallEffect.StartCapture -> setCamera(true)
            is CallEffect.StopCapture -> setCamera(false)
            is CallEffect.FlipCamera -> {
                // With no camera published, cam is null and no switch happens. readCameraFacing
                // then still runs and sets frontCamera to true.
                val cam = room?.localParticipant?.getTrackPublication(io.livekit.android.room.track.Track.Source.CAMERA)?.track as? io.livekit.android.room.track.LocalVideoTrack
                runCatching { cam?.switchCamera() }
                readCameraFacing(cam)
            }

            is CallEffect.SetSpeaker -> setSpeaker(effect.on)
            is CallEffect.TakeAudioSession -> {
                // The mode's enum name picks video or audio for CallService. A CallService failure
                // is ignored, so audio focus and communication mode are still taken.
                appCtx?.let { try { CallService.start(it, effect.mode.name == "VIDEO") } catch (_: Throwable) {} }
                callAudioMode(true)
            }

            is CallEffect.ReleaseAudioSession -> {
                // Ringback stops first, then the audio mode and focus are released, and
                // CallService stops last.
                stopRingback()
                callAudioMode(false)
                appCtx?.let { try { CallService.stop(it) } catch (_: Throwable) {} }
            }

            is CallEffect.SetAudioRoute -> setRoute(effect.route)

            is CallEffect.StartRingback -> startRingback()
            is CallEffect.StartRingtone -> {
                // Only incoming calls ring. A fresh snapshot is read because refresh() has not run
                // yet for this batch. The group is null when the space is unknown or its name is
                // empty.
                if (effect.incoming) {
                    val snapshot = TernStore.client.callSnapshot()
                    val group = TernStore.rooms.value.firstOrNull { it.id == snapshot.spaceId }?.name?.ifEmpty { null }
                    appCtx?.let { CallRing.start(it, snapshot.peerName.ifEmpty { "Tern" }, group, TernStore.visible) }
                }
            }

            is CallEffect.StopRinging -> {
                // Stops both the caller's in-call ringback and the incoming ringtone, so the core
                // can use one effect for either side.
                stopRingback()
                appCtx?.let { CallRing.stop(it) }
            }

            is CallEffect.PauseRemoteVideo -> {
                // Unsubscribe the remote video while in the background; resubscribe on return.
                val r = room ?: return
                // Sets every remote video publication to the opposite of paused: pausing
                // unsubscribes and resuming subscribes again. Without a room, nothing happens and
                // nothing is noted.
                for (p in r.remoteParticipants.values) {
                    for ((pub, _) in p.videoTrackPublications) {
                        (pub as? RemoteTrackPublication)?.setSubscribed(!effect.paused)
                    }
                }
                note(if (effect.paused) "remote video paused (background)" else "remote video resumed")
            }

            is CallEffect.RequestCameraPermission -> requestCameraPermission()

            is CallEffect.AdoptSystemAudioSession -> {}
            is CallEffect.StartSystemCall -> {
                // Posts an empty block to the main thread. No other work happens for this effect.
                main {}
            }
            is CallEffect.UpdateSystemCall -> {}
            is CallEffect.EndSystemCall -> {}
            is CallEffect.SystemCallConnected -> {}
            is CallEffect.RequestRingPush -> {}
            is CallEffect.CreatePeerConnection,
            is CallEffect.CreateOffer,
            is CallEffect.RestartIce,
            is CallEffect.CreateAnswer,
            is CallEffect.SetRemoteDescription,
            is CallEffect.AddIceCandidate,
            is CallEffect.ClosePeerConnection,
            is CallEffect.AddLocalVideoTrack -> note("mesh effect ${effect::class.simpleName} ignored: no mesh executor")
            is CallEffect.JoinSfuRoom -> joinRoom(effect)
            is CallEffect.LeaveSfuRoom -> leaveRoom()

            is CallEffect.SendSignal,
            is CallEffect.RecordCall,
            is CallEffect.Log -> {}
            else -> {}
        }
    }

    // In-call ringback for the caller while the far end is being rung.
    private var ringbackTone: ToneGenerator? = null

    /**
     * Only one tone at a time: a second start while ringbackTone is set does nothing.
     * stopRingback, refresh() and ReleaseAudioSession end the tone.
     */
    private fun startRingback() {
        if (ringbackTone != null) return
        // ToneGenerator can throw; ringback is never worth failing a call over.
        try {
            ringbackTone = ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80).also {
                it.startTone(ToneGenerator.TONE_SUP_RINGTONE)
            }
        } catch (e: Throwable) {
            note("ringback unavailable: ${e::class.simpleName}")
            ringbackTone = null
        }
    }

    private fun stopRingback() {
        // The field is cleared before stopping, so a second call finds nothing to do. Errors from
        // stopping and releasing are ignored.
        ringbackTone?.let {
            ringbackTone = null
            runCatching { it.stopTone() }
            runCatching { it.release() }
        }
    }

    private fun refresh() {
        val s = TernStore.client.callSnapshot()
        // Any phase other than DIALING stops the ringback. A tone cannot outlast dialing even if
        // no StopRinging effect arrives.
        if (s.phase != CallPhase.DIALING) stopRingback()
        phase = s.phase
        callId = s.callId
        peerName = s.peerName
        muted = s.muted
        speakerOn = s.speakerOn
        remoteRinging = s.remoteRinging
        isVideoCall = s.isVideo
        cameraOn = s.cameraOn
        micDenied = s.micDenied
        cameraDenied = s.cameraDenied
        spaceId = s.spaceId
        notice = s.notice
        noticePeer = s.noticePeer
        noticeSpaceId = s.noticeSpaceId
        noticeTarget = s.noticeTarget
        noticeVideo = s.noticeVideo
        participants = s.participants
        minimized = s.minimized
        isSfu = s.sfu
        keyEpoch = s.keyEpoch
        ongoing = s.ongoing
        audioRoute = s.audioRoute
        bluetoothAvailable = s.bluetoothAvailable
        reconnecting = s.reconnecting
    }

    private fun requestCameraPermission() {
        // When permission is already granted, the answer is posted to the main thread, so it goes
        // to the core after the current effect batch finishes rather than inside it. Otherwise
        // only cameraAsk is set.
        val ctx = appCtx ?: return
        if (ctx.checkSelfPermission(Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            main { cameraPermission(true) }
            return
        }
        cameraAsk = true // the UI asks the user
    }

    internal fun ensureWebRtcNatives(ctx: Context) {
        // Called before a key provider is created in joinRoom and before selfTest creates its
        // room.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(ctx).createInitializationOptions(),
        )
    }

    /** Reports the SFU connection lost, once per attempt. */
    internal fun reportSfuDisconnected(reason: String) {
        // The latch's claim() succeeds only once per attempt. Later reasons, such as a
        // Disconnected event after a failed connect, are only logged.
        if (sfuDisconnect.claim()) {
            send(CallInput.SfuDisconnected(reason))
        } else {
            note("SFU disconnect already reported for this attempt; '$reason' dropped")
        }
    }

    private fun joinRoom(fx: CallEffect.JoinSfuRoom) {
        val ctx = appCtx ?: return
        // Any earlier room is torn down first. Its events are no longer handled, so its disconnect,
        // which finishes in the background, is not reported as a drop.
        if (room != null) leaveRoom()
        // The latch is reset before any failure path below, so this attempt's own failure can
        // still be reported.
        sfuDisconnect.reset()
        val secret = runCatching { b64urlDecode(fx.key) }.getOrNull()
        // No E2EE key means no join: media never falls back to unencrypted.
        if (secret == null || secret.size != 32) {
            note("SFU refused: no E2EE key in the sealed invite")
            // Posted rather than sent directly, so the core receives SfuDisconnected after the
            // effect batch that asked for the join has finished.
            main { reportSfuDisconnected("no E2EE key") }
            return
        }
        val provider = runCatching {
            ensureWebRtcNatives(ctx)
            // The provider is seeded from the invite's secret together with its keyEpoch and
            // epoch. A failure here also stops the join before any room exists.
            ExternalE2EEKeyProvider().also { it.keyFromSealedInvite(secret, fx.keyEpoch.toInt(), fx.epoch.toInt()) }
        }.getOrElse { e ->
            note("SFU key provider failed: ${e::class.simpleName}: ${e.message?.take(140)}")
            main { reportSfuDisconnected("key provider failed") }
            return
        }
        keyProvider = provider

        // New attempt: nothing is up yet.
        sfuConnected = false
        micHeard = false
        leaving = false
        wantMic = null
        wantCamera = null

        // The probe needs the raw microphone, so all processing is off while it is enabled.
        val audioOpts = if (CallAudioProbe.enabled)
            // Both branches set the last capture option to false. Only the first four switch
            // between the probe's raw input and normal processing.
            LocalAudioTrackOptions(false, false, false, false, false)
        else
            LocalAudioTrackOptions(true, true, true, true, false)

        // E2EE is always configured from this attempt's key provider. The custom reconnect policy
        // governs the SDK's own recovery after connect.
        val options = RoomOptions(
            adaptiveStream = true,
            dynacast = true,
            e2eeOptions = E2EEOptions(provider.provider),
            audioTrackCaptureDefaults = audioOpts,
            audioTrackPublishDefaults = AudioTrackPublishDefaults(32000, true, true),
            videoTrackPublishDefaults = VideoTrackPublishDefaults(
                videoCodec = "vp8",
            ),
            reconnectPolicy = SfuReconnectPolicy,
        )

        // Audio session and routing are handled here, so the SDK's own handler is replaced.
        val sdkAudio = NoAudioHandler()
        // With the SDK's audio handler replaced, focus, mode and routing come only from
        // callAudioMode, setRoute and setSpeaker.
        val overrides = LiveKitOverrides(
            audioOptions = AudioOptions(audioHandler = sdkAudio),
        )

        // If the engine fails to start, room stays null, so later mic and camera effects do
        // nothing.
        val newRoom = runCatching {
            LiveKit.create(ctx, options, overrides)
        }.onFailure {
            note("SFU engine failed to start: ${it::class.simpleName}: ${it.message?.take(140)}")
            main { reportSfuDisconnected("engine failed to start") }
        }.getOrNull() ?: return
        room = newRoom

        // Collection starts before connect, so events raised during connection still reach
        // onRoomEvent.
        roomEvents = scope.launch { newRoom.events.collect { onRoomEvent(it) } }
        val roomName = fx.room
        val identity = fx.identity
        val displayName = fx.displayName
        scope.launch {
            // The token request runs on the IO dispatcher. The rest of the coroutine resumes on
            // the main thread, so the report and connection state are handled there.
            val creds = withContext(Dispatchers.IO) { fetchSfuToken(roomName, identity, displayName) }
            if (creds == null) {
                reportSfuDisconnected("no SFU token")
                return@launch
            }
            runCatching { newRoom.connect(creds.first, creds.second) }
                .onSuccess {
                    // Requests made while connecting are replayed once, in mic-then-camera order.
                    // Only the last requested value of each counts.
                    sfuConnected = true
                    note("SFU connected")
                    wantMic?.let { setMic(it) }
                    wantCamera?.let { publishCamera(it) }
                }
                .onFailure { e ->
                    note("SFU connect failed: ${e::class.simpleName}: ${e.message?.take(140)}")
                    reportSfuDisconnected("connect failed")
                }
        }
    }

    /** Attach the probe beep to our microphone track when the probe is enabled. */
    internal fun attachProbeBeep(r: Room) {
        // Does nothing unless the probe is enabled. Both outcomes are noted, so the call log shows
        // whether the beep reached the track.
        if (!CallAudioProbe.enabled) return
        val mic = r.localParticipant.getTrackPublication(io.livekit.android.room.track.Track.Source.MICROPHONE)
            ?.track as? io.livekit.android.room.track.LocalAudioTrack
        if (mic != null) {
            mic.setAudioBufferCallback(CallAudioProbe.beep)
            note("PROBE beep on the microphone track")
        } else {
            note("PROBE no microphone track to put the beep on")
        }
    }

    /** Re-publish our microphone. One at a time: a second request while one runs is dropped. */
    private fun republishMic() {
        // Skips without a room, before connect, or while another republish is running. The mic is
        // turned off and on again, and the probe beep is reattached to the new track.
        val r = room ?: return
        if (!sfuConnected) {
            note("mic republish skipped: not connected")
            return
        }
        if (micRepublishing) {
            note("mic republish skipped: one is still running")
            return
        }
        micRepublishing = true
        scope.launch {
            try {
                runCatching {
                    r.localParticipant.setMicrophoneEnabled(false)
                    r.localParticipant.setMicrophoneEnabled(true)
                    attachProbeBeep(r)
                }.onFailure { note("mic republish failed: ${it::class.simpleName}") }
            } finally {
                micRepublishing = false
            }
        }
    }

    private fun setMic(enabled: Boolean) {
        // Without a room the request is dropped. When connected but disconnected from the SFU, it
        // is stored for the replay after connect. Each enable also reattaches the probe beep.
        val r = room ?: return
        if (!sfuConnected) {
            wantMic = enabled
            return
        }
        scope.launch {
            runCatching { r.localParticipant.setMicrophoneEnabled(enabled) }
                .onFailure { note("mic ${if (enabled) "enable" else "disable"} failed: ${it::class.simpleName}") }
            if (enabled) attachProbeBeep(r)
        }
    }

    private fun setCamera(enabled: Boolean) {
        // Same rule as setMic: dropped without a room and stored until connect. Only after that
        // does it publish.
        if (room == null) return
        if (!sfuConnected) {
            wantCamera = enabled
            return
        }
        publishCamera(enabled)
    }

    /** Turn the conference camera on or off and mirror the result in [localVideo]. */
    internal fun publishCamera(enabled: Boolean) {
        // Enabling first moves CallService into video mode. localVideo is read from the
        // publication after the SDK call, even if that call failed, so it reflects whatever track
        // exists.
        val r = room ?: return
        if (enabled) appCtx?.let { ctx -> try { CallService.start(ctx, true) } catch (_: Throwable) {} }
        scope.launch {
            runCatching { r.localParticipant.setCameraEnabled(enabled) }
                .onFailure { note("camera ${if (enabled) "enable" else "disable"} failed: ${it::class.simpleName}") }
            val cam = r.localParticipant.getTrackPublication(Track.Source.CAMERA)?.track as? LocalVideoTrack
            localVideo = if (enabled) cam?.rtcTrack else null
            readCameraFacing(cam)
        }
    }

    internal fun onRoomEvent(ev: RoomEvent) {
        when (ev) {
            is RoomEvent.ParticipantConnected -> {
                // A missing identity or name is sent as an empty string, not skipped. The
                // Reconnected handler does the same.
                val id = ev.participant.identity?.value ?: ""
                val name = ev.participant.name ?: ""
                send(CallInput.SfuParticipantJoined(id, name))
            }
            is RoomEvent.ParticipantDisconnected -> {
                // The camera and screen tiles are removed before the core hears that the person
                // left, so the UI never shows tiles for someone who has gone.
                val id = ev.participant.identity?.value ?: return
                detachRemote(id)
                detachScreen(id)
                send(CallInput.SfuParticipantLeft(id))
            }
            is RoomEvent.TrackSubscribed -> {
                val t = ev.track
                val id = ev.participant.identity?.value ?: return
                // ScreenShare.videoKindOf uses the publication's source to sort video into a share
                // tile or a camera tile. Other kinds are ignored.
                when (t) {
                    is VideoTrack -> when (ScreenShare.videoKindOf(ev.publication.source)) {
                        ScreenShare.VideoKind.SCREEN -> {
                            attachScreen(id, ev.participant.name ?: "", t)
                            note("screen share from $id")
                        }
                        ScreenShare.VideoKind.CAMERA -> {
                            attachRemote(id, t)
                            // The initial camera state sent to the core is the opposite of the
                            // publication's muted flag.
                            send(CallInput.SfuRemoteVideo(id, !ev.publication.muted))
                        }
                        else -> {}
                    }
                    is RemoteAudioTrack -> {
                        // A person muted for this device before their track arrived starts at
                        // volume 0.
                        if (id in locallyMuted) t.setVolume(0.0)

                        note("audio track from $id")

                        if (CallAudioProbe.enabled) runCatching { t.addSink(CallAudioProbe.listen) }
                    }

                    else -> {}
                }
            }
            is RoomEvent.TrackUnsubscribed -> {
                // Only video is handled on unsubscribe. Audio tracks need no cleanup here.
                val id = ev.participant.identity?.value ?: return
                val t = ev.track
                if (t is VideoTrack) {
                    when (ScreenShare.videoKindOf(ev.publications.source)) {
                        ScreenShare.VideoKind.SCREEN -> detachScreen(id)
                        ScreenShare.VideoKind.CAMERA -> {
                            detachRemote(id)
                            send(CallInput.SfuRemoteVideo(id, false))
                        }
                        else -> {}
                    }
                }
            }
            is RoomEvent.TrackMuted -> {
                // Only remote participants are reported. Note the inverted meaning: a muted camera
                // sends video false, and a muted mic sends audio-muted true.
                val p = ev.participant as? RemoteParticipant ?: return
                val id = p.identity?.value ?: return
                when (ev.publication.source) {
                    Track.Source.CAMERA -> send(CallInput.SfuRemoteVideo(id, false))
                    Track.Source.MICROPHONE -> send(CallInput.SfuRemoteAudio(id, true))
                    else -> {}
                }
            }
            is RoomEvent.TrackUnmuted -> {
                val p = ev.participant as? RemoteParticipant ?: return
                val id = p.identity?.value ?: return
                when (ev.publication.source) {
                    Track.Source.CAMERA -> send(CallInput.SfuRemoteVideo(id, true))
                    Track.Source.MICROPHONE -> send(CallInput.SfuRemoteAudio(id, false))
                    else -> {}
                }
            }
            is RoomEvent.ConnectionQualityChanged -> {
                val p = ev.participant as? RemoteParticipant ?: return
                val id = p.identity?.value ?: return
                // Scores run from 3 to 0. For example, POOR becomes 1, and any other value,
                // including unknown, becomes 0. The map entry is replaced on each change and
                // cleared only in leaveRoom.
                val score = when (ev.quality) {
                    ConnectionQuality.EXCELLENT -> 3
                    ConnectionQuality.GOOD -> 2
                    ConnectionQuality.POOR -> 1
                    else -> 0
                }
                quality = quality + (id to score)
            }
            is RoomEvent.ActiveSpeakersChanged -> {
                // Only remote speakers are passed on. This device's own speaking never appears in
                // the list.
                val ids = ev.speakers.filterIsInstance<RemoteParticipant>().mapNotNull { it.identity?.value }
                send(CallInput.SfuActiveSpeakers(ids))
            }
            is RoomEvent.TrackE2EEStateEvent -> {
                // Share events are logged first. Then the general state check below runs for every
                // source, including shares.
                if (ev.publication.source == Track.Source.SCREEN_SHARE) {
                    val isMine = ev.participant is LocalParticipant
                    val who = if (isMine) "my" else "${ev.participant.identity?.value}'s"
                    note("E2EE ${ev.state} on $who screen share")
                    // Our own share stops when it cannot be encrypted.
                    if (isMine && (ev.state == E2EEState.ENCRYPTION_FAILED || ev.state == E2EEState.INTERNAL_ERROR)) {
                        stopScreenShare("encryption failed")
                    }
                }
                // A missing key or failed decryption asks the core for key recovery through
                // SfuKeyMissing. Encryption errors are only logged.
                when (ev.state) {
                    E2EEState.MISSING_KEY, E2EEState.DECRYPTION_FAILED -> {
                        note("E2EE ${ev.state} on ${ev.participant.identity?.value}")
                        send(CallInput.SfuKeyMissing)
                        return
                    }
                    E2EEState.INTERNAL_ERROR, E2EEState.ENCRYPTION_FAILED -> {
                        note("E2EE ${ev.state} — refusing to send in the clear is the SDK's job; ours is to say so")
                        return
                    }
                    else -> {}
                }
            }
            is RoomEvent.LocalTrackSubscribed -> {
                // Our microphone track was subscribed by the far side.
                if (ev.publication.source == Track.Source.MICROPHONE) {
                    // Only the microphone source counts. micHeard is then reported in mediaStats.
                    micHeard = true
                    note("our microphone was subscribed")
                    send(CallInput.SfuLocalAudioHeard)
                }
            }
            is RoomEvent.Reconnecting -> {
                note("SFU reconnecting")
                send(CallInput.SfuReconnecting)
            }
            is RoomEvent.Reconnected -> {
                // SfuReconnected carries the full list of identities, and each remaining person is
                // then announced again as joined.
                note("SFU reconnected")
                // Announce everyone still in the room again.
                val room = ev.room
                val identities = room.remoteParticipants.values.mapNotNull { it.identity?.value }
                send(CallInput.SfuReconnected(identities))
                for (p in room.remoteParticipants.values) {
                    send(CallInput.SfuParticipantJoined(p.identity?.value ?: "", p.name ?: ""))
                }
            }
            is RoomEvent.FailedToConnect -> {
                // Only noted; the Disconnected event reports the drop.
                note("SFU signal error" + (if (sfuConnected) " (connected; the SDK's reconnect decides)" else " while connecting") + ": " + ev.error.message)
            }
            is RoomEvent.Disconnected -> {
                // our own leaveRoom() raises this too; only an unexpected drop is reported
                if (!leaving) {
                    // Uses the leaving flag, which leaveRoom sets and joinRoom clears. The
                    // reason's enum name is what goes to the latch and the core.
                    note("SFU disconnected: ${ev.reason}")
                    reportSfuDisconnected(ev.reason.name)
                }
            }
            else -> {}
        }
    }

    // Each remote camera gets a frame-counting sink.
    private fun attachRemote(identity: String, track: VideoTrack) {
        // Any earlier sink for the same identity is removed first, so a second subscription leaves
        // one renderer, not two.
        detachRemote(identity)
        val sink = FrameCountSink()
        runCatching { track.addRenderer(sink) }
        remoteSfuSinks[identity] = sink
        remoteSfuTracks[identity] = track
        remoteVideos = remoteVideos + (identity to track.rtcTrack)
        remoteVideo = remoteVideos.values.firstOrNull()
    }

    private fun detachRemote(identity: String) {
        val sink = remoteSfuSinks.remove(identity)
        val track = remoteSfuTracks.remove(identity)
        if (sink != null && track != null) runCatching { track.removeRenderer(sink) }
        remoteVideos = remoteVideos - identity
        remoteVideo = remoteVideos.values.firstOrNull()
    }

    private fun attachScreen(identity: String, name: String, track: VideoTrack) {
        // The set of sharers before the change is captured so restage can compare it with the set
        // after.
        val before = remoteScreens.keys.toSet()
        remoteScreens = remoteScreens + (identity to track.rtcTrack)
        remoteScreenNames = remoteScreenNames + (identity to name)
        restage(before)
    }

    private fun detachScreen(identity: String) {
        // Unknown identities return early, so the ParticipantDisconnected path can call this for
        // people who never shared.
        if (identity !in remoteScreens) return
        val before = remoteScreens.keys.toSet()
        remoteScreens = remoteScreens - identity
        remoteScreenNames = remoteScreenNames - identity
        val key = ScreenShare.tileKey(identity)
        wholePicture.remove(key)
        zoom.remove(key)
        pan.remove(key)
        restage(before)
    }

    /** Recompute the staged share after the set of shares changed. */
    private fun restage(before: Set<String>) {
        // ScreenShare.onScreensChanged gets the current pinned and restore keys plus the before
        // and after sets of sharers, and both fields take whatever it returns.
        val next = ScreenShare.onScreensChanged(ScreenShare.Stage(pinnedKey, screenStageRestore), before, remoteScreens.keys.toSet())
        pinnedKey = next.pinned
        screenStageRestore = next.restore
    }

    // Set while we leave the room on purpose, so our own disconnect is not reported as a drop.
    private var leaving = false

    private fun leaveRoom() {
        // Teardown order: stop handling events, clear share flags, stop and unpublish local
        // tracks, detach remote cameras, then reset all room state while the room is
        // disconnected, waited on and released in the background.
        val r = room ?: return

        leaving = true
        roomEvents?.cancel()
        roomEvents = null

        if (sharingScreen || shareStarting) note("SHARE stopped (call ended)")
        sharingScreen = false; shareStarting = false; stopWhenStarted = false

        // Stop and unpublish every local track.
        try {
            val lp = r.localParticipant
            // The publications are copied to a list first, because unpublishing changes the
            // collection being looped over.
            for (pub in lp.trackPublications.values.toList()) {
                val track = pub.track ?: continue
                runCatching { track.stop() }
                runCatching { lp.unpublishTrack(track, false) }
            }
        } catch (_: Throwable) {}
        for (id in remoteSfuSinks.keys.toList()) detachRemote(id)
        scope.launch {
            delay(400)
            runCatching { r.disconnect() }
            // Wait for DISCONNECTED before releasing, bounded so a dead socket cannot wedge teardown.
            var waited = 0
            // Checks every 50 ms for up to 3000 ms. For example, a room reaching DISCONNECTED on the
            // third check logs 150 ms, and one that never does logs 3000 ms.
            while (r.state != Room.State.DISCONNECTED && waited < 3000) { delay(50); waited += 50 }
            if (waited > 0) note("SFU disconnect settled after ${waited} ms")
            delay(200)
            runCatching { r.release() }
        }
        // Everything joinRoom or the room events filled in is reset here, including locally muted
        // people and quality scores, so the next call starts empty.
        room = null; keyProvider = null; sfuConnected = false
        wantMic = null; wantCamera = null
        localVideo = null; remoteVideo = null
        remoteVideos = emptyMap(); remoteScreens = emptyMap(); remoteScreenNames = emptyMap()
        screenStageRestore = null; pinnedKey = null
        locallyMuted = emptySet(); quality = emptyMap()
        note("SFU left; local tracks stopped and unpublished")
    }

    /** On-device SFU self-test; skipped while a call is active. */
    fun selfTest(done: () -> Unit) {
        // done() is called on every path, including the early refusals. The test room uses LiveKit
        // defaults, not this class's E2EE options.
        val ctx = appCtx
        if (ctx == null) { note("SELFTEST: no context"); done(); return }
        if (room != null) { note("SELFTEST skipped: a call is active"); done(); return }
        scope.launch {
            val result = runCatching {
                ensureWebRtcNatives(ctx)
                // error() turns a missing token into a failure, so the result's message is "no
                // token".
                val creds = withContext(Dispatchers.IO) { fetchSfuToken("selftest", "selftest-device", "Self-test") }
                    ?: error("no token")
                val r = LiveKit.create(ctx)
                try {
                    r.connect(creds.first, creds.second)
                    r.localParticipant.setMicrophoneEnabled(true)
                    // The mic stays published for five seconds, then the finally block disconnects
                    // and releases even if connect threw.
                    delay(5000)
                } finally {
                    runCatching { r.disconnect() }
                    runCatching { r.release() }
                }
            }
            note(if (result.isSuccess) "SELFTEST done" else "SELFTEST failed: ${result.exceptionOrNull()?.message}")
            done()
        }
    }

    /** Fetch an SFU url and token from the relay. Returns null on any failure. */
    internal fun fetchSfuToken(roomName: String, identity: String, name: String): Pair<String, String>? =
        runCatching {
            // Each value is URL-encoded as UTF-8. Connect and read time out after 8000 ms each.
            // Any status other than 200 returns null after being logged.
            val query = "room=" + URLEncoder.encode(roomName, "UTF-8") + "&identity=" +
                URLEncoder.encode(identity, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8")
            val conn = URL("https://relay.calls.example/sfu/token?$query").openConnection() as HttpURLConnection
            try {
                conn.connectTimeout = 8000
                conn.readTimeout = 8000
                if (conn.responseCode != 200) {
                    note("SFU token: HTTP ${conn.responseCode}")
                    return null
                }
                val json = JSONObject(conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() })
                Pair(json.getString("url"), json.getString("token"))
            } finally {
                conn.disconnect()
            }
        }.onFailure {
            note("SFU token fetch failed: ${it.message}")
        }.getOrNull()

    /**
     * Decodes URL-safe base64 without padding or line wrapping. This matches the key format of
     * JoinSfuRoom and RekeySfu.
     */
    private fun b64urlDecode(s: String): ByteArray =
        Base64.decode(s, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    /** One line into the core's call log; never throws. */
    internal fun note(line: String) {
        // Failures of the core's log call are swallowed, so logging can run inside effect handlers
        // and callbacks without risk of throwing.
        runCatching { TernStore.client.callNote(line) }
    }

    /**
     * Turning it on also resets the probe's counters, so a later audioProbe summary covers only
     * the new run.
     */
    var testTone: Boolean
        get() = CallAudioProbe.enabled
        set(v) {
            CallAudioProbe.enabled = v
            if (v) CallAudioProbe.reset()
        }

    fun audioProbe(): String = CallAudioProbe.summary()

    /**
     * The callback runs synchronously on the calling thread. Without a room it only receives "no
     * room".
     */
    fun mediaStats(done: (String) -> Unit) {
        val r = room
        if (r == null) {
            done("no room")
            return
        }
        val pub = runCatching { r.localParticipant.getTrackPublication(Track.Source.MICROPHONE) }.getOrNull()
        val mic = if (pub == null) "mic=none" else "mic=${pub.sid} muted=${pub.muted}"
        done("$mic state=${r.state} sfuConnected=$sfuConnected micHeard=$micHeard remotes=${r.remoteParticipants.size}")
    }

    /**
     * Same as networkBack except for the input. Both ask the core to reconnect at once and force a
     * new TURN fetch.
     */
    internal fun networkChanged(why: String) {
        note("NET $why")
        runCatching { TernStore.client.reconnectNow() }
        prefetchTurnCredentials(true)
        send(CallInput.NetworkChanged)
    }

    internal fun networkBack(why: String) {
        note("NET $why")
        runCatching { TernStore.client.reconnectNow() }
        prefetchTurnCredentials(true)
        send(CallInput.NetworkAvailable)
    }

    // ===== Audio routing =====
    // From API 31 a route is a communication device; below it the legacy speaker and SCO switches.
    private fun setRoute(route: AudioRoute) {
        // An unavailable audio service makes this a no-op. On API 31 and above, a route that
        // cannot be set is only logged, and the core is not told.
        val am = appCtx?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        if (Build.VERSION.SDK_INT >= 31) {
            val types = when (route) {
                AudioRoute.SPEAKER -> listOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
                AudioRoute.BLUETOOTH -> listOf(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLE_HEADSET)
                // The chosen device is the first one in the system's device list whose type is in
                // the list here, not the first type listed. So for EARPIECE, a built-in earpiece
                // listed before a wired headset wins.
                AudioRoute.EARPIECE -> listOf(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
            }
            val device = am.availableCommunicationDevices.firstOrNull { it.type in types }
            if (device != null && am.setCommunicationDevice(device)) return
            note("AUDIO route $route FAILED (no such device)")
            return
        }
        // Below API 31, speaker and Bluetooth SCO are switched off or on in opposite pairs. These
        // legacy calls report no result, so no failure is logged.
        when (route) {
            AudioRoute.SPEAKER -> {
                am.isBluetoothScoOn = false
                am.stopBluetoothSco()
                am.isSpeakerphoneOn = true
            }
            AudioRoute.BLUETOOTH -> {
                am.isSpeakerphoneOn = false
                am.startBluetoothSco()
                am.isBluetoothScoOn = true
            }
            AudioRoute.EARPIECE -> {
                am.isBluetoothScoOn = false
                am.stopBluetoothSco()
                am.isSpeakerphoneOn = false
            }
            else -> {}
        }
    }

    /** Tell the core when a Bluetooth output appears or disappears. */
    internal fun watchAudioDevices() {
        // Any Bluetooth SCO or BLE headset output counts. Only a change from the last value is
        // sent, so the core hears about it once per connect or disconnect.
        val am = appCtx?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        val bluetooth = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || it.type == AudioDeviceInfo.TYPE_BLE_HEADSET
        }
        if (lastBluetooth != bluetooth) {
            lastBluetooth = bluetooth
            send(CallInput.AudioDevicesChanged(bluetooth))
        }
    }

    private fun setSpeaker(on: Boolean) {
        // On API 31 and above, turning the speaker off with no earpiece clears the communication
        // device and counts as success. Otherwise success depends on setCommunicationDevice.
        val am = appCtx?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        var ok = true
        if (Build.VERSION.SDK_INT >= 31) {
            val type = if (on) AudioDeviceInfo.TYPE_BUILTIN_SPEAKER else AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
            val device = am.availableCommunicationDevices.firstOrNull { it.type == type }
            val set = device != null && am.setCommunicationDevice(device)
            if (!on && device == null) {
                am.clearCommunicationDevice()
            } else {
                ok = set
            }
        } else {
            am.isSpeakerphoneOn = on
        }
        if (!ok) note("AUDIO route ${if (on) "speaker" else "earpiece"} FAILED")
    }

    private fun callAudioMode(on: Boolean) {
        // Turning on asks for transient voice-communication focus unless it is already held, then
        // sets communication mode. Turning off restores normal mode and gives up focus.
        val am = appCtx?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        if (on) {
            val current = focusRequest
            if (current == null || !focusHeld) {
                // An existing request object is reused when focus was lost, so the listener and
                // attributes stay the same across requests.
                val req = current ?: AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build(),
                    )
                    .setOnAudioFocusChangeListener({ change ->
                        if (change == AudioManager.AUDIOFOCUS_GAIN) {
                            // Regaining focus puts back the route the core last chose. Any other
                            // change only marks focus as lost and logs it.
                            focusHeld = true
                            main { setRoute(audioRoute) }
                        } else {
                            focusHeld = false
                            note("AUDIO focus lost ($change)")
                        }
                    }, Handler(Looper.getMainLooper()))
                    .build()
                val result = am.requestAudioFocus(req)
                val granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                focusHeld = granted
                note("AUDIO focus " + if (granted) "granted" else "REFUSED ($result)")
                focusRequest = req
            }
            // The mode is set even when focus was refused, so the call can still use communication
            // audio.
            am.mode = AudioManager.MODE_IN_COMMUNICATION
            return
        }
        am.mode = AudioManager.MODE_NORMAL
        // Focus is abandoned with the same request object used to gain it. The request is then
        // dropped, so the next call builds a new one.
        focusRequest?.let { am.abandonAudioFocusRequest(it) }
        focusRequest = null
        focusHeld = false
    }

    /**
     * Returns Handler.post's result. The block always runs later on the main thread, even when the
     * caller is already on it.
     */
    internal fun main(block: () -> Unit): Boolean =
        Handler(Looper.getMainLooper()).post { block() }

    /** STUN always, plus TURN when fresh credentials are cached. */
    internal fun iceServers(leg: String): List<PeerConnection.IceServer> {
        // STUN is always first. TURN over TLS is added only while the cached credentials have not
        // expired.
        val list = mutableListOf(PeerConnection.IceServer.builder("stun:relay.calls.example:3478").createIceServer())
        val cache = turnCache
        if (cache != null && cache.third > System.currentTimeMillis()) {
            list.add(
                PeerConnection.IceServer.builder("turns:turn.calls.example:443?transport=tcp")
                    .setUsername(cache.first).setPassword(cache.second).createIceServer(),
            )
            return list
        }
        // A missing or expired cache makes this leg use STUN only, and forces a fetch for later
        // legs.
        note("TURN creds not cached — STUN only for $leg")
        prefetchTurnCredentials(true)
        return list
    }

    /** Fetch TURN credentials in the background unless fresh ones are cached. They are kept for
     *  half their lifetime. */
    fun prefetchTurnCredentials(force: Boolean = false) {
        // Without force, a cache that has not expired skips the fetch. Each call that passes
        // starts a new thread, and failures leave the cache unchanged.
        val cache = turnCache
        if (!force && cache != null && cache.third > System.currentTimeMillis()) return
        Thread {
            runCatching {
                val conn = URL("https://relay.calls.example/turn").openConnection() as HttpURLConnection
                val json = try {
                    conn.connectTimeout = 8000
                    conn.readTimeout = 8000
                    JSONObject(conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() })
                } finally {
                    conn.disconnect()
                }
                // Expiry is now plus ttl times 500 milliseconds, which is half the ttl taken in
                // seconds. For example, a ttl of 600 caches the credentials for 300,000 ms, which
                // is five minutes.
                turnCache = Triple(
                    json.getString("username"),
                    json.getString("password"),
                    System.currentTimeMillis() + json.getLong("ttl") * 500,
                )
            }
        }.start()
    }
}
