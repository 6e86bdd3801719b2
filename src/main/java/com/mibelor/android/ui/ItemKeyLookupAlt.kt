/*
 * Yields the item-at-index key; an out-of-range index throws.
 */
package com.mibelor.android.ui

private class ItemKeyLookupAlt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? { return key(items[index]) }
}
