package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// This file holds part of the TernClient class: the Rust-backed calls that guard the
// call counter, clone the native pointer, and release the handle when the last call ends.
// Members used here but declared elsewhere in the class:
//   fun uniffiClonePointer(): Pointer
open class TernClient :
    Disposable, AutoCloseable, TernClientInterface
{
    private val callCounter: AtomicLong
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    // Holds one extra reference on the native object while [block] runs; dropping the
    // last reference frees it through the cleanable.
    private inline fun <R> withCallCounter(block: (Pointer) -> R): R {
        // Lock-free acquire: read the count, then raise it only if no other thread changed it in
        // between. A failed compareAndSet loops and re-checks both limits.
        while (true) {
            val count = callCounter.get()
            // Zero means the last reference was dropped and the native object was cleaned. Raising
            // it from zero would hand out a freed pointer, so the call is refused.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Without this check, count + 1 would wrap to a negative value and the zero test would
            // no longer mark the object as destroyed.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                break
            }
        }
        try {
            // The pointer is taken only after the count is raised, so the object cannot reach zero
            // and be cleaned while this call holds it.
            return block(uniffiClonePointer())
        } finally {
            // Runs even when the block throws, so every successful acquire is paired with exactly
            // one release. If another holder dropped its reference during this call, this release
            // can be the last one, and it then frees the object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Runs one native call with a fresh status and lets [handler] turn a failed status into an exception.
    private inline fun <U, E : Exception> rustCall(handler: UniffiRustCallStatusErrorHandler<E>, call: (UniffiRustCallStatus) -> U): U {
        val status = UniffiRustCallStatus()
        // The result is read before the status is checked. If the handler raises for a failed
        // status, that result is never returned.
        val result = call(status)
        uniffiCheckCallStatus(handler, status)
        return result
    }

    override fun routinesActive(): Boolean =
            withCallCounter {
    rustCall(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_routines_active(
        it,
         status)
}
    }.let {
        // The lift runs after withCallCounter has returned, so converting the result happens
        // outside the counted section.
        FfiConverterBoolean.lift(it)
    }
    

    // Offset east of UTC in minutes. For example, UTC+5:30 is 330 and UTC-8 is -480.
    override fun routinesTick(`utcOffsetMinutes`: Int): List<NudgeView> =
            withCallCounter {
    rustCall(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_routines_tick(
        it,
        FfiConverterInt.lower(`utcOffsetMinutes`),status)
}
    }.let {
        FfiConverterSequenceTypeNudgeView.lift(it)
    }
    

    override fun savedMessages(): List<SavedMessage> =
            withCallCounter {
    rustCall(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_saved_messages(
        it,
         status)
}
    }.let {
        FfiConverterSequenceTypeSavedMessage.lift(it)
    }
    

    // Uses the same arguments as sendAttachment but returns a String rather than a MessageView.
    // Failures surface as TernException through its handler.
    @Throws(TernException::class)override fun sealAttachment(`spaceId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long): String =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_seal_attachment(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`),status)
}
    }.let {
        FfiConverterString.lift(it)
    }
    

    // A null spaceId is lowered as an absent optional, not as a string. The limit is unsigned, so
    // it is never negative.
    override fun `search`(`query`: kotlin.String, `spaceId`: kotlin.String?, `limit`: kotlin.UInt): List<SearchHit> =
            withCallCounter {
    rustCall(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_search(
        it,
        FfiConverterString.lower(`query`), FfiConverterOptionalString.lower(`spaceId`), FfiConverterUInt.lower(`limit`),status)
}
    }.let {
        FfiConverterSequenceTypeSearchHit.lift(it)
    }
    

    override fun searchIsSemantic(): Boolean =
            withCallCounter {
    rustCall(UniffiNullRustCallStatusErrorHandler) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_search_is_semantic(
        it,
         status)
}
    }.let {
        FfiConverterBoolean.lift(it)
    }
    

    @Throws(TernException::class)override fun sendAttachment(`spaceId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_attachment(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }
    

    @Throws(TernException::class)override fun sendAttachmentIn(`spaceId`: kotlin.String, `channelId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_attachment_in(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }
    

    @Throws(TernException::class)override fun sendCaptionedAttachmentIn(`spaceId`: kotlin.String, `channelId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long, `caption`: kotlin.String): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_captioned_attachment_in(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`), FfiConverterString.lower(`caption`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }
    

    @Throws(TernException::class)override fun sendFileIn(`spaceId`: kotlin.String, `channelId`: kotlin.String, `fileName`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_file_in(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`fileName`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }
    

    @Throws(TernException::class)override fun sendMedia(`spaceId`: kotlin.String, `channelId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long, `viewOnce`: kotlin.Boolean): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_media(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`), FfiConverterBoolean.lower(`viewOnce`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }
    

    // Only fileName may be null here. The caption is always sent as a string, even when it is
    // empty.
    @Throws(TernException::class)override fun sendMediaCaptioned(`spaceId`: kotlin.String, `channelId`: kotlin.String, `mime`: kotlin.String, `bytes`: kotlin.ByteArray, `durationMs`: kotlin.Long, `viewOnce`: kotlin.Boolean, `caption`: kotlin.String, `fileName`: kotlin.String?): MessageView =
            withCallCounter {
    rustCall(TernException) { status -> UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_send_media_captioned(
        it,
        FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`mime`), FfiConverterByteArray.lower(`bytes`), FfiConverterLong.lower(`durationMs`), FfiConverterBoolean.lower(`viewOnce`), FfiConverterString.lower(`caption`), FfiConverterOptionalString.lower(`fileName`),status)
}
    }.let {
        FfiConverterTypeMessageView.lift(it)
    }
    

}
