package com.mibelor.android.ui

// Default per-item function: returns null for every item.
object RacesItemsDefaultKey : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means this can only ever yield null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
