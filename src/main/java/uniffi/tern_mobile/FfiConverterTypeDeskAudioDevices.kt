/*
 * Encodes DeskAudioDevices as a boolean, then two device lists, then three strings, in the order
 * available, microphones, speakers, chosenMicrophone, chosenSpeaker, note. Both lists use the same
 * sequence converter, and read, write and allocationSize must list the fields in the same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDeskAudioDevices: FfiConverterRustBuffer<DeskAudioDevices> {
    override fun read(buf: ByteBuffer): DeskAudioDevices {
        // Only position tells the two sequence reads apart: the first becomes microphones and the
        // second speakers.
        return DeskAudioDevices(
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeDeskAudioDevice.read(buf),
            FfiConverterSequenceTypeDeskAudioDevice.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Must cover the same six fields that write emits; leaving one out would undercount the buffer
     * size.
     */
    override fun allocationSize(value: DeskAudioDevices): ULong = (
            FfiConverterBoolean.allocationSize(value.`available`)
            + FfiConverterSequenceTypeDeskAudioDevice.allocationSize(value.`microphones`)
            + FfiConverterSequenceTypeDeskAudioDevice.allocationSize(value.`speakers`)
            + FfiConverterString.allocationSize(value.`chosenMicrophone`)
            + FfiConverterString.allocationSize(value.`chosenSpeaker`)
            + FfiConverterString.allocationSize(value.`note`)
    )

    override fun write(value: DeskAudioDevices, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`available`, buf)
            FfiConverterSequenceTypeDeskAudioDevice.write(value.`microphones`, buf)
            FfiConverterSequenceTypeDeskAudioDevice.write(value.`speakers`, buf)
            FfiConverterString.write(value.`chosenMicrophone`, buf)
            FfiConverterString.write(value.`chosenSpeaker`, buf)
            FfiConverterString.write(value.`note`, buf)
    }
}
