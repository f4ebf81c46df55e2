/*
 * Maps a MandateCheckView onto a ByteBuffer and back through a fixed sequence of ten fields that
 * mixes strings, longs, booleans and one unsigned int. read, write and allocationSize must list
 * the fields in the same order, because each field is found only by its position.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeMandateCheckView : FfiConverterRustBuffer<MandateCheckView> {
  override fun read(buf: ByteBuffer): MandateCheckView {
      // Two booleans follow atMs: the first becomes ok and the second verified, so swapping these
      // reads would exchange the two flags without any error.
      return MandateCheckView(
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterLong.read(buf),
          FfiConverterBoolean.read(buf),
          FfiConverterBoolean.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterUInt.read(buf),
          FfiConverterLong.read(buf),
          FfiConverterLong.read(buf),
          )
  }

  override fun allocationSize(value: MandateCheckView) = (
            FfiConverterString.allocationSize(value.`mandateId`) +
            FfiConverterString.allocationSize(value.`goal`) +
            FfiConverterLong.allocationSize(value.`atMs`) +
            FfiConverterBoolean.allocationSize(value.`ok`) +
            FfiConverterBoolean.allocationSize(value.`verified`) +
            FfiConverterString.allocationSize(value.`summary`) +
            FfiConverterString.allocationSize(value.`costLine`) +
            FfiConverterUInt.allocationSize(value.`missed`) +
            FfiConverterLong.allocationSize(value.`missedFromMs`) +
            FfiConverterLong.allocationSize(value.`missedToMs`)
      )

  override fun write(value: MandateCheckView, buf: ByteBuffer) {
      FfiConverterString.write(value.`mandateId`, buf)
      FfiConverterString.write(value.`goal`, buf)
      FfiConverterLong.write(value.`atMs`, buf)
      FfiConverterBoolean.write(value.`ok`, buf)
      FfiConverterBoolean.write(value.`verified`, buf)
      FfiConverterString.write(value.`summary`, buf)
      FfiConverterString.write(value.`costLine`, buf)
      // missed is written with the unsigned-int converter between costLine and missedFromMs; read
      // must use the same converter at the same position, or every field after it is misread.
      FfiConverterUInt.write(value.`missed`, buf)
      FfiConverterLong.write(value.`missedFromMs`, buf)
      FfiConverterLong.write(value.`missedToMs`, buf)
  }
}
