package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// Each call raises the call counter so the native object stays alive while the call
// runs; the decrement that brings the counter to zero releases it through the cleanable.
open class TernClient: Disposable, AutoCloseable, TernClientInterface
{

    // Reaches native calls only through uniffiClonePointer, and only while a call has raised
    // callCounter.
    private val pointer: Pointer?
    private val cleanable: UniffiCleaner.Cleanable

    // Zero means the native object has been released and no call may start. Long.MAX_VALUE is the
    // ceiling, and no further concurrent call is admitted once it is reached. Every method raises
    // the counter by one before touching the native side and lowers it by one afterwards.
    private val callCounter: AtomicLong

    
    /**
     * Clear the recent emoji.
     */override fun `clearRecentEmoji`() {
        // The loop repeats only when compareAndSet loses a race with another thread changing the
        // counter. Every other path returns or throws.
        while (true) {
            val c = this.callCounter.get()
            // A zero count means the cleanable has already run, so the native object must not be
            // reached through this wrapper again.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Adding one here would wrap to Long.MIN_VALUE, so the loop exits into the overflow
            // exception instead.
            if (c == Long.MAX_VALUE) {
                break
            }
            // The increment starts from the value just read rather than increasing blindly. This
            // stops a counter that reached zero from being revived between the check and the
            // increment.
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    // The pointer is taken only after the counter was raised, so the native object
                    // cannot be released while this pointer is in use.
                    val ptr = this.uniffiClonePointer()
                    // This method declares no Kotlin exception, so it uses the handler without an
                    // error type. Methods marked @Throws(TernException::class) pass
                    // TernException.ErrorHandler instead.
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_clear_recent_emoji(ptr,
                        uniffiRustCallStatus)
                    // This must run after the native call and before anything relies on it, since
                    // only the status written into uniffiRustCallStatus says whether the call
                    // succeeded.
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                } finally {
                    // This runs in finally, so a thrown status error or a failed argument
                    // conversion still gives back the count taken above. Without it the counter
                    // could never reach zero and the object would never be cleaned.
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Reached only after a successful compareAndSet, so each call raises and lowers
                // the counter exactly once.
                return
            }
        }
        // Reached only from the Long.MAX_VALUE break. The counter was not changed on that path, so
        // nothing needs undoing.
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    
    /**
     * Clear the Space photo.
     */@Throws(TernException::class)
    override fun `clearRoomPhoto`(`spaceId`: kotlin.String) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    // Passing TernException.ErrorHandler lets uniffiCheckCallStatus raise the
                    // TernException this method declares.
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // The string is lowered inside the try, so a conversion failure still lowers
                    // the counter in finally.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_clear_room_photo(ptr,
                        FfiConverterString.lower(`spaceId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    
    /**
     * Clear a Space for the calling identity.
     */@Throws(TernException::class)
    override fun `clearSpaceForMe`(`spaceId`: kotlin.String): kotlin.UInt {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                // The try is an expression. The raw native result leaves the block and is only
                // converted after the counter has been lowered.
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_clear_space_for_me(ptr,
                        FfiConverterString.lower(`spaceId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting runs after finally, so the count is not held while the raw result is
                // converted to a UInt.
                return FfiConverterUInt.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Companion counts under the caller's UTC offset.
     */override fun `companionCounts`(`utcOffsetMinutes`: kotlin.Int): CompanionCountsView {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // The offset is passed unchanged as an Int of minutes. For example, UTC+05:30
                    // is 330 and UTC-08:00 is -480.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_companion_counts(ptr,
                        FfiConverterInt.lower(`utcOffsetMinutes`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // As in the other value-returning methods, the view is lifted only after the count
                // is released.
                return FfiConverterTypeCompanionCountsView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Take the companion proactive line for the caller's UTC offset.
     */override fun `companionProactiveTake`(`utcOffsetMinutes`: kotlin.Int): kotlin.Boolean {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // Uses the same minute offset as companionCounts. The Boolean is lifted from
                    // the raw result after the count is released.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_companion_proactive_take(ptr,
                        FfiConverterInt.lower(`utcOffsetMinutes`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterBoolean.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Start a companion session and return its id.
     */override fun `companionSessionStart`(): kotlin.String {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // No arguments cross besides the pointer and the status. The returned id is
                    // lifted as a String after the count is released.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_companion_session_start(ptr,
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * One companion turn for the given text.
     */override fun `companionTurn`(`text`: kotlin.String): CompanionTurnView {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // The text is lowered inside the try, so a failed conversion still releases
                    // the count.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_companion_turn(ptr,
                        FfiConverterString.lower(`text`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeCompanionTurnView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * The transport connection state.
     */override fun `connectionState`(): ConnState {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // The state is read fresh on every call. Nothing here caches the lifted
                    // ConnState.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_connection_state(ptr,
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeConnState.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * The contact list.
     */override fun `contacts`(): List<ContactView> {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_contacts(ptr,
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // The whole list is lifted after the count is released. An empty list comes back
                // as an empty List, not as an error.
                return FfiConverterSequenceTypeContactView.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Create a Channel in a Space and return its id.
     */@Throws(TernException::class)
    override fun `createChannel`(`spaceId`: kotlin.String, `name`: kotlin.String): kotlin.String {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // Arguments are lowered in the order the native function takes them, spaceId
                    // then name. Swapping two String arguments would still compile.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_create_channel(ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`name`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Create a new Space and return the created summary.
     */@Throws(TernException::class)
    override fun `createSpace`(`name`: kotlin.String): SpaceCreated {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    // createSpace declares TernException, so a failed status surfaces as that
                    // exception before any SpaceCreated is lifted.
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_create_space(ptr,
                        FfiConverterString.lower(`name`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeSpaceCreated.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    /**
     * Decline a join request in a Space.
     */@Throws(TernException::class)
    override fun `declineJoinRequest`(`spaceId`: kotlin.String, `requestId`: kotlin.String) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // Here spaceId is followed by requestId. Both are Strings, so the order is the
                    // only thing telling them apart.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_decline_join_request(ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`requestId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    
    /**
     * Delete a Space message by id.
     */@Throws(TernException::class)
    override fun `deleteMessage`(`spaceId`: kotlin.String, `messageId`: kotlin.String) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // Here spaceId is followed by messageId. Both are Strings, so the order is the
                    // only thing telling them apart.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_delete_message(ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`messageId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    
    /**
     * Delete a message in a Channel of a Space.
     */@Throws(TernException::class)
    override fun `deleteMessageIn`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `messageId`: kotlin.String) {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                try {
                    val ptr = this.uniffiClonePointer()
                    val handler = TernException.ErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // Three Strings cross in the order spaceId, channelId, messageId. The compiler
                    // cannot catch a reordering.
                    UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_delete_message_in(ptr,
                        FfiConverterString.lower(`spaceId`),
                        FfiConverterString.lower(`channelId`),
                        FfiConverterString.lower(`messageId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
        
    
    /**
     * Choose the microphone or speaker for a desk call.
     */override fun `deskAudioChoose`(`kind`: DeskAudioKind, `deviceId`: kotlin.String): DeskAudioOutcome {
        while (true) {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                break
            }
            if (this.callCounter.compareAndSet(c, c + 1L)) {
                val value = try {
                    val ptr = this.uniffiClonePointer()
                    val handler = UniffiNullRustCallStatusErrorHandler
                    val uniffiRustCallStatus = UniffiRustCallStatus()
                    // The DeskAudioKind is lowered through its own converter. This method declares
                    // no Kotlin exception and uses the handler without an error type, so its
                    // result comes back as a lifted DeskAudioOutcome.
                    val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_desk_audio_choose(ptr,
                        FfiConverterTypeDeskAudioKind.lower(`kind`),
                        FfiConverterString.lower(`deviceId`),
                        uniffiRustCallStatus)
                    uniffiCheckCallStatus(handler, uniffiRustCallStatus)
                    result
                } finally {
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                return FfiConverterTypeDeskAudioOutcome.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }
    
    

}
