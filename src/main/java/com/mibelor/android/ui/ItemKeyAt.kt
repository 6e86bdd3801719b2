package com.mibelor.android.ui

/**
 * Index-based key lambda built by items(): applies [key] to the item at the given index.
 */
class ItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * An index outside items throws. Lazy lists require each key to be unique.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
