package com.prinoza.plus

/**
 * Translation needs a local language model, and this build ships none, so
 * translation is never enabled.
 */
object TranslateModel {
    /**
     * PlusGate's default for translateModel, so Plus.refresh never turns translate on.
     */
    const val CAN_TRANSLATE = false
}
