package com.prinoza.plus

import com.prinoza.TernStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import uniffi.tern_mobile.Plan

/**
 * Asks the server what this member may use and gates the answer through
 * PlusGate. A failed request leaves every feature off.
 */
object Plus {
    /**
     * Starts at NONE, so anything read before the first refresh sees every feature off.
     */
    private val state = MutableStateFlow(PlusFeatures.NONE)
    val features: StateFlow<PlusFeatures> = state

    fun refresh() {
        // Any exception from plan() gives null, every flag below compares false, and the gate
        // returns NONE.
        val plan: Plan? = runCatching { TernStore.client.plan() }.getOrNull()
        state.value = PlusGate.features(
            storeAvailable = PlusStore.available,
            plus = plan?.plus == true,
            translate = plan?.translate == true,
            customLook = plan?.customLook == true,
            hdPhotos = plan?.hdPhotos == true,
            founding = plan?.foundingMember == true,
        )
    }
}
