/*
 * Serializes a TransferResultView as a boolean, three strings and an optional TransferView, in
 * that order, and rebuilds it by reading the same sequence back, so read, write and allocationSize
 * must keep this order in step.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

object FfiConverterTypeTransferResultView: FfiConverterRustBuffer<TransferResultView> {
    override fun read(buf: ByteBuffer): TransferResultView {
        return TransferResultView(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeTransferView.read(buf),
        )
    }

    /**
     * The transfer field is passed straight to the optional converter, so this sum needs no
     * separate null check.
     */
    override fun allocationSize(value: TransferResultView) = (
            FfiConverterBoolean.allocationSize(value.created) +
            FfiConverterString.allocationSize(value.rule) +
            FfiConverterString.allocationSize(value.reason) +
            FfiConverterString.allocationSize(value.digestHex) +
            FfiConverterOptionalTypeTransferView.allocationSize(value.transfer)
    )

    override fun write(value: TransferResultView, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.created, buf)
        FfiConverterString.write(value.rule, buf)
        FfiConverterString.write(value.reason, buf)
        FfiConverterString.write(value.digestHex, buf)
        FfiConverterOptionalTypeTransferView.write(value.transfer, buf)
    }
}
