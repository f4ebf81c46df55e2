/*
 * Derives the key for index i by calling key with i and items[i].
 */
package com.prinoza.ui

class ItemKeyFn(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
