package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// This file is one excerpt of the TernClient class. It holds the client's call methods, which
// each reserve a slot on the call counter, run a native call through the library, check the
// call status, and release the slot again. The pointer clone helper is declared in another part.
//
// Listed members used here, declared in other parts:
//   fun uniffiClonePointer(): Pointer
open class TernClient: Disposable, AutoCloseable, TernClientInterface
{

    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    // Count of live uses of the native object. Zero means destroyed: every method throws on it and
    // never raises it again. It starts at 1, so a call's own +1 and -1 alone cannot reach zero.
    // Zero is reached in a finally only when the count was lowered elsewhere while calls were
    // running. Example: idle it is 1, and with two calls in flight it is 3. If the base count is
    // dropped it becomes 2; the first call to finish leaves 1, and the second reaches 0 and runs
    // the cleanup.
    private val callCounter = AtomicLong(1)

    override fun `plan`(): Plan {
        while (true) {
            val current = callCounter.get()
            // This is checked again on every retry, so an object destroyed while this thread was
            // looping fails here rather than going on to the native call.
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // At MAX_VALUE one more increment would wrap to a negative count. The loop exits
            // instead and the method throws the overflow error.
            if (current == Long.MAX_VALUE) {
                break
            }
            // compareAndSet is used rather than a plain increment. The increment only happens if
            // the count still holds the value just checked against zero and MAX_VALUE. If another
            // thread changed it in between, the loop rereads and checks again, so a count already
            // at zero is never raised.
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    // This is inside the try so that a failure while cloning still releases the
                    // slot. The native method receives this per-call clone, not the pointer field.
                    val clonedPointer = uniffiClonePointer()
                    // This method declares no error type, so the handler has no declared error to
                    // convert a failed status into.
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_plan(
                        clonedPointer,
                        status
                    )
                    // This must run before the result is used. The result has no meaning when the
                    // status reports a failure, and the handler decides which exception that
                    // failure becomes.
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    // This always runs, even when cloning, the native call or the status check
                    // throws, so a failed call still gives back its slot. If this decrement lands
                    // on zero, the object was released while the call ran, and this call performs
                    // the cleanup. No call can increment from zero, so among these calls at most
                    // one decrement returns zero.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Conversion happens after the slot is released. It uses only the returned value,
                // not the object pointer, so the count need not be held for it.
                return FfiConverterTypePlan.lift(value)
            }
        }
        // Reached only through the MAX_VALUE break; the destroyed case throws from inside the
        // loop.
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    override fun `plusStatus`(): PlusStatus {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_plus_status(
                        clonedPointer,
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypePlusStatus.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class)override fun `postMediaStatus`(`spaceId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `caption`: kotlin.String, `durationMs`: kotlin.Long): kotlin.String {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    // Declared native errors become TernException through this handler, matching
                    // the @Throws annotation.
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    // Arguments are lowered in the order of the native signature: the cloned
                    // pointer first, status last. Swapping two String arguments would still
                    // compile but pass values to the wrong native parameters.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_post_media_status(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`mime`),
                        FfiConverterByteArray.lower(`bytes`),
                        FfiConverterString.lower(`caption`),
                        FfiConverterLong.lower(`durationMs`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The native side returns a String; its meaning is not shown here.
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class)override fun `postTextStatus`(`spaceId`: kotlin.String, `text`: kotlin.String, `background`: kotlin.String, `font`: kotlin.String): kotlin.String {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_post_text_status(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`text`),
                        FfiConverterString.lower(`background`),
                        FfiConverterString.lower(`font`),
                        status
                    )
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

    // Nothing comes back to lift. Success means the status check passed, and failure surfaces as
    // TernException.
    @Throws(TernException::class)override fun `presenceBeat`(`spaceId`: kotlin.String) {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_presence_beat(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // This return runs only after the finally has released the slot; an exception from
                // the status check skips it.
                return
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // Same flow as presenceBeat, with a different native function and no result.
    @Throws(TernException::class)override fun `presenceLeave`(`spaceId`: kotlin.String) {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_presence_leave(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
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

    // The card String is lowered as is; any parsing happens on the native side, and errors come
    // back as TernException.
    @Throws(TernException::class)override fun `previewCard`(`card`: kotlin.String): ScannedCard {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_preview_card(
                        clonedPointer,
                        FfiConverterString.lower(`card`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeScannedCard.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This returns whatever Boolean the native side reports. It declares no error type, so the
    // null handler is used.
    override fun `prewarmNeuralModel`(`modelPath`: kotlin.String): kotlin.Boolean {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_prewarm_neural_model(
                        clonedPointer,
                        FfiConverterString.lower(`modelPath`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The raw native value is converted to a Kotlin Boolean only after the slot is
                // released.
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This declares no error type. Any failure in the status check still propagates as an
    // exception from uniffiCheckCallStatus rather than as a value.
    override fun `purchaseAvailability`(`spaceId`: kotlin.String): PurchaseAvailability {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_availability(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypePurchaseAvailability.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // This takes both ids as Strings and returns nothing; a rejected cancel surfaces only as
    // TernException.
    @Throws(TernException::class)override fun `purchaseCancel`(`spaceId`: kotlin.String, `previewId`: kotlin.String) {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_cancel(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`previewId`),
                        status
                    )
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

    // The four Strings are lowered in declaration order; a mix-up between keyId and signatureB64
    // would not be caught at compile time.
    @Throws(TernException::class)override fun `purchaseConfirm`(`spaceId`: kotlin.String, `previewId`: kotlin.String, `keyId`: kotlin.String, `signatureB64`: kotlin.String): PurchaseResultView {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_confirm(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`previewId`),
                        FfiConverterString.lower(`keyId`),
                        FfiConverterString.lower(`signatureB64`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypePurchaseResultView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    // The export is returned as a String lifted from the native result.
    @Throws(TernException::class)override fun `purchaseDisputeExport`(`spaceId`: kotlin.String, `receiptId`: kotlin.String): kotlin.String {
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_dispute_export(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`receiptId`),
                        status
                    )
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


    /**
     * Get a purchase quote for the given items from a merchant.
     */
    @Throws(TernException::class)
    override fun `purchaseQuote`(`spaceId`: kotlin.String, `merchantAuthority`: kotlin.String, `items`: List<PurchaseItem>, `deliveryAddress`: kotlin.String): PurchasePreviewView {
        // The loop is identical to the other methods; only the lowered arguments and the converter
        // used for the result differ.
        while (true) {
            val current = callCounter.get()
            if (current == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            if (current == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(current, current + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_purchase_quote(
                        clonedPointer,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`merchantAuthority`),
                        FfiConverterSequenceTypePurchaseItem.lower(`items`),
                        FfiConverterString.lower(`deliveryAddress`),
                        status
                    )
                    uniffiCheckCallStatus(handler, status)
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // This converts the native result into a PurchasePreviewView after the slot is
                // released.
                return FfiConverterTypePurchasePreviewView.lift(value)
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

}
