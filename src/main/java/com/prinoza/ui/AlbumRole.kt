/*
 * First holds a group of messages; Member carries no data.
 */
package com.prinoza.ui

import uniffi.tern_mobile.MessageView

sealed class AlbumRole {
    data class First(val group: List<MessageView>) : AlbumRole()
    data object Member : AlbumRole()
}
