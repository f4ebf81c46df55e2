package com.prinoza

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

/**
 * Foreground service that holds the ongoing-call notification while a call
 * is active.
 */
class CallService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val mgr = getSystemService(NotificationManager::class.java)
        val chan = NotificationChannel(
            CHANNEL_ONGOING, "Ongoing call", NotificationManager.IMPORTANCE_LOW,
        ).apply { description = "Shown while you are on a Tern call" }
        mgr.createNotificationChannel(chan)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val stopping = intent?.action == ACTION_STOP
        // Notification action: stop only the screen share.
        val stopShare = intent?.action == ACTION_STOP_SHARE
        // Ends the service on an explicit stop, or on a stop-share that arrives after the call is
        // already IDLE, when nothing is left to hold.
        val done = stopping || (stopShare && CallManager.phase == uniffi.tern_mobile.CallPhase.IDLE)
        if (stopShare) {
            wantScreen = false
            // The share is stopped on the main thread.
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                runCatching { CallManager.stopScreenShare("notification") }
            }
        }
        // The want-flags keep the camera and screen-share types on starts
        // whose intent doesn't carry them.
        val wantCamera = wantVideo || intent?.getBooleanExtra(EXTRA_VIDEO, false) == true
        // The projection type is never requested on a start that ends the service.
        val wantProjection = wantScreen && !done
        val notification = ongoingNotification(wantCamera, wantProjection)
        // Holds whether the CAMERA runtime grant is present; the camera type is added only with
        // it.
        val cameraOk = checkSelfPermission(Manifest.permission.CAMERA) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED
        if (Build.VERSION.SDK_INT >= 30) {
            // Microphone always; camera only with a video call and the
            // runtime grant already held; mediaProjection only while sharing.
            // A refused type falls back step by step so the call still gets
            // promoted.
            var types = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            if (wantCamera && cameraOk) types = types or ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
            val withProjection = if (wantProjection) {
                types or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
            } else {
                types
            }
            try {
                // Projection is tried on its own first, so that a refusal falls back to microphone
                // plus camera rather than straight to microphone only.
                if (withProjection != types) {
                    try {
                        startForeground(ID_ONGOING, notification, withProjection)
                        types = withProjection
                    } catch (e: Throwable) {
                        noteRefused("CallService mediaProjection type refused", e)
                        startForeground(ID_ONGOING, notification, types)
                    }
                } else {
                    startForeground(ID_ONGOING, notification, types)
                }
                // Records only the types that startForeground actually accepted.
                lastTypes = types
                promoted = true
            } catch (e: Throwable) {
                noteRefused("CallService type $types refused", e)
                // Last line of defense stays mic-only.
                val minimal = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                try {
                    startForeground(ID_ONGOING, notification, minimal)
                    lastTypes = minimal
                    promoted = true
                } catch (e2: Throwable) {
                    noteRefused("CallService microphone type refused", e2)
                    // Below 34 an untyped promotion still works; if it also fails, the service
                    // stays unpromoted and lastTypes keeps its earlier value.
                    if (Build.VERSION.SDK_INT < 34) {
                        // Still promote rather than stranding the call — never
                        // on 34+, where an untyped promotion is itself refused.
                        if (runCatching { startForeground(ID_ONGOING, notification) }.isSuccess) {
                            promoted = true
                        }
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= 29) {
            val ok = runCatching {
                startForeground(
                    ID_ONGOING, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE,
                )
            }.isSuccess
            // On failure, promoted and lastTypes keep their previous values.
            if (ok) {
                lastTypes = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                promoted = true
            }
        } else {
            if (runCatching { startForeground(ID_ONGOING, notification) }.isSuccess) {
                promoted = true
            }
        }
        // Stopping happens only after a startForeground attempt above, because a service started
        // with startForegroundService must call startForeground even when it is about to stop.
        if (done) {
            runCatching { stopForeground(STOP_FOREGROUND_REMOVE) }
            stopSelf()
        }
        // If the process is killed, the service is not recreated; a new call starts it again.
        return START_NOT_STICKY
    }

    /** Report a refused foreground-service type to the call log. */
    private fun noteRefused(prefix: String, e: Throwable) {
        // Logging is best effort and must not break promotion; the message is capped at 120
        // characters.
        runCatching {
            TernStore.client.callNote("$prefix: ${e.javaClass.simpleName}: ${e.message?.take(120)}")
        }
    }

    private fun ongoingNotification(video: Boolean, sharing: Boolean): Notification {
        val open = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE,
        )
        val builder = Notification.Builder(this, CHANNEL_ONGOING)
            // A dedicated monochrome call icon: the system masks the small
            // icon to a white silhouette.
            .setSmallIcon(R.drawable.ic_stat_call)
            .setContentTitle(
                when {
                    sharing -> "Tern call \u00b7 sharing your screen"
                    video -> "Tern video call"
                    else -> "Tern call"
                },
            )
            .setContentText(
                if (sharing) "Everyone on the call can see your screen."
                else "Tap to return to the call.",
            )
            .setContentIntent(open)
            .setOngoing(true)
            .setCategory(Notification.CATEGORY_CALL)
        // The stop-share action appears only while sharing.
        if (sharing) {
            builder.addAction(stopShareAction(this))
        }
        return builder.build()
    }

    companion object {
        const val CHANNEL_ONGOING = "tern.call.ongoing"
        /**
         * Distinct from ID_SHARING, so both notifications can be shown at once.
         */
        private const val ID_ONGOING = 2
        /** Notification id of the screen-sharing notification. */
        const val ID_SHARING = 3
        private const val ACTION_STOP = "com.prinoza.CallService.STOP"
        const val ACTION_STOP_SHARE = "com.prinoza.CallService.STOP_SHARE"
        private const val EXTRA_VIDEO = "video"
        fun start(ctx: Context, video: Boolean) {
            // Set before starting, so later restarts without the extra, such as setSharing, keep
            // the camera type.
            wantVideo = video
            val intent = Intent(ctx, CallService::class.java)
                .putExtra(EXTRA_VIDEO, video)
            ctx.startForegroundService(intent)
        }
        // Sticky want-flags: a rebuilt notification keeps the camera and
        // media-projection types for an ongoing video call or active share.
        @Volatile private var wantVideo = false
        @Volatile private var wantScreen = false

        /** Rebuild the ongoing notification for a share start/end; a video
            call keeps its camera type. */
        fun setSharing(ctx: Context, on: Boolean) {
            wantScreen = on
            ctx.startForegroundService(
                Intent(ctx, CallService::class.java).putExtra(EXTRA_VIDEO, wantVideo))
        }

        /** The notification action that stops the screen share. */
        fun stopShareAction(ctx: Context): Notification.Action =
            Notification.Action.Builder(null, "Stop sharing",
                PendingIntent.getService(
                    ctx, 7,
                    Intent(ctx, CallService::class.java).setAction(ACTION_STOP_SHARE),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )).build()

        /** The separate "you are sharing" notification on the call channel. */
        fun sharingNotification(ctx: Context): Notification {
            val mgr = ctx.getSystemService(NotificationManager::class.java)
            // The channel is created here as well because this can run before the service's
            // onCreate has created it.
            mgr.createNotificationChannel(
                NotificationChannel(CHANNEL_ONGOING, "Ongoing call",
                    NotificationManager.IMPORTANCE_LOW))
            val open = PendingIntent.getActivity(ctx, 0,
                Intent(ctx, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
            return Notification.Builder(ctx, CHANNEL_ONGOING)
                .setSmallIcon(android.R.drawable.ic_menu_share)
                .setContentTitle("You're sharing your screen")
                .setContentText("Everyone on this Tern call can see it. End-to-end encrypted.")
                .setContentIntent(open).setOngoing(true)
                .addAction(stopShareAction(ctx))
                .build()
        }

        fun stop(ctx: Context) {
            // Both want-flags are cleared before the stop request, so a later start begins with
            // microphone only.
            wantVideo = false
            wantScreen = false
            val intent = Intent(ctx, CallService::class.java).setAction(ACTION_STOP)
            // If the stop request can't be delivered, stop the service directly.
            if (runCatching { ctx.startForegroundService(intent) }.isFailure) {
                runCatching { ctx.stopService(Intent(ctx, CallService::class.java)) }
            }
        }

        /** Type flags startForeground was last granted (0 = none yet). */
        @Volatile var lastTypes: Int = 0

        /** Whether the service was promoted to the foreground. */
        @Volatile var promoted: Boolean = false
            private set
    }
}
