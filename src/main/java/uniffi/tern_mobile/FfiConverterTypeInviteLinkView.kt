/*
 * Converts an InviteLinkView to and from a ByteBuffer as two strings, code then roomName, and
 * allocationSize gives the bytes write needs.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeInviteLinkView : FfiConverterRustBuffer<InviteLinkView> {
  override fun read(buf: ByteBuffer): InviteLinkView {
      // Arguments are positional, so the first string read becomes code and the second roomName,
      // matching write.
      return InviteLinkView(
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          )
  }

  override fun allocationSize(value: InviteLinkView) = (
            FfiConverterString.allocationSize(value.`code`) +
            FfiConverterString.allocationSize(value.`roomName`)
      )

  override fun write(value: InviteLinkView, buf: ByteBuffer) {
      FfiConverterString.write(value.`code`, buf)
      FfiConverterString.write(value.`roomName`, buf)
  }
}
