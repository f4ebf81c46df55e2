/*
 * Moves a TransferAvailability record across the native boundary as eleven fields in one byte
 * buffer: six booleans and five strings, each handled by its primitive converter. Reading, sizing
 * and writing all go through the same fields in the same order, so the three methods only agree
 * while that order matches on both sides.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeTransferAvailability: FfiConverterRustBuffer<TransferAvailability> {
    override fun read(buf: ByteBuffer): TransferAvailability {
        // The constructor is called by position, so the nth value read becomes the nth constructor
        // argument and must match the nth field written below; for example, the fourth read is a
        // string that fills reason.
        return TransferAvailability(
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Adds up the sizes of the same eleven fields that write emits, so the total matches what
     * write puts in the buffer.
     */
    override fun allocationSize(value: TransferAvailability) = (
            FfiConverterBoolean.allocationSize(value.compiled) +
            FfiConverterBoolean.allocationSize(value.available) +
            FfiConverterBoolean.allocationSize(value.sandbox) +
            FfiConverterString.allocationSize(value.reason) +
            FfiConverterString.allocationSize(value.provider) +
            FfiConverterString.allocationSize(value.fundingCurrency) +
            FfiConverterBoolean.allocationSize(value.confirmKeyRegistered) +
            FfiConverterString.allocationSize(value.confirmLabel) +
            FfiConverterBoolean.allocationSize(value.custodyUnlocked) +
            FfiConverterBoolean.allocationSize(value.tokenPresent) +
            FfiConverterString.allocationSize(value.banner)
    )

    override fun write(value: TransferAvailability, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.compiled, buf)
        FfiConverterBoolean.write(value.available, buf)
        FfiConverterBoolean.write(value.sandbox, buf)
        FfiConverterString.write(value.reason, buf)
        FfiConverterString.write(value.provider, buf)
        FfiConverterString.write(value.fundingCurrency, buf)
        FfiConverterBoolean.write(value.confirmKeyRegistered, buf)
        FfiConverterString.write(value.confirmLabel, buf)
        FfiConverterBoolean.write(value.custodyUnlocked, buf)
        FfiConverterBoolean.write(value.tokenPresent, buf)
        FfiConverterString.write(value.banner, buf)
    }
}
