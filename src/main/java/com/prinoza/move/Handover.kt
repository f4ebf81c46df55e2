package com.prinoza.move

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.prinoza.BuildConfig
import java.io.File
import org.json.JSONObject

/**
 * The two packages of the move and the marker of a handover. The old app (package
 * [LEGACY_PACKAGE]) writes the marker into its own files when it hands its chats over: from then
 * on it is frozen, and once the new app reports the move finished the marker carries the time.
 */
object Handover {
    const val LEGACY_PACKAGE = BuildConfig.LEGACY_PACKAGE
    const val NEW_PACKAGE = BuildConfig.NEW_PACKAGE

    /** The marker's file, beside the app's own store. */
    private const val MARKER = "handover.json"

    /** A handover: [completedAt] is 0 until the new app finished; [keepFiles] keeps this copy. */
    data class Marker(val completedAt: Long, val keepFiles: Boolean)

    /** Whether [pkg] is installed on this phone. */
    fun installed(ctx: Context, pkg: String): Boolean =
        runCatching { ctx.packageManager.getPackageInfo(pkg, 0) }.isSuccess

    /** This app's handover marker; null when it never handed over (or the marker is unreadable). */
    fun readMarker(ctx: Context): Marker? = runCatching {
        val j = JSONObject(File(ctx.filesDir, MARKER).readText())
        Marker(j.optLong("completedAt", 0L), j.optBoolean("keepFiles", false))
    }.getOrNull()

    /** A build that handed its chats over stays frozen: it no longer opens its store or syncs. */
    fun isFrozen(ctx: Context): Boolean = File(ctx.filesDir, MARKER).exists()

    /** Deletes this app's copy of the chats once the new app finished without asking to keep it. */
    fun wipeLegacyCopyIfCompleted(ctx: Context) {
        val m = readMarker(ctx) ?: return
        if (m.completedAt > 0L && !m.keepFiles) File(ctx.filesDir, "tern").deleteRecursively()
    }
}

/** Opens the system's uninstall dialog for [pkg]. */
internal fun uninstall(ctx: Context, pkg: String) {
    runCatching {
        ctx.startActivity(
            Intent(Intent.ACTION_DELETE, Uri.parse("package:$pkg")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
