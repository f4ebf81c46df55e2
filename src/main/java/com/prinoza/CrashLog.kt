package com.prinoza

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Writes filesDir/last-crash.txt, which the You tab offers to share, when the app dies of an
 * uncaught exception. Each crash replaces the file; the handler that was there before still runs.
 */
object CrashLog {
    const val FILE = "last-crash.txt"

    @Volatile private var installed = false

    /** Called where the app starts (MainActivity.onCreate); later calls do nothing. */
    @Synchronized
    fun install(ctx: Context) {
        if (installed) return
        installed = true
        val dir = ctx.applicationContext.filesDir
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            // A failed write must not keep the process from dying as it would have.
            runCatching {
                File(dir, FILE).writeText(
                    "Tern ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE}), Android " +
                        "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT}), thread ${t.name}\n\n" +
                        e.stackTraceToString(),
                )
            }
            previous?.uncaughtException(t, e)
        }
    }
}
