/*
 * Converts an AgentStyleView to and from UniFFI's buffer layout as one boolean, laneOpen, followed
 * by the strings label, sentence and code. read, write and allocationSize all use this same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

object FfiConverterTypeAgentStyleView : FfiConverterRustBuffer<AgentStyleView> {
  override fun read(buf: ByteBuffer): AgentStyleView {
      return AgentStyleView(
          FfiConverterBoolean.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
      )
  }

  override fun allocationSize(value: AgentStyleView): ULong {
      // laneOpen contributes a fixed single byte, while the three string terms grow with their
      // text.
      return (
            FfiConverterBoolean.allocationSize(value.`laneOpen`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterString.allocationSize(value.`sentence`) +
            FfiConverterString.allocationSize(value.`code`)
      )
  }

  override fun write(value: AgentStyleView, buf: ByteBuffer) {
      FfiConverterBoolean.write(value.`laneOpen`, buf)
      FfiConverterString.write(value.`label`, buf)
      FfiConverterString.write(value.`sentence`, buf)
      FfiConverterString.write(value.`code`, buf)
  }
}
