/*
 * Carries an AtRestView across the FFI as five fields in a fixed order: the boolean sealed, the
 * strings headline and detail, then the booleans attention and canStartFresh. read, write and
 * allocationSize all follow that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

object FfiConverterTypeAtRestView : FfiConverterRustBuffer<AtRestView> {
  override fun read(buf: ByteBuffer): AtRestView {
      return AtRestView(
          FfiConverterBoolean.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterBoolean.read(buf),
          FfiConverterBoolean.read(buf),
      )
  }

  override fun allocationSize(value: AtRestView): ULong {
      // The three boolean terms add a fixed 3 bytes, one each. Anything beyond that comes from the
      // sizes of the two strings.
      return (
            FfiConverterBoolean.allocationSize(value.`sealed`) +
            FfiConverterString.allocationSize(value.`headline`) +
            FfiConverterString.allocationSize(value.`detail`) +
            FfiConverterBoolean.allocationSize(value.`attention`) +
            FfiConverterBoolean.allocationSize(value.`canStartFresh`)
      )
  }

  override fun write(value: AtRestView, buf: ByteBuffer) {
      FfiConverterBoolean.write(value.`sealed`, buf)
      FfiConverterString.write(value.`headline`, buf)
      FfiConverterString.write(value.`detail`, buf)
      FfiConverterBoolean.write(value.`attention`, buf)
      FfiConverterBoolean.write(value.`canStartFresh`, buf)
  }
}
