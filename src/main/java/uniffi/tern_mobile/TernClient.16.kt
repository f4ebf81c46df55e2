package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

open class TernClient(
    pointer: Pointer 
) :
    Disposable, AutoCloseable, TernClientInterface {
    // Frees the native object; it holds only the pointer, not the client itself.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // A null pointer frees nothing.
            pointer?.let { ptr ->
                uniffiRustCall { status -> 
                UniffiLib.INSTANCE.uniffi_tern_mobile_fn_free_ternclient(ptr, status)
                }
            }
        }
    }

    private val callCounter = AtomicLong(1)

    private val pointer: Pointer? = pointer

    /**
     * The action holds only the pointer, so this client can still become unreachable and be
     * cleaned.
     */
    private val cleanable: UniffiCleaner.Cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))

    // Runs the block with a cloned pointer while holding a call count; the native
    // object is released once the count drops to zero.
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Adding one more call would overflow the count, so the loop gives up and throws
            // instead.
            if (count == Long.MAX_VALUE) {
                break
            }
            // If another thread changed the count since it was read, the swap fails and the loop
            // reads it again. A count of zero is never raised back up.
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    return block(uniffiClonePointer())
                } finally {
                    // This runs in finally, so a block that throws still gives back its count. If
                    // the count hits zero here, this call frees the native object.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
            }
        }
        throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
    }

    @Throws(TernException::class)
    override fun toggleReaction(`spaceId`: kotlin.String, `messageId`: kotlin.String, `emoji`: kotlin.String)
        = 
    callWithPointer {
    // Rust errors on this call are thrown as TernException, which matches the @Throws above.
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_toggle_reaction(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`messageId`),
            FfiConverterString.lower(`emoji`),_status)
}
    }
    

    
    @Throws(TernException::class)
    override fun toggleReactionIn(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String, `emoji`: kotlin.String)
        = 
    callWithPointer {
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_toggle_reaction_in(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`channelId`),
            FfiConverterString.lower(`messageId`),
            FfiConverterString.lower(`emoji`),_status)
}
    }
    

    
    @Throws(TernException::class)
    override fun transcribeVoiceNote(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String, `language`: kotlin.String, `pcm16Le`: kotlin.ByteArray): TranscriptView =
        callWithPointer {
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transcribe_voice_note(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`channelId`),
            FfiConverterString.lower(`messageId`),
            FfiConverterString.lower(`language`),
            FfiConverterByteArray.lower(`pcm16Le`),_status)
}
    }
        .let {
            // The result is lifted after callWithPointer has returned and given back its count.
            // Lifting works on the returned value and does not use the pointer.
            FfiConverterTypeTranscriptView.lift(it)
        }
    
    
    /**
     * This also passes through callWithPointer, so it throws IllegalStateException once the object
     * has been destroyed.
     */
    override fun transcriptFor(`messageId`: kotlin.String): TranscriptView? =
        callWithPointer {
    // Methods without @Throws pass this handler because they declare no error type of their own.
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transcript_for(it,
            FfiConverterString.lower(`messageId`),_status)
}
    }
        .let {
            // A missing transcript comes back as null.
            FfiConverterOptionalTypeTranscriptView.lift(it)
        }
    
    
    override fun transcriptionEngineLabel(`engineId`: kotlin.String): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transcription_engine_label(it,
            FfiConverterString.lower(`engineId`),_status)
}
    }
        .let {
            FfiConverterString.lift(it)
        }
    
    
    override fun transcriptionModelPath(): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transcription_model_path(it, _status)
}
    }
        .let {
            FfiConverterString.lift(it)
        }
    
    
    override fun transcriptionStatus(): TranscriptionStatus =
        callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transcription_status(it, _status)
}
    }
        .let {
            FfiConverterTypeTranscriptionStatus.lift(it)
        }
    
    
    @Throws(TernException::class)
    override fun transferAmountParse(`currency`: kotlin.String, `text`: kotlin.String): kotlin.Long =
        callWithPointer {
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_amount_parse(it,
            FfiConverterString.lower(`currency`),
            FfiConverterString.lower(`text`),_status)
}
    }
        .let {
            // The Long is passed back exactly as the native call returned it.
            FfiConverterLong.lift(it)
        }
    
    
    /**
     * A Long such as the one returned by transferAmountParse is passed here as minor.
     */
    override fun transferAmountText(`currency`: kotlin.String, `minor`: kotlin.Long): kotlin.String =
        callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_amount_text(it,
            FfiConverterString.lower(`currency`),
            FfiConverterLong.lower(`minor`),_status)
}
    }
        .let {
            FfiConverterString.lift(it)
        }
    
    
    override fun transferAvailability(`spaceId`: kotlin.String): TransferAvailability =
        callWithPointer {
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_availability(it,
            FfiConverterString.lower(`spaceId`),_status)
}
    }
        .let {
            FfiConverterTypeTransferAvailability.lift(it)
        }
    
    
    @Throws(TernException::class)
    override fun transferCancel(`spaceId`: kotlin.String, `transferId`: kotlin.String): TransferView =
        callWithPointer {
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_cancel(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`transferId`),_status)
}
    }
        .let {
            FfiConverterTypeTransferView.lift(it)
        }
    
    
    @Throws(TernException::class)
    override fun transferCancelPreview(`spaceId`: kotlin.String, `previewId`: kotlin.String)
        = 
    callWithPointer {
    // Like toggleReaction, this returns nothing, so no lift step follows.
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_cancel_preview(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`previewId`),_status)
}
    }
    

    
    @Throws(TernException::class)
    override fun transferConfirm(`spaceId`: kotlin.String, `previewId`: kotlin.String, `keyId`: kotlin.String, `signatureB64`: kotlin.String): TransferResultView =
        callWithPointer {
    uniffiRustCallWithError(TernException)  { _status ->
        UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_transfer_confirm(it,
            FfiConverterString.lower(`spaceId`),
            FfiConverterString.lower(`previewId`),
            FfiConverterString.lower(`keyId`),
            FfiConverterString.lower(`signatureB64`),_status)
}
    }
        .let {
            FfiConverterTypeTransferResultView.lift(it)
        }
}
