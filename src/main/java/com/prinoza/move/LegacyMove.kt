package com.prinoza.move

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.PackageInfoCompat
import com.prinoza.TernStore
import java.io.File
import kotlinx.coroutines.flow.StateFlow

/**
 * The frozen old app's way to the new one: open it when installed, otherwise download it from
 * the version manifest's movedTo ([TernStore.movedTo]) and install it.
 */
object LegacyMove {
    private val apk = ApkDownload("tern-new.apk")
    val downloading: StateFlow<Boolean> get() = apk.downloading
    val ready: StateFlow<File?> get() = apk.ready
    val error: StateFlow<String?> get() = apk.error

    fun newAppInstalled(ctx: Context): Boolean = Handover.installed(ctx, Handover.NEW_PACKAGE)

    /** Opens the new app, telling it the old one sent the person (it then checks the move again). */
    fun openNewApp(ctx: Context) {
        val launch = ctx.packageManager.getLaunchIntentForPackage(Handover.NEW_PACKAGE) ?: return
        runCatching {
            ctx.startActivity(
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("com.hellotern.extra.FROM_LEGACY", true),
            )
        }
    }

    /** Downloads the new app named by movedTo; nothing while the manifest names none. */
    fun download(ctx: Context) {
        val to = TernStore.movedTo.value ?: return
        apk.start(ctx, to.url, to.sha256.takeIf { it.length == 64 }) {
            it.packageName == to.pkg && PackageInfoCompat.getLongVersionCode(it) == to.versionCode.toLong()
        }
    }

    fun install(ctx: Context) = apk.install(ctx)

    /** Removes this (old) app. */
    fun uninstallSelf(ctx: Context) = uninstall(ctx, ctx.packageName)
}
