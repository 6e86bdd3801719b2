package com.mibelor.android.ui

// Maps an item index to the key of the item at that position.
internal class ItemsKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the list access throws.
     */
    override fun invoke(index: Int) = key(items[index])
}
