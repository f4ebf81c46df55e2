/*
 * Converts an AgentProfileEdit record to and from the byte layout UniFFI passes across the FFI
 * boundary, as fourteen strings laid one after another. write emits the fields in a fixed order
 * and read consumes them in that same order. allocationSize totals the size of each field so that
 * a buffer can be sized before write runs.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

object FfiConverterTypeAgentProfileEdit : FfiConverterRustBuffer<AgentProfileEdit> {
  override fun read(buf: ByteBuffer): AgentProfileEdit {
      // Arguments are passed by position, so the fourteen reads fill the constructor's parameters
      // in order. That order must match the field order used by write, or values such as name and
      // face would silently trade places.
      return AgentProfileEdit(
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
      )
  }

  override fun allocationSize(value: AgentProfileEdit): ULong {
      // The sum covers the same fourteen fields as write. Adding a field to one method but not the
      // others makes this size disagree with the bytes actually written.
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
            FfiConverterString.allocationSize(value.`preset`)
      )
  }

  override fun write(value: AgentProfileEdit, buf: ByteBuffer) {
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
      // preset is the last field in the encoding. Any new field appended after it must also be
      // read and sized in the same position.
      FfiConverterString.write(value.`preset`, buf)
  }
}
