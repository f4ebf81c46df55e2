/*
 * Keeps a 32-byte agent secret sealed under an AES-256-GCM key held in the Android Keystore, and
 * opens it into an AgentCustodyView on demand. unlock reads the Base64 blob from private shared
 * preferences and gets or creates the wrapping key through wrappingKey and wrappingKeySpec. It
 * then inits a cipher: encrypt when no blob exists (enrollment), decrypt otherwise. On API 28+
 * that cipher goes to a BiometricPrompt and is only used after the user authenticates; below that
 * it is used directly. The result reaches the caller through the onResult callback, not as a
 * return value.
 */
package com.prinoza

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import uniffi.tern_mobile.AgentCustodyView

/**
 * Agent device custody. An AES-GCM wrapping key that never leaves the Android Keystore
 * seals the agent's secret; where the API allows, the key is gated by a biometric or the
 * screen lock on every use. The wrapped blob is kept in the app's shared preferences.
 */
object AgentCustody {

    /**
     * Keystore alias of the wrapping key; wrappingKeySpec creates the key under this same alias,
     * so changing it leaves the old key unused and any stored blob undecryptable.
     */
    private const val ALIAS = "com.prinoza.agent.custody.wrap.v1"
    private const val PREFS = "tern-custody"
    /**
     * Preferences key of the sealed blob: the 12-byte GCM IV, then the ciphertext and its 16-byte
     * tag, Base64 without line breaks; a 32-byte secret gives 12 + 32 + 16 = 60 bytes.
     */
    private const val WRAPPED = "wrapped_v1"

    /**
     * Where the agent's keys live, phrased for the UI. Before API 28 the key is still kept
     * in the Keystore but cannot be gated with a biometric prompt.
     */
    fun where(): String {
    // Uses the same getUserAuth check as wrappingKeySpec and unlock, so the text matches whether a
    // prompt is actually shown.
    if (!getUserAuth) {
        return "Android Keystore, hardware-backed; this Android version cannot gate it with a biometric"
    }
    return "Android Keystore, your biometric or screen lock on every unlock"
}

    /**
     * True on API 28 (P) and later; it decides both whether the key requires user authentication
     * and whether unlock shows a BiometricPrompt, so the two stay in step.
     */
    private val getUserAuth: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** Get or generate the wrapping key (biometric-gated when the API allows). */
    private fun wrappingKey(): SecretKey {
    // The AndroidKeyStore provider must be loaded, with a null parameter, before getKey can look
    // up entries.
    val ks = KeyStore.getInstance("AndroidKeyStore")
        .apply { load(null) }
    // A missing alias yields null, and any entry that is not a SecretKey is ignored; both cases
    // lead to generating a new key.
    val entry = ks.getKey(ALIAS, null)
    if (entry is SecretKey) return entry
    val keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
    // StrongBox generation can fail on devices without it; any exception retries with the same
    // spec minus StrongBox, and a failure there propagates to unlock as a failure result.
    try {
        // Prefer a StrongBox-backed key; if that fails, fall back to a regular Keystore key.
        keyGen.init(wrappingKeySpec(true)); return keyGen.generateKey()
    } catch (_: Exception) {
        keyGen.init(wrappingKeySpec(false)); return keyGen.generateKey()
    }
}

    private fun wrappingKeySpec(strongBox: Boolean): KeyGenParameterSpec {
    val builder = KeyGenParameterSpec.Builder(
        ALIAS,
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
    )
        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        .setKeySize(256)
        .setRandomizedEncryptionRequired(true)
    // Authentication is only required where unlock will also show a prompt; otherwise the key
    // works without the user.
    if (getUserAuth) {
        builder.setUserAuthenticationRequired(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Gate EVERY use, biometric or credential (API 30+).
            builder.setUserAuthenticationParameters(
                0,
                KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL,
            )
        } else {
            // Before API 30, a validity of -1 means authentication is needed for each individual
            // use of the key.
            builder.setUserAuthenticationValidityDurationSeconds(-1)
        }
    }
    // setIsStrongBoxBacked exists only from API 28, hence the version check on top of the flag.
    if (strongBox && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        builder.setIsStrongBoxBacked(true)
    }
    return builder.build()
}

    /**
     * Unlock and hand back the custody view on the main thread.
     * Enrolls first when nothing is wrapped yet; on API 28+ the wrapping op is biometric-gated.
     */
    fun unlock(
    ctx: Context,
    reason: String,
    onResult: (Result<AgentCustodyView>) -> Unit,
) {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val saved = prefs.getString(WRAPPED, null)
        // A null blob means nothing has been enrolled yet, and every later branch is chosen from
        // this.
        val blob = saved?.let { Base64.decode(it, Base64.NO_WRAP) }
        val key: SecretKey
        try {
            key = wrappingKey()
        } catch (e: Throwable) {
            onResult(Result.failure(e))
            return
        }
        val cipher: Cipher
        try {
            // Encrypt mode without a spec lets the Keystore pick a random IV, as the key's
            // randomized-encryption requirement demands.
            cipher = if (blob == null) {
                Cipher.getInstance("AES/GCM/NoPadding")
                    .also { it.init(Cipher.ENCRYPT_MODE, key) }
            } else {
                Cipher.getInstance("AES/GCM/NoPadding")
                    .also {
                        // Decryption must reuse the IV saved at enrollment; the remaining bytes
                        // are ciphertext plus tag.
                        val iv = blob.copyOfRange(0, 12) // the blob starts with the 12-byte IV
                        it.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
                    }
            }
        } catch (e: Throwable) {
            onResult(Result.failure(e)); return
        }
        // Seal a fresh secret on first use, otherwise open the stored one.
        val finish: (Cipher) -> Unit = { c ->
            onResult(runCatching {
                val secret = if (blob == null) {
                    val fresh = ByteArray(32).also { SecureRandom().nextBytes(it) }
                    // The IV chosen at init is prepended so the decrypt branch can read it back
                    // from the first 12 bytes.
                    val sealed = c.iv + c.doFinal(fresh)
                    // apply() writes in the background; the fresh secret is used in this same call
                    // without waiting for the write.
                    prefs.edit().putString(WRAPPED, Base64.encodeToString(sealed, Base64.NO_WRAP)).apply()
                    fresh
                } else {
                    // A different key or an altered blob fails the GCM tag check here, and
                    // runCatching turns that into a failure result.
                    c.doFinal(blob, 12, blob.size - 12)
                }
                try {
                    TernStore.client.agentCustodyUnlock(Base64.encodeToString(secret, Base64.NO_WRAP))
                } finally {
                    // Zeroes the plaintext array whether or not the unlock throws.
                    secret.fill(0)
                }
            })
        }
        // Below API 28 the key needs no authentication, so the cipher is used at once.
        if (!getUserAuth) { finish(cipher); return }
        val b = BiometricPrompt.Builder(ctx)
            .setTitle(reason)
            .setSubtitle("Unlocks the assistant's keys on this phone for five minutes.")
        // API 30+ allows the device credential as a fallback; the platform rejects a negative
        // button together with DEVICE_CREDENTIAL, so a Cancel button is only set on API 28–29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            b.setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_STRONG or
                    BiometricManager.Authenticators.DEVICE_CREDENTIAL,
            )
        } else {
            b.setNegativeButton("Cancel", ctx.mainExecutor) { _, _ ->
                onResult(Result.failure(IllegalStateException("cancelled")))
            }
        }
        // Passing the cipher as a CryptoObject ties the authentication to this exact cipher
        // operation, which the auth-bound key requires before doFinal.
        b.build().authenticate(
            BiometricPrompt.CryptoObject(cipher),
            CancellationSignal(),
            ctx.mainExecutor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    // Uses the cipher handed back by the prompt, the one authorized for this
                    // operation.
                    val c = result.cryptoObject?.cipher
                    if (c == null) {
                        onResult(Result.failure(IllegalStateException("no cipher")))
                    } else {
                        finish(c)
                    }
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // Errors, including user cancellation, arrive as a failure carrying the
                    // platform's message.
                    onResult(Result.failure(IllegalStateException(errString.toString())))
                }
            },
        )
    }

}
