/*
 * Supplies the callbacks native code uses to reach Kotlin space observers, each call carrying a
 * handle that is looked up in the converter's handle map. The loader calls register once the
 * library's version and checksum checks pass, which hands native code the vtable pointing at these
 * two objects.
 */
package uniffi.tern_mobile

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceSpaceObserver {
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        /**
         * Native code calls this when it drops a handle; removing the entry releases the map's
         * reference to the observer.
         */
        override fun callback(handle: Long) {
            FfiConverterTypeSpaceObserver.handleMap.remove(handle)
        }
    }

    internal object onSpaceChanged : UniffiCallbackInterfaceSpaceObserverMethod0 {
        override fun callback(
            uniffiHandle: Long,
            spaceId: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSpaceObserver.handleMap.get(uniffiHandle)
            val makeCall = { -> uniffiObj.`onSpaceChanged`(FfiConverterString.lift(spaceId)) }
            // onSpaceChanged returns Unit, so nothing is written through uniffiOutReturn.
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Report an unexpected error back to Rust
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal var vtable =
        UniffiVTableCallbackInterfaceSpaceObserver.UniffiByValue(
            onSpaceChanged,
            uniffiFree,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_tern_mobile_fn_init_callback_vtable_spaceobserver(vtable)
    }
}
