package com.mibelor.android.ui

/**
 * The default `contentType` lambda of the runners list's items() call: it ignores its argument
 * and always returns null.
 */
object RunnersListNoContentType : (Any) -> Any? {
    /**
     * Null is Compose's default, so every row shares one content type.
     */
    override fun invoke(item: Any): Any? = null
}
