package com.mibelor.android.ui

/**
 * Always returns null, whatever the item is, so no key is derived.
 */
private object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? { return null }
}
