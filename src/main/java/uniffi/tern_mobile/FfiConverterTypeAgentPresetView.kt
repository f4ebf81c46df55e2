/*
 * Serializes an AgentPresetView as its id, label and blurb strings followed by its profile, packed
 * back to back with no field tags, so read and write must keep the same field order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgentPresetView: FfiConverterRustBuffer<AgentPresetView> {
    override fun read(buf: ByteBuffer): AgentPresetView {
        return AgentPresetView(
            id = FfiConverterString.read(buf),
            label = FfiConverterString.read(buf),
            blurb = FfiConverterString.read(buf),
            profile = FfiConverterTypeAgentProfileEdit.read(buf),
        )
    }

    /**
     * Each string is budgeted at 4 plus 3 bytes per UTF-16 unit, so an id of "ab" reserves 10
     * bytes though write uses 6.
     */
    override fun allocationSize(value: AgentPresetView): ULong = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.label) +
            FfiConverterString.allocationSize(value.blurb) +
            FfiConverterTypeAgentProfileEdit.allocationSize(value.profile)
    )

    override fun write(value: AgentPresetView, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.label, buf)
        FfiConverterString.write(value.blurb, buf)
        FfiConverterTypeAgentProfileEdit.write(value.profile, buf)
    }
}
