/*
 * Send states: idle, sending, sent with id, or fallback with reason.
 */
package com.prinoza.ui

sealed interface SendState {
    data object Idle : SendState
    data object Sending : SendState
    data class Sent(val id: String) : SendState
    data class Fallback(val why: String) : SendState
}
