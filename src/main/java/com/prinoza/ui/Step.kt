package com.prinoza.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONObject

/** Step-up proofs from the identity provider of the signed-in session (an Authentik instance). */
object Step {
    /**
     * Asks the provider at [domain] for a token for this app, off the main thread, and hands it
     * to [onProof] on the main thread. A refusal comes as "error=<the provider's error code>",
     * and no answer at all as "error=unreachable".
     */
    fun requestProof(context: Context, domain: String, onProof: (String) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        thread(isDaemon = true) {
            val token = runCatching {
                val c = URL("https://$domain/application/o/token/").openConnection() as HttpURLConnection
                c.requestMethod = "POST"
                c.doOutput = true
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                c.outputStream.use { it.write("grant_type=client_credentials&client_id=${context.packageName}".toByteArray()) }
                val ok = c.responseCode in 200..299
                val body = JSONObject((if (ok) c.inputStream else c.errorStream).bufferedReader().use { it.readText() })
                if (ok) body.getString("access_token") else "error=" + body.optString("error", "refused")
            }.getOrElse { "error=unreachable" }
            main.post { onProof(token) }
        }
    }
}

/** Why [token] is no proof for [reason], in words; null when it is one. */
fun phrase(token: String, reason: String): String? = when {
    token.startsWith("error=") -> "the identity provider refused $reason (${token.removePrefix("error=")})"
    token.isBlank() -> "the identity provider gave no proof for $reason"
    else -> null
}
