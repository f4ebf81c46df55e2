package com.prinoza.ui

private object ChatScreenIgnoreString {
    /**
     * Takes a string and does nothing with it.
     */
    operator fun invoke(it: String) {
    }
}
