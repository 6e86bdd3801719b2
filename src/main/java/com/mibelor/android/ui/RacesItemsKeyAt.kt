package com.mibelor.android.ui

// Maps an item index to the key of the item at that index.
class RacesItemsKeyAt(private val key: (Any?) -> Any?,
    private val items: List<Any?>) : (Int) -> Any? {
    /**
     * i must be within items' bounds, or items[i] throws IndexOutOfBoundsException.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}
