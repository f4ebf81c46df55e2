/*
 * Encodes and decodes an AgentProfileView as a fixed run of seventeen fields. These are the same
 * fourteen strings that AgentProfileEdit carries, in the same order, followed by a signed 64-bit
 * savedMs and two more strings. read, write and allocationSize each visit the fields in one shared
 * order, and that order is the whole contract with the other side of the FFI.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

object FfiConverterTypeAgentProfileView : FfiConverterRustBuffer<AgentProfileView> {
  override fun read(buf: ByteBuffer): AgentProfileView {
      // The read order mirrors write: fourteen strings, then the Long written from savedMs, then
      // the strings written from signedBy and styleLabel. All of them are handed to the
      // constructor by position.
      return AgentProfileView(
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterLong.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
      )
  }

  override fun allocationSize(value: AgentProfileView): ULong {
      // The savedMs term is a fixed 8 bytes whatever its value. Only the sixteen string terms vary
      // with their content.
      return (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`face`) +
            FfiConverterString.allocationSize(value.`skin`) +
            FfiConverterString.allocationSize(value.`hair`) +
            FfiConverterString.allocationSize(value.`outfit`) +
            FfiConverterString.allocationSize(value.`palette`) +
            FfiConverterString.allocationSize(value.`expression`) +
            FfiConverterString.allocationSize(value.`badge`) +
            FfiConverterString.allocationSize(value.`tone`) +
            FfiConverterString.allocationSize(value.`length`) +
            FfiConverterString.allocationSize(value.`format`) +
            FfiConverterString.allocationSize(value.`help`) +
            FfiConverterString.allocationSize(value.`tagline`) +
            FfiConverterString.allocationSize(value.`preset`) +
            FfiConverterLong.allocationSize(value.`savedMs`) +
            FfiConverterString.allocationSize(value.`signedBy`) +
            FfiConverterString.allocationSize(value.`styleLabel`)
      )
  }

  override fun write(value: AgentProfileView, buf: ByteBuffer) {
      FfiConverterString.write(value.`name`, buf)
      FfiConverterString.write(value.`face`, buf)
      FfiConverterString.write(value.`skin`, buf)
      FfiConverterString.write(value.`hair`, buf)
      FfiConverterString.write(value.`outfit`, buf)
      FfiConverterString.write(value.`palette`, buf)
      FfiConverterString.write(value.`expression`, buf)
      FfiConverterString.write(value.`badge`, buf)
      FfiConverterString.write(value.`tone`, buf)
      FfiConverterString.write(value.`length`, buf)
      FfiConverterString.write(value.`format`, buf)
      FfiConverterString.write(value.`help`, buf)
      FfiConverterString.write(value.`tagline`, buf)
      FfiConverterString.write(value.`preset`, buf)
      // savedMs sits between preset and signedBy. Moving it changes where read expects the 8-byte
      // integer, and the strings after it would then be decoded from the wrong bytes.
      FfiConverterLong.write(value.`savedMs`, buf)
      FfiConverterString.write(value.`signedBy`, buf)
      // styleLabel is written last, so after reading this record the buffer is positioned just
      // past it.
      FfiConverterString.write(value.`styleLabel`, buf)
  }
}
