package com.prinoza.plus

/**
 * The gate that turns the store's availability and the server's plan into
 * the features the app may show.
 */
object PlusGate {
    /**
     * Every feature needs both the store and plus; translate also needs translateModel, which
     * defaults to TranslateModel.CAN_TRANSLATE.
     */
    fun features(
        storeAvailable: Boolean,
        plus: Boolean,
        translate: Boolean,
        customLook: Boolean,
        hdPhotos: Boolean,
        founding: Boolean,
        translateModel: Boolean = TranslateModel.CAN_TRANSLATE,
    ): PlusFeatures = if (storeAvailable && plus) {
        PlusFeatures(
            active = true,
            translate = translate && translateModel,
            customLook = customLook,
            hdPhotos = hdPhotos,
            founding = founding,
        )
    } else {
        PlusFeatures.NONE
    }
}
