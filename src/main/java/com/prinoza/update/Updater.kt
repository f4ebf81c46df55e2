package com.prinoza.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.content.FileProvider
import com.prinoza.BuildConfig
import com.prinoza.move.ApkArchive
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * APK update channel: background prefetch + tap-to-install.
 */
object Updater {
    /** The distribution channel of this build. */
    val DIST: Dist = Dist.of("site")

    /** This build fetches, verifies and launches the installer for its own updates. */
    const val SELF_INSTALLS: Boolean = true

    /** Fallback download URL. */
    val DEFAULT_URL: String = "https://downloads.example/android/app-latest.apk"

    private val _ready = MutableStateFlow<File?>(null)
    val ready: StateFlow<File?> = _ready.asStateFlow()

    private val _downloading = MutableStateFlow(false)
    val downloading: StateFlow<Boolean> = _downloading.asStateFlow()

    /** Most recent download/check failure, or NONE. */
    private val _failed = MutableStateFlow(UpdateFailure.NONE)
    val failed: StateFlow<UpdateFailure> = _failed.asStateFlow()

    /**
     * Written by onNewer's caller and read on the download thread.
     */
    @Volatile private var latestCode = 0
    @Volatile private var latestUrl = ""
    @Volatile private var latestSha: String? = null
    @Volatile private var ctx: Context? = null

    private fun updatesDir(ctx: Context) = File(ctx.cacheDir, "updates").apply { mkdirs() }

    /**
     * Entry point from the version-check poll. We cache exactly one APK:
     * a new latest version clears older cached APKs first, then a verified
     * cached APK is surfaced ready for tap-to-install, or the download starts
     * in the background when the prefetch policy allows it.
     */
    fun onNewer(context: Context?, code: Int, url: String, sha: String?, required: Boolean) {
        val c = context?.applicationContext ?: return
        ctx = c
        latestCode = code
        latestUrl = url
        latestSha = sha
        val dir = updatesDir(c)
        val cached = File(dir, "tern-$code.apk")
        // Keeps only the file named for the current version, and its partial file while a download runs.
        dir.listFiles()?.filterNot { it.name == cached.name || (_downloading.value && it.name == "${cached.name}.part") }?.forEach { it.delete() }
        if (cached.exists() && verifyApk(c, cached, code)) {
            // A read error counts as a mismatch; with no sha, the identity check alone accepts the
            // file.
            val ok = sha == null || runCatching { sha256Hex(cached) == sha }.getOrDefault(false)
            if (ok) { _ready.value = cached; _failed.value = UpdateFailure.NONE; return }
        }
        // Also reached when the hash does not match.
        cached.delete() // stale, corrupt, or partial
        val cm = c.getSystemService(ConnectivityManager::class.java)
        // Without a ConnectivityManager the network is treated as metered.
        val metered = cm?.isActiveNetworkMetered ?: true
        if (UpdatePolicy.shouldPrefetchApk(DIST, metered, required)) download()
    }

    /** Current build: clear prior state. */
    fun onCurrent() {
        _ready.value = null
        _failed.value = UpdateFailure.NONE
    }

    /** Download → verify hash and identity → rename .part → .apk. Idempotent while a download runs. */
    fun download() {
        val c = ctx ?: return
        // The version is read once so the file names and verifyApk in the thread agree even if
        // onNewer changes latestCode meanwhile.
        val code = latestCode
        if (code <= BuildConfig.VERSION_CODE || _downloading.value || latestUrl.isBlank()) return
        _downloading.value = true
        _failed.value = UpdateFailure.NONE
        Thread {
            val dir = updatesDir(c)
            // Writing to a .part name keeps a partial file from ever matching the tern-<code>.apk
            // name that onNewer and tap treat as finished.
            val part = File(dir, "tern-$code.apk.part")
            val final = File(dir, "tern-$code.apk")
            var stage = UpdateFailure.DOWNLOAD
            runCatching {
                val con = URL(latestUrl).openConnection() as HttpURLConnection
                con.connectTimeout = 15_000; con.readTimeout = 60_000
                con.inputStream.use { ins -> part.outputStream().use { out -> ins.copyTo(out) } }
                con.disconnect()
                // Failures of the integrity checks are reported as CHECK, not DOWNLOAD.
                stage = UpdateFailure.CHECK
                latestSha?.let { expected ->
                    val got = sha256Hex(part)
                    require(got == expected) { "sha256 mismatch: $got != $expected" }
                }
                require(verifyApk(c, part, code)) { "APK failed verification" }
                // Reset so a failed rename is reported as DOWNLOAD rather than CHECK.
                stage = UpdateFailure.DOWNLOAD
                // Cleared first so the rename does not depend on renameTo overwriting an existing
                // file.
                final.delete()
                require(part.renameTo(final)) { "rename failed" }
                _ready.value = final
            }.onFailure { e ->
                Log.w("TernUpdate", "update ${stage.name.lowercase()} failed: $e")
                part.delete()
                _failed.value = stage
            }
            // Runs after success or failure, once ready or failed has been set.
            _downloading.value = false
        }.start()
    }

    /** SHA-256 hex digest of [f], computed by streaming so multi-MB APKs don't hit the heap. */
    internal fun sha256Hex(f: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        f.inputStream().use { ins ->
            val buf = ByteArray(64 * 1024)
            var n = ins.read(buf)
            while (n >= 0) { md.update(buf, 0, n); n = ins.read(buf) }
        }
        // Lowercase hex, two digits per byte (0x0a gives "0a", -1 gives "ff"), 64 characters in
        // all; sha must use the same form to match.
        return md.digest().joinToString("") { "%02x".format(it) }
    }

    /** Parse-and-prove: same package + versionCode as backend claim, same signers as the installed app (API 28+), and no crash. */
    private fun verifyApk(ctx: Context, apk: File, code: Int): Boolean = runCatching {
        val pm = ctx.packageManager
        if (Build.VERSION.SDK_INT >= 28) {
            val info = pm.getPackageArchiveInfo(apk.path, ApkArchive.signerFlags()) ?: return false
            if (info.packageName != ctx.packageName || info.longVersionCode.toInt() != code) return false
            val installed = pm.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            val apkSigners = info.signingInfo?.apkContentsSigners.orEmpty().map { it.toCharsString() }.toSet()
            val installedSigners = installed.signingInfo?.apkContentsSigners.orEmpty().map { it.toCharsString() }.toSet()
            // An empty signer set is rejected, so two empty sets never count as equal.
            apkSigners.isNotEmpty() && apkSigners == installedSigners
        } else {
            @Suppress("DEPRECATION")
            val info = pm.getPackageArchiveInfo(apk.path, 0) ?: return false
            @Suppress("DEPRECATION")
            val vc = info.versionCode
            // Below API 28 only the package name and versionCode are compared.
            info.packageName == ctx.packageName && vc == code
        }
    }.getOrDefault(false)

    /** Tap → install cached APK, or start the download if none is ready. */
    fun tap(ctx: Context) {
        val file = _ready.value
        // The cached file may have been removed since; then a new download starts.
        if (file != null && file.exists()) installApk(ctx, file) else download()
    }

    /** Install through the FileProvider install intent. System installer parses + verifies + installs. */
    fun installApk(ctx: Context, apk: File): Boolean = runCatching {
        if (!ctx.packageManager.canRequestPackageInstalls()) {
            // NEW_TASK is required because ctx may be the application context. After granting, the
            // user has to tap again.
            ctx.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${ctx.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            // If the authority does not match a declared provider, getUriForFile throws and this
            // returns false.
            val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", apk)
            ctx.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
        }
    }.onFailure { e -> Log.w("TernUpdate", "installer did not open: $e") }.isSuccess
}
