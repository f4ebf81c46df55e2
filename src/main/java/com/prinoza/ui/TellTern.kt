/*
 * An immutable value holding an author plus separate shown and typed text.
 */
package com.prinoza.ui

data class TellTern(val author: String, val shown: String, val typed: String)
