/*
 * Acts as a string callback that ignores its argument and does nothing.
 */
package com.prinoza.ui

object ChatScreenIgnoreString {
    operator fun invoke(it: String) {
    }
}
