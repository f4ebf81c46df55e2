/*
 * Serializes a DeskAudioDevice as its id string followed by its name string, and allocationSize
 * adds the sizes of both.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDeskAudioDevice: FfiConverterRustBuffer<DeskAudioDevice> {
    override fun read(buf: ByteBuffer): DeskAudioDevice {
        // Reads id before name, as write does; swapping the two would silently exchange the
        // strings.
        return DeskAudioDevice(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: DeskAudioDevice): ULong = (
            FfiConverterString.allocationSize(value.`id`)
            + FfiConverterString.allocationSize(value.`name`)
    )

    override fun write(value: DeskAudioDevice, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`name`, buf)
    }
}
