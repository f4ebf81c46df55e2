/*
 * Moves Kotlin values across the native boundary in two ways. Simple values pass directly through
 * lift and lower. Composite ones are written into a freshly allocated RustBuffer in big-endian
 * order and read back from it, with the buffer freed after reading. Scalars use fixed widths:
 * booleans 1 byte, ints and floats 4, longs and doubles 8. Optionals write a tag byte before the
 * value, while byte arrays and lists write a 4-byte count first. Every record converter in this
 * package builds on these pieces by calling read, write and allocationSize once for each field, in
 * the same order.
 */
package uniffi.tern_mobile

import com.sun.jna.Pointer
import java.nio.ByteBuffer
import java.nio.ByteOrder

// Moves a Kotlin value across the FFI: lift/lower convert to and from the native form, read/write
// use the big-endian layout inside a composite RustBuffer, and allocationSize bounds what write
// puts there.
public interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType

    fun lower(value: KotlinType): FfiType

    /**
     * Must advance buf past exactly the bytes that write produced for one value, since composite
     * readers call one read after another on the same buffer.
     */
    fun read(buf: ByteBuffer): KotlinType

    /**
     * This must be at least what write will put for the same value, because lowerIntoRustBuffer
     * allocates exactly this many bytes.
     */
    fun allocationSize(value: KotlinType): ULong

    fun write(value: KotlinType, buf: ByteBuffer)

    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue {
        // The buffer size comes from allocationSize, so an undercount makes write throw on
        // overflow rather than grow the buffer.
        val rbuf = RustBuffer.alloc(allocationSize(value))
        try {
            // The data pointer is viewed as a ByteBuffer over the whole capacity; a null pointer
            // throws here, inside the try, so the buffer is still freed.
            val bbuf = rbuf.data!!.getByteBuffer(0, rbuf.capacity).also {
                it.order(ByteOrder.BIG_ENDIAN)
            }
            write(value, bbuf)
            // Only the bytes written count; allocationSize may have reserved more.
            rbuf.len = bbuf.position().toLong()
            return rbuf
        } catch (e: Throwable) {
            // On any failure, including a short allocation, the half-written buffer is released
            // before the error is rethrown, so nothing leaks and the caller never gets a partial
            // buffer.
            RustBuffer.free(rbuf)
            throw e
        }
    }

    // Frees the buffer once it is read, even if reading fails.
    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = read(byteBuf)
            // Bytes left over mean read and the producer disagree on the layout. An example is a
            // field added on one side only. The value is rejected instead of being returned partly
            // filled.
            if (byteBuf.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            // Runs on success, on the leftover-bytes error and on a failing read alike.
            RustBuffer.free(rbuf)
        }
    }
}

// For types that cross the FFI as a RustBuffer holding their written bytes.
public interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    /**
     * Lifting a value of these types consumes and frees the incoming buffer.
     */
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value)
    /**
     * Each lower call allocates a new RustBuffer for the value.
     */
    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}

public object FfiConverterBoolean : FfiConverter<Boolean, Byte> {
    /**
     * Any nonzero byte lifts to true, so 2 reads as true but is written back as 1.
     */
    override fun lift(value: Byte): Boolean = value.toInt() != 0

    override fun read(buf: ByteBuffer): Boolean = lift(buf.get())

    override fun lower(value: Boolean): Byte = if (value) 1.toByte() else 0.toByte()

    override fun allocationSize(value: Boolean) = 1UL

    override fun write(value: Boolean, buf: ByteBuffer) {
        buf.put(lower(value))
    }
}

public object FfiConverterInt : FfiConverter<Int, Int> {
    override fun lift(value: Int): Int = value

    /**
     * Reads 4 bytes in the buffer's order, which lowerIntoRustBuffer sets to big-endian.
     */
    override fun read(buf: ByteBuffer): Int = buf.getInt()

    override fun lower(value: Int): Int = value

    override fun allocationSize(value: Int) = 4UL

    override fun write(value: Int, buf: ByteBuffer) {
        buf.putInt(value)
    }
}

public object FfiConverterUInt : FfiConverter<UInt, Int> {
    /**
     * Keeps the bit pattern, so -1 lifts to 4294967295u and lower turns it back into -1.
     */
    override fun lift(value: Int): UInt = value.toUInt()

    override fun read(buf: ByteBuffer): UInt = lift(buf.getInt())

    override fun lower(value: UInt): Int = value.toInt()

    override fun allocationSize(value: UInt) = 4UL

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}

public object FfiConverterLong : FfiConverter<Long, Long> {
    override fun lift(value: Long): Long = value

    override fun read(buf: ByteBuffer): Long = buf.getLong()

    override fun lower(value: Long): Long = value

    override fun allocationSize(value: Long) = 8UL

    override fun write(value: Long, buf: ByteBuffer) {
        buf.putLong(value)
    }
}

public object FfiConverterULong : FfiConverter<ULong, Long> {
    /**
     * Keeps the bit pattern as well: a negative Long lifts to a ULong above Long.MAX_VALUE.
     */
    override fun lift(value: Long): ULong = value.toULong()

    override fun read(buf: ByteBuffer): ULong = lift(buf.getLong())

    override fun lower(value: ULong): Long = value.toLong()

    override fun allocationSize(value: ULong) = 8UL

    override fun write(value: ULong, buf: ByteBuffer) {
        buf.putLong(value.toLong())
    }
}

public object FfiConverterFloat : FfiConverter<Float, Float> {
    override fun lift(value: Float): Float = value

    /**
     * Reads the 4 raw bytes as an IEEE float with no conversion.
     */
    override fun read(buf: ByteBuffer): Float = buf.getFloat()

    override fun lower(value: Float): Float = value

    override fun allocationSize(value: Float) = 4UL

    override fun write(value: Float, buf: ByteBuffer) {
        buf.putFloat(value)
    }
}

public object FfiConverterDouble : FfiConverter<Double, Double> {
    override fun lift(value: Double): Double = value

    /**
     * Reads the 8 raw bytes as an IEEE double with no conversion.
     */
    override fun read(buf: ByteBuffer): Double = buf.getDouble()

    override fun lower(value: Double): Double = value

    override fun allocationSize(value: Double) = 8UL

    override fun write(value: Double, buf: ByteBuffer) {
        buf.putDouble(value)
    }
}

// Unlike a string, a byte array carries its 4-byte length prefix in a lowered buffer too.
public object FfiConverterByteArray : FfiConverterRustBuffer<ByteArray> {
    override fun read(buf: ByteBuffer): ByteArray {
        // The length is a signed Int. A negative value makes the array allocation throw, and a
        // length past the remaining bytes makes buf.get throw.
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr
    }

    /**
     * Example: a 3-byte array needs 4 + 3 = 7 bytes.
     */
    override fun allocationSize(value: ByteArray): ULong = 4UL + value.size.toULong()

    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}

public object FfiConverterOptionalString : FfiConverterRustBuffer<kotlin.String?> {
    override fun read(buf: ByteBuffer): kotlin.String? {
        // Any nonzero tag counts as present; only 0 means null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterString.read(buf)
    }

    /**
     * Example: null takes 1 byte; a present string takes 1 byte plus its own size.
     */
    override fun allocationSize(value: kotlin.String?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterString.allocationSize(value)
        }
    }

    override fun write(value: kotlin.String?, buf: ByteBuffer) {
        if (value == null) {
            // The 0 tag alone stands for null and no value bytes follow it.
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterString.write(value, buf)
        }
    }
}

public object FfiConverterOptionalLong : FfiConverterRustBuffer<kotlin.Long?> {
    override fun read(buf: ByteBuffer): kotlin.Long? {
        // Same tag rule as the optional string: 0 means null and any other byte means a Long
        // follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterLong.read(buf)
    }

    override fun allocationSize(value: kotlin.Long?): ULong {
        // null takes 1 byte and a present value takes 1 + 8 = 9 bytes.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterLong.allocationSize(value)
        }
    }

    override fun write(value: kotlin.Long?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterLong.write(value, buf)
        }
    }
}

public object FfiConverterSequenceString : FfiConverterRustBuffer<List<kotlin.String>> {
    override fun read(buf: ByteBuffer): List<kotlin.String> {
        // A 4-byte count precedes the items, and each item is read in turn from the same buffer.
        val len = buf.getInt()
        return List<kotlin.String>(len) {
            FfiConverterString.read(buf)
        }
    }

    override fun allocationSize(value: List<kotlin.String>): ULong {
        val sizeForLength = 4UL
        // Adds each string's size as ULong; an empty list sums to 0, so it needs just the 4-byte
        // count.
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<kotlin.String>, buf: ByteBuffer) {
        // The count goes first so that read knows how many strings to take before the next field
        // begins.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterString.write(it, buf)
        }
    }
}

// A TernClient crosses as its native pointer; lowering hands over a fresh clone.
public object FfiConverterTypeTernClient : FfiConverter<TernClient, Pointer> {
    override fun lower(value: TernClient): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): TernClient = TernClient(value)

    /**
     * Reads the 8-byte native address and wraps it in a new TernClient.
     */
    override fun read(buf: ByteBuffer): TernClient = lift(Pointer(buf.getLong()))

    /**
     * Always 8 bytes, the width of the address written below.
     */
    override fun allocationSize(value: TernClient) = 8UL

    override fun write(value: TernClient, buf: ByteBuffer) {
        // write goes through lower, so each write of the same client hands over another clone of
        // its pointer.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
