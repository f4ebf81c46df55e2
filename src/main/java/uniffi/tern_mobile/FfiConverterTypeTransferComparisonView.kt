/*
 * Converts a TransferComparisonView to and from a byte buffer as five fields in a fixed order: a
 * list of option views, a list of strings, two strings and another list of strings.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeTransferComparisonView: FfiConverterRustBuffer<TransferComparisonView> {
    override fun read(buf: ByteBuffer): TransferComparisonView {
        // Both string lists use one converter, so the encoding cannot tell excluded from handoffs;
        // only their positions, second and fifth, keep them apart.
        return TransferComparisonView(
            FfiConverterSequenceTypeTransferOptionView.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: TransferComparisonView) = (
            FfiConverterSequenceTypeTransferOptionView.allocationSize(value.options) +
            FfiConverterSequenceString.allocationSize(value.excluded) +
            FfiConverterString.allocationSize(value.note) +
            FfiConverterString.allocationSize(value.banner) +
            FfiConverterSequenceString.allocationSize(value.handoffs)
    )

    override fun write(value: TransferComparisonView, buf: ByteBuffer) {
        FfiConverterSequenceTypeTransferOptionView.write(value.options, buf)
        FfiConverterSequenceString.write(value.excluded, buf)
        FfiConverterString.write(value.note, buf)
        FfiConverterString.write(value.banner, buf)
        FfiConverterSequenceString.write(value.handoffs, buf)
    }
}
