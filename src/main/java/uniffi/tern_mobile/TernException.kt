package uniffi.tern_mobile

import java.nio.ByteBuffer

// The error the core's fallible calls report. Callers read only its message.
sealed class TernException(message: String) : kotlin.Exception(message) {
    class Failed(message: String) : TernException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<TernException> {
        override fun lift(error_buf: RustBuffer.ByValue): TernException = FfiConverterTypeTernException.lift(error_buf)
    }
}

// On the wire: the variant as a 4-byte number starting at 1, then the message as a string.
public object FfiConverterTypeTernException : FfiConverterRustBuffer<TernException> {
    override fun read(buf: ByteBuffer): TernException {
        return when (buf.getInt()) {
            1 -> TernException.Failed(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: TernException): ULong = 4UL + FfiConverterString.allocationSize(value.message ?: "")

    override fun write(value: TernException, buf: ByteBuffer) {
        when (value) {
            is TernException.Failed -> {
                buf.putInt(1)
                FfiConverterString.write(value.message ?: "", buf)
                Unit
            }
        }
    }
}
