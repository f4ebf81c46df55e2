/*
 * Encodes and decodes TransferOptionView records for the UniFFI boundary as a fixed run of twelve
 * fields. Most are strings, with Boolean flags in the third, eleventh and twelfth places. read
 * builds the view from the buffer in that order and write emits it in the same order.
 * allocationSize totals the per-field sizes so a buffer can be allocated before write fills it.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeTransferOptionView: FfiConverterRustBuffer<TransferOptionView> {
    /**
     * The third argument and the last two are Boolean reads, matching firm, best and chosen in
     * write. Reading any of them as a string would misalign every field after it.
     */
    override fun read(buf: ByteBuffer): TransferOptionView {
        return TransferOptionView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Each Boolean adds a fixed single byte in UniFFI's encoding. So firm, best and chosen always
     * add 3 bytes on top of the varying sizes of the nine strings.
     */
    override fun allocationSize(value: TransferOptionView) = (
            FfiConverterString.allocationSize(value.`optionId`) +
            FfiConverterString.allocationSize(value.`providerName`) +
            FfiConverterBoolean.allocationSize(value.`firm`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterString.allocationSize(value.`payIn`) +
            FfiConverterString.allocationSize(value.`sendText`) +
            FfiConverterString.allocationSize(value.`receiveText`) +
            FfiConverterString.allocationSize(value.`feeText`) +
            FfiConverterString.allocationSize(value.`deliveryText`) +
            FfiConverterString.allocationSize(value.`sourceLabel`) +
            FfiConverterBoolean.allocationSize(value.`best`) +
            FfiConverterBoolean.allocationSize(value.`chosen`)
    )

    /**
     * Writes in the order read expects. Adding or moving a field here needs the same change in
     * read and allocationSize.
     */
    override fun write(value: TransferOptionView, buf: ByteBuffer) {
            FfiConverterString.write(value.`optionId`, buf)
            FfiConverterString.write(value.`providerName`, buf)
            FfiConverterBoolean.write(value.`firm`, buf)
            FfiConverterString.write(value.`label`, buf)
            FfiConverterString.write(value.`payIn`, buf)
            FfiConverterString.write(value.`sendText`, buf)
            FfiConverterString.write(value.`receiveText`, buf)
            FfiConverterString.write(value.`feeText`, buf)
            FfiConverterString.write(value.`deliveryText`, buf)
            FfiConverterString.write(value.`sourceLabel`, buf)
            FfiConverterBoolean.write(value.`best`, buf)
            FfiConverterBoolean.write(value.`chosen`, buf)
    }
}
