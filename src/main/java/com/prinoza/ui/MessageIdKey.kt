/*
 * Keys each entry by its message id and ignores the index argument.
 */
package com.prinoza.ui

import uniffi.tern_mobile.MessageView

object MessageIdKey : (Int, MessageView) -> Any {
    override fun invoke(i: Int, m: MessageView) = m.id
}
