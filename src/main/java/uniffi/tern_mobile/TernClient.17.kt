package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// Every native call takes a reference on the call counter before cloning the native pointer and
// gives it back afterwards; when the last reference is given back the native object is cleaned.
open class TernClient : Disposable, AutoCloseable, TernClientInterface {

    /**
     * Zero means destroyed. Each method raises the counter for the length of its native call and
     * lowers it in finally.
     */
    private val callCounter: AtomicLong

    /**
     * Held native handle. The methods below pass a clone of it to the native side.
     */
    private val pointer: Pointer
    /**
     * Within these methods it is called only when a decrement brings the counter to exactly 0.
     */
    private val cleanable: UniffiCleaner.Cleanable

    override fun `transferIntentFromText`(`spaceId`: kotlin.String, `text`: kotlin.String, `origin`: kotlin.String): TransferIntentView {
        var count: Long
        // Retry until the counter moves up from exactly the value just read. If another thread
        // changes it between get and compareAndSet, the loop reads it again and repeats both
        // checks, so no call starts on a counter that has already reached 0.
        do {
            count = callCounter.get()
            // Zero means the last reference was already given back and the native object cleaned,
            // so the pointer must not be used again.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Refuse instead of letting count + 1 wrap to Long.MIN_VALUE. A wrapped counter would
            // never pass the decrement-to-zero test, so the native object would never be cleaned.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            // The pointer is cloned inside try, so the counter is still lowered if cloning throws.
            // The native function receives the clone, never the held pointer.
            val clonedPointer = uniffiClonePointer()
            // A fresh status for each call. The native function reports success or failure through
            // it, not through its return value.
            val status = UniffiRustCallStatus()
            // Arguments are lowered in the native function's parameter order, with the status
            // always last.
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_intent_from_text(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`text`),FfiConverterString.lower(`origin`),status)
            // The status is checked before the result is used. This method declares no
            // TernException, so a failure status goes to the null error handler and does not
            // surface as TernException.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            result
        } finally {
            // The reference is given back in finally, so the counter goes down even when cloning,
            // the native call or the status check throws. If this decrement reaches 0, this call
            // held the last reference, and the native object is cleaned here instead of when the
            // call began.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // Lifting runs after the reference is given back, so a failure while converting the result
        // cannot leave the counter raised.
        return FfiConverterTypeTransferIntentView.lift(value)
    }

    override fun `transferKeyReplaceChallenge`(`keyId`: kotlin.String, `alg`: `ConfirmAlg`, `publicKeyB64`: kotlin.String): kotlin.String {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_key_replace_challenge(
                clonedPointer,
                FfiConverterString.lower(`keyId`),FfiConverterTypeConfirmAlg.lower(`alg`),FfiConverterString.lower(`publicKeyB64`),status)
            // This method declares no TernException, so a failure status is checked with the null
            // error handler.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterString.lift(value)
    }

    /**
     * A failure status comes back as TernException, matching this declaration.
     */
    @Throws(TernException::class)
    override fun `transferLimits`(): TransferLimitsView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_limits(
                clonedPointer,
                status)
            // TernException's handler turns a failure status into TernException before the result
            // is kept.
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeTransferLimitsView.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferPayeeAdd`(`spaceId`: kotlin.String, `input`: `PayeeInput`): PayeeView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_payee_add(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterTypePayeeInput.lower(`input`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypePayeeView.lift(value)
    }

    /**
     * atMs travels as a Long through FfiConverterLong. This method declares no TernException.
     */
    override fun `transferPayeeReleaseChallenge`(`payeeId`: kotlin.String, `last4`: kotlin.String, `atMs`: kotlin.Long): kotlin.String {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_payee_release_challenge(
                clonedPointer,
                FfiConverterString.lower(`payeeId`),FfiConverterString.lower(`last4`),FfiConverterLong.lower(`atMs`),status)
            // A failure status goes to the null error handler because no error type is declared
            // here.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterString.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferPayeeReleaseHold`(`spaceId`: kotlin.String, `payeeId`: kotlin.String, `last4`: kotlin.String, `atMs`: kotlin.Long, `keyId`: kotlin.String, `signatureB64`: kotlin.String): PayeeView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_payee_release_hold(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`payeeId`),FfiConverterString.lower(`last4`),FfiConverterLong.lower(`atMs`),FfiConverterString.lower(`keyId`),FfiConverterString.lower(`signatureB64`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypePayeeView.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferPayeeRemove`(`spaceId`: kotlin.String, `payeeId`: kotlin.String) {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        // There is no result to keep, so try is used as a statement. The counter handling is the
        // same as in the value-returning methods.
        try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_payee_remove(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`payeeId`),status)
            // Any failure is raised here, inside try, so finally still gives the reference back
            // before the exception leaves the method.
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Throws(TernException::class)
    override fun `transferPayees`(): List<PayeeView> {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_payees(
                clonedPointer,
                status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // The native result is lifted as a sequence of PayeeView after the counter has been
        // lowered.
        return FfiConverterSequenceTypePayeeView.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferQuote`(`spaceId`: kotlin.String, `input`: TransferRequestInput): TransferPreviewView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_quote(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterTypeTransferRequestInput.lower(`input`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeTransferPreviewView.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferReceiptExport`(`spaceId`: kotlin.String, `transferId`: kotlin.String): kotlin.String {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_receipt_export(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`transferId`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterString.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferRefresh`(`spaceId`: kotlin.String, `transferId`: kotlin.String): TransferView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_refresh(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`transferId`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeTransferView.lift(value)
    }

    @Throws(TernException::class)
    override fun `transferRegisterConfirmationKey`(`keyId`: kotlin.String, `alg`: `ConfirmAlg`, `publicKeyB64`: kotlin.String, `replaceSignatureB64`: kotlin.String) {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        // Nothing is returned. Success means only that the status check passed.
        try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_register_confirmation_key(
                clonedPointer,
                FfiConverterString.lower(`keyId`),FfiConverterTypeConfirmAlg.lower(`alg`),FfiConverterString.lower(`publicKeyB64`),FfiConverterString.lower(`replaceSignatureB64`),status)
            // The failure status becomes TernException here, and finally still runs before it
            // propagates.
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Throws(TernException::class)
    override fun `transferSandboxAdvance`(`spaceId`: kotlin.String, `transferId`: kotlin.String): TransferView {
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val value = try {
            val clonedPointer = uniffiClonePointer()
            val status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_sandbox_advance(
                clonedPointer,
                FfiConverterString.lower(`spaceId`),FfiConverterString.lower(`transferId`),status)
            uniffiCheckCallStatus(TernException.ErrorHandler, status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeTransferView.lift(value)
    }

}
