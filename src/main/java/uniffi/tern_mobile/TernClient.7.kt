package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

/**
 * Kotlin handle on a native TernClient. Every method borrows the native object through
 * callCounter. Once that count reaches 0, every method throws IllegalStateException instead of
 * calling into native code.
 */
open class TernClient: Disposable, AutoCloseable, TernClientInterface
{

    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    // Number of current holders of the native object. 0 means released. A method call adds one
    // only for as long as it runs.
    private val callCounter: AtomicLong

    // Each call raises the call counter with a compare-and-set loop so the native object
    // stays alive for the call, and lowers it again afterwards, cleaning up on zero.

    @Throws(TernException::class)override fun `disappearing`(`spaceId`: kotlin.String, `channelId`: kotlin.String): DisappearingView {
        // The loop repeats only when a compare-and-set loses a race. Every other path leaves it by
        // returning, by the destroyed-object throw or by the overflow break.
        while (true) {
            val count = callCounter.get()
            // A count of 0 means the native object has been released. This check comes before the
            // increment, so the count never climbs back up from 0 and no call starts on a released
            // object.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Long.MAX_VALUE is the ceiling. Adding one would wrap to Long.MIN_VALUE, which is
            // neither 0 nor a valid count, so the loop stops and the overflow exception below is
            // thrown instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // A failed compare-and-set means another thread changed the count between the read and
            // the write. The loop then reads it again rather than storing a stale value plus one.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    // This is inside the try, so if taking the pointer or lowering an argument
                    // throws, the finally still lowers the counter.
                    val ptr = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_disappearing(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        status
                    )
                    // An error status from the native side becomes a TernException here, before
                    // the result is used. The status object is created fresh for each call, so an
                    // earlier call's error is never seen.
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    // Runs even when lowering, the native call or the status check throws, so a
                    // failed call never leaves the counter raised. Reaching 0 here means the
                    // counter was lowered elsewhere while this call held it. For example, the
                    // count is 2 during the call, something else lowers it to 1, and this
                    // decrement brings it to 0, so this call releases the native object.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The lift runs after the counter is lowered, so it may use only the returned
                // value and not this object's pointer. It is never reached when the status check
                // throws.
                return FfiConverterTypeDisappearingView.lift(value)
            }
        }
        // This is reached only through the break above, when the count sits at Long.MAX_VALUE.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun `displayName`(): kotlin.String {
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
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_display_name(
                        ptr,
                        status
                    )
                    // displayName declares no TernException, so its status goes through
                    // UniffiNullRustCallStatusErrorHandler rather than TernException.ErrorHandler.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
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
    
    @Throws(TernException::class)override fun `editMessage`(`spaceId`: kotlin.String, `messageId`: kotlin.String, `newBody`: kotlin.String) {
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
                    val status = UniffiRustCallStatus()
                    // Arguments are passed in the order the native function takes them. Since all
                    // are strings, swapping two lines would still compile but would send one value
                    // in another's place.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_edit_message(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`messageId`),
                        FfiConverterString.lower(`newBody`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // This return is the only way out of the retry loop after a successful increment.
                // Without it the loop would read the counter again and make a second native call.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(TernException::class)override fun `editMessageIn`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String, `newBody`: kotlin.String) {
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
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_edit_message_in(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`messageId`),
                        FfiConverterString.lower(`newBody`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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
    
    @Throws(TernException::class)override fun `fileModerationAppeal`(`spaceId`: kotlin.String, `reportId`: kotlin.String, `note`: kotlin.String) {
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
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_file_moderation_appeal(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`reportId`),
                        FfiConverterString.lower(`note`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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
    
    @Throws(TernException::class)override fun `forgetContact`(`fingerprintCode`: kotlin.String) {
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
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_forget_contact(
                        ptr,
                        FfiConverterString.lower(`fingerprintCode`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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
    
    // Five strings in a row, all of the same type. The source pair comes first and the target pair
    // last, and the native call below keeps that same order.
    @Throws(TernException::class)override fun `forwardMessage`(`fromSpaceId`: kotlin.String, `fromChannelId`: kotlin.String, `messageId`: kotlin.String, `toSpaceId`: kotlin.String, `toChannelId`: kotlin.String): MessageView {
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
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_forward_message(
                        ptr,
                        FfiConverterString.lower(`fromSpaceId`),
                        FfiConverterString.lower(`fromChannelId`),
                        FfiConverterString.lower(`messageId`),
                        FfiConverterString.lower(`toSpaceId`),
                        FfiConverterString.lower(`toChannelId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeMessageView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(TernException::class)override fun `hideMessage`(`spaceId`: kotlin.String, `messageId`: kotlin.String) {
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
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_hide_message(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`messageId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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
    
    @Throws(TernException::class)override fun `householdBoard`(`spaceId`: kotlin.String): HouseholdBoard {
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
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_household_board(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeHouseholdBoard.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(TernException::class)override fun `householdDigest`(`spaceId`: kotlin.String): WeeklyDigest {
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
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_household_digest(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeWeeklyDigest.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun `isConfigured`(): kotlin.Boolean {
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
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_is_configured(
                        ptr,
                        status
                    )
                    // isConfigured declares no TernException either, so it uses the same handler
                    // as displayName.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    override fun `isQuiesced`(): kotlin.Boolean {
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
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_is_quiesced(
                        ptr,
                        status
                    )
                    // isQuiesced declares no TernException either, so it uses the same handler as
                    // displayName.
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(TernException::class)override fun `joinRequests`(`spaceId`: kotlin.String): List<JoinRequestView> {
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
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_join_requests(
                        ptr,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterSequenceTypeJoinRequestView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }
    
    @Throws(TernException::class)override fun `joinSpace`(`name`: kotlin.String, `code`: kotlin.String): kotlin.String {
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
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_join_space(
                        ptr,
                        FfiConverterString.lower(`name`),
                        FfiConverterString.lower(`code`),
                        status
                    )
                    uniffiCheckCallStatus(TernException.ErrorHandler, status)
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
    

    
}
