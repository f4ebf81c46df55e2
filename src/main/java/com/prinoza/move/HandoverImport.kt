package com.prinoza.move

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import androidx.core.content.pm.PackageInfoCompat
import com.prinoza.TernStore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Brings the old app's chats into this app, on this phone, with nothing going through a server.
 *
 * The old app ([Handover.LEGACY_PACKAGE], 0.80 or newer) hands them over through its content
 * provider `<legacy package>.handover`:
 *  - call "state" answers `paused` (it stopped for a move that has not finished), `spaces`,
 *    `messages` and `fingerprint` of what it holds;
 *  - call "freeze" stops it connecting, marks it handed over, and answers as "state" plus the
 *    files of its store (`files`, paths relative to the store), their size (`bytes`) and `notes`
 *    for the person;
 *  - each file is read at `content://<authority>/files/<path>`;
 *  - call "complete" (extra `keepFiles`) tells it the chats arrived, and whether to keep its copy.
 *
 * What the person decided is kept in the "tern-handover" preferences, so each question is asked
 * once: "done", "declined" (keep this app's chats), "nothing" (nothing to move), "fresh" (a new
 * identity instead), "replace" (replace this app's chats; the import runs on the next start).
 */
object HandoverImport {
    private const val AUTHORITY = Handover.LEGACY_PACKAGE + ".handover"
    private const val PREFS = "tern-handover"
    private const val K_DECISION = "decision"
    private const val K_KEEP_LEGACY = "keep-legacy"
    /** The finished move's summary, kept until the person has seen it. */
    private const val K_DONE = "done-summary"
    /** Files arrive here first and become the store only once all were read. */
    private const val STAGING = "tern-import"

    private const val DONE = "done"
    private const val DECLINED = "declined"
    private const val NOTHING = "nothing"
    private const val FRESH = "fresh"
    private const val REPLACE = "replace"

    sealed class Phase {
        data object Idle : Phase()
        data class Working(val step: String, val done: Int, val total: Int) : Phase()
        /** [wanted] is the old app's message count, negative when it did not say. */
        data class Done(
            val spaces: Int,
            val messages: Int,
            val wanted: Int,
            val unreadable: List<String>,
            val keepLegacy: Boolean,
            val notes: List<String>,
        ) : Phase()
        data class LegacyTooOld(val installedVersion: String) : Phase()
        data class Conflict(val oldSpaces: Int, val oldMessages: Int, val legacyPaused: Boolean) : Phase()
        data object Nothing : Phase()
        data class Failed(
            val why: String,
            val legacyPaused: Boolean,
            val spaceShort: Boolean,
            val canStartFresh: Boolean,
        ) : Phase()
    }

    private val _phase = MutableStateFlow<Phase>(Phase.Idle)
    val phase: StateFlow<Phase> = _phase.asStateFlow()

    /** Bumped when the old app sends the person here, so the conflict gate checks again. */
    private val _recheck = MutableStateFlow(0)
    val recheck: StateFlow<Int> = _recheck.asStateFlow()

    fun requestRecheck() { _recheck.value += 1 }

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun decision(ctx: Context): String? = prefs(ctx).getString(K_DECISION, null)

    /** Whether the finished move asked the old app to keep its copy. */
    fun keepLegacy(ctx: Context): Boolean = prefs(ctx).getBoolean(K_KEEP_LEGACY, false)

    fun legacyPresent(ctx: Context): Boolean = Handover.installed(ctx, Handover.LEGACY_PACKAGE)

    fun ownDataExists(ctx: Context): Boolean = File(ctx.filesDir, "tern").list()?.isNotEmpty() == true

    /**
     * Only the import may open the store: a replace was chosen, or nothing was decided yet while
     * the old app is installed and this app holds nothing of its own.
     */
    fun pending(ctx: Context): Boolean {
        val d = decision(ctx)
        return d == REPLACE || (d == null && legacyPresent(ctx) && !ownDataExists(ctx))
    }

    /** A finished move's summary is still to be shown. */
    fun doneToShow(ctx: Context): Boolean = prefs(ctx).contains(K_DONE)

    fun doneSummary(ctx: Context): Phase.Done? = runCatching {
        val j = JSONObject(prefs(ctx).getString(K_DONE, null)!!)
        Phase.Done(
            j.getInt("spaces"), j.getInt("messages"), j.getInt("wanted"),
            j.getJSONArray("unreadable").strings(), j.getBoolean("keepLegacy"), j.getJSONArray("notes").strings(),
        )
    }.getOrNull()

    fun consumeDone(ctx: Context) { prefs(ctx).edit().remove(K_DONE).commit() }

    /** Where the move stands, as the screens show it. [Phase.Working] means it is ready to run. */
    fun check(ctx: Context): Phase {
        val d = decision(ctx)
        if (d == DONE) return set(Phase.Nothing)
        val info = runCatching { ctx.packageManager.getPackageInfo(Handover.LEGACY_PACKAGE, 0) }.getOrNull()
            ?: return nothingToMove(ctx)
        if (PackageInfoCompat.getLongVersionCode(info) < LegacyUpdate.MIN_VERSION_CODE) {
            return set(Phase.LegacyTooOld(info.versionName ?: "?"))
        }
        val s = call(ctx, "state") ?: return set(failed(NO_ANSWER, paused = false, spaceShort = false))
        val paused = s.getBoolean("paused")
        val spaces = s.getInt("spaces")
        val messages = s.getInt("messages")
        if (!paused && spaces == 0 && messages == 0) return nothingToMove(ctx)
        if (ownDataExists(ctx) && d != REPLACE) return set(Phase.Conflict(spaces, messages, paused))
        return set(Phase.Working("Getting ready…", 0, 0))
    }

    /** Runs the move: freeze the old app, copy its store, open it here, and tell the old app. */
    fun run(ctx: Context): Phase {
        val c = ctx.applicationContext
        var paused = false
        var bytes = 0L
        return try {
            set(Phase.Working("Pausing the old Tern app…", 0, 0))
            val s = call(c, "freeze") ?: error(NO_ANSWER)
            paused = true
            bytes = s.getLong("bytes")
            if (bytes > c.filesDir.usableSpace) {
                return set(failed("This phone doesn't have enough free space for your chats.", paused, spaceShort = true))
            }
            val files = s.getStringArrayList("files").orEmpty()
            val staging = File(c.filesDir, STAGING).apply { deleteRecursively(); mkdirs() }
            val unreadable = mutableListOf<String>()
            val inside = staging.canonicalPath + File.separator
            files.forEachIndexed { i, name ->
                set(Phase.Working("Copying your chats…", i, files.size))
                runCatching {
                    val out = File(staging, name)
                    require(out.canonicalPath.startsWith(inside))
                    out.parentFile?.mkdirs()
                    c.contentResolver.openInputStream(fileUri(name))!!.use { ins -> out.outputStream().use { ins.copyTo(it) } }
                }.onFailure { unreadable += name }
            }
            set(Phase.Working("Opening your chats…", files.size, files.size))
            val own = File(c.filesDir, "tern")
            own.deleteRecursively()
            if (!staging.renameTo(own)) error("The chats could not be put in place.")
            TernStore.init(c, startSyncNow = false, forImport = true)
            if (!TernStore.ready) error("This app could not open the chats it received.")
            val (fingerprint, spaces, messages) = TernStore.handoverSnapshot()
            val theirs = s.getString("fingerprint").orEmpty()
            if (theirs.isNotEmpty() && theirs != fingerprint) error("Your identity did not arrive intact.")
            val wanted = s.getInt("messages", -1)
            val keep = unreadable.isNotEmpty() || (wanted >= 0 && messages < wanted)
            call(c, "complete", Bundle().apply { putBoolean("keepFiles", keep) })
            val done = Phase.Done(spaces, messages, wanted, unreadable, keep, s.getStringArrayList("notes").orEmpty())
            prefs(c).edit().putString(K_DONE, done.json()).putBoolean(K_KEEP_LEGACY, keep)
                .putString(K_DECISION, DONE).commit()
            TernStore.beginSync()
            set(done)
        } catch (e: Exception) {
            set(failed(e.message ?: e.javaClass.simpleName, paused, spaceShort = bytes > c.filesDir.usableSpace))
        }
    }

    /** Checks again and, when ready, runs the move, off the calling thread. */
    fun retry(ctx: Context) {
        Thread { if (check(ctx) is Phase.Working) run(ctx) }.start()
    }

    /**
     * Keeps this app's chats. While the old app is paused for the move this holds only until the
     * app opens again; otherwise it is the answer for good.
     */
    fun keepLocal(ctx: Context) {
        val p = _phase.value
        val paused = (p as? Phase.Conflict)?.legacyPaused ?: (p as? Phase.Failed)?.legacyPaused ?: false
        if (!paused) decide(ctx, DECLINED)
        set(Phase.Idle)
    }

    /**
     * Replaces this app's chats with the old app's. The store is open, so the app starts again
     * and the import runs before anything opens it.
     */
    fun replaceLocal(ctx: Context) {
        decide(ctx, REPLACE)
        val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: return
        ctx.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        Process.killProcess(Process.myPid())
    }

    /** A new identity instead; the old app keeps its chats. Returns whether it was recorded. */
    fun startFresh(ctx: Context): Boolean {
        val ok = choseFresh(ctx)
        File(ctx.filesDir, STAGING).deleteRecursively()
        return ok
    }

    /** The same for a screen that moves on at once: recorded now, the partial copy cleared on [scope]. */
    fun switchToFresh(scope: CoroutineScope, ctx: Context) {
        choseFresh(ctx)
        scope.launch(Dispatchers.IO) { File(ctx.filesDir, STAGING).deleteRecursively() }
    }

    fun uninstallLegacy(ctx: Context) = uninstall(ctx, Handover.LEGACY_PACKAGE)

    private const val NO_ANSWER = "The old Tern app didn't answer. Open it once, then try again."

    private fun choseFresh(ctx: Context): Boolean = decide(ctx, FRESH).also { set(Phase.Idle) }

    private fun nothingToMove(ctx: Context): Phase {
        decide(ctx, NOTHING)
        return set(Phase.Nothing)
    }

    private fun failed(why: String, paused: Boolean, spaceShort: Boolean) =
        Phase.Failed(why, paused, spaceShort, canStartFresh = !paused)

    private fun decide(ctx: Context, d: String): Boolean = prefs(ctx).edit().putString(K_DECISION, d).commit()

    private fun set(p: Phase): Phase = p.also { _phase.value = it }

    private fun call(ctx: Context, method: String, extras: Bundle? = null): Bundle? =
        runCatching { ctx.contentResolver.call(Uri.parse("content://$AUTHORITY"), method, null, extras) }.getOrNull()

    private fun fileUri(name: String): Uri =
        name.split('/').fold(Uri.Builder().scheme("content").authority(AUTHORITY).appendPath("files")) { b, s ->
            b.appendPath(s)
        }.build()

    private fun Phase.Done.json(): String = JSONObject()
        .put("spaces", spaces).put("messages", messages).put("wanted", wanted)
        .put("unreadable", JSONArray(unreadable)).put("keepLegacy", keepLegacy).put("notes", JSONArray(notes))
        .toString()

    private fun JSONArray.strings(): List<String> = List(length()) { getString(it) }
}
