package uniffi.tern_mobile

import java.nio.ByteBuffer

// Told by the core when a space changed; registered through TernClient.subscribe.
public interface SpaceObserver {
    fun `onSpaceChanged`(`spaceId`: kotlin.String)

    companion object
}

// An observer crosses as a handle into handleMap; the core drops it through the vtable's free.
public object FfiConverterTypeSpaceObserver : FfiConverter<SpaceObserver, Long> {
    internal val handleMap = UniffiHandleMap<SpaceObserver>()

    override fun lower(value: SpaceObserver): Long = handleMap.insert(value)

    override fun lift(value: Long): SpaceObserver = handleMap.get(value)

    override fun read(buf: ByteBuffer): SpaceObserver = lift(buf.getLong())

    override fun allocationSize(value: SpaceObserver) = 8UL

    override fun write(value: SpaceObserver, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
