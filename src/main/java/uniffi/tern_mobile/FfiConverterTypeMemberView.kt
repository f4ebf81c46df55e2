/*
 * Serializes a MemberView as name, role, isMe and canChangeRole, handing role to
 * FfiConverterTypeMemberRole; read, write and allocationSize all follow that same field order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeMemberView : FfiConverterRustBuffer<MemberView> {
  override fun read(buf: ByteBuffer): MemberView {
      // The two booleans read last map by position to isMe and then canChangeRole, matching
      // write's order, so swapping them would exchange the flags.
      return MemberView(
          FfiConverterString.read(buf),
          FfiConverterTypeMemberRole.read(buf),
          FfiConverterBoolean.read(buf),
          FfiConverterBoolean.read(buf),
          )
  }

  override fun allocationSize(value: MemberView) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterTypeMemberRole.allocationSize(value.`role`) +
            FfiConverterBoolean.allocationSize(value.`isMe`) +
            FfiConverterBoolean.allocationSize(value.`canChangeRole`)
      )

  override fun write(value: MemberView, buf: ByteBuffer) {
      FfiConverterString.write(value.`name`, buf)
      FfiConverterTypeMemberRole.write(value.`role`, buf)
      FfiConverterBoolean.write(value.`isMe`, buf)
      FfiConverterBoolean.write(value.`canChangeRole`, buf)
  }
}
