/*
 * Adapts a per-item key function to take an index into items.
 */
package com.mibelor.android.ui

class ItemKeyLambda(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
