package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// Room, moderation and routine calls of TernClient that wrap the Rust library.
// Each call holds the object alive through the shared call counter and then
// runs the error check on the returned call status.

open class TernClient: Disposable, AutoCloseable, TernClientInterface
 {

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    // Starts at 1 rather than 0, so calls in flight alone never bring it to zero. A value of 0
    // means the native object is already released, and every method here refuses to run.
    private val callCounter: AtomicLong = AtomicLong(1)

    // Renames a channel through the native library. A native error is rethrown as TernException
    // after the counter has been released.
    @Throws(TernException::class)override fun renameChannel(`spaceId`: kotlin.String, `channelId`: kotlin.String, `name`: kotlin.String) {
        // Check and increment the call counter, retrying on concurrent updates.
        while (true) {
            // The value can be stale by the time of the compareAndSet below, which is why the loop
            // retries rather than trusting this read.
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Adding one here would wrap to a negative count, so the loop stops and the overflow
            // exception below is thrown instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // This succeeds only if no other thread changed the counter since the read. A failed
            // swap loops back and rechecks for zero, so a call never starts on an object released
            // in between.
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    // Taken inside the try, so a failure here still runs the decrement in finally.
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    // A fresh status per call, so one call's error code is never seen by another.
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_rename_channel(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`name`),
                        status)
                    // Throws the mapped TernException when the status reports failure, and the
                    // finally block still drops the count.
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    // No method here raises the counter from zero, so a call that brings it to
                    // zero is the last user and frees the native object.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Only a successful compareAndSet reaches this point, so each call runs the native
                // function exactly once.
                return
            }
        }
        // Reached only through the break on Long.MAX_VALUE, with the counter left unchanged.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Same guarded pattern as renameChannel, passing the fingerprint code and petname as strings.
    @Throws(TernException::class)override fun renameContact(`fingerprintCode`: kotlin.String, `petname`: kotlin.String) {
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_rename_contact(
                        ptr,
                        FfiConverterString.lower(`fingerprintCode`),
                        FfiConverterString.lower(`petname`),
                        status)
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


    // Returns a string from the native call, with the same counter guard and error mapping as the
    // other methods.
    @Throws(TernException::class)override fun replaceInviteCode(`spaceId`: kotlin.String): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // The try block is an expression. It yields the raw result only when the status
                // check passes, and the finally decrement runs before anything is returned.
                val value = try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_replace_invite_code(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting runs after the counter is released, and it reads only the returned
                // value, not the object's pointer.
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Same pattern, returning a ModCase lifted from the native result once the status check has
    // passed.
    @Throws(TernException::class)override fun reportMessage(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String, `reasonText`: kotlin.String): ModCase {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                // If the status check throws, no value is produced, and the count is still
                // released in finally.
                val value = try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_report_message(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`messageId`),
                        FfiConverterString.lower(`reasonText`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Converted only on success, so a failed report never yields a partial ModCase.
                return FfiConverterTypeModCase.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Takes only the space id. Nothing is returned, so success shows only as the absence of a
    // TernException.
    @Throws(TernException::class)override fun resetRoomKeys(`spaceId`: kotlin.String) {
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_reset_room_keys(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status)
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


    // The grant flag crosses the boundary through FfiConverterBoolean, and the three strings
    // through FfiConverterString.
    @Throws(TernException::class)override fun resolveModerationAppeal(`spaceId`: kotlin.String, `reportId`: kotlin.String, `grant`: kotlin.Boolean, `facts`: kotlin.String) {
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_resolve_moderation_appeal(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`reportId`),
                        FfiConverterBoolean.lower(`grant`),
                        FfiConverterString.lower(`facts`),
                        status)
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


    // Passes only the object pointer and the status, so a failure can come only from the native
    // side.
    @Throws(TernException::class)override fun restoreAgents() {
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_restore_agents(
                        ptr,
                        status)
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


    // Same shape as resolveModerationAppeal without the grant flag: space id, report id and facts
    // as strings.
    @Throws(TernException::class)override fun reverseModerationDecision(`spaceId`: kotlin.String, `reportId`: kotlin.String, `facts`: kotlin.String) {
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_reverse_moderation_decision(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`reportId`),
                        FfiConverterString.lower(`facts`),
                        status)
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


    // Like restoreAgents, it takes no arguments beyond the pointer, and an error arrives as
    // TernException.
    @Throws(TernException::class)override fun revokeAllAgents() {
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_revoke_all_agents(
                        ptr,
                        status)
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


    // Returns a list built by FfiConverterSequenceTypeRoomIdentity from the raw result once the
    // status check has passed.
    @Throws(TernException::class)override fun roomIdentities(`spaceId`: kotlin.String): List<RoomIdentity> {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_room_identities(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The whole sequence is lifted at once after the counter is released.
                return FfiConverterSequenceTypeRoomIdentity.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Same flow as replaceInviteCode, returning the string the native call produced.
    @Throws(TernException::class)override fun roomInviteCard(`spaceId`: kotlin.String): kotlin.String {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_room_invite_card(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Returns nothing, so a native refusal is reported only as a TernException from the status
    // check.
    @Throws(TernException::class)override fun roomPhotoGate(`spaceId`: kotlin.String) {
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
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_room_photo_gate(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status)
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


    // Returns a RoomStanding lifted from the native result after the count is dropped.
    @Throws(TernException::class)override fun roomStanding(`spaceId`: kotlin.String): RoomStanding {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_room_standing(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeRoomStanding.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }


    // Unlike the other methods, this declares no @Throws, and its status check does not go through
    // TernException.ErrorHandler.
    override fun routines(`spaceId`: kotlin.String, `utcOffsetMinutes`: kotlin.Int): RoutinesView {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val ptr = uniffiClonePointer()
                    // This call reports no typed error.
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_routines(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterInt.lower(`utcOffsetMinutes`),
                        status)
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The view is lifted after release, like the other value-returning calls.
                return FfiConverterTypeRoutinesView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

}
