/*
 * Encodes an AgentLimitsView as two Ints followed by two UInts, in the order the properties appear
 * in write, and decodes them back by position.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgentLimitsView : FfiConverterRustBuffer<AgentLimitsView> {
    override fun read(buf: ByteBuffer): AgentLimitsView {
        // Values reach the constructor by position, and each pair shares a type, so reordering a
        // pair in write alone would swap those two values unnoticed.
        return AgentLimitsView(
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: AgentLimitsView) = (
            FfiConverterInt.allocationSize(value.`quietStartMinute`) +
            FfiConverterInt.allocationSize(value.`quietEndMinute`) +
            FfiConverterUInt.allocationSize(value.`velocityMax`) +
            FfiConverterUInt.allocationSize(value.`coolingOffSeconds`)
    )

    override fun write(value: AgentLimitsView, buf: ByteBuffer) {
        FfiConverterInt.write(value.`quietStartMinute`, buf)
        FfiConverterInt.write(value.`quietEndMinute`, buf)
        FfiConverterUInt.write(value.`velocityMax`, buf)
        FfiConverterUInt.write(value.`coolingOffSeconds`, buf)
    }
}
