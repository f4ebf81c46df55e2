package com.prinoza.plus

import org.junit.Assert.assertEquals
import org.junit.Test

/** Plus opens only with a store to buy it in; this build has none. */
class PlusGateTest {
    @Test
    fun withoutAStoreEvenAPaidFoundingPlanShowsNothing() {
        val paid = { store: Boolean -> PlusGate.features(store, plus = true, translate = true, customLook = true, hdPhotos = true, founding = true) }
        assertEquals(PlusFeatures.NONE, paid(PlusStore.available))
        // With a store, the plan's features come through; translate still waits for a language model.
        assertEquals(PlusFeatures(true, false, true, true, true), paid(true))
        assertEquals(PlusFeatures.NONE, PlusGate.features(true, plus = false, translate = true, customLook = true, hdPhotos = true, founding = true))
    }
}
