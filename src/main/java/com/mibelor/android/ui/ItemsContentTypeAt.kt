package com.mibelor.android.ui

// Maps an item index to the content type of the item at that position.
internal class ItemsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any?  {
    /**
     * The index must lie within items, or the list access throws.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
