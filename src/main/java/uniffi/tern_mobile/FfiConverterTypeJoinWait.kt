/*
 * Encodes a JoinWait as stage, line, detail and offerRemove in that order, handing each field to
 * its own converter, so read must consume the fields in the order write produces them.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeJoinWait : FfiConverterRustBuffer<JoinWait> {
  override fun read(buf: ByteBuffer): JoinWait {
      // The stage is read first through FfiConverterTypeJoinWaitStage, which throws if the stored
      // number matches no stage.
      return JoinWait(
          FfiConverterTypeJoinWaitStage.read(buf),
          FfiConverterString.read(buf),
          FfiConverterString.read(buf),
          FfiConverterBoolean.read(buf),
          )
  }

  override fun allocationSize(value: JoinWait) = (
            FfiConverterTypeJoinWaitStage.allocationSize(value.`stage`) +
            FfiConverterString.allocationSize(value.`line`) +
            FfiConverterString.allocationSize(value.`detail`) +
            FfiConverterBoolean.allocationSize(value.`offerRemove`)
      )

  override fun write(value: JoinWait, buf: ByteBuffer) {
      FfiConverterTypeJoinWaitStage.write(value.`stage`, buf)
      FfiConverterString.write(value.`line`, buf)
      FfiConverterString.write(value.`detail`, buf)
      FfiConverterBoolean.write(value.`offerRemove`, buf)
  }
}
