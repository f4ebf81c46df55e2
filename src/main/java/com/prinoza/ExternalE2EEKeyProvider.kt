package com.prinoza

import io.livekit.android.e2ee.BaseKeyProvider

// Frame E2EE key management on top of LiveKit's shared-key KeyProvider.
// The 32-byte key is set as the shared key and ratcheted forward to the
// current epoch.
class ExternalE2EEKeyProvider {
    val provider = BaseKeyProvider(enableSharedKey = true)
    var epoch: Int = 0
        private set

    /** Load the room key from a sealed invite and ratchet it to [epoch]. */
    fun keyFromSealedInvite(key: ByteArray, keyEpoch: Int, epoch: Int) {
        require(key.size == 32) { "E2EE key must be 32 bytes" }
        provider.rtcKeyProvider.setSharedKey(0, key)
        // The start epoch is clamped to 0..epoch. For example, keyEpoch 5 with epoch 3 starts at 3
        // with no ratchet, while keyEpoch 1 ratchets twice.
        this.epoch = keyEpoch.coerceAtMost(epoch).coerceAtLeast(0)
        ratchetTo(epoch)
    }

    /** Advance the shared key from the local epoch up to [target]. */
    fun ratchetTo(target: Int) {
        // Only moves forward, so a target at or below epoch does nothing.
        while (epoch < target) {
            provider.ratchetSharedKey(0)
            epoch++
        }
    }

    /** Replace the shared key and set the epoch to [at]. */
    fun rekey(key: ByteArray, at: Int) {
        require(key.size == 32) { "E2EE key must be 32 bytes" }
        provider.rtcKeyProvider.setSharedKey(0, key)
        epoch = at
    }
}
