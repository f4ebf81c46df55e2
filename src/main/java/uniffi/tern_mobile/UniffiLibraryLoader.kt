package uniffi.tern_mobile

import com.sun.jna.Native

// Loads the native library, verifies it and registers the callback vtables
internal val uniffiLibraryLoader: () -> UniffiLib = object : () -> UniffiLib {
    override operator fun invoke(): UniffiLib =
        Native.load(findLibraryName(componentName = "tern_mobile"), UniffiLib::class.java)
            .also { lib: UniffiLib ->
                uniffiCheckContractApiVersion(lib)
                // The checks run before registration, so the vtable is only handed to a library
                // that got past them.
                uniffiCheckApiChecksums(lib)
                uniffiCallbackInterfaceSpaceObserver.register(lib)
            }
}
