package com.prinoza

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * The local store's key. It is kept in SharedPreferences wrapped under an AES key in
 * the Android Keystore, never raw at rest.
 *
 * Losing the Keystore key makes the store unreadable.
 */
object StoreKey {
    private const val PREFS = "tern-store-key"
    private const val WRAPPED = "wrapped_v1"
    private const val STRONGBOX = "strongbox_v1"
    private const val ALIAS = "com.prinoza.store.wrap.v1"

    /**
     * The first sealed-state file (`mls.sealed` or `mls.sealing`) found in [dataDir],
     * or null when there is none.
     */
    internal fun sealedBeside(dataDir: File): String? =
        listOf("mls.sealed", "mls.sealing").firstOrNull { File(dataDir, it).exists() }

    /** What loading the key cost or produced. */
    class Loaded(val keyB64: String?, val keystore: String, val problem: String)

    fun load(ctx: Context, dataDir: File): Loaded {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        fun where() =
            if (prefs.getBoolean(STRONGBOX, false)) "android-strongbox" else "android-keystore"
        try {
            val wrapped = prefs.getString(WRAPPED, null)
            val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            // Null on first run, or when the Keystore has lost the wrap key.
            var wrap = ks.getKey(ALIAS, null) as? SecretKey

            val raw: ByteArray
            if (wrapped != null) {
                // A wrapped key is recoverable only while the Keystore still holds the
                // wrap key.
                if (wrap == null) return Loaded(null, where(), "the Keystore no longer holds the key that wraps it")
                // Throws if the blob is damaged or the wrap key differs. The catch below turns
                // that into a problem.
                raw = unwrap(wrap, wrapped)
            } else {
                // No wrapped key, but sealed state beside the store was sealed with it:
                // refuse to mint a new key.
                if (sealedBeside(dataDir) != null) {
                    return Loaded(null, where(),
                        "the wrapped store key is missing, but this phone's message keys "
                            + "were sealed with it; Tern did not make a new one")
                }
                // An existing wrap key is reused rather than generated again under the same alias.
                if (wrap == null) wrap = generate(prefs)
                val fresh = ByteArray(32).also { SecureRandom().nextBytes(it) }
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // No IV is passed. Randomized encryption is required, so the Keystore picks one,
                // and it is read back from cipher.iv.
                cipher.init(Cipher.ENCRYPT_MODE, wrap)
                // Layout is IV then ciphertext with tag. unwrap takes the first 12 bytes as the
                // IV, so a 32-byte key gives 12 + 32 + 16 = 60 bytes.
                val blob = cipher.iv + cipher.doFinal(fresh)
                val written = Base64.encodeToString(blob, Base64.NO_WRAP)
                // The write must be committed, or the key would not survive the process.
                if (!prefs.edit().putString(WRAPPED, written).commit()) {
                    return Loaded(null, where(), "the wrapped key could not be saved")
                }
                // Read it back and check it unwraps to the same key.
                val back = prefs.getString(WRAPPED, null)
                    ?: return Loaded(null, where(), "the wrapped key did not read back")
                // The check runs on the stored copy, not on the in-memory blob.
                if (!unwrap(wrap, back).contentEquals(fresh)) {
                    return Loaded(null, where(), "the wrapped key did not read back")
                }
                raw = fresh
            }
            // A blob that unwraps to any length other than 32 is refused, not used.
            if (raw.size != 32) return Loaded(null, where(), "the stored key is damaged (${raw.size} bytes)")
            // 32 bytes encode to 44 Base64 characters with no line breaks.
            return Loaded(Base64.encodeToString(raw, Base64.NO_WRAP), where(), "")
        } catch (e: Throwable) {
            // Surface why loading failed instead of swallowing it.
            return Loaded(null, where(), "${e.javaClass.simpleName}: ${e.message ?: "no detail"}")
        }
    }

    /** Drops the wrapped key, after the core started fresh without it. */
    fun forgetWrapped(ctx: Context) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(WRAPPED).commit()
    }

    private fun unwrap(wrap: SecretKey, storedB64: String): ByteArray {
        val blob = Base64.decode(storedB64, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // 128-bit tag. doFinal throws if the ciphertext or tag does not match.
        cipher.init(Cipher.DECRYPT_MODE, wrap, GCMParameterSpec(128, blob.copyOfRange(0, 12)))
        return cipher.doFinal(blob.copyOfRange(12, blob.size))
    }

    private fun generateSpec(strongBox: Boolean): KeyGenParameterSpec {
        val b = KeyGenParameterSpec.Builder(
            ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            // Random IVs, so a nonce is never reused under this key.
            .setRandomizedEncryptionRequired(true)
        // StrongBox where asked for and the API level allows it; otherwise the TEE.
        if (strongBox && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            b.setIsStrongBoxBacked(true)
        }
        return b.build()
    }

    private fun generate(prefs: SharedPreferences): SecretKey {
        val kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                kg.init(generateSpec(true))
                val key = kg.generateKey()
                // Record where the key lives.
                prefs.edit().putBoolean(STRONGBOX, true).commit()
                return key
            } catch (_: Exception) {
                // No StrongBox on this phone (or it refused). Fall through to the TEE.
            }
        }
        // This is the same alias without StrongBox, used before API P or after StrongBox fails.
        kg.init(generateSpec(false))
        return kg.generateKey()
    }
}
