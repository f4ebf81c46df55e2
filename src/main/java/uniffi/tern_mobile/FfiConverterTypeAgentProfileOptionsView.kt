/*
 * Serializes an AgentProfileOptionsView for the UniFFI byte buffer as eleven ChoiceView sequences,
 * then one AgentPresetView sequence, then two unsigned 32-bit limits. Each sequence is handed to
 * its own sequence converter, so this object only fixes the order in which the fields appear.
 * read, write and allocationSize walk the same fourteen fields in the same order, and
 * allocationSize is computed from the value before write fills a buffer.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

object FfiConverterTypeAgentProfileOptionsView : FfiConverterRustBuffer<AgentProfileOptionsView> {
  override fun read(buf: ByteBuffer): AgentProfileOptionsView {
      // The order here matches write. The twelfth value decoded is the preset sequence and the
      // last two are the UInt limits, so the constructor's parameters must follow this same order
      // after the eleven choice lists.
      return AgentProfileOptionsView(
          FfiConverterSequenceTypeChoiceView.read(buf),
          FfiConverterSequenceTypeChoiceView.read(buf),
          FfiConverterSequenceTypeChoiceView.read(buf),
          FfiConverterSequenceTypeChoiceView.read(buf),
          FfiConverterSequenceTypeChoiceView.read(buf),
          FfiConverterSequenceTypeChoiceView.read(buf),
          FfiConverterSequenceTypeChoiceView.read(buf),
          FfiConverterSequenceTypeChoiceView.read(buf),
          FfiConverterSequenceTypeChoiceView.read(buf),
          FfiConverterSequenceTypeChoiceView.read(buf),
          FfiConverterSequenceTypeChoiceView.read(buf),
          FfiConverterSequenceTypeAgentPresetView.read(buf),
          FfiConverterUInt.read(buf),
          FfiConverterUInt.read(buf),
      )
  }

  override fun allocationSize(value: AgentProfileOptionsView): ULong {
      // As a worked size, the two UInt limits always add 4 + 4 = 8 bytes. Every other term depends
      // on how many entries each list holds.
      return (
            FfiConverterSequenceTypeChoiceView.allocationSize(value.`faces`) +
            FfiConverterSequenceTypeChoiceView.allocationSize(value.`skins`) +
            FfiConverterSequenceTypeChoiceView.allocationSize(value.`hairs`) +
            FfiConverterSequenceTypeChoiceView.allocationSize(value.`outfits`) +
            FfiConverterSequenceTypeChoiceView.allocationSize(value.`palettes`) +
            FfiConverterSequenceTypeChoiceView.allocationSize(value.`expressions`) +
            FfiConverterSequenceTypeChoiceView.allocationSize(value.`badges`) +
            FfiConverterSequenceTypeChoiceView.allocationSize(value.`tones`) +
            FfiConverterSequenceTypeChoiceView.allocationSize(value.`lengths`) +
            FfiConverterSequenceTypeChoiceView.allocationSize(value.`formats`) +
            FfiConverterSequenceTypeChoiceView.allocationSize(value.`helps`) +
            FfiConverterSequenceTypeAgentPresetView.allocationSize(value.`presets`) +
            FfiConverterUInt.allocationSize(value.`nameMax`) +
            FfiConverterUInt.allocationSize(value.`taglineMax`)
      )
  }

  override fun write(value: AgentProfileOptionsView, buf: ByteBuffer) {
      FfiConverterSequenceTypeChoiceView.write(value.`faces`, buf)
      FfiConverterSequenceTypeChoiceView.write(value.`skins`, buf)
      FfiConverterSequenceTypeChoiceView.write(value.`hairs`, buf)
      FfiConverterSequenceTypeChoiceView.write(value.`outfits`, buf)
      FfiConverterSequenceTypeChoiceView.write(value.`palettes`, buf)
      FfiConverterSequenceTypeChoiceView.write(value.`expressions`, buf)
      FfiConverterSequenceTypeChoiceView.write(value.`badges`, buf)
      FfiConverterSequenceTypeChoiceView.write(value.`tones`, buf)
      FfiConverterSequenceTypeChoiceView.write(value.`lengths`, buf)
      FfiConverterSequenceTypeChoiceView.write(value.`formats`, buf)
      FfiConverterSequenceTypeChoiceView.write(value.`helps`, buf)
      // presets uses a different element converter from the eleven lists before it. Moving it
      // would make read decode preset bytes as ChoiceView entries.
      FfiConverterSequenceTypeAgentPresetView.write(value.`presets`, buf)
      FfiConverterUInt.write(value.`nameMax`, buf)
      FfiConverterUInt.write(value.`taglineMax`, buf)
  }
}
