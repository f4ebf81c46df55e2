/*
 * Converts a MandatePreviewView of fourteen fields to and from a ByteBuffer, covering strings,
 * signed and unsigned longs, an unsigned int, booleans and a list of strings. read rebuilds the
 * object by calling each field converter in the exact order write emits the fields. allocationSize
 * totals the same per-field sizes so the caller can allocate a buffer large enough for write.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeMandatePreviewView : FfiConverterRustBuffer<MandatePreviewView> {
  override fun read(buf: ByteBuffer): MandatePreviewView {
      // Fields are matched by position alone, so this sequence of reads must mirror write's
      // sequence one for one.
      return MandatePreviewView(
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterULong.read(buf),
          FfiConverterUInt.read(buf),
          FfiConverterSequenceString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterULong.read(buf),
          FfiConverterLong.read(buf),
          FfiConverterBoolean.read(buf),
          FfiConverterBoolean.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          )
  }

  override fun allocationSize(value: MandatePreviewView) = (
            FfiConverterString.allocationSize(value.`fingerprint`) +
            FfiConverterString.allocationSize(value.`exactText`) +
            FfiConverterULong.allocationSize(value.`byteLen`) +
            FfiConverterUInt.allocationSize(value.`itemCount`) +
            FfiConverterSequenceString.allocationSize(value.`classes`) +
            FfiConverterString.allocationSize(value.`provider`) +
            FfiConverterString.allocationSize(value.`modelId`) +
            FfiConverterULong.allocationSize(value.`tokenCeiling`) +
            FfiConverterLong.allocationSize(value.`expiresInMs`) +
            FfiConverterBoolean.allocationSize(value.`standing`) +
            FfiConverterBoolean.allocationSize(value.`transportAvailable`) +
            FfiConverterString.allocationSize(value.`styleLabel`) +
            FfiConverterString.allocationSize(value.`goal`) +
            FfiConverterString.allocationSize(value.`packDigest`)
      )

  override fun write(value: MandatePreviewView, buf: ByteBuffer) {
      FfiConverterString.write(value.`fingerprint`, buf)
      FfiConverterString.write(value.`exactText`, buf)
      FfiConverterULong.write(value.`byteLen`, buf)
      FfiConverterUInt.write(value.`itemCount`, buf)
      // classes is a list of strings handled by the sequence converter, so its share of
      // allocationSize depends on its entries rather than being fixed.
      FfiConverterSequenceString.write(value.`classes`, buf)
      FfiConverterString.write(value.`provider`, buf)
      FfiConverterString.write(value.`modelId`, buf)
      FfiConverterULong.write(value.`tokenCeiling`, buf)
      // expiresInMs is a signed Long while byteLen and tokenCeiling are ULong, so each position
      // needs its own converter even though all three hold 64-bit values.
      FfiConverterLong.write(value.`expiresInMs`, buf)
      // The two booleans are written standing then transportAvailable, and read takes them back in
      // that order.
      FfiConverterBoolean.write(value.`standing`, buf)
      FfiConverterBoolean.write(value.`transportAvailable`, buf)
      FfiConverterString.write(value.`styleLabel`, buf)
      FfiConverterString.write(value.`goal`, buf)
      FfiConverterString.write(value.`packDigest`, buf)
  }
}
