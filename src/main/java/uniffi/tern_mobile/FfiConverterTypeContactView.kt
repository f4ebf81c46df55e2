/*
 * Serializes ContactView as its fingerprint string and then its petname string, with read,
 * allocationSize and write all using that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeContactView : FfiConverterRustBuffer<ContactView> {
    /**
     * Reading petname before fingerprint would quietly swap the two values, since both are
     * strings.
     */
    override fun read(buf: ByteBuffer): ContactView {
        return ContactView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ContactView) = (
            FfiConverterString.allocationSize(value.`fingerprint`) +
            FfiConverterString.allocationSize(value.`petname`)
    )

    override fun write(value: ContactView, buf: ByteBuffer) {
        FfiConverterString.write(value.`fingerprint`, buf)
        FfiConverterString.write(value.`petname`, buf)
    }
}
