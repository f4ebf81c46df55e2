package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicLong

// Every native call below holds a reference on callCounter for its duration;
// the call that drops the counter to zero releases the native object through the cleaner.
open class TernClient : Disposable, AutoCloseable, TernClientInterface {
    /**
     * Above zero while the object is live. Zero is final: no new call may begin once the count has
     * reached it.
     */
    private val callCounter: AtomicLong
    private val pointer: Pointer
    /**
     * Run from the finally block of whichever call drops callCounter to zero.
     */
    private val cleanable: UniffiCleaner.Cleanable

    /**
     * Each method below has the same shape. It takes a reference, makes one native call with a
     * fresh status, and turns a failed status into an exception. It then gives the reference back
     * even if the call threw.
     */
    @Throws(TernException::class)override fun `setMyAvatar`(`spaceId`: kotlin.String, `jpeg`: kotlin.ByteArray) {
        // Lock-free acquire: read the count, check it, and retry the compare-and-set until no
        // other thread has changed it in between.
        while (true) {
            val count = callCounter.get()
            // Incrementing from zero would revive an object that was already released, so the call
            // is refused instead.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Checking before the increment keeps count + 1 from wrapping to a negative value,
            // which would get past the zero check on a later call.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            // A failed compare-and-set means another call or a release raced this one, so the loop
            // reads the count again.
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            // A new status per call keeps an error left by one native call from being read by
            // another.
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_my_avatar(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterByteArray.lower(`jpeg`),_status)
            // An error reported by the native side is thrown here as TernException. The finally
            // block still runs, so a failing call never keeps its reference.
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            // The decrement runs on both success and exception. If it reaches zero, no other
            // holder is left, so this call performs the release.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setMySpaceProfile`(`spaceId`: kotlin.String, `nickname`: kotlin.String?, `statusNote`: kotlin.String?) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_my_space_profile(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterOptionalString.lower(`nickname`), FfiConverterOptionalString.lower(`statusNote`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    /**
     * A null entitlement is passed through the optional converter. A PlusStatus is returned either
     * way unless the call throws.
     */
    @Throws(TernException::class)override fun `setPlusEntitlement`(`entitlement`: PlusEntitlement?): PlusStatus {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        // The try is used as an expression so the raw result leaves the finally block and is
        // converted only after the reference is given back.
        val value = try {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_plus_entitlement(
                uniffiClonePointer(), FfiConverterOptionalTypePlusEntitlement.lower(`entitlement`),_status)
            uniffiCheckCallStatus(TernException, _status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // Lifting reads only the returned value, not the native object, so it runs after the
        // counter has been decremented.
        return FfiConverterTypePlusStatus.lift(value)
    }
    
    @Throws(TernException::class)override fun `setPushToken`(`tokenHex`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_push_token(
                uniffiClonePointer(), FfiConverterString.lower(`tokenHex`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * All three minute values cross as plain Ints, and this method checks no range on them.
     */
    @Throws(TernException::class)override fun `setQuietHours`(`spaceId`: kotlin.String, `startMinute`: kotlin.Int, `endMinute`: kotlin.Int, `utcOffsetMinutes`: kotlin.Int) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_quiet_hours(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterInt.lower(`startMinute`), FfiConverterInt.lower(`endMinute`), FfiConverterInt.lower(`utcOffsetMinutes`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setRoomPhoto`(`spaceId`: kotlin.String, `jpeg`: kotlin.ByteArray) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_room_photo(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterByteArray.lower(`jpeg`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setSpacePinned`(`spaceId`: kotlin.String, `pinned`: kotlin.Boolean) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_space_pinned(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterBoolean.lower(`pinned`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setStarred`(`spaceId`: kotlin.String, `messageId`: kotlin.String, `starred`: kotlin.Boolean) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_starred(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`messageId`), FfiConverterBoolean.lower(`starred`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    override fun `setStyleShownOnCard`(`shown`: kotlin.Boolean) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_style_shown_on_card(
                uniffiClonePointer(), FfiConverterBoolean.lower(`shown`),_status)
            // This differs from the other setters, which check against TernException.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setVaulted`(`spaceId`: kotlin.String, `vaulted`: kotlin.Boolean) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_vaulted(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterBoolean.lower(`vaulted`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    @Throws(TernException::class)override fun `setVoipToken`(`tokenHex`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_set_voip_token(
                uniffiClonePointer(), FfiConverterString.lower(`tokenHex`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Throws(TernException::class)override fun `setup`(`displayName`: kotlin.String) {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            val _status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_setup(
                uniffiClonePointer(), FfiConverterString.lower(`displayName`),_status)
            uniffiCheckCallStatus(TernException, _status)
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    
    /**
     * The result is lifted after the reference is returned, as in setPlusEntitlement.
     */
    @Throws(TernException::class)override fun `sidecarAsk`(`spaceId`: kotlin.String, `channelId`: kotlin.String, `question`: kotlin.String, `modelPath`: kotlin.String): SidecarAnswer {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_sidecar_ask(
                uniffiClonePointer(), FfiConverterString.lower(`spaceId`), FfiConverterString.lower(`channelId`), FfiConverterString.lower(`question`), FfiConverterString.lower(`modelPath`),_status)
            uniffiCheckCallStatus(TernException, _status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        return FfiConverterTypeSidecarAnswer.lift(value)
    }
    
    /**
     * Returns null when the native side yields no value for tag. The status is checked without
     * TernException, so no checked error is declared.
     */
    override fun `spaceForPushTag`(`tag`: kotlin.String): kotlin.String? {
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        val value = try {
            val _status = UniffiRustCallStatus()
            val result = UniffiLib.INSTANCE.uniffi_tern_mobile_fn_method_ternclient_space_for_push_tag(
                uniffiClonePointer(), FfiConverterString.lower(`tag`),_status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            result
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
        // Converted outside the try for the same reason as in setPlusEntitlement: the raw value no
        // longer needs the object.
        return FfiConverterOptionalString.lift(value)
    }
    

}
