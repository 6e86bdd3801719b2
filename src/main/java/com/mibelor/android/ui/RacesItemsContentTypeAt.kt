package com.mibelor.android.ui

// Maps an item index to the content type of the item at that index.
class RacesItemsContentTypeAt(private val contentType: (Any?) -> Any?,
    private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Content type is recomputed on every call; i must be a valid index.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
