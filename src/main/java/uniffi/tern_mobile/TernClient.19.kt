package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

@OptIn(ExperimentalStdlibApi::class)
open class TernClient: Disposable, AutoCloseable, TernClientInterface
{

    // Counts in-flight calls; the native handle is cleaned when it drops to zero.
    private val callCounter: AtomicLong
    // A null pointer is allowed here. UniffiCleanAction then frees nothing for it.
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    // Construction goes through openSealed rather than a public constructor taking these
    // arguments.
    companion object {
        /**
         * Opens a client over the store in `dataDir`; `storeKeyB64` is the optional base64 store key.
         */
        @JvmStatic
        fun `openSealed`(`dataDir`: kotlin.String, `storeKeyB64`: kotlin.String?, `keystore`: kotlin.String, `problem`: kotlin.String) : TernClient {
            val handler = UniffiNullRustCallStatusErrorHandler
            val status = UniffiRustCallStatus()
            // A null storeKeyB64 is lowered as an absent optional, not as an empty string.
            val pointer = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_constructor_ternclient_open_sealed(FfiConverterString.lower(`dataDir`),FfiConverterOptionalString.lower(`storeKeyB64`),FfiConverterString.lower(`keystore`),FfiConverterString.lower(`problem`),status)
            // If the native constructor reports failure, this throws before lift, so no client is
            // built around an unusable pointer.
            uniffiCheckCallStatus(handler, status)
            // Wraps the returned native pointer in a TernClient. The new client is then
            // responsible for freeing it.
            return FfiConverterTypeTernClient.lift(pointer)
        }
    }



    override fun `vaultedSpaces`() : List<uniffi.tern_mobile.SpaceView> {
        // Claims a slot in callCounter before touching the handle. A count of zero means the
        // client is already destroyed, so the call fails instead of reaching freed native memory.
        // If compareAndSet loses a race with another thread, the loop rereads the count and tries
        // again.
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Long.MAX_VALUE is the ceiling: one more increment would wrap the counter to a
            // negative value. The loop breaks and throws instead, so the count stays within range.
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    // Cloning the pointer inside the try block means a throw here still goes
                    // through the finally and releases the slot.
                    val ptr = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_vaulted_spaces(
                        ptr, status)
                    // The status is checked before the result is used. This handler is given only
                    // to calls that declare no TernException.
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    // The slot is released in finally, so a failing call still drops its count. If
                    // the client was destroyed while this call was running, this is the last
                    // holder and it frees the handle here.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting runs after the slot is released and the handle may already be freed. It
                // must therefore work only on the returned buffer and never on the client's
                // pointer.
                return FfiConverterSequenceTypeSpaceView.lift(value)
            }
        }
        // Reached only when the counter sits at Long.MAX_VALUE.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `verifyAppleAnswer`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `question`: kotlin.String, `draft`: uniffi.tern_mobile.AppleDraft) : uniffi.tern_mobile.SidecarAnswer {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val ptr = uniffiClonePointer()
                    // TernException.ErrorHandler turns an error reported by the native side into a
                    // thrown TernException, which is why this method is declared
                    // @Throws(TernException::class).
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_verify_apple_answer(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`channelId`),FfiConverterString.lower(`question`),FfiConverterTypeAppleDraft.lower(`draft`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The answer is decoded from the buffer only after the status check has passed.
                return FfiConverterTypeSidecarAnswer.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `verifyAppleCatchUp`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `draft`: uniffi.tern_mobile.AppleDraft) : uniffi.tern_mobile.NeuralDigest {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_verify_apple_catch_up(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`channelId`),FfiConverterTypeAppleDraft.lower(`draft`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeNeuralDigest.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `verifyAppleReply`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `draft`: uniffi.tern_mobile.AppleDraft) : uniffi.tern_mobile.SuggestionSet {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_verify_apple_reply(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`channelId`),FfiConverterTypeAppleDraft.lower(`draft`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeSuggestionSet.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    /**
     * Marks a status as viewed.
     */
    @Throws(TernException::class)override fun `viewStatus`(`spaceId`: kotlin.String, `statusId`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    // There is no return value to lift, so the status check is the only way a
                    // failure reaches the caller.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_view_status(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`statusId`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Returns only after the slot is released in finally. A thrown TernException skips
                // this line but still runs the release.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `voiceAnnounce`(`spaceId`: kotlin.String, `roomId`: kotlin.String, `leaving`: kotlin.Boolean) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_voice_announce(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`roomId`),FfiConverterBoolean.lower(`leaving`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    /**
     * Returns the voice heartbeat interval in seconds.
     */
    override fun `voiceHeartbeatSecs`() : kotlin.UInt {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val secs: Int
                try {
                    val ptr = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    // The native function returns the interval as a plain Int.
                    // FfiConverterUInt.lift reads it as the declared UInt.
                    secs = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_voice_heartbeat_secs(
                        ptr, status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting a plain Int needs no buffer, so running after the handle may be freed
                // does not matter here.
                return FfiConverterUInt.lift(secs)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `voiceRoomCreate`(`spaceId`: kotlin.String, `name`: kotlin.String) : kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_voice_room_create(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`name`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The new room's identifier comes back as a string buffer and is decoded after the
                // slot is released.
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `voiceRooms`(`spaceId`: kotlin.String) : List<uniffi.tern_mobile.VoiceRoomView> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_voice_rooms(
                        ptr, FfiConverterString.lower(`spaceId`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeVoiceRoomView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    @Throws(TernException::class)override fun `whoIsAround`(`spaceId`: kotlin.String) : List<uniffi.tern_mobile.Occupant> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value: RustBuffer.ByValue
                try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    value = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_who_is_around(
                        ptr, FfiConverterString.lower(`spaceId`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeOccupant.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    /**
     * Writes your avatar for the space; `avatar` may be null.
     */
    @Throws(TernException::class)override fun `writeAvatar`(`spaceId`: kotlin.String, `avatar`: kotlin.String?) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_write_avatar(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterOptionalString.lower(`avatar`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }



    /**
     * Writes the shared room photo for the space; `photo` may be null.
     */
    @Throws(TernException::class)override fun `writeRoomPhoto`(`spaceId`: kotlin.String, `photo`: kotlin.String?) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_write_room_photo(
                        ptr, FfiConverterString.lower(`spaceId`),FfiConverterOptionalString.lower(`photo`),status)
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Holds only the raw pointer, not the client. The cleanup action therefore does not keep a
    // reference to the client it frees.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // A null pointer means there is nothing to free, and the native call is skipped.
            pointer?.let { ptr ->
                val handler = UniffiNullRustCallStatusErrorHandler
                val status = UniffiRustCallStatus()
                // Frees the native handle. This action runs only through cleanable.clean(), whose
                // calls in the methods above come from whichever holder drops the count to zero.
                UniffiLib.INSTANCE.uniffi_tern_mobile_fn_free_ternclient(ptr, status)
                // A failure while freeing is reported through the same status check as any other
                // call without declared errors.
                uniffiCheckCallStatus(handler, status)
            }
        }
    }
    
}
