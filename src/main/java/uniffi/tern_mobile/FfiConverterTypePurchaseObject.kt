/*
 * Converts a PurchaseObject to and from a buffer as fifteen fields: two merchant strings, the
 * items list of PurchaseItem values, four Long amounts, four strings from currency to
 * credentialHint, and four more Longs for the scope fields and builtAtMs. PurchaseReceiptView
 * encodes its object through this converter, so this layout is part of the receipt's.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePurchaseObject : FfiConverterRustBuffer<PurchaseObject> {
    override fun read(buf: ByteBuffer): PurchaseObject {
        // Eight Longs are split into two runs of four separated by four strings; since each run
        // shares one converter, moving a field inside a run decodes quietly into the wrong member.
        return PurchaseObject(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypePurchaseItem.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: PurchaseObject) = (
            FfiConverterString.allocationSize(value.`merchantName`) +
            FfiConverterString.allocationSize(value.`merchantAuthority`) +
            FfiConverterSequenceTypePurchaseItem.allocationSize(value.`items`) +
            FfiConverterLong.allocationSize(value.`subtotalMinor`) +
            FfiConverterLong.allocationSize(value.`shippingMinor`) +
            FfiConverterLong.allocationSize(value.`taxMinor`) +
            FfiConverterLong.allocationSize(value.`totalMinor`) +
            FfiConverterString.allocationSize(value.`currency`) +
            FfiConverterString.allocationSize(value.`deliveryAddress`) +
            FfiConverterString.allocationSize(value.`agentCode`) +
            FfiConverterString.allocationSize(value.`credentialHint`) +
            FfiConverterLong.allocationSize(value.`scopeCeilingMinor`) +
            FfiConverterLong.allocationSize(value.`scopeRemainingMinor`) +
            FfiConverterLong.allocationSize(value.`scopeExpiresMs`) +
            FfiConverterLong.allocationSize(value.`builtAtMs`)
    )

    override fun write(value: PurchaseObject, buf: ByteBuffer) {
        FfiConverterString.write(value.`merchantName`, buf)
        FfiConverterString.write(value.`merchantAuthority`, buf)
        FfiConverterSequenceTypePurchaseItem.write(value.`items`, buf)
        // The four amounts are copied as given and this converter does no arithmetic on them, so
        // for example subtotal 1000, shipping 200 and tax 100 are stored independently of total.
        FfiConverterLong.write(value.`subtotalMinor`, buf)
        FfiConverterLong.write(value.`shippingMinor`, buf)
        FfiConverterLong.write(value.`taxMinor`, buf)
        FfiConverterLong.write(value.`totalMinor`, buf)
        FfiConverterString.write(value.`currency`, buf)
        FfiConverterString.write(value.`deliveryAddress`, buf)
        FfiConverterString.write(value.`agentCode`, buf)
        FfiConverterString.write(value.`credentialHint`, buf)
        // scopeCeilingMinor, scopeRemainingMinor and scopeExpiresMs come after the credential
        // strings, then builtAtMs closes the encoding.
        FfiConverterLong.write(value.`scopeCeilingMinor`, buf)
        FfiConverterLong.write(value.`scopeRemainingMinor`, buf)
        FfiConverterLong.write(value.`scopeExpiresMs`, buf)
        FfiConverterLong.write(value.`builtAtMs`, buf)
    }
}
