/*
 * Key function that maps every item, null included, to null.
 */
package com.mibelor.android.ui

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
