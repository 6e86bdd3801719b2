package com.mibelor.android.ui

// Default content type for lazy list items: none.
internal object ItemsDefaultContentType : (Any?) -> Nothing? {
    /**
     * Every item gets null, so all items count as one content type.
     */
    override fun invoke(item: Any?) = null
}
