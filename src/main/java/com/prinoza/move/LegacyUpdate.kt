package com.prinoza.move

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import java.io.File
import kotlinx.coroutines.flow.StateFlow

/** The old app's own update, for an old app too old to hand its chats over. */
object LegacyUpdate {
    /** Where the old app's latest build is published. */
    const val URL_STRING = "https://downloads.example/android/app-legacy-latest.apk"

    /** The first version of the old app that hands its chats over: 0.80. */
    const val MIN_VERSION_CODE = 80L

    private val apk = ApkDownload("tern-legacy.apk")
    val downloading: StateFlow<Boolean> get() = apk.downloading
    val ready: StateFlow<File?> get() = apk.ready
    val error: StateFlow<String?> get() = apk.error

    /** Downloads the update; kept only when it is the old app, new enough, with its signers. */
    fun download(ctx: Context) = apk.start(ctx, URL_STRING, null) {
        it.packageName == Handover.LEGACY_PACKAGE &&
            PackageInfoCompat.getLongVersionCode(it) >= MIN_VERSION_CODE &&
            ApkArchive.sameSigners(ctx, it, Handover.LEGACY_PACKAGE)
    }

    fun install(ctx: Context) = apk.install(ctx)
}
