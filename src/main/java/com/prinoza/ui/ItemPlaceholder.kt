package com.prinoza.ui

class ItemPlaceholder(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Items carry no content type; the lookup only checks the index
        items[i]
        // Every item gets null; an out-of-range index still throws above.
        return null
    }
}
