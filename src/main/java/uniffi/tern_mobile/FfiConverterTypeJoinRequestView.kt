/*
 * Serializes a JoinRequestView field by field into a ByteBuffer and back. write emits seven
 * strings and one long in a fixed order, and read consumes them in that same order into the
 * constructor. allocationSize adds up each field's size so a buffer can be sized before writing.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeJoinRequestView : FfiConverterRustBuffer<JoinRequestView> {
  override fun read(buf: ByteBuffer): JoinRequestView {
      // Constructor arguments are positional, so the long read seventh becomes requestedAtMs;
      // reordering any read here without the same change in write shifts every later field.
      return JoinRequestView(
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterLong.read(buf),
          FfiConverterString.read(buf),
          )
  }

  override fun allocationSize(value: JoinRequestView) = (
            FfiConverterString.allocationSize(value.`spaceId`) +
            FfiConverterString.allocationSize(value.`spaceName`) +
            FfiConverterString.allocationSize(value.`requestId`) +
            FfiConverterString.allocationSize(value.`claimedName`) +
            FfiConverterString.allocationSize(value.`securityCode`) +
            FfiConverterString.allocationSize(value.`contactName`) +
            FfiConverterLong.allocationSize(value.`requestedAtMs`) +
            FfiConverterString.allocationSize(value.`approvalNote`)
      )

  override fun write(value: JoinRequestView, buf: ByteBuffer) {
      FfiConverterString.write(value.`spaceId`, buf)
      FfiConverterString.write(value.`spaceName`, buf)
      FfiConverterString.write(value.`requestId`, buf)
      FfiConverterString.write(value.`claimedName`, buf)
      FfiConverterString.write(value.`securityCode`, buf)
      FfiConverterString.write(value.`contactName`, buf)
      FfiConverterLong.write(value.`requestedAtMs`, buf)
      FfiConverterString.write(value.`approvalNote`, buf)
  }
}
