/*
 * Converts a RoomIdentity to and from a buffer as seven fields: claimedName and fingerprint
 * strings, trust via FfiConverterTypeContactTrust, contactName, the isAgent and agentVerified
 * Booleans, and agentOwnerCode. Every method follows this order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeRoomIdentity : FfiConverterRustBuffer<RoomIdentity> {
    override fun read(buf: ByteBuffer): RoomIdentity {
        // trust is the only field decoded by another type's converter; its byte count comes from
        // that converter, and contactName starts right after.
        return RoomIdentity(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeContactTrust.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: RoomIdentity) = (
            FfiConverterString.allocationSize(value.`claimedName`) +
            FfiConverterString.allocationSize(value.`fingerprint`) +
            FfiConverterTypeContactTrust.allocationSize(value.`trust`) +
            FfiConverterString.allocationSize(value.`contactName`) +
            FfiConverterBoolean.allocationSize(value.`isAgent`) +
            FfiConverterBoolean.allocationSize(value.`agentVerified`) +
            FfiConverterString.allocationSize(value.`agentOwnerCode`)
    )

    override fun write(value: RoomIdentity, buf: ByteBuffer) {
        FfiConverterString.write(value.`claimedName`, buf)
        FfiConverterString.write(value.`fingerprint`, buf)
        FfiConverterTypeContactTrust.write(value.`trust`, buf)
        FfiConverterString.write(value.`contactName`, buf)
        // isAgent and agentVerified are adjacent Booleans, so only their position tells them apart
        // on read.
        FfiConverterBoolean.write(value.`isAgent`, buf)
        FfiConverterBoolean.write(value.`agentVerified`, buf)
        FfiConverterString.write(value.`agentOwnerCode`, buf)
    }
}
