package com.mibelor.android.ui

/**
 * Index-based content type lambda built by items(): applies [contentType] to the item at the
 * given index.
 */
class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * An index outside items throws. Null here means the default content type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
